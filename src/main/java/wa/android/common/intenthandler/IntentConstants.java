/*
 * Integer flags that select how an intent factory handles its intent.
 */
package wa.android.common.intenthandler;

public class IntentConstants {
	
	/** intent为null.*/
	public final static int NULL = 0;
	
	public final static int JUMPFROMSERVICE_INTENT = 1;

}
