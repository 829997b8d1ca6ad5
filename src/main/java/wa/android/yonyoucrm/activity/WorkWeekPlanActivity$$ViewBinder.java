/*
 * Binds views from the week-plan layout into the matching fields of a WorkWeekPlanActivity and
 * routes their clicks to its onClick. bind looks up each view by resource id with
 * findRequiredView, so a layout lacking one of these ids fails at bind time instead of leaving a
 * null field. castView then assigns the view to the typed field, and the description string names
 * that field in any error. unbind clears the same fields afterwards, so the order of the two calls
 * matters: bind must run before the activity reads any of the fields.
 */
package wa.android.yonyoucrm.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import wa.android.customwidgets.compactcalendarview.CompactCalendarView;
import wa.android.yonyoucrm.R;

public class WorkWeekPlanActivity$$ViewBinder<T extends WorkWeekPlanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.year_month, "field 'yearMonth' and method 'onClick'");
    target.yearMonth = finder.castView(view, R.id.year_month, "field 'yearMonth'");
    // Clicks go through ButterKnife's DebouncingOnClickListener, which drops a second click
    // arriving in the same frame, so a double tap on a button such as submit reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.compactcalendar_view, "field 'compactcalendarView'");
    target.compactcalendarView = finder.castView(view, R.id.compactcalendar_view, "field 'compactcalendarView'");
    view = finder.findRequiredView(source, R.id.calendar_lay, "field 'calendarLay' and method 'onClick'");
    target.calendarLay = finder.castView(view, R.id.calendar_lay, "field 'calendarLay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.calendarIcon, "field 'calendarIcon'");
    target.calendarIcon = finder.castView(view, R.id.calendarIcon, "field 'calendarIcon'");
    view = finder.findRequiredView(source, R.id.tempsave, "field 'tempsave' and method 'onClick'");
    target.tempsave = finder.castView(view, R.id.tempsave, "field 'tempsave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submitplan, "field 'submitplan' and method 'onClick'");
    target.submitplan = finder.castView(view, R.id.submitplan, "field 'submitplan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btns, "field 'btns'");
    target.btns = finder.castView(view, R.id.btns, "field 'btns'");
    view = finder.findRequiredView(source, R.id.approval_status, "field 'approvalStatus' and method 'onClick'");
    target.approvalStatus = finder.castView(view, R.id.approval_status, "field 'approvalStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view only gets a click listener and is stored in no field, which is why unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Drops every field set in bind so the activity no longer holds its views. Click listeners stay
   * on the views themselves.
   */
  @Override public void unbind(T target) {
    target.yearMonth = null;
    target.compactcalendarView = null;
    target.calendarLay = null;
    target.listview = null;
    target.calendarIcon = null;
    target.tempsave = null;
    target.submitplan = null;
    target.btns = null;
    target.approvalStatus = null;
  }
}
