/*
 * Binds the nine views of the event detail layout to the matching fields of an
 * EventDetailActivity, and clears them again. bind looks up each view by resource id in the given
 * source and casts it to the field's declared type. unbind sets every one of those fields back to
 * null, which leaves the target with no views until bind runs again.
 */
package wa.android.yonyoucrm.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import wa.android.libs.groupview.WAPanelView;
import wa.android.yonyoucrm.R;

/**
 * The type parameter lets the same binder fill the fields of EventDetailActivity or any subclass
 * of it.
 */
public class EventDetailActivity$$ViewBinder<T extends EventDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks one of these ids fails here with an
   * error that names the field in the quoted text, instead of leaving a null field for later code
   * to hit.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The shared local holds each found view only until castView converts it to the field's type,
    // for example the title panel's left button to a Button.
    view = finder.findRequiredView(source, R.id.titlepanel_leftBtn, "field 'titleBackBtn'");
    target.titleBackBtn = finder.castView(view, R.id.titlepanel_leftBtn, "field 'titleBackBtn'");
    view = finder.findRequiredView(source, R.id.titlepanel_title, "field 'objdetailTitle'");
    target.objdetailTitle = finder.castView(view, R.id.titlepanel_title, "field 'objdetailTitle'");
    view = finder.findRequiredView(source, R.id.titlepanel_rightText, "field 'titleRightBtn'");
    target.titleRightBtn = finder.castView(view, R.id.titlepanel_rightText, "field 'titleRightBtn'");
    view = finder.findRequiredView(source, R.id.relativeLayout_title, "field 'relativeLayoutTitle'");
    target.relativeLayoutTitle = finder.castView(view, R.id.relativeLayout_title, "field 'relativeLayoutTitle'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.exceptionclose, "field 'exceptionclose'");
    target.exceptionclose = finder.castView(view, R.id.exceptionclose, "field 'exceptionclose'");
    view = finder.findRequiredView(source, R.id.exceptiontext, "field 'exceptiontext'");
    target.exceptiontext = finder.castView(view, R.id.exceptiontext, "field 'exceptiontext'");
    view = finder.findRequiredView(source, R.id.detail, "field 'detail'");
    target.detail = finder.castView(view, R.id.detail, "field 'detail'");
    view = finder.findRequiredView(source, R.id.ScrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.ScrollView, "field 'scrollView'");
  }

  /**
   * Clears exactly the nine fields that bind assigned, so the activity no longer keeps references
   * to those views.
   */
  @Override public void unbind(T target) {
    target.titleBackBtn = null;
    target.objdetailTitle = null;
    target.titleRightBtn = null;
    target.relativeLayoutTitle = null;
    target.content = null;
    target.exceptionclose = null;
    target.exceptiontext = null;
    target.detail = null;
    target.scrollView = null;
  }
}
