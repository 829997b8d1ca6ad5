/*
 * Builds an alert dialog around a single masked text field. The listener given to the constructor
 * receives the result; a dialog built with the no-argument constructor reports nothing, because
 * every callback checks for null. The reset button is added only when the host is
 * SalaryMainActivity, whose passwordProvider and funInfo fields it uses directly.
 */
package wa.android.salary.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.widget.EditText;

import wa.android.salary.activity.SalaryMainActivity;
import wa.android.yonyoucrm.R;

/**
 * Asks for the salary password. OK hands the entered text to the listener under KEY_RETURN_STRING;
 * cancel tells the listener too. The reset button asks the server to reset the salary password
 * (SalaryMainActivity's password provider).
 */
public class SalaryInputPswdDialog extends DialogFragment {
	public static final String KEY_RETURN_STRING = "salary_password";

	public interface NoticeDialogListener {
		void onDialogPositiveClick(DialogFragment dialog, Bundle bundle);

		void onDialogNegativeClick(DialogFragment dialog, Bundle bundle);
	}

	private NoticeDialogListener listener;

	public SalaryInputPswdDialog() {
	}

	public SalaryInputPswdDialog(NoticeDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final EditText input = new EditText(getActivity());
		// TEXT_VARIATION_PASSWORD needs TYPE_CLASS_TEXT alongside it to mask the typed characters.
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		input.setHint(R.string.salary_input_pswd);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.salary_input_pswd).setView(input)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Bundle bundle = new Bundle();
						// The text goes exactly as typed, with no trimming or empty check, so an
						// empty password also reaches the listener.
						bundle.putString(KEY_RETURN_STRING, input.getText().toString());
						if (listener != null) {
							listener.onDialogPositiveClick(SalaryInputPswdDialog.this, bundle);
						}
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							// Cancel sends an empty bundle, so KEY_RETURN_STRING is absent from
							// it.
							listener.onDialogNegativeClick(SalaryInputPswdDialog.this, new Bundle());
						}
					}
				});
		// With any other host activity the dialog has only OK and cancel.
		if (getActivity() instanceof SalaryMainActivity) {
			builder.setNeutralButton(R.string.salary_rstpswd, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SalaryMainActivity host = (SalaryMainActivity) getActivity();
					// Alert dialog buttons dismiss the dialog on click, so the reset request
					// starts as the dialog closes.
					host.passwordProvider.resetSalaryPswd(host.funInfo);
				}
			});
		}
		return builder.create();
	}
}
