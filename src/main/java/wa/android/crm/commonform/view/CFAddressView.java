/*
 * Keeps four parallel slots, country to area, each with an id, a name and a box. A pick fills one
 * slot and empties those below it, so the filled slots form a chain from the top. A tap records
 * the box, asks AddressProvider for the addresses under the level above, and the handler opens
 * NewAddressReferActivity with that list. The host then passes the chosen AddressVO and its level
 * back to processResultIntent.
 */
package wa.android.crm.commonform.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.commonform.activity.NewAddressReferActivity;
import wa.android.crm.commonform.data.AddressListVO;
import wa.android.crm.commonform.data.AddressVO;
import wa.android.crm.commonform.dataprovider.AddressProvider;
import wa.android.crm.commonform.filed.FieldValueCommon;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.yonyoucrm.R;

/**
 * An address picked level by level: country, province, city and area, each a box whose hint names
 * its level. The four boxes take the ids firstId .. firstId+3 and this view firstId+4, so that the
 * form can route a picker's answer (request code = box id) back here. Tapping a box loads the
 * addresses under the level above it and opens the picker; the saved value is the id of the
 * deepest level picked.
 */
public class CFAddressView extends AbsCommonFormView implements View.OnClickListener {

	/**
	 * The codes do not follow box order, since country is 6. boxOfLevel maps them to indices 0 to
	 * 3 and sends any other code to the area box.
	 */
	public static final int LEVEL_COUNTRY = 6;
	public static final int LEVEL_PROVINCE = 1;
	public static final int LEVEL_CITY = 2;
	public static final int LEVEL_AREA = 3;

	private final TextView[] boxes = new TextView[4];
	private final String[] ids = new String[4];
	private final String[] names = new String[4];
	/**
	 * Stays -1 until the first tap, and the handler drops answers while it is -1.
	 */
	private int pickingBox = -1;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0 && msg.obj instanceof Map && pickingBox >= 0 && getContext() instanceof BaseActivity) {
				AddressListVO list = (AddressListVO) ((Map) msg.obj).get("addresslist");
				Intent i = new Intent(getContext(), NewAddressReferActivity.class);
				// The box's hint becomes the picker title, and its id becomes the request code
				// that routes the answer back.
				i.putExtra("titlename", boxes[pickingBox].getHint());
				i.putExtra("addresslist", list);
				((BaseActivity) getContext()).startActivityForResult(i, boxes[pickingBox].getId());
			}
		}
	};

	public CFAddressView(Context context, ElementDataVO viewAttribute, int firstId) {
		super(context, viewAttribute);
		View root = layoutInflater.inflate(R.layout.layout_cf_view_address, this, true);
		LinearLayout panel = (LinearLayout) root.findViewById(R.id.cf_view_address_panel);
		int[] hints = { R.string.country, R.string.province, R.string.city, R.string.area };
		for (int i = 0; i < 4; i++) {
			TextView box = new TextView(context);
			box.setHint(hints[i]);
			box.setId(firstId + i);
			int pad = (int) (6 * getResources().getDisplayMetrics().density);
			box.setPadding(pad, pad, pad, pad);
			box.setOnClickListener(this);
			panel.addView(box, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			boxes[i] = box;
		}
		// The view takes the id after its boxes, so each address field needs five free ids
		// starting at firstId.
		setId(firstId + 4);
	}

	private static int boxOfLevel(int level) {
		switch (level) {
		case LEVEL_COUNTRY:
			return 0;
		case LEVEL_PROVINCE:
			return 1;
		case LEVEL_CITY:
			return 2;
		default:
			return 3;
		}
	}

	/** Takes the address picked for a level; the levels below it are cleared. */
	public void processResultIntent(AddressVO address, int resultCode, int level) {
		if (address == null) {
			return;
		}
		int box = boxOfLevel(level);
		ids[box] = address.getId();
		names[box] = address.getName();
		boxes[box].setText(address.getName());
		// For example, picking a new province empties city and area, whose old ids belonged to the
		// old province.
		for (int i = box + 1; i < 4; i++) {
			ids[i] = null;
			names[i] = null;
			boxes[i].setText("");
		}
		sendFomulaChange(address.getId());
	}

	@Override
	public void onClick(View v) {
		getFocus(this);
		if (!isEdit()) {
			return;
		}
		for (int i = 0; i < 4; i++) {
			if (boxes[i] == v) {
				// a level opens only when the level above it is picked
				if (i > 0 && ids[i - 1] == null) {
					return;
				}
				pickingBox = i;
				if (getContext() instanceof BaseActivity) {
					// The parent is the id of the level above, or empty for the country box. The
					// country id is sent too, and is empty until picked.
					new AddressProvider((BaseActivity) getContext(), handler).getLowerLevelAddressReferTo(
							i == 0 ? "" : ids[i - 1], ids[0] == null ? "" : ids[0]);
				}
			}
		}
	}

	/**
	 * For example, with country and province picked this gives the province id; with nothing
	 * picked it gives an empty string.
	 */
	private String deepestId() {
		for (int i = 3; i >= 0; i--) {
			if (ids[i] != null && ids[i].length() > 0) {
				return ids[i];
			}
		}
		return "";
	}

	@Override
	public AbsFieldValue getValue() {
		return new FieldValueCommon(getItemKey(), deepestId());
	}

	/** value: the shown names of the levels, joined by ","; pk: the id of the deepest level. */
	@Override
	public void setDefaultValue(String pk, String value) {
		// Names fill the boxes by position, so "A,B" fills country and province and clears city
		// and area. Parts beyond four are ignored.
		String[] parts = value == null || value.length() == 0 ? new String[0] : value.split(",");
		int deepest = -1;
		for (int i = 0; i < 4; i++) {
			names[i] = i < parts.length ? parts[i] : null;
			ids[i] = null;
			boxes[i].setText(names[i] == null ? "" : names[i]);
			if (names[i] != null && names[i].length() > 0) {
				deepest = i;
			}
		}
		// The one known id goes to the deepest named level, and the levels above keep names
		// without ids. Until the country is picked again, only the country box and the box below
		// the deepest level can open.
		if (deepest >= 0 && pk != null && pk.length() > 0) {
			ids[deepest] = pk;
		}
	}

	@Override
	public HashMap getMapValue() {
		HashMap map = super.getMapValue();
		StringBuilder sb = new StringBuilder();
		// Names are joined only up to the first empty slot, which the chain kept by
		// processResultIntent makes the last picked level.
		for (int i = 0; i < 4 && names[i] != null; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(names[i]);
		}
		map.put("names", sb.toString());
		return map;
	}

	@Override
	public void setMapValue(Map map) {
		if (map != null) {
			// The base draft stores the deepest id under value. It returns here as pk, with the
			// joined names as the shown text.
			setDefaultValue(map.get("value") == null ? null : map.get("value").toString(),
					map.get("names") == null ? null : map.get("names").toString());
		}
	}
}
