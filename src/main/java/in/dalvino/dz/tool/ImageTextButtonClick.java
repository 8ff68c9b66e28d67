/*
 * Callback holding a single no-argument click action.
 */
package in.dalvino.dz.tool;

public interface ImageTextButtonClick {
	public void click();
}
