/*
 * Builds the shared frame of the forecast screens: a title from the funInfo extra, a back button,
 * a ListView backed by a MultiTypeAdapter and two refer conditions. Tapping a refer row stores it
 * in pickingRow, shows the progress dialog and asks getSFReferProvider for the list. The reply
 * arrives on handler, where handleMessage hides the dialog and showReferChoice offers the names. A
 * chosen entry writes its id into conditionMap and its name into the row, and subclasses read the
 * map through addCondition when they build queries. getView draws the shared row kinds and returns
 * null for the rest.
 */
package wa.android.crm.forecast.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.forecast.adapter.MultiTypeAdapter;
import wa.android.crm.forecast.data.ConditionVO;
import wa.android.crm.forecast.data.ReferVO;
import wa.android.crm.forecast.dataprovider.getSFReferProvider;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;

/**
 * Shared screen of the three sale forecasts. One list (MultiTypeAdapter) holds sections: this
 * class adds the condition rows (type 0: opportunity type "1" and forecast period "6", chosen from
 * the server's refer lists), and draws condition rows (KVT), buttons (ButtonData) and, in
 * success-rate mode, the rate row. The chosen ids are kept in conditionMap under their refer type;
 * subclasses add their own sections and draw the rest.
 */
public abstract class BaseForecastActivity extends BaseActivity implements Handler.Callback,
		MultiTypeAdapter.ViewGenerater {

	/** A button row: its caption, background and click. */
	public static class ButtonData {
		public String key;
		public Drawable background;
		public View.OnClickListener listener;
	}

	/** A condition row: caption, shown value, kind (2 = picked from a refer list) and refer type. */
	public static class KVT {
		public String key;
		public String value;
		/**
		 * Only 2 makes the row clickable for a refer pick.
		 */
		public int type;
		public String typeRefer;
	}

	protected MultiTypeAdapter.MultiTypeData data;
	protected ListView list;
	protected MultiTypeAdapter adapter;
	/**
	 * Keyed by refer type ("1" or "6"); an empty id means no condition of that type.
	 */
	protected Map<String, String> conditionMap = new HashMap<String, String>();
	protected boolean isSuccessRate = false;
	/** The success rate entered in success-rate mode. */
	protected String rate = "";
	/**
	 * Replaced each time the rate row is drawn.
	 */
	protected TextView rateText;
	/** Owner ids sent with the queries; empty means the server's default. */
	protected ArrayList<String> persons = new ArrayList<String>();
	protected Handler handler;
	protected ProgressDialog progress;
	protected FunInfoVO funInfo;
	/**
	 * The row whose refer list is loading; set before the request and read when the reply arrives.
	 */
	private KVT pickingRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baseforecaset);
		handler = new Handler(this);
		progress = new ProgressDialog(this);
		progress.setMessage(getResources().getString(R.string.dataLoading));
		progress.setCancelable(false);
		funInfo = (FunInfoVO) getIntent().getSerializableExtra("funInfo");
		TextView title = (TextView) findViewById(R.id.common_title_crm_title);
		if (funInfo != null && funInfo.getName() != null) {
			title.setText(funInfo.getName());
		}
		findViewById(R.id.common_title_crm_bkbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		list = (ListView) findViewById(R.id.list);
		// Must run before the adapter is built, because the adapter receives data here; a subclass
		// override can add its own sections.
		initData();
		adapter = new MultiTypeAdapter(this, data);
		list.setAdapter(adapter);
	}

	/** Builds the condition rows (type 0) that every forecast starts with. */
	protected void initData() {
		data = new MultiTypeAdapter.MultiTypeData();
		// Both refer types start with an empty id, so addCondition adds nothing until the user
		// picks an entry.
		conditionMap.put("1", getDefultReferId("1"));
		conditionMap.put("6", getDefultReferId("6"));
		KVT bustype = new KVT();
		bustype.key = getResources().getString(R.string.crm_forecast_bustype);
		bustype.value = getDefultReferValue("1");
		bustype.type = 2;
		bustype.typeRefer = "1";
		KVT time = new KVT();
		time.key = getResources().getString(R.string.crm_forecast_time);
		time.value = getDefultReferValue("6");
		time.type = 2;
		time.typeRefer = "6";
		ArrayList<KVT> rows = new ArrayList<KVT>();
		rows.add(bustype);
		rows.add(time);
		// Both condition rows form one section, drawn by this activity's getView.
		data.addDataNewType(rows, this);
	}

	/** No condition is chosen at the start. */
	protected String getDefultReferId(String type) {
		return "";
	}

	protected String getDefultReferValue(String type) {
		return getResources().getString(R.string.all);
	}

	/** Adds the chosen id of a refer type as a condition; nothing when none is chosen. */
	protected void addCondition(ArrayList<ConditionVO> conlist, String type) {
		// Example: before any pick, conditionMap.get("6") is "", so no period condition is sent.
		// After a pick, one ConditionVO is added with that single id and type "6".
		String id = conditionMap.get(type);
		if (id == null || id.length() == 0) {
			return;
		}
		ArrayList<String> ids = new ArrayList<String>();
		ids.add(id);
		ConditionVO vo = new ConditionVO();
		vo.setIds(ids);
		vo.setType(type);
		conlist.add(vo);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		// Every reply ends the wait, whatever its kind.
		if (progress.isShowing()) {
			progress.dismiss();
		}
		switch (msg.what) {
		case getSFReferProvider.FAILED_SERVER_REFUSED:
			if (msg.obj instanceof String) {
				// A refusal without a String message shows nothing.
				toastMsg((String) msg.obj);
			}
			break;
		case getSFReferProvider.FAILED_CANNOT_CONNECT_SERVER:
			toastMsg(R.string.network_error);
			break;
		case getSFReferProvider.OK_GETREFER:
			showReferChoice((ArrayList<ReferVO>) msg.obj);
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	private void pickRefer(KVT row) {
		// Overwrites any pick still waiting, so a late reply fills the row tapped last.
		pickingRow = row;
		progress.show();
		new getSFReferProvider(this, handler).getSFRefer(Constants.getOrgId(this), row.typeRefer);
	}

	private void showReferChoice(final ArrayList<ReferVO> refers) {
		// A missing or empty list shows the no-result message and keeps the current choice.
		if (pickingRow == null || refers == null || refers.isEmpty()) {
			toastMsg(R.string.search_result_empty);
			return;
		}
		// Captured now, so the dialog keeps its row even if another pick starts.
		final KVT row = pickingRow;
		String[] names = new String[refers.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = refers.get(i).getName();
		}
		new AlertDialog.Builder(this).setTitle(row.key).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ReferVO refer = refers.get(which);
				// The map and the row change together; notifyDataSetChanged redraws the shown
				// value.
				conditionMap.put(row.typeRefer, refer.getId());
				row.value = refer.getName();
				adapter.notifyDataSetChanged();
			}
		}).show();
	}

	/**
	 * Draws condition rows, buttons and the success-rate row; returns null for any other row so
	 * that subclasses draw it.
	 */
	@Override
	public View getView(int type, ArrayList<?> data, int position, View convertView, Context context) {
		// A new view is inflated for every row and convertView is not reused, so the listeners set
		// below always belong to the current item.
		Object item = data.get(position);
		if (item instanceof KVT) {
			final KVT kvt = (KVT) item;
			View view = LayoutInflater.from(context).inflate(R.layout.item_forcast_condition, null);
			((TextView) view.findViewById(R.id.forecast_condition_key)).setText(kvt.key);
			((TextView) view.findViewById(R.id.forecast_condition_value)).setText(kvt.value);
			if (kvt.type == 2) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pickRefer(kvt);
					}
				});
			}
			return view;
		}
		if (item instanceof ButtonData) {
			ButtonData bd = (ButtonData) item;
			View view = LayoutInflater.from(context).inflate(R.layout.item_forcast_button, null);
			Button button = (Button) view.findViewById(R.id.forecast_button);
			button.setText(bd.key);
			if (bd.background != null) {
				button.setBackgroundDrawable(bd.background);
			}
			button.setOnClickListener(bd.listener);
			return view;
		}
		// Only section type 1 is the rate row, and only in success-rate mode.
		if (isSuccessRate && type == 1) {
			View view = LayoutInflater.from(context).inflate(R.layout.successrate, null);
			rateText = (TextView) view.findViewById(R.id.forecast_rate);
			// Restores the value typed before the row was redrawn.
			rateText.setText(rate);
			// The listener is attached only when the layout's view is an EditText; otherwise rate
			// keeps whatever the code set.
			if (rateText instanceof EditText) {
				rateText.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Keeps rate current while the user types, so the value survives the row
						// being redrawn.
						rate = s.toString();
					}
				});
			}
			return view;
		}
		return null;
	}
}
