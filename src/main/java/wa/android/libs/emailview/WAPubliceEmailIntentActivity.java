/*
 * Shows no screen of its own: onCreate starts the mail intent and finishes at once, whether or not
 * a program took it.
 */
package wa.android.libs.emailview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import wa.android.libs.commonform.R;

/**
 * Hands the addresses in the "emailreciever" extra (a String array) to the device's mail
 * program, then closes.
 */
public class WAPubliceEmailIntentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] receivers = getIntent().getStringArrayExtra("emailreciever");
		// SENDTO with a bare mailto: address is answered only by mail programs; the addresses go
		// in EXTRA_EMAIL instead.
		Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		// Without the extra, the mail opens with no addresses.
		if (receivers != null) {
			mail.putExtra(Intent.EXTRA_EMAIL, receivers);
		}
		try {
			startActivity(mail);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, getString(R.string.noapptoopen), Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}
