/*
 * Checks that MD5.md5 of a sample password matches, ignoring case, the standard hex MD5 digest.
 */
package in.dalvino.dz.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MD5Test {

	@Test
	void passwordDigestIsTheStandardHexDigest() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.md5("123456").toLowerCase());
	}
}
