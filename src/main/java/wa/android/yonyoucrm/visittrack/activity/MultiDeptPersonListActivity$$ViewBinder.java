/*
 * Connects MultiDeptPersonListActivity's annotated fields to views in its layout and sends clicks
 * on five views to its onClick. bind looks up each required view by id, casts it into the matching
 * field, and attaches a debouncing click listener where a click method is declared. unbind sets
 * the five fields back to null but leaves the click listeners attached to the views.
 */
package wa.android.yonyoucrm.visittrack.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import wa.android.yonyoucrm.R;

public class MultiDeptPersonListActivity$$ViewBinder<T extends MultiDeptPersonListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // every id bound here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.titlepanel_title, "field 'tasktitlepanelTitleTextView'");
    target.tasktitlepanelTitleTextView = finder.castView(view, R.id.titlepanel_title, "field 'tasktitlepanelTitleTextView'");
    view = finder.findRequiredView(source, R.id.titlepanel_rightText, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = finder.castView(view, R.id.titlepanel_rightText, "field 'rightBtn'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession before passing one to
    // doClick, which forwards the view to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.staffsearch_editText, "field 'staffsearchEditText'");
    target.staffsearchEditText = finder.castView(view, R.id.staffsearch_editText, "field 'staffsearchEditText'");
    view = finder.findRequiredView(source, R.id.personslist, "field 'personslist'");
    target.personslist = finder.castView(view, R.id.personslist, "field 'personslist'");
    view = finder.findRequiredView(source, R.id.staffsearch_delete, "field 'staffsearchDelete' and method 'onClick'");
    target.staffsearchDelete = finder.castView(view, R.id.staffsearch_delete, "field 'staffsearchDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button, cancel and search-box layout have only a click binding and no field, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.titlepanel_leftBtn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.staffsearch_editLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tasktitlepanelTitleTextView = null;
    target.rightBtn = null;
    target.staffsearchEditText = null;
    target.personslist = null;
    target.staffsearchDelete = null;
  }
}
