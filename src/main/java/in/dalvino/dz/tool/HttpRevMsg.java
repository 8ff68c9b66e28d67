/*
 * Callback that receives one message as a string.
 */
package in.dalvino.dz.tool;

public interface HttpRevMsg {
    public abstract void revMsg(String msg);

}
