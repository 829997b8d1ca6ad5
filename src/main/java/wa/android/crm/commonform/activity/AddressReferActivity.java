/*
 * Shows one level of addresses as a plain list and returns the tapped one to its caller. onCreate
 * reads the list once through readAddressList, and when none is available the list is empty. The
 * tapped address goes back under "address", with the caller's "entrance" passed back as well. A
 * subclass can change the source and the result code by overriding readAddressList and
 * getResultCode.
 */
package wa.android.crm.commonform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.commonform.data.AddressListVO;
import wa.android.crm.commonform.data.AddressVO;
import wa.android.yonyoucrm.R;

/**
 * Address picker of the list filter. The addresses of one level come in the global variable
 * "addresslist"; the title in "titlename". The picked address goes back as "address" with result
 * code 1, together with the caller's "entrance".
 */
public class AddressReferActivity extends BaseActivity {

	public static final int RESULT_CODE_ADDRESS = 1;

	/**
	 * Starts empty and is replaced by the list that was read. Tap positions index it directly,
	 * because the adapter's names are built in the same order.
	 */
	protected List<AddressVO> addresses = new ArrayList<AddressVO>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_refer);
		((TextView) findViewById(R.id.common_title_crm_title)).setText(getIntent().getStringExtra("titlename"));
		// The back button only finishes, so the caller receives RESULT_CANCELED and no data.
		findViewById(R.id.common_title_crm_bkbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		AddressListVO list = readAddressList();
		if (list != null && list.getAddresslist() != null) {
			addresses = list.getAddresslist();
		}
		List<String> names = new ArrayList<String>();
		for (AddressVO vo : addresses) {
			names.add(vo.getName());
		}
		ListView listView = (ListView) findViewById(R.id.address_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("address", addresses.get(position));
				data.putExtra("entrance", getIntent().getStringExtra("entrance"));
				// getResultCode returns 1 here; a subclass may return another code.
				setResult(getResultCode(), data);
				finish();
			}
		});
	}

	protected AddressListVO readAddressList() {
		// The list is taken through removeGlobalVariable and cast, and onCreate treats a null
		// result as having no addresses.
		return (AddressListVO) removeGlobalVariable("addresslist");
	}

	protected int getResultCode() {
		return RESULT_CODE_ADDRESS;
	}
}
