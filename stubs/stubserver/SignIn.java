// Stand-in for the QQ and Sina sign-in service that AndroidToIos.baiduHandler reaches, not the real
// one: it signs the local user in at once and answers a token, which the stand-in server takes as a login.
package stubserver;

public class SignIn {

	/** The token of the local user on platform 1 (QQ) or 2 (Sina). */
	public static String token(int platform) {
		return (platform == 1 ? "qq" : "sina") + System.getProperty("user.name");
	}
}
