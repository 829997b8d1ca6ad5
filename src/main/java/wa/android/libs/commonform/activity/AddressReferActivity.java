/*
 * Turns an address list into a one-level pick list: each address gets a sort letter from its
 * pinyin, the list is sorted, and rows show the letter only at the start of each letter's run. The
 * screen is built in code, with a bar (cancel button and title) over a list. Every way out goes
 * through choose, so the caller always gets result code 7, with a null address when nothing was
 * picked.
 */
package wa.android.libs.commonform.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.AddressListVO;
import wa.android.libs.commonform.data.AddressVO;
import wa.android.libs.commonform.util.PinyinComparator;
import wa.android.libs.commonform.util.pinyin4jUtils;

/**
 * Picks one address of a level (the "addresslist" extra, or the screen-wide "addresslist" value
 * when the caller put it there; title "titlename"), listed by the first letter of its pinyin.
 * The chosen one is returned as "address" with result code 7.
 */
public class AddressReferActivity extends BaseActivity {
	/**
	 * Used for a pick and for a cancel alike, so the caller must check whether the "address" extra
	 * is null.
	 */
	public static final int RESULT_ADDRESS = 7;
	protected final List<AddressVO> addresses = new ArrayList<AddressVO>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AddressListVO list = (AddressListVO) getIntent().getSerializableExtra("addresslist");
		// The screen-wide value is used only when the extra is missing and holds an AddressListVO.
		if (list == null && getGlobalVariable("addresslist") instanceof AddressListVO) {
			list = (AddressListVO) removeGlobalVariable("addresslist");
		}
		if (list != null && list.getList() != null) {
			for (AddressVO a : list.getList()) {
				// A null name is treated as "", which gives the letter "#".
				String pinyin = pinyin4jUtils.hanziToPinyin(a.getName() == null ? "" : a.getName(), "");
				String letter = pinyin.length() == 0 ? "#" : pinyin.substring(0, 1).toUpperCase();
				// The first pinyin character, upper-cased, is kept only when it is A to Z.
				// Example: pinyin "shanghai" gives "S"; pinyin starting with a digit gives "#".
				a.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
				addresses.add(a);
			}
			// The letter header in getView expects rows of the same letter to lie next to each
			// other after this sort.
			Collections.sort(addresses, new PinyinComparator());
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.parseColor("#1E88E5"));
		Button back = new Button(this);
		back.setText(R.string.cancel);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose(null);
			}
		});
		bar.addView(back);
		TextView title = new TextView(this);
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
		title.setText(getIntent().getStringExtra("titlename"));
		bar.addView(title);
		root.addView(bar);
		ListView listView = new ListView(this);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return addresses.size();
			}

			@Override
			public Object getItem(int position) {
				return addresses.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused; padding and size are set again each time, so reuse
				// does not depend on how the row was made.
				TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(AddressReferActivity.this);
				int pad = (int) (14 * getResources().getDisplayMetrics().density);
				text.setPadding(pad, pad, pad, pad);
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
				AddressVO a = addresses.get(position);
				// A row shows its letter only when it is the first row or the row above has
				// another letter; the others are indented instead.
				boolean first = position == 0 || !addresses.get(position - 1).getSortLetters().equals(a.getSortLetters());
				text.setText(first ? a.getSortLetters() + "  " + a.getName() : "     " + a.getName());
				return text;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(addresses.get(position));
			}
		});
		// Height 0 with weight 1 lets the list fill the space left under the bar.
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);
	}

	protected void choose(AddressVO address) {
		Intent data = new Intent();
		// A null address is put when cancelling, so the extra then reads as null.
		data.putExtra("address", address);
		setResult(RESULT_ADDRESS, data);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back action, so even a back press sets the result before the screen
		// closes.
		choose(null);
	}
}
