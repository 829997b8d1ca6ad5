/*
 * Wires the detail screen's views to the activity. bind finds the title text, the right-hand title
 * button and the edit container in the given source. It casts each one to the type of its field
 * and makes the left title button call onViewClicked. unbind clears those three fields.
 */
package wa.android.marketingcam.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MarketingSubChildDetailActivity$$ViewBinder<T extends MarketingSubChildDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // @formatter:off
    View view;
    // findRequiredView fails with a message naming the field when the id is absent, so the layout
    // must contain each of these ids.
    view = finder.findRequiredView(source, com.galnovex.utils.R.id.titlepanel_title, "field 'titlepanelTitle'");
    target.titlepanelTitle = finder.castView(view, com.galnovex.utils.R.id.titlepanel_title, "field 'titlepanelTitle'");
    view = finder.findRequiredView(source, com.galnovex.utils.R.id.titlepanel_rightText, "field 'titlepanelRightText'");
    target.titlepanelRightText = finder.castView(view, com.galnovex.utils.R.id.titlepanel_rightText, "field 'titlepanelRightText'");
    view = finder.findRequiredView(source, wa.android.yonyoucrm.R.id.market_sub_edit_container, "field 'marketSubEditContainer'");
    target.marketSubEditContainer = finder.castView(view, wa.android.yonyoucrm.R.id.market_sub_edit_container, "field 'marketSubEditContainer'");
    view = finder.findRequiredView(source, com.galnovex.utils.R.id.titlepanel_leftBtn, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores repeat clicks until the first has been handled, so a quick
    // double tap calls onViewClicked once.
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
    // The left button's listener stays in place; only the field references are dropped.
    target.titlepanelTitle = null;
    target.titlepanelRightText = null;
    target.marketSubEditContainer = null;
  }
}
