package wa.android.libs.dragablegrid;

import android.view.View;
import android.view.ViewGroup;

/**
 * Mutable holder that pairs a dragged MenuItemVO with its view, its parent and the isFormPage
 * flag.
 */
final class DragInfo{
	MenuItemVO dragVO;
	View tar;
	ViewGroup parent;
	boolean isFormPage;
}
