/*
 * Supplies numeric values by label and lists the labels it holds.
 */
package wa.android.libs.commonform.formular;

import java.util.Set;

public interface IDataMap {
	public Double get(String label);

	public Set<String> getKeys();
}
