/*
 * Looks up the interface that holds the local host's address and joins its hardware bytes as
 * upper-case hex with dashes, e.g. bytes 0A and 1B give 0A-1B.
 */
package in.dalvino.dz.tool;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * This host's MAC address as text.
 */
public class LOCALMAC {

	public static String getLocalMac() throws SocketException, UnknownHostException {
		byte[] mac = NetworkInterface.getByInetAddress(InetAddress.getLocalHost()).getHardwareAddress();
		StringBuilder text = new StringBuilder();
		// A null hardware address gives an empty string.
		for (int i = 0; mac != null && i < mac.length; i++) {
			text.append(i == 0 ? "" : "-").append(String.format("%02X", mac[i]));
		}
		return text.toString();
	}
}
