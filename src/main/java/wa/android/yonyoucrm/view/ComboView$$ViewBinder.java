/*
 * Finds the name, value and comboview views by id in the source and assigns them to the ComboView
 * fields, and findRequiredView fails if any of them is missing. unbind clears the same three
 * fields.
 */
package wa.android.yonyoucrm.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import wa.android.yonyoucrm.R;

public class ComboView$$ViewBinder<T extends ComboView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.value, "field 'value'");
    target.value = finder.castView(view, R.id.value, "field 'value'");
    view = finder.findRequiredView(source, R.id.comboview, "field 'comboview'");
    target.comboview = finder.castView(view, R.id.comboview, "field 'comboview'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.value = null;
    target.comboview = null;
  }
}
