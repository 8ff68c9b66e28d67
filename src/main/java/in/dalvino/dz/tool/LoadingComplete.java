/*
 * Callback passed to completeLoading; LoadingScreen's version moves on to login.
 */
package in.dalvino.dz.tool;

public interface LoadingComplete {
	public void complete();
}
