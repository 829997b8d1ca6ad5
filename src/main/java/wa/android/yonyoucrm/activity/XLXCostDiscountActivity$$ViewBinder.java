/*
 * Generated ButterKnife binder: bind finds the title, right-hand text button and container by id,
 * casts them into the activity's fields, and routes clicks on the right text and the left back
 * button to onViewClicked through debouncing listeners; unbind clears the three fields.
 */
package wa.android.yonyoucrm.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import wa.android.yonyoucrm.R;

public class XLXCostDiscountActivity$$ViewBinder<T extends XLXCostDiscountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so renaming
    // a layout id breaks binding at runtime.
    view = finder.findRequiredView(source, R.id.titlepanel_title, "field 'titlepanelTitle'");
    target.titlepanelTitle = finder.castView(view, R.id.titlepanel_title, "field 'titlepanelTitle'");
    view = finder.findRequiredView(source, R.id.titlepanel_rightText, "field 'titlepanelRightText' and method 'onViewClicked'");
    target.titlepanelRightText = finder.castView(view, R.id.titlepanel_rightText, "field 'titlepanelRightText'");
    // Debouncing listeners drop clicks that arrive right after one another, so onViewClicked is
    // not triggered twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cost_dis_contaner, "field 'costDisContaner'");
    target.costDisContaner = finder.castView(view, R.id.cost_dis_contaner, "field 'costDisContaner'");
    // The back button is looked up only for its click listener; no field holds it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.titlepanel_leftBtn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.titlepanelTitle = null;
    target.titlepanelRightText = null;
    target.costDisContaner = null;
  }
}
