/*
 * Shows a two-column grid of checkboxes inside an inflated RelativeLayout, one per key in the
 * given list that has an entry in remindType. Each checkbox is stored by key in checkboxMap for
 * setChecked and getChecked, and in checklist for setCheckable.
 */
package wa.android.crm.schedule.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import wa.android.yonyoucrm.R;

public class N_CheckBoxItem extends LinearLayout {
	/**
	 * Key to checkbox; only keys known to remindType get an entry.
	 */
	public HashMap<String, OneCheckBoxItem> checkboxMap = new HashMap<String, OneCheckBoxItem>();
	private List<OneCheckBoxItem> checklist = new ArrayList<OneCheckBoxItem>();
	public RelativeLayout linearlayout;
	private List<String> list;
	/**
	 * Known keys and their labels, filled by setRemindType before the grid is built.
	 */
	private HashMap<String, String> remindType = new HashMap<String, String>();
	private Context context;

	public N_CheckBoxItem(Context context, List<String> list) {
		super(context);
		this.context = context;
		this.list = list;
		LayoutInflater.from(context).inflate(R.layout.item_n_checkbox, this,
				true);
		linearlayout = (RelativeLayout) findViewById(R.id.n_checkbox_layout);
		initData();
	}

	public void initData() {
		setRemindType();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		linearlayout.removeAllViews();
		// Placement uses the index in list, so a key without an entry still takes its grid slot
		// and leaves it empty.
		for (int i = 0; i < list.size(); i++) {
			if (remindType.containsKey(list.get(i))) {
				OneCheckBoxItem checkbox = new OneCheckBoxItem(context);
				checkboxMap.put(list.get(i), checkbox);
				checklist.add(checkbox);
				checkbox.setBoxText(remindType.get(list.get(i)));
				RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// Even indexes go in the left column at width/12 and odd ones at width/2; each
				// pair shares a row placed width/8 lower than the pair before. At width 1080,
				// index 2 sits at left 90, top 135 and index 3 at left 540, top 135.
				if (i % 2 == 0) {
					viewParams.setMargins(width / 12, width / 8 * (i / 2), 0, 0);
				} else {
					viewParams.setMargins(width / 2, width / 8 * (i / 2), 0, 0);
				}
				linearlayout.addView(checkbox, viewParams);
			}
		}
	}

	public void setRemindType() {
		remindType.put("msg",
				getResources().getString(com.galnovex.utils.R.string.message));
		remindType
				.put("email", getResources().getString(com.galnovex.utils.R.string.email));
		// These keys get a checkbox with no label text.
		remindType.put("cssms", "");
		remindType.put("im", "");
		remindType.put("push", "");
	}

	/**
	 * Only checks boxes for the listed keys and never unchecks others; unknown keys and a null or
	 * empty list change nothing.
	 */
	public void setChecked(List<String> checklist) {
		if (checklist != null) {
			if (checklist.size() > 0) {
				for (String s : checklist) {
					if (checkboxMap.get(s) != null)
						checkboxMap.get(s).setBoxCheck();
				}
			}
		}
	}

	public List<String> getChecked() {
		// The result follows the order of the input list, not the order of checking.
		List<String> checkedlist = new ArrayList<String>();
		for (String s : list) {
			// Iterates the full input list; a key with no checkbox has no map entry and is
			// skipped here.
			if (checkboxMap.get(s) != null && checkboxMap.get(s).isChecked()) {
				checkedlist.add(s);
			}
		}
		return checkedlist;
	}

	public void setCheckable(Boolean b) {
		for (OneCheckBoxItem item : checklist) {
			item.setCheckable(b);
		}
	}

}
