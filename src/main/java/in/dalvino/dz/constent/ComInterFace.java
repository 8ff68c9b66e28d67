/*
 * Holds the service base addresses and default settings strings as mutable statics. version and
 * about are built by concatenation when the class initializes, so reassigning comIntefaceUrl later
 * does not change them.
 */
package in.dalvino.dz.constent;

public class ComInterFace {
	public static String comIntefaceUrl = "http://203.0.113.1:8002/"; 
	public static String SERVER = "http://203.0.113.2:9007";
	// === 牌型数据服务 ====
    public static String propertiesUrl = "http://192.168.1.105/";

	// === 查版本号 ====
	public static String version = comIntefaceUrl + "help/cn/version.txt";

	// === 关于 ====
	public static String about = comIntefaceUrl + "help/cn/mxzzr.txt";

	// === 修改头像 ====
	public static String getAvatarURL = "";

	public static String propreBundles = "[0,0,0,0,0]";
	public static String tiemo = "[0,0,0,0,0,0]";
	public static String tiemourl = "http://192.168.1.103/";
}
