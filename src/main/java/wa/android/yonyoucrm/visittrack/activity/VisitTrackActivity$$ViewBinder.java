/*
 * Connects the visit-track screen's widgets to the activity's fields and click handling. bind
 * looks up each required view by id in the source, casts it and stores it in the matching field of
 * the target. It gives six of those views a debouncing click listener that forwards to
 * target.onClick, which then branches on the view id. The back button and the search icon get a
 * listener but no field. unbind only sets the thirteen stored fields back to null; it does not
 * remove the click listeners.
 */
package wa.android.yonyoucrm.visittrack.activity;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import wa.android.yonyoucrm.R;

/**
 * 通过 ButterKnife 的硬编码方式绑定对应Activity的控件
 */
public class VisitTrackActivity$$ViewBinder<T extends VisitTrackActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids makes bind fail
   * instead of leaving a null field. The quoted text names the field or method and is used only in
   * that failure message. Every cast must match the declared field type, e.g. titlepanel_rightText
   * must really be a Button.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlepanel_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.titlepanel_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.layoutTitle_staff, "field 'titleStaff'");
    target.titleStaff = finder.castView(view, R.id.layoutTitle_staff, "field 'titleStaff'");
    view = finder.findRequiredView(source, R.id.titlepanel_rightText, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = finder.castView(view, R.id.titlepanel_rightText, "field 'rightBtn'");
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled, so a fast double tap on the filter button does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.stage, "field 'stage'");
    target.stage = finder.castView(view, R.id.stage, "field 'stage'");
    view = finder.findRequiredView(source, R.id.visit_track_begin_time, "field 'visitTrackBeginTime' and method 'onClick'");
    target.visitTrackBeginTime = finder.castView(view, R.id.visit_track_begin_time, "field 'visitTrackBeginTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.visit_track_end_time, "field 'visitTrackEndTime' and method 'onClick'");
    target.visitTrackEndTime = finder.castView(view, R.id.visit_track_end_time, "field 'visitTrackEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.visit_track_person, "field 'visitTrackPerson' and method 'onClick'");
    target.visitTrackPerson = finder.castView(view, R.id.visit_track_person, "field 'visitTrackPerson'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.visit_track_corp_name, "field 'visitTrackCorpName'");
    target.visitTrackCorpName = finder.castView(view, R.id.visit_track_corp_name, "field 'visitTrackCorpName'");
    view = finder.findRequiredView(source, R.id.visit_track_sign_time, "field 'visitTrackSignTime'");
    target.visitTrackSignTime = finder.castView(view, R.id.visit_track_sign_time, "field 'visitTrackSignTime'");
    view = finder.findRequiredView(source, R.id.visit_track_sign_person, "field 'visitTrackSignPerson'");
    target.visitTrackSignPerson = finder.castView(view, R.id.visit_track_sign_person, "field 'visitTrackSignPerson'");
    view = finder.findRequiredView(source, R.id.visit_track_corp_address, "field 'visitTrackCorpAddress'");
    target.visitTrackCorpAddress = finder.castView(view, R.id.visit_track_corp_address, "field 'visitTrackCorpAddress'");
    view = finder.findRequiredView(source, R.id.visit_track_mark_desc, "field 'visitTrackMarkDesc'");
    target.visitTrackMarkDesc = finder.castView(view, R.id.visit_track_mark_desc, "field 'visitTrackMarkDesc'");
    view = finder.findRequiredView(source, R.id.visit_track_condition, "field 'visitTrackCondition'");
    target.visitTrackCondition = finder.castView(view, R.id.visit_track_condition, "field 'visitTrackCondition'");
    // The back button and the search icon only need a click target, so no field is assigned for
    // them; onClick tells them apart by comparing v.getId() with these ids.
    view = finder.findRequiredView(source, R.id.titlepanel_leftBtn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.visit_track_search_icon, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets exactly the fields that bind assigned, and no others, so the activity does not keep
   * references to its views after unbinding. The click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.titleTextView = null;
    target.titleStaff = null;
    target.rightBtn = null;
    target.stage = null;
    target.visitTrackBeginTime = null;
    target.visitTrackEndTime = null;
    target.visitTrackPerson = null;
    target.visitTrackCorpName = null;
    target.visitTrackSignTime = null;
    target.visitTrackSignPerson = null;
    target.visitTrackCorpAddress = null;
    target.visitTrackMarkDesc = null;
    target.visitTrackCondition = null;
  }
}
