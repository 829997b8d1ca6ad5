/*
 * Adds nothing to NewCustomMultipleChoiceView; both constructors pass straight through, and layout
 * inflation uses the two-argument one.
 */
package wa.android.nc631.message.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The multiple-choice panel under the name the mini-mail screens use; it is NewCustomMultipleChoiceView.
 */
public class CustomMultipleChoiceView extends NewCustomMultipleChoiceView {

	public CustomMultipleChoiceView(Context context) {
		super(context);
	}

	public CustomMultipleChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
