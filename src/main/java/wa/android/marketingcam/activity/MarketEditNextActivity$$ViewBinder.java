/*
 * Fills five view fields of a MarketEditNextActivity by looking each one up by id in the given
 * source, and clears the same five fields again on unbind.
 */
package wa.android.marketingcam.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import wa.android.marketingcam.util.CustomViewPager;
import wa.android.yonyoucrm.R;

public class MarketEditNextActivity$$ViewBinder<T extends MarketEditNextActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids makes ButterKnife throw, with
   * the quoted field name in its message, before the activity can touch a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.main_title, "field 'mainTitle'");
    target.mainTitle = finder.castView(view, R.id.main_title, "field 'mainTitle'");
    view = finder.findRequiredView(source, R.id.sub_title, "field 'subTitle'");
    target.subTitle = finder.castView(view, R.id.sub_title, "field 'subTitle'");
    view = finder.findRequiredView(source, R.id.time_txt, "field 'timeTxt'");
    target.timeTxt = finder.castView(view, R.id.time_txt, "field 'timeTxt'");
    // The title view's id comes from a different R class than the other four, so it lives in a
    // separate resource package.
    view = finder.findRequiredView(source, com.galnovex.utils.R.id.titlepanel_title, "field 'titlepanelTitle'");
    target.titlepanelTitle = finder.castView(view, com.galnovex.utils.R.id.titlepanel_title, "field 'titlepanelTitle'");
  }

  /**
   * Nulls exactly the fields that bind set, so the views are not kept past the activity's view
   * lifetime.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mainTitle = null;
    target.subTitle = null;
    target.timeTxt = null;
    target.titlepanelTitle = null;
  }
}
