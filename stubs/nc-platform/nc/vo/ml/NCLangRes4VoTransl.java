// Stand-in for the ERP platform (nc.vo.ml), the host program that loads these plug-ins: only the members that the nc code calls.
// Multilingual texts: the host's bundle nc/vo/ml/<module>; the resource id stands for a text the host does not hold.
package nc.vo.ml;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class NCLangRes4VoTransl {
	private static final NCLangRes4VoTransl INSTANCE = new NCLangRes4VoTransl();

	public static NCLangRes4VoTransl getNCLangRes() {
		return INSTANCE;
	}

	public String getStrByID(String module, String resId) {
		try {
			return ResourceBundle.getBundle("nc/vo/ml/" + module).getString(resId);
		} catch (MissingResourceException e) {
			return resId;
		}
	}
}
