/*
 * Binds MessageGroupFragment's msggroupList field to the view with id recyclerview inside the
 * given source, and clears the field again on unbind.
 */
package wa.android.yonyoucrm.fragment;

import android.view.View;

import butterknife.ButterKnife;

import wa.android.libs.listview.WALoadRecyclerView;
import wa.android.yonyoucrm.R;

public class MessageGroupFragment$$ViewBinder<T extends MessageGroupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this field if the layout lacks that id.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'msggroupList'");
    target.msggroupList = finder.castView(view, R.id.recyclerview, "field 'msggroupList'");
  }

  @Override public void unbind(T target) {
    target.msggroupList = null;
  }
}
