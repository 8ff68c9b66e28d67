/*
 * Empty class; it types the parameter of AndroidToIos.toRoundCorner.
 */
package in.dalvino.dz.tool;

public class Bitmap {
}
