/*
 * Hosts the received-transaction list fragment in a single container and lets it supply the title
 * bar.
 */
package wa.android.transaction.activity;

import android.os.Bundle;

import wa.android.app.transaction.R;
import wa.android.common.activity.BaseActivity;

/**
 * The transactions sent to the user (received, with the unread ones marked), opened from the
 * unread count above the sent list. It holds an AcceptTransactionListFragment, whose title bar it
 * shows; the sent list reloads when this screen closes.
 */
public class UnreadTransactionListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unread_transaction);
		// The fragment is added only on a first start. After a restore, the fragment manager
		// brings the old one back, and adding another would stack two.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.unread_transaction_container, new AcceptTransactionListFragment()).commit();
		}
	}

	@Override
	public void finish() {
		// Every way of closing goes through here, the back key included, so the caller always gets
		// RESULT_OK as its reload signal.
		setResult(RESULT_OK);
		super.finish();
	}
}
