package wa.android.libs.dragablegrid;

/**
 * DragGridView implements this callback, and also uses it to pass item clicks on to its client.
 */
public interface OnGridItemClickListener{
	void onItemClick(MenuItemVO data);
}
