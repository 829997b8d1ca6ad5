/*
 * Wires TextAreaView's textarea field to the view with id textarea in the source, failing through
 * findRequiredView when it is absent; unbind sets the field back to null.
 */
package wa.android.yonyoucrm.view;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import wa.android.yonyoucrm.R;

public class TextAreaView$$ViewBinder<T extends TextAreaView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textarea, "field 'textarea'");
    target.textarea = finder.castView(view, R.id.textarea, "field 'textarea'");
  }

    @Override
    public void unbind(T target) {
    target.textarea = null;
  }
}
