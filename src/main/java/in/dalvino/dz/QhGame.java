/*
 * Holds one static flag, isPause, which GameMain checks and clears when a message arrives.
 */
package in.dalvino.dz;

public class QhGame {
	public static boolean isPause = false;
}
