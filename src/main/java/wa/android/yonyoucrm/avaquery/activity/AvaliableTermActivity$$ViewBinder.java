/*
 * Connects six AvaliableTermActivity fields to views found in the given source and routes clicks
 * on four buttons to the activity's onClick(View). That method tells the buttons apart by view id.
 * unbind clears the six fields and leaves the listeners in place.
 */
package wa.android.yonyoucrm.avaquery.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import wa.android.yonyoucrm.R;

public class AvaliableTermActivity$$ViewBinder<T extends AvaliableTermActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with the quoted description when the id is absent, so the layout
    // must supply all ten ids used here.
    view = finder.findRequiredView(source, R.id.ava_title, "field 'avaTitle'");
    target.avaTitle = finder.castView(view, R.id.ava_title, "field 'avaTitle'");
    view = finder.findRequiredView(source, R.id.ava_listview, "field 'avaListview'");
    target.avaListview = finder.castView(view, R.id.ava_listview, "field 'avaListview'");
    view = finder.findRequiredView(source, R.id.items_container, "field 'itemsContainer'");
    target.itemsContainer = finder.castView(view, R.id.items_container, "field 'itemsContainer'");
    view = finder.findRequiredView(source, R.id.ava_termview, "field 'avaTermview'");
    target.avaTermview = finder.castView(view, R.id.ava_termview, "field 'avaTermview'");
    view = finder.findRequiredView(source, R.id.ava_buttons, "field 'avaButtons'");
    target.avaButtons = finder.castView(view, R.id.ava_buttons, "field 'avaButtons'");
    // The right button is the only view bound both as a field and as a click source; the field is
    // needed so the activity can show or hide it.
    view = finder.findRequiredView(source, R.id.ava_rightBtn, "field 'avaRightBtn' and method 'onClick'");
    target.avaRightBtn = finder.castView(view, R.id.ava_rightBtn, "field 'avaRightBtn'");
    // The clicked view p0 is passed on, so the activity's switch on view.getId() picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The left, revert and sure buttons only get listeners; no field holds them.
    view = finder.findRequiredView(source, R.id.ava_leftBtn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ava_revert, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ava_sure, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the six fields are cleared.
   */
  @Override public void unbind(T target) {
    target.avaTitle = null;
    target.avaListview = null;
    target.itemsContainer = null;
    target.avaTermview = null;
    target.avaButtons = null;
    target.avaRightBtn = null;
  }
}
