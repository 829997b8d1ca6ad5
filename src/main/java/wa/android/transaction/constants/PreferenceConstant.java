/*
 * Key names for values that PreferencesObjectUtil saves and reads, such as the stored person-data
 * version and its change flag.
 */
package wa.android.transaction.constants;

public class PreferenceConstant {
	public static final String	LOCALPERSON			= "localperson";
	public static final String	PERSONVERSON		= "PersonVersion";
	public static final String	LOGINUSERNAME		= "LoginUserName";
	public static final String	SELECTINGPERSON		= "selectingPerson";
	public static final String	SEARCHPERSONLIST	= "searchpersonlist";
	public static final String	PERSONSELECTED		= "PersonSelected";
	public static final String	NEWPERSON			= "NewPerson";
}
