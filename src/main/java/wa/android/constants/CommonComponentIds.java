/*
 * Holds component identifier strings as constants, each value identical to its constant's name.
 */
package wa.android.constants;

public class CommonComponentIds {
	
	public final static String WA00000 = "WA00000";

	public final static String WA00001 = "WA00001";
	
	public final static String WA00010 = "WA00010";
	
	public final static String WA00012 = "WA00012";
}
