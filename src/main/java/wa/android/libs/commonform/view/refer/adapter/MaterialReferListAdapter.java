/*
 * Shows the materials of list and keeps one MaterialArchiveVO per ArchiveVO in chosen, so a
 * quantity typed in a row stays with its material when the row scrolls away and back. Each row's
 * edit line writes every change into that VO, which getItem gives to callers.
 */
package wa.android.libs.commonform.view.refer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.data.MaterialArchiveVO;

/**
 * Rows of materials with a quantity each: the material's name and an edit line for the quantity
 * (decimal when the quantity field has a precision). getItem gives the material with its quantity.
 */
public class MaterialReferListAdapter extends BaseAdapter {
	private final Context context;
	private final List<ArchiveVO> list;
	private final ElementDataVO num;
	/**
	 * Keyed by object identity, not equals, so two materials that compare equal still keep
	 * separate quantities; entries are made on first use and never removed.
	 */
	private final Map<ArchiveVO, MaterialArchiveVO> chosen = new IdentityHashMap<ArchiveVO, MaterialArchiveVO>();

	public MaterialReferListAdapter(Context context, List<ArchiveVO> list, ElementDataVO num) {
		this.context = context;
		this.list = list;
		this.num = num;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MaterialArchiveVO getItem(int position) {
		ArchiveVO archive = list.get(position);
		MaterialArchiveVO vo = chosen.get(archive);
		// A material not asked for before gets an empty quantity.
		if (vo == null) {
			vo = new MaterialArchiveVO("", archive);
			chosen.put(archive, vo);
		}
		return vo;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MaterialArchiveVO item = getItem(position);
		// A new row is built on every call and convertView is not reused, so each EditText has
		// exactly one watcher, bound to its own item.
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		// The left side gets a third more padding: at density 3, 36 px on three sides and 48 px on
		// the left.
		row.setPadding(pad + pad / 3, pad, pad, pad);
		TextView name = new TextView(context);
		name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
		name.setTextColor(Color.parseColor("#333333"));
		name.setText(item.getArchive().getName());
		row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		EditText quantity = new EditText(context);
		// Decimal input only when the quantity field has a precision above 0; a null field gives
		// whole numbers.
		quantity.setInputType(num != null && num.getPrecision() > 0
				? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
				: InputType.TYPE_CLASS_NUMBER);
		// The text is set before the watcher is added, so filling the row does not write back into
		// the item.
		quantity.setText(item.getStr_num());
		quantity.setMinEms(3);
		quantity.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				item.setStr_num(s.toString());
			}
		});
		row.addView(quantity);
		return row;
	}
}
