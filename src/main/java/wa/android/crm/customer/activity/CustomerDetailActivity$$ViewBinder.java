/*
 * Connects a CustomerDetailActivity to its layout. bind looks up each required view by id, casts
 * it into the matching field of the target, and attaches debounced click listeners to three views
 * that all forward to target.onClick. unbind later nulls the seven view fields. Every lookup is
 * required, so a layout that lacks any of these ids makes bind fail with the description passed
 * for that view.
 */
package wa.android.crm.customer.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galnovex.utils.R;

import wa.android.libs.commonform.view.SimpleViewPagerIndicator;

public class CustomerDetailActivity$$ViewBinder<T extends CustomerDetailActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The right-hand title text is both the moreMenu field and a click target, so one lookup
    // serves both, and its description names both uses.
    view = finder.findRequiredView(source, R.id.titlepanel_rightText, "field 'moreMenu' and method 'onClick'");
    target.moreMenu = finder.castView(view, R.id.titlepanel_rightText, "field 'moreMenu'");
    // A debounced listener drops a click that arrives before the previous one has been handled, so
    // a quick double tap reaches onClick once; onClick tells the three views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, wa.android.yonyoucrm.R.id.cus_type, "field 'cusType'");
    target.cusType = finder.castView(view, wa.android.yonyoucrm.R.id.cus_type, "field 'cusType'");
    view = finder.findRequiredView(source, wa.android.yonyoucrm.R.id.cus_tel, "field 'cusTel'");
    target.cusTel = finder.castView(view, wa.android.yonyoucrm.R.id.cus_tel, "field 'cusTel'");
    view = finder.findRequiredView(source, wa.android.yonyoucrm.R.id.cus_address, "field 'cusAddress'");
    target.cusAddress = finder.castView(view, wa.android.yonyoucrm.R.id.cus_address, "field 'cusAddress'");
    view = finder.findRequiredView(source, R.id.titlepanel_title, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.titlepanel_title, "field 'titleText'");
    view = finder.findRequiredView(source, wa.android.yonyoucrm.R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, wa.android.yonyoucrm.R.id.indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, wa.android.yonyoucrm.R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, wa.android.yonyoucrm.R.id.viewpager, "field 'mViewPager'");
    // The left button and cus_detail get listeners but no field, which is why unbind has nothing
    // of theirs to clear.
    view = finder.findRequiredView(source, R.id.titlepanel_leftBtn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, wa.android.yonyoucrm.R.id.cus_detail, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.moreMenu = null;
    target.cusType = null;
    target.cusTel = null;
    target.cusAddress = null;
    target.titleText = null;
    target.mIndicator = null;
    target.mViewPager = null;
  }
}
