/*
 * Checks the extras in a fixed order, html, then mail, then phone, so only the first key present
 * is used. It then starts the matching system intent and always finishes at once.
 */
package wa.android.libs.actionsendview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Hands a detail's value to the program that acts on it: "html" a web address to the browser,
 * "mail" an address to a mail writer, "phone" a number to the dialer. It shows nothing itself.
 */
public class WAActionSendActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		Intent out = null;
		if (in.getStringExtra("html") != null) {
			String url = in.getStringExtra("html");
			if (!url.contains("://")) {
				url = "http://" + url;
			}
			out = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		} else if (in.getStringExtra("mail") != null) {
			out = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + in.getStringExtra("mail")));
		} else if (in.getStringExtra("phone") != null) {
			// ACTION_DIAL only fills in the dialer; the user still places the call.
			out = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + in.getStringExtra("phone")));
		}
		if (out != null) {
			try {
				startActivity(out);
			} catch (ActivityNotFoundException e) {
				// no program for this kind of value
			}
		}
		// finish runs in every case, including when no known extra was given or no app could take
		// the intent.
		finish();
	}
}
