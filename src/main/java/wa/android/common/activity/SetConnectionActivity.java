/*
 * Edits the server connection. The fields start from the saved address and port, and the protocol
 * radio from whether the saved URL begins with the HTTPS prefix. save() writes all three through
 * LoginManager and ends with RESULT_OK.
 */
package wa.android.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.android.volley.network.HttpHandler;

import wa.android.common.R;
import wa.android.common.network.login.LoginManager;
import wa.android.common.network.login.SavedLoginConfig;

/**
 * The server connection: protocol (http or https), address and port, kept through
 * {@link LoginManager#setServerAddress}.
 */
public class SetConnectionActivity extends BaseActivity {

	private RadioGroup protocolGroup;
	private EditText addressText;
	private EditText portText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_connection);
		protocolGroup = (RadioGroup) findViewById(R.id.connection_protocol);
		addressText = (EditText) findViewById(R.id.connection_address);
		portText = (EditText) findViewById(R.id.connection_port);

		SavedLoginConfig config = SavedLoginConfig.getInstance(this);
		addressText.setText(config.getIp());
		portText.setText(config.getPort());
		String url = config.getUrl();
		// A missing URL, or one without the HTTPS prefix, selects http.
		protocolGroup.check(url != null && url.startsWith(HttpHandler.HTTPS) ? R.id.connection_https
				: R.id.connection_http);

		findViewById(R.id.connection_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	void save() {
		String address = addressText.getText().toString().trim();
		// Only the address is required; an empty port is passed on as it is.
		if (address.length() == 0) {
			toastMsg(R.string.connection_address_empty);
			return;
		}
		// Any checked button other than https, including none, gives HTTP.
		String protocol = protocolGroup.getCheckedRadioButtonId() == R.id.connection_https ? HttpHandler.HTTPS
				: HttpHandler.HTTP;
		LoginManager.getInstance(this).setServerAddress(protocol, address, portText.getText().toString().trim());
		// Going back without saving writes nothing, so the previous settings stay.
		setResult(RESULT_OK);
		finish();
	}
}
