/*
 * Untitled progress dialog built from the dialog_loading layout. A touch outside never closes it,
 * and the back key closes it only when it is cancelable.
 */
package wa.android.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import wa.android.common.R;

/**
 * The "loading" dialog shown while a request runs: a spinner and a message.
 */
public class LoadingDialog extends Dialog {

	private TextView messageView;

	public LoadingDialog(Context context) {
		// Defaults to not cancelable, so only code can dismiss it.
		this(context, false);
	}

	public LoadingDialog(Context context, boolean cancelable) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
		messageView = (TextView) findViewById(R.id.loading_message);
		setCancelable(cancelable);
		setCanceledOnTouchOutside(false);
	}

	public void setIndeterminate(boolean indeterminate) {
		((ProgressBar) findViewById(R.id.loading_progress)).setIndeterminate(indeterminate);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	/**
	 * The cancel choice set here also holds for later plain show() calls.
	 */
	public void show(boolean cancelable) {
		setCancelable(cancelable);
		show();
	}
}
