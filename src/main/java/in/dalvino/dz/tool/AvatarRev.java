/*
 * Receives avatar bytes and their length from GetAvatar, or null and 0.
 */
package in.dalvino.dz.tool;

public interface AvatarRev {
    void revBtype(byte[] bitmap, int dataLength);
}
