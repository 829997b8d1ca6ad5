/*
 * Shows an enumerated filter's values as a checkable list and hands back the checked ones.
 * onCreate reads the title, the values and the single/multi flag from the launching intent and
 * checks the rows whose value is already marked selected. The list rows sit in the same order as
 * enumlist, so row i always stands for enumlist entry i. In single mode a tap confirms at once; in
 * multi mode taps only toggle rows and the OK button confirms. confirm() copies each row's checked
 * state back into its value object, then returns the result and closes.
 */
package wa.android.crm.commonform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.libs.commonform.data.EnumValueVO;
import wa.android.yonyoucrm.R;

/**
 * Picks values of an enumerated filter ("enumlist", titled "title"), one or several
 * ("ismultiselected"). Confirming returns the picked values as "backeddata" with the filter's
 * "filterid", under result code 102, the code the list filter asks with.
 */
public class CFComboActivity extends BaseActivity {

	/**
	 * The launching screen tells this result apart by this code. The back button finishes without
	 * calling setResult, so the caller then gets Android's default cancelled result.
	 */
	public static final int RESULT_CODE_REFER = 102;

	/**
	 * Starts empty, so a missing "enumlist" extra shows an empty list rather than failing in the
	 * loops below.
	 */
	private List<EnumValueVO> enumlist = new ArrayList<EnumValueVO>();
	private ListView listView;
	private boolean multi;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cfcombo);
		((TextView) findViewById(R.id.common_title_crm_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.common_title_crm_bkbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The extra is cast without checking its element type; anything other than a list of
		// EnumValueVO fails when an entry is first read.
		Object list = getIntent().getSerializableExtra("enumlist");
		if (list != null) {
			enumlist = (List<EnumValueVO>) list;
		}
		multi = getIntent().getBooleanExtra("ismultiselected", false);
		// The names are built in enumlist order; that keeps row positions and enumlist indices the
		// same for setItemChecked and isItemChecked.
		List<String> names = new ArrayList<String>();
		for (EnumValueVO vo : enumlist) {
			names.add(vo.getText());
		}
		listView = (ListView) findViewById(R.id.combo_list);
		listView.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(this,
				multi ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_single_choice,
				names));
		// Restores the earlier choice. In single-choice mode each setItemChecked(true) replaces
		// the one before it, so only the last selected value stays checked.
		for (int i = 0; i < enumlist.size(); i++) {
			listView.setItemChecked(i, enumlist.get(i).isIsselect());
		}
		// In single mode the tap has already checked the row when this runs, so confirm() reads
		// the new choice.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!multi) {
					confirm();
				}
			}
		});
		findViewById(R.id.combo_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
	}

	/**
	 * Example: three values with rows 1 and 2 checked give picked = [value1, value2], each with
	 * isselect true, and value0 gets isselect false. The value objects are changed in place, not
	 * copied.
	 */
	private void confirm() {
		ArrayList<EnumValueVO> picked = new ArrayList<EnumValueVO>();
		for (int i = 0; i < enumlist.size(); i++) {
			boolean checked = listView.isItemChecked(i);
			enumlist.get(i).setIsselect(checked);
			if (checked) {
				picked.add(enumlist.get(i));
			}
		}
		Intent data = new Intent();
		data.putExtra("filterid", getIntent().getStringExtra("filterid"));
		// The cast is only needed to pick the Serializable overload of putExtra; ArrayList already
		// implements Serializable.
		data.putExtra("backeddata", (Serializable) picked);
		// The entrance is passed back unchanged so the caller can tell which of its entry points
		// started this pick.
		data.putExtra("entrance", getIntent().getStringExtra("entrance"));
		setResult(RESULT_CODE_REFER, data);
		finish();
	}
}
