/*
 * Looks up each view the activity's layout must contain by id and stores it, cast to the field's
 * declared type, into the matching field of the activity. unbind nulls the same thirteen fields so
 * the activity stops holding those views. bind only works once the layout has been set on the
 * activity, because every lookup is required and an absent view makes the finder report the quoted
 * field description.
 */
package wa.android.yonyoucrm.tempvisit;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import wa.android.libs.listview.WALoadListView;
import wa.android.yonyoucrm.R;

/**
 * Knows the activity's field names directly, so the fields it writes must stay visible to this
 * package and keep exactly these names.
 */
public class TempVisitActivity$$ViewBinder<T extends wa.android.yonyoucrm.tempvisit.TempVisitActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls fetches the view from source and then casts it; the cast target comes
    // from the type of the field being assigned, so a field's widget type must match the widget
    // the layout holds under that id.
    view = finder.findRequiredView(source, R.id.titlepanel_leftBtn, "field 'titleBackBtn'");
    target.titleBackBtn = finder.castView(view, R.id.titlepanel_leftBtn, "field 'titleBackBtn'");
    view = finder.findRequiredView(source, R.id.titlepanel_title, "field 'tilteText'");
    target.tilteText = finder.castView(view, R.id.titlepanel_title, "field 'tilteText'");
    view = finder.findRequiredView(source, R.id.titlepanel_rightText, "field 'titleEditBtn'");
    target.titleEditBtn = finder.castView(view, R.id.titlepanel_rightText, "field 'titleEditBtn'");
    view = finder.findRequiredView(source, R.id.staffsearch_delete, "field 'staffsearchDelete'");
    target.staffsearchDelete = finder.castView(view, R.id.staffsearch_delete, "field 'staffsearchDelete'");
    view = finder.findRequiredView(source, R.id.staffsearch_editText, "field 'staffsearchEditText'");
    target.staffsearchEditText = finder.castView(view, R.id.staffsearch_editText, "field 'staffsearchEditText'");
    view = finder.findRequiredView(source, R.id.text_searhtitle, "field 'searhtitle'");
    target.searhtitle = finder.castView(view, R.id.text_searhtitle, "field 'searhtitle'");
    view = finder.findRequiredView(source, R.id.search_listview, "field 'searchListview'");
    target.searchListview = finder.castView(view, R.id.search_listview, "field 'searchListview'");
    view = finder.findRequiredView(source, R.id.Staff_list, "field 'StaffList'");
    target.StaffList = finder.castView(view, R.id.Staff_list, "field 'StaffList'");
    view = finder.findRequiredView(source, R.id.imageview_nodata, "field 'imageviewNodata'");
    target.imageviewNodata = finder.castView(view, R.id.imageview_nodata, "field 'imageviewNodata'");
    view = finder.findRequiredView(source, R.id.stafflist_nodataPanel, "field 'stafflistNodataPanel'");
    target.stafflistNodataPanel = finder.castView(view, R.id.stafflist_nodataPanel, "field 'stafflistNodataPanel'");
    view = finder.findRequiredView(source, R.id.stafflist_dataPanel, "field 'stafflistDataPanel'");
    target.stafflistDataPanel = finder.castView(view, R.id.stafflist_dataPanel, "field 'stafflistDataPanel'");
    view = finder.findRequiredView(source, R.id.nodataPanel, "field 'nodataPanel'");
    target.nodataPanel = finder.castView(view, R.id.nodataPanel, "field 'nodataPanel'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
  }

  /**
   * Clears exactly the fields set in bind, in the same order; a field added to bind needs a
   * matching null here or the activity keeps a reference to that view.
   */
  @Override public void unbind(T target) {
    target.titleBackBtn = null;
    target.tilteText = null;
    target.titleEditBtn = null;
    target.staffsearchDelete = null;
    target.staffsearchEditText = null;
    target.searhtitle = null;
    target.searchListview = null;
    target.StaffList = null;
    target.imageviewNodata = null;
    target.stafflistNodataPanel = null;
    target.stafflistDataPanel = null;
    target.nodataPanel = null;
    target.cancel = null;
  }
}
