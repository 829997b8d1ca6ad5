/*
 * The inherited text field limited to a single line, with all value handling inherited.
 */
package wa.android.crm.commonform.view;

import android.content.Context;

import wa.android.libs.commonform.data.ElementDataVO;

/** A one-line text field. */
public class CFEditSimpleView extends CFTextEditView {

	public CFEditSimpleView(Context context, ElementDataVO viewAttribute) {
		super(context, viewAttribute);
		editText.setSingleLine(true);
	}
}
