/*
 * Receives the clicked history text, or an empty string for the "all" and clear-all rows.
 */
package wa.android.libs.historylist;

public interface OnHistoryItemClickListener {
	void onHistoryItemClick(String item);
}
