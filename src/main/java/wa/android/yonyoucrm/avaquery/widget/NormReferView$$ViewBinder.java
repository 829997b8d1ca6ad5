/*
 * Binds the three child views of the reference row to the target's package-visible fields and
 * clears them again. bind looks up each id in source. If a view is missing, Butter Knife fails and
 * names the quoted field. Otherwise the view is cast to the field's type. unbind sets all three
 * fields to null, so the target stops pointing at those views.
 */
package wa.android.yonyoucrm.avaquery.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import wa.android.yonyoucrm.R;

public class NormReferView$$ViewBinder<T extends wa.android.yonyoucrm.avaquery.widget.NormReferView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cfViewName, "field 'cfViewName'");
        target.cfViewName = finder.castView(view, R.id.cfViewName, "field 'cfViewName'");
        view = finder.findRequiredView(source, R.id.cf_view_text_view, "field 'cfViewTextView'");
        target.cfViewTextView = finder.castView(view, R.id.cf_view_text_view, "field 'cfViewTextView'");
        view = finder.findRequiredView(source, R.id.cf_view_right_array, "field 'cfViewRightArray'");
        target.cfViewRightArray = finder.castView(view, R.id.cf_view_right_array, "field 'cfViewRightArray'");
    }

    @Override public void unbind(T target) {
        target.cfViewName = null;
        target.cfViewTextView = null;
        target.cfViewRightArray = null;
    }
}
