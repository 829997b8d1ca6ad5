/*
 * Wires the edit screen's views to the activity. bind finds and casts the title text and the
 * right-hand title button into their fields. It makes the left title button call onViewClicked
 * through a debouncing listener that ignores repeat clicks until the first is handled. unbind
 * clears the two fields but leaves that listener in place.
 */
package wa.android.marketingcam.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MarketingSubChildEditActivity$$ViewBinder<T extends MarketingSubChildEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // @formatter:off
    View view;
    // A missing id makes findRequiredView fail with a message naming the field.
    view = finder.findRequiredView(source, com.galnovex.utils.R.id.titlepanel_title, "field 'titlepanelTitle'");
    target.titlepanelTitle = finder.castView(view, com.galnovex.utils.R.id.titlepanel_title, "field 'titlepanelTitle'");
    view = finder.findRequiredView(source, com.galnovex.utils.R.id.titlepanel_rightText, "field 'titlepanelRightText'");
    target.titlepanelRightText = finder.castView(view, com.galnovex.utils.R.id.titlepanel_rightText, "field 'titlepanelRightText'");
    view = finder.findRequiredView(source, com.galnovex.utils.R.id.titlepanel_leftBtn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked();
      }
    });
    // @formatter:on
  }

  @Override
  public void unbind(T target) {
    target.titlepanelTitle = null;
    target.titlepanelRightText = null;
  }
}
