/*
 * Holds the chosen values as a list of EnumValueVO, plus a pending raw value for a preset that the
 * template list did not know. A tap asks CommonFormActivity.getCommonEnum for the offered list,
 * which either arrives ready in the bundle or is fetched through EnumValueFilterProvider and
 * returns through the handler; both paths end in showChoice. A dialog pick goes through choose,
 * which replaces the list, clears the fields governed by this one and runs the local and server
 * formulas.
 */
package wa.android.crm.commonform.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.crm.commonform.activity.CommonFormActivity;
import wa.android.crm.commonform.data.RelateFomula;
import wa.android.crm.commonform.dataprovider.EnumValueFilterProvider;
import wa.android.crm.commonform.filed.FieldValueCommon;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.data.EnumValueListVO;
import wa.android.libs.commonform.data.EnumValueVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.yonyoucrm.R;

/**
 * A choice among enumerated values (template item type "combo"), one or several
 * (viewAttribute.isMultiselected()). The values offered come from the form (getCommonEnum): the
 * template's list, the list of a matching enum relation, or a list that the server filters by the
 * values of other fields. The chosen real values are saved joined by ",".
 */
public class CFEnumView extends AbsCommonFormView implements View.OnClickListener {

	private TextView eView;
	private ImageView rightArray;
	/** The chosen values. */
	private List<EnumValueVO> enumvalues = new ArrayList<EnumValueVO>();
	/**
	 * A preset real value that was not found in the template's list. It is saved as it is until a
	 * real choice replaces it.
	 */
	private String pendingValue;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0 && msg.obj instanceof Map) {
				// A null or empty list leaves the field unchanged, because showChoice returns
				// without a dialog.
				EnumValueListVO list = (EnumValueListVO) ((Map) msg.obj).get("enumvaluelist");
				showChoice(list == null ? null : list.getEnumlist());
			}
		}
	};

	public CFEnumView(Context context, ElementDataVO viewAttribute) {
		super(context, viewAttribute);
		View root = layoutInflater.inflate(R.layout.layout_cf_view_refer, this, true);
		eView = (TextView) root.findViewById(R.id.cf_view_text_view);
		rightArray = (ImageView) root.findViewById(R.id.cf_view_right_array);
		setOnClickListener(this);
		if (!isEdit()) {
			rightArray.setVisibility(View.INVISIBLE);
		}
	}

	public List<EnumValueVO> getEnumvalues() {
		return enumvalues;
	}

	/** Forgets the chosen values. */
	public void clearReturnvalue() {
		enumvalues = new ArrayList<EnumValueVO>();
		pendingValue = null;
		eView.setText("");
	}

	private String joinValues() {
		StringBuilder sb = new StringBuilder();
		for (EnumValueVO vo : enumvalues) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(vo.getValue());
		}
		return sb.toString();
	}

	private String joinTexts() {
		StringBuilder sb = new StringBuilder();
		for (EnumValueVO vo : enumvalues) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(vo.getText());
		}
		return sb.toString();
	}

	@Override
	public AbsFieldValue getValue() {
		// The pending preset is saved only while nothing is chosen, so an unmatched value from the
		// server survives a save untouched.
		if (enumvalues.isEmpty() && pendingValue != null) {
			return new FieldValueCommon(getItemKey(), pendingValue);
		}
		return new FieldValueCommon(getItemKey(), joinValues());
	}

	/**
	 * pk holds the real value(s), joined by ","; they are looked up in the template's list. When
	 * that list does not know them, pk is kept as the value and the text is shown as given.
	 */
	@Override
	public void setDefaultValue(String pk, String value) {
		enumvalues = new ArrayList<EnumValueVO>();
		pendingValue = null;
		List<EnumValueVO> all = viewAttribute == null ? null : viewAttribute.getEnumItemList();
		if (pk != null && pk.length() > 0 && all != null) {
			// Each part is matched against every template item, so "A,B" picks both, in pk order.
			// A part with no match is dropped, and the pending value is kept only if no part
			// matched.
			for (String part : pk.split(",")) {
				for (EnumValueVO vo : all) {
					if (part.equals(vo.getValue())) {
						enumvalues.add(vo);
					}
				}
			}
		} else if (value != null && value.length() > 0 && all != null) {
			for (EnumValueVO vo : all) {
				if (value.equals(vo.getText()) || value.equals(vo.getValue())) {
					enumvalues.add(vo);
				}
			}
		}
		if (enumvalues.isEmpty()) {
			// When nothing matched, the text is shown as given, and pk, if there is one, becomes
			// the pending value.
			pendingValue = pk != null && pk.length() > 0 ? pk : null;
			eView.setText(value == null ? "" : value);
		} else {
			eView.setText(joinTexts());
		}
	}

	@Override
	public void setEdited(boolean isEdit) {
		super.setEdited(isEdit);
		rightArray.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		getFocus(this);
		if (!isEdit() || !(getContext() instanceof CommonFormActivity)) {
			return;
		}
		CommonFormActivity activity = (CommonFormActivity) getContext();
		Bundle bundle = activity.getCommonEnum(this);
		// A null bundle means the activity cannot offer any values yet, so only a toast is shown.
		if (bundle == null) {
			activity.toastMsg(getResources().getString(R.string.cf_fill_condition_first));
			return;
		}
		// A ready list is shown at once. Otherwise the server is asked with the org id and the
		// filter formulas, and the handler shows its answer.
		if (bundle.containsKey("enumlist")) {
			showChoice((List<EnumValueVO>) bundle.getSerializable("enumlist"));
		} else {
			new EnumValueFilterProvider(activity, handler).getEnumValuesWithFilters(bundle.getString("orgid"),
					(List<RelateFomula>) bundle.getSerializable("submitfilter"));
		}
	}

	private void showChoice(final List<EnumValueVO> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		String[] texts = new String[list.size()];
		final boolean[] checked = new boolean[list.size()];
		// Current choices are read through getValue so that a pending preset also pre-checks its
		// items; pending "A,B" checks the items with values A and B.
		String current = getValue().getValue();
		List<String> chosen = new ArrayList<String>();
		if (current != null) {
			for (String s : current.split(",")) {
				chosen.add(s);
			}
		}
		for (int i = 0; i < texts.length; i++) {
			texts[i] = list.get(i).getText();
			checked[i] = chosen.contains(list.get(i).getValue());
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle(
				viewAttribute == null ? "" : viewAttribute.getItemName());
		if (viewAttribute != null && viewAttribute.isMultiselected()) {
			builder.setMultiChoiceItems(texts, checked, new DialogInterface.OnMultiChoiceClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {
					// Ticks only update the array; nothing is applied until the submit button is
					// pressed.
					checked[which] = isChecked;
				}
			}).setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					List<EnumValueVO> picked = new ArrayList<EnumValueVO>();
					for (int i = 0; i < checked.length; i++) {
						if (checked[i]) {
							picked.add(list.get(i));
						}
					}
					choose(picked);
				}
			});
		} else {
			// A single-choice dialog can mark only one row, so the last checked item wins, and -1
			// leaves no row marked.
			int selected = -1;
			for (int i = 0; i < checked.length; i++) {
				if (checked[i]) {
					selected = i;
				}
			}
			builder.setSingleChoiceItems(texts, selected, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					List<EnumValueVO> picked = new ArrayList<EnumValueVO>();
					picked.add(list.get(which));
					// A single choice applies at once and closes the dialog, with no submit
					// button.
					dialog.dismiss();
					choose(picked);
				}
			});
		}
		builder.show();
	}

	/** Takes the chosen values, clears the fields they govern and runs the formulas. */
	void choose(List<EnumValueVO> picked) {
		// The picked list replaces the old one. In a multi-choice dialog, submitting with nothing
		// ticked clears the field to an empty value.
		enumvalues = picked;
		pendingValue = null;
		eView.setText(joinTexts());
		// The governed fields are cleared before the formulas run on the new value.
		if (getContext() instanceof CommonFormActivity) {
			((CommonFormActivity) getContext()).clearItemValueByEffectCondition(this);
		}
		// Local formulas run only for fields that are flagged isLocalCompute and placed in a
		// group.
		if (groupView != null && isLocalCompute) {
			groupView.calcLocalFormulars(this);
		}
		// The server formula gets the joined real values, such as "A,B", which is the same text a
		// save sends.
		sendFomulaChange(joinValues());
	}
}
