/*
 * Keeps a chosen address as four parallel slots of id and shown name, fills them one level at a
 * time through the hosting form, and copies every choice into the element as joined ids and joined
 * names. A part can be picked only once the part before it holds an id, so choices go country,
 * province, city, area, and choosing a part again clears everything after it. Saving sends the
 * joined ids, while a default value restores the ids but shows all its text in the first part.
 */
package wa.android.libs.commonform.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.libs.commonform.ElementViewFactory;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.activity.CommonFormActivity;
import wa.android.libs.commonform.data.AddressVO;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.libs.commonform.filed.FieldValueCommon;

/**
 * An address field of four parts: country, province, city and area. Each part is a text with its
 * own id, and the view's id follows the four (the form finds the view from a part's id by
 * adding). Tapping a part asks the form for the addresses below the part before it; the chosen
 * one comes back through processResultIntent with its level (6 country, 1 province, 2 city,
 * 3 area), and the parts after it are cleared.
 */
@SuppressLint("ViewConstructor")
public class CFAddressView extends AbsCommonFormView {
	private final TextView nameView;
	/**
	 * parts and ids share an index: 0 country, 1 province, 2 city, 3 area.
	 */
	private final TextView[] parts = new TextView[4];
	private final String[] ids = new String[4];

	public CFAddressView(Context context, ElementDataVO viewAttribute) {
		super(context, viewAttribute);
		float density = getResources().getDisplayMetrics().density;
		setBackgroundColor(Color.WHITE);
		setPadding((int) (16 * density), (int) (8 * density), (int) (16 * density), (int) (8 * density));
		nameView = new TextView(context);
		nameView.setId(R.id.cfViewName);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		nameView.setTextColor(Color.parseColor("#666666"));
		addView(nameView);
		int[] hints = { R.string.cf_country, R.string.cf_province, R.string.cf_city, R.string.choose };
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(HORIZONTAL);
		for (int i = 0; i < 4; i++) {
			final int level = i;
			TextView part = new TextView(context);
			// Takes the next number from the shared static counter. With the counter at 10 the
			// parts get 11 to 14 and the view gets 15 below, so the view's id must be set after
			// the loop.
			part.setId(++ElementViewFactory.id);
			part.setHint(hints[i]);
			part.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
			part.setMinHeight((int) (40 * density));
			part.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pick(level);
				}
			});
			parts[i] = part;
			row.addView(part, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
		addView(row);
		setId(++ElementViewFactory.id);
		if (viewAttribute != null) {
			setTitle(viewAttribute.getItemName());
		}
	}

	private void pick(int level) {
		if (!isEdit() || !(getContext() instanceof CommonFormActivity)) {
			return;
		}
		// A part waits for the one before it: tapping the city with no province id does nothing.
		if (level > 0 && ids[level - 1] == null) {
			return;
		}
		CommonFormActivity form = (CommonFormActivity) getContext();
		// The first argument is the parent id (empty for the country), and the second is the
		// country id or empty.
		form.getAddress(level == 0 ? "" : ids[level - 1], ids[0] == null ? "" : ids[0]);
	}

	/** The address chosen for a part: level 6 country, 1 province, 2 city, 3 area. */
	public void processResultIntent(AddressVO address, int resultCode, int level) {
		// Level 6 means the country, and levels 1 to 3 are their own index. Level 0 also lands on
		// the country, and any other level is ignored.
		int index = level == 6 ? 0 : level;
		if (index < 0 || index > 3 || address == null) {
			return;
		}
		ids[index] = address.getId();
		parts[index].setText(address.getName());
		// Parts below the new choice belong to the old parent, so their ids and texts are cleared.
		for (int i = index + 1; i < 4; i++) {
			ids[i] = null;
			parts[i].setText("");
		}
		if (viewAttribute != null) {
			viewAttribute.setDefaultReferPK(joinIds());
			viewAttribute.setDefaultValue(joinNames());
		}
	}

	private String joinIds() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			// There are always four slots: ids c and p with no city or area give "c,p,,".
			b.append(i == 0 ? "" : ",").append(ids[i] == null ? "" : ids[i]);
		}
		return b.toString();
	}

	private String joinNames() {
		StringBuilder b = new StringBuilder();
		for (TextView p : parts) {
			// Names are joined with no separator.
			b.append(p.getText());
		}
		return b.toString();
	}

	@Override
	public void setTitle(String title) {
		nameView.setText(title);
		super.setTitle(title);
	}

	/** The ids of the four parts, comma separated (empty parts give empty ids). */
	@Override
	public AbsFieldValue getValue() {
		// With no country id the value is empty, even if later ids are set.
		return new FieldValueCommon(getItemKey(), ids[0] == null ? "" : joinIds());
	}

	@Override
	public void setDefaultValue(String defaultPk, String defaultValue) {
		if (defaultPk != null) {
			// The -1 limit keeps trailing empty strings, so "c,p,," gives four items and the empty
			// ones become null. A null pk leaves the ids unchanged.
			String[] split = defaultPk.split(",", -1);
			for (int i = 0; i < 4; i++) {
				ids[i] = i < split.length && split[i].length() > 0 ? split[i] : null;
			}
		}
		// The whole text goes into the first part; the other parts keep what they showed.
		parts[0].setText(defaultValue);
	}

	@Override
	public void refresh() {
		// Needs an element.
		setDefaultValue(viewAttribute.getDefaultReferPK(), viewAttribute.getDefaultValue());
	}
}
