/*
 * Binds the title view and the byte-limited text input to the target's fields by id. A missing
 * view makes Butter Knife fail and name the quoted field. unbind nulls both fields so the target
 * no longer holds the views.
 */
package wa.android.yonyoucrm.avaquery.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import wa.android.libs.commonform.view.MaxByteLengthEditText;
import wa.android.yonyoucrm.R;

public class NormTextEditView$$ViewBinder<T extends wa.android.yonyoucrm.avaquery.widget.NormTextEditView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cfViewName, "field 'cfViewName'");
        target.cfViewName = finder.castView(view, R.id.cfViewName, "field 'cfViewName'");
        view = finder.findRequiredView(source, R.id.cfViewTextEdit, "field 'cfViewTextEdit'");
        target.cfViewTextEdit = finder.castView(view, R.id.cfViewTextEdit, "field 'cfViewTextEdit'");
    }

    @Override public void unbind(T target) {
        target.cfViewName = null;
        target.cfViewTextEdit = null;
    }
}
