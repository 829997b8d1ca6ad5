/*
 * Connects AvaDetailActivity's avaTitle and itemsContainer fields to views found in the given
 * source and sends clicks on the title panel's left button to the activity's no-argument onClick.
 * unbind clears both fields but does not remove the click listener.
 */
package wa.android.yonyoucrm.avaquery.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import wa.android.yonyoucrm.R;

public class AvaDetailActivity$$ViewBinder<T extends wa.android.yonyoucrm.avaquery.activity.AvaDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so the layout
    // must contain every id bound here.
    view = finder.findRequiredView(source, R.id.titlepanel_title, "field 'avaTitle'");
    target.avaTitle = finder.castView(view, R.id.titlepanel_title, "field 'avaTitle'");
    view = finder.findRequiredView(source, R.id.items_container, "field 'itemsContainer'");
    target.itemsContainer = finder.castView(view, R.id.items_container, "field 'itemsContainer'");
    view = finder.findRequiredView(source, R.id.titlepanel_leftBtn, "method 'onClick'");
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.avaTitle = null;
    target.itemsContainer = null;
  }
}
