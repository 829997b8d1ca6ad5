/*
 * Connects VisitRankActivity to its layout when ButterKnife.bind is called on it. bind looks up
 * each required view by id and casts it to the type of the matching field. It stores it in the
 * activity and, for the six clickable ids, attaches a listener that forwards the tapped view to
 * the activity's single onClick method. unbind clears the nine view fields again.
 */
package wa.android.yonyoucrm.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.view.HeaderGridView;

public class VisitRankActivity$$ViewBinder<T extends wa.android.yonyoucrm.activity.VisitRankActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument is the text ButterKnife puts into its failure message when this id is
    // absent from the layout; castView likewise reports a type mismatch using the field name.
    view = finder.findRequiredView(source, R.id.calendarIcon, "field 'calendarIcon' and method 'onClick'");
    target.calendarIcon = finder.castView(view, R.id.calendarIcon, "field 'calendarIcon'");
    // Each clickable view gets its own DebouncingOnClickListener, which drops clicks arriving in
    // quick succession and passes the view to target.onClick, where the view id selects the
    // action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.visit_num, "field 'visitNum' and method 'onClick'");
    target.visitNum = finder.castView(view, R.id.visit_num, "field 'visitNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_num, "field 'addNum' and method 'onClick'");
    target.addNum = finder.castView(view, R.id.add_num, "field 'addNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // calendarbk is declared as a plain View, so the found view is assigned directly with no cast.
    view = finder.findRequiredView(source, R.id.calendar_bk, "field 'calendarbk'");
    target.calendarbk = view;
    view = finder.findRequiredView(source, R.id.calendar_lay, "field 'calendarLay'");
    target.calendarLay = finder.castView(view, R.id.calendar_lay, "field 'calendarLay'");
    view = finder.findRequiredView(source, R.id.months, "field 'months'");
    target.months = finder.castView(view, R.id.months, "field 'months'");
    view = finder.findRequiredView(source, R.id.visit_rank, "field 'visitRank'");
    target.visitRank = finder.castView(view, R.id.visit_rank, "field 'visitRank'");
    view = finder.findRequiredView(source, R.id.add_rank, "field 'addRank'");
    target.addRank = finder.castView(view, R.id.add_rank, "field 'addRank'");
    view = finder.findRequiredView(source, R.id.year_month, "field 'yearMonth' and method 'onClick'");
    target.yearMonth = finder.castView(view, R.id.year_month, "field 'yearMonth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // back and all_year have no field in the activity; only their click listener is attached.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.all_year, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the nine fields are cleared here; the click listeners set in bind stay attached to the
    // views.
    target.calendarIcon = null;
    target.visitNum = null;
    target.addNum = null;
    target.calendarbk = null;
    target.calendarLay = null;
    target.months = null;
    target.visitRank = null;
    target.addRank = null;
    target.yearMonth = null;
  }
}
