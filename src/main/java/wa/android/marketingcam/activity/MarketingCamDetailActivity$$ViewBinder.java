/*
 * Connects MarketingCamDetailActivity's annotated view fields to views found in its layout, and
 * sends clicks to its onClick. bind looks up each required view by id, casts it to the field's
 * type and stores it on the target. The back button and the major_content view also get debouncing
 * click listeners that forward to target.onClick. unbind sets the stored fields back to null but
 * leaves the listeners on the views. bind has to run after the content view is set, because
 * findRequiredView throws when an id is missing.
 */
package wa.android.marketingcam.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galnovex.utils.R;

public class MarketingCamDetailActivity$$ViewBinder<T extends wa.android.marketingcam.activity.MarketingCamDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only appears in the error when the view is missing. This one view is
    // both a field and a click target.
    view = finder.findRequiredView(source, R.id.titlepanel_leftBtn, "field 'mBackBtn' and method 'onClick'");
    target.mBackBtn = finder.castView(view, R.id.titlepanel_leftBtn, "field 'mBackBtn'");
    // DebouncingOnClickListener ignores repeat clicks posted before the previous one is released,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.titlepanel_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.titlepanel_title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.titlepanel_rightText, "field 'mTitleRightBtn'");
    target.mTitleRightBtn = finder.castView(view, R.id.titlepanel_rightText, "field 'mTitleRightBtn'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameText'");
    target.mNameText = finder.castView(view, R.id.name, "field 'mNameText'");
    // From here on the ids come from the app's own R class, while the title panel ids come from
    // the library R. All of them must exist in the same inflated layout.
    view = finder.findRequiredView(source, wa.android.yonyoucrm.R.id.address, "field 'mAddressText'");
    target.mAddressText = finder.castView(view, wa.android.yonyoucrm.R.id.address, "field 'mAddressText'");
    view = finder.findRequiredView(source, wa.android.yonyoucrm.R.id.begindate, "field 'mBeginDateText'");
    target.mBeginDateText = finder.castView(view, wa.android.yonyoucrm.R.id.begindate, "field 'mBeginDateText'");
    view = finder.findRequiredView(source, wa.android.yonyoucrm.R.id.enddate, "field 'mEndDateText'");
    target.mEndDateText = finder.castView(view, wa.android.yonyoucrm.R.id.enddate, "field 'mEndDateText'");
    view = finder.findRequiredView(source, wa.android.yonyoucrm.R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, wa.android.yonyoucrm.R.id.indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, wa.android.yonyoucrm.R.id.viewpager, "field 'mChildViewPager'");
    target.mChildViewPager = finder.castView(view, wa.android.yonyoucrm.R.id.viewpager, "field 'mChildViewPager'");
    // major_content gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, wa.android.yonyoucrm.R.id.major_content, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the nine bound fields are cleared. The listeners stay on their views.
    target.mBackBtn = null;
    target.mTitleView = null;
    target.mTitleRightBtn = null;
    target.mNameText = null;
    target.mAddressText = null;
    target.mBeginDateText = null;
    target.mEndDateText = null;
    target.mIndicator = null;
    target.mChildViewPager = null;
  }
}
