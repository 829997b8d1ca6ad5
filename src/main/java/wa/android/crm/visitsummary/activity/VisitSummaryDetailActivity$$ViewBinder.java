/*
 * Binds the visit summary detail screen's view fields to views looked up by resource id, and
 * clears them again on unbind. Each field is found in the source with findRequiredView, cast to
 * its declared widget type with castView, and assigned straight to the target's field. The quoted
 * field text names the field in ButterKnife's failure message.
 */
package wa.android.crm.visitsummary.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnovex.utils.R;

import wa.android.libs.groupview.WAPanelView;

/**
 * The type bound is T, so the same binder serves VisitSummaryDetailActivity and any subclass of
 * it.
 */
public class VisitSummaryDetailActivity$$ViewBinder<T extends VisitSummaryDetailActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Fills the eleven fields one after another, so a view missing from the layout stops binding at
   * that field. Fields bound earlier stay assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title bar ids come from the utils R class. The body ids come from the yonyoucrm and emm
    // data R classes, and each must match the id in the activity's @Bind annotation.
    view = finder.findRequiredView(source, R.id.titlepanel_leftBtn, "field 'titleBackBtn'");
    target.titleBackBtn = (Button) finder.castView(view, R.id.titlepanel_leftBtn, "field 'titleBackBtn'");
    view = finder.findRequiredView(source, R.id.titlepanel_title, "field 'objdetailTitle'");
    target.objdetailTitle = (TextView) finder.castView(view, R.id.titlepanel_title, "field 'objdetailTitle'");
    view = finder.findRequiredView(source, R.id.titlepanel_rightText, "field 'titleRightBtn'");
    target.titleRightBtn = (Button) finder.castView(view, R.id.titlepanel_rightText, "field 'titleRightBtn'");
    view = finder.findRequiredView(source, R.id.relativeLayout_title, "field 'relativeLayoutTitle'");
    target.relativeLayoutTitle = (RelativeLayout) finder.castView(view, R.id.relativeLayout_title, "field 'relativeLayoutTitle'");
    view = finder.findRequiredView(source, wa.android.yonyoucrm.R.id.content, "field 'content'");
    target.content = (WAPanelView) finder.castView(view, wa.android.yonyoucrm.R.id.content, "field 'content'");
    view = finder.findRequiredView(source, wa.android.yonyoucrm.R.id.flag_1, "field 'flag1'");
    target.flag1 = (TextView) finder.castView(view, wa.android.yonyoucrm.R.id.flag_1, "field 'flag1'");
    // Unlike its neighbours, this id is taken from the emm data R class.
    view = finder.findRequiredView(source, com.galnovex.emm.data.R.id.add, "field 'add'");
    target.add = (TextView) finder.castView(view, com.galnovex.emm.data.R.id.add, "field 'add'");
    view = finder.findRequiredView(source, wa.android.yonyoucrm.R.id.staff, "field 'staff'");
    target.staff = (LinearLayout) finder.castView(view, wa.android.yonyoucrm.R.id.staff, "field 'staff'");
    view = finder.findRequiredView(source, wa.android.yonyoucrm.R.id.staffs, "field 'staffs'");
    target.staffs = (RelativeLayout) finder.castView(view, wa.android.yonyoucrm.R.id.staffs, "field 'staffs'");
    view = finder.findRequiredView(source, wa.android.yonyoucrm.R.id.detail, "field 'detail'");
    target.detail = (LinearLayout) finder.castView(view, wa.android.yonyoucrm.R.id.detail, "field 'detail'");
    view = finder.findRequiredView(source, wa.android.yonyoucrm.R.id.ScrollView, "field 'scrollView'");
    target.scrollView = (ScrollView) finder.castView(view, wa.android.yonyoucrm.R.id.ScrollView, "field 'scrollView'");
  }

  /**
   * Nulls every field that bind set, so the activity holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.titleBackBtn = null;
    target.objdetailTitle = null;
    target.titleRightBtn = null;
    target.relativeLayoutTitle = null;
    target.content = null;
    target.flag1 = null;
    target.add = null;
    target.staff = null;
    target.staffs = null;
    target.detail = null;
    target.scrollView = null;
  }
}
