/*
 * Builds the conversion form at run time. Each object gets a gray heading, then one row per item
 * with the item name and a single-line editor. Editors and items go into two parallel lists in the
 * same order, so submit can copy each edited text back into its item by index. Submit then wraps
 * every object's type and item list in a TransVO. It shows the progress dialog and hands the list
 * to leadTransProvider, whose reply arrives in the handler.
 */
package wa.android.crm.lead.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.crm.lead.data.TransItemVO;
import wa.android.crm.lead.data.TransObjectVO;
import wa.android.crm.lead.data.TransVO;
import wa.android.crm.lead.dataprovider.leadTransProvider;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.util.V631BaseActivity;
import wa.android.yonyoucrm.R;

/**
 * Converts a lead into the objects picked on the lead detail ("transObjs": type 1 customer,
 * 2 opportunity, 3 contact). Each object's fields are entered here; the customer's first field
 * starts with the lead's company ("vcompany") and the contact's with the lead's name ("vname").
 * Submit sends leadTrans and closes the screen with RESULT_OK once the server accepts.
 */
public class LeadTransObjectActivity extends V631BaseActivity {

	private ArrayList<TransObjectVO> transObjs;
	private String objectId;
	private FunInfoVO funInfo;
	/**
	 * Parallel lists: inputs.get(i) edits inputItems.get(i). Both are filled only by showObjects,
	 * so their sizes always match.
	 */
	private final List<EditText> inputs = new ArrayList<EditText>();
	private final List<TransItemVO> inputItems = new ArrayList<TransItemVO>();
	private ProgressDialog progressDlg;

	/**
	 * Receives the provider's result codes. Every known code dismisses the dialog; only OK_ALL
	 * closes the screen. A refusal shows the server's text carried in msg.obj, and any other what
	 * value is ignored.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case leadTransProvider.OK_ALL:
				progressDlg.dismiss();
				toastMsg(R.string.saved_OK);
				setResult(RESULT_OK);
				finish();
				break;
			case leadTransProvider.FAILED_SERVER_REFUSED:
				progressDlg.dismiss();
				toastMsg((String) msg.obj);
				break;
			case leadTransProvider.FAILED_CANNOT_CONNECT_SERVER:
				progressDlg.dismiss();
				toastMsg(R.string.network_error);
				break;
			default:
				break;
			}
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leadtrans);
		// The extra may be absent, leaving transObjs null; showObjects then draws no rows.
		transObjs = (ArrayList<TransObjectVO>) getIntent().getSerializableExtra("transObjs");
		objectId = getIntent().getStringExtra("objectId");
		funInfo = (FunInfoVO) getIntent().getSerializableExtra("funcinfo");
		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getString(R.string.dataLoading));
		// Not cancelable, so the user cannot act on the form while leadTrans is running.
		progressDlg.setCancelable(false);
		((TextView) findViewById(R.id.common_title_crm_title)).setText(R.string.leadtranslate);
		findViewById(R.id.common_title_crm_bkbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.lead_trans_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		showObjects((LinearLayout) findViewById(R.id.lead_trans_content));
	}

	private void showObjects(LinearLayout content) {
		if (transObjs == null) {
			return;
		}
		String[] typeNames = getResources().getStringArray(R.array.lead_trans_type);
		float density = getResources().getDisplayMetrics().density;
		// 10dp in pixels, e.g. 10 × density 2.0 = 20 px. Half of it is used as vertical padding
		// inside rows.
		int pad = (int) (10 * density);
		for (TransObjectVO obj : transObjs) {
			TextView group = new TextView(this);
			// Maps type "1", "2" and "3" to indexes 0, 1 and 2 of lead_trans_type, e.g. "2" shows
			// typeNames[1]. Any other type shows its raw string.
			int t = "1".equals(obj.getType()) ? 0 : "2".equals(obj.getType()) ? 1 : "3".equals(obj.getType()) ? 2 : -1;
			group.setText(t >= 0 ? typeNames[t] : obj.getType());
			group.setTextColor(Color.GRAY);
			group.setPadding(pad, pad, pad, pad / 2);
			content.addView(group);
			// Only the customer (type "1") and the contact (type "3") get a prefill; every other
			// type gets null.
			String prefill = "1".equals(obj.getType()) ? getIntent().getStringExtra("vcompany")
					: "3".equals(obj.getType()) ? getIntent().getStringExtra("vname") : null;
			// An object without items still keeps its heading, but adds no rows.
			if (obj.getItemList() == null) {
				continue;
			}
			for (int i = 0; i < obj.getItemList().size(); i++) {
				TransItemVO item = obj.getItemList().get(i);
				LinearLayout row = new LinearLayout(this);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setBackgroundColor(Color.WHITE);
				row.setPadding(pad, pad / 2, pad, pad / 2);
				TextView name = new TextView(this);
				name.setText(item.getName());
				name.setTextColor(Color.BLACK);
				name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				// Weights 2 and 3 give the name two fifths of the row width and the editor three
				// fifths.
				row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
				EditText value = new EditText(this);
				value.setSingleLine(true);
				// A value already on the item wins. Otherwise only the first row (i == 0) takes
				// the prefill, and every other row starts empty.
				value.setText(item.getValue() != null ? item.getValue() : (i == 0 && prefill != null ? prefill : ""));
				row.addView(value, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3));
				content.addView(row);
				// Added in display order, keeping the index pairing that submit relies on.
				inputs.add(value);
				inputItems.add(item);
			}
		}
	}

	private void submit() {
		for (int i = 0; i < inputs.size(); i++) {
			// Writes the trimmed text into the same TransItemVO objects that transObjs holds, so
			// the item lists gathered below already carry the edits.
			inputItems.get(i).setValue(inputs.get(i).getText().toString().trim());
		}
		List<TransVO> trans = new ArrayList<TransVO>();
		for (TransObjectVO obj : transObjs) {
			TransVO vo = new TransVO();
			vo.setTranstype(obj.getType());
			// An object with a null item list is sent with an empty list instead.
			vo.setTransitems(obj.getItemList() == null ? new ArrayList<TransItemVO>() : obj.getItemList());
			trans.add(vo);
		}
		progressDlg.show();
		// The reply is delivered to handler, which dismisses progressDlg.
		new leadTransProvider(this, handler).leadTrans(clientId, objectId, getGpsInfo(), funInfo, "", trans);
	}
}
