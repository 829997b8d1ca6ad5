package wa.android.transaction.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import wa.android.app.transaction.R;
import wa.android.common.activity.BaseActivity;

/**
 * The transactions sent to the user (received, with the unread ones marked), opened from the
 * unread count above the sent list. It holds an AcceptTransactionListFragment under its own title
 * bar; the sent list reloads when this screen closes.
 */
public class UnreadTransactionListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unread_transaction);
		((TextView) findViewById(R.id.titlepanel_title)).setText(R.string.task_assign);
		findViewById(R.id.titlepanel_leftBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.unread_transaction_container, new AcceptTransactionListFragment()).commit();
		}
	}

	@Override
	public void finish() {
		setResult(RESULT_OK);
		super.finish();
	}
}
