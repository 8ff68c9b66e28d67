/*
 * Action attached to a showTip button, run through queding.
 */
package in.dalvino.dz.tool;

public interface TipEvent {
	public void queding();
}
