/*
 * Base of every template-form field view. It keeps the template attributes, the item key and the
 * line position, and it handles editability, the mandatory star, draft storage and formula
 * notification for all fields. Subclasses inflate their own widgets and supply getValue and
 * setDefaultValue, and getMapValue and setMapValue are built on those two. Formula changes go out
 * only when the context implements SubmitFomulaInterface and setFomulaItem(true) was called.
 */
package wa.android.crm.commonform.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.crm.commonform.CommonFormGroupView;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.data.RelatedItemVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.yonyoucrm.R;

/**
 * One field of a template form, built from its ElementDataVO (viewAttribute) by the
 * ElementViewFactory and placed in a CommonFormGroupView. It knows its item key, its position in
 * the form ("1" header, "2n" body line n), whether it may be edited and left empty, and hands its
 * value to the save (getValue) and to the local draft (getMapValue / setMapValue).
 */
public abstract class AbsCommonFormView extends RelativeLayout {

	protected Context context;
	protected ElementDataVO viewAttribute;
	protected String itemKey;
	/** Real value (primary key) that goes with a value set by a related refer. */
	protected String upid;
	protected LayoutInflater layoutInflater;
	protected CommonFormGroupView groupView;
	/** Whether a change of this field is sent to the server's formulas. */
	protected boolean isFomulaItem = false;
	protected SubmitFomulaInterface submitFomulaInterface;
	/** Whether the field takes part in the group's local formulas. */
	public boolean isLocalCompute = false;
	/**
	 * Stays "1" until the holder sets the line. It is sent with every formula change so the change
	 * lands on the right line.
	 */
	protected String position = "1";
	protected String editFolumlaStr;
	protected String title;

	public AbsCommonFormView(Context context, ElementDataVO viewAttribute) {
		super(context);
		this.context = context;
		this.viewAttribute = viewAttribute;
		// With a null attribute the key stays null, and isEdit and isCanNull then treat the field
		// as editable and optional.
		this.itemKey = viewAttribute == null ? null : viewAttribute.getItemKey();
		this.layoutInflater = LayoutInflater.from(context);
		// The callback is taken once, here. In a host that does not implement the interface, the
		// field never sends formula changes.
		if (context instanceof SubmitFomulaInterface) {
			submitFomulaInterface = (SubmitFomulaInterface) context;
		}
	}

	/** The value to save; null when the field has none to give. */
	public abstract AbsFieldValue getValue();

	/** Shows a value: pk is the real value (refers, enums), value the shown text. */
	public abstract void setDefaultValue(String pk, String value);

	public String getItemKey() {
		return itemKey;
	}

	public ElementDataVO getViewAttribute() {
		return viewAttribute;
	}

	public void setViewAttribute(ElementDataVO viewAttribute) {
		this.viewAttribute = viewAttribute;
		if (viewAttribute != null) {
			this.itemKey = viewAttribute.getItemKey();
		}
	}

	public CommonFormGroupView getGroupView() {
		return groupView;
	}

	public void setGroupView(CommonFormGroupView groupView) {
		this.groupView = groupView;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setUpid(String upid) {
		this.upid = upid;
	}

	public String getUpid() {
		return upid;
	}

	public void setFomulaItem(boolean isFomulaItem) {
		this.isFomulaItem = isFomulaItem;
	}

	public void setEditFolumlaStr(String editFolumlaStr) {
		this.editFolumlaStr = editFolumlaStr;
	}

	/** Editable unless the template or a later setEdited(false) says otherwise. */
	public boolean isEdit() {
		// Both flags must hold, and setEdited writes only the enable flag. So setEdited(true)
		// cannot unlock a field that the template marks not editable.
		return viewAttribute == null || (viewAttribute.isEnable() && viewAttribute.isEditable());
	}

	public void setEdited(boolean isEdit) {
		if (viewAttribute != null) {
			// This writes into the attribute object itself, which getMapValue stores in a draft,
			// so the lock travels with the draft. With no attribute the call does nothing.
			viewAttribute.setEnable(isEdit);
		}
	}

	/** Whether the field may be saved empty. */
	public boolean isCanNull() {
		return viewAttribute == null || viewAttribute.isAllowEmpty();
	}

	public List<RelatedItemVO> getRelatedItemList() {
		return viewAttribute == null ? null : viewAttribute.getRelatedItemList();
	}

	/** Shows the caption; a field that must be filled is marked with a star. */
	public void setTitle(String title) {
		this.title = title;
		View name = findViewById(R.id.cfViewName);
		// A mandatory "Name" shows as "*Name". If the layout has no cfViewName text view, the
		// title is only stored.
		if (name instanceof TextView && title != null) {
			((TextView) name).setText(isCanNull() ? title : "*" + title);
		}
	}

	public String getTitle() {
		return title;
	}

	/** Takes the result of a picker this field opened. */
	public void processResultIntent(Intent data) {
	}

	/** Takes the result of a picker this field opened, with the picker's result code. */
	public void processResultIntent(Intent data, int resultCode) {
		processResultIntent(data);
	}

	/** Clears a picked reference; plain fields have none. */
	public void deleteRefer() {
	}

	/** The field as stored in a local draft: item key, value and template attributes. */
	public HashMap getMapValue() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("itemkey", getItemKey());
		AbsFieldValue value = getValue();
		// getValue may return null, as it does for an action field. A null value is then stored,
		// and setMapValue skips it.
		map.put("value", value == null ? null : value.getValue());
		map.put("viewAttribute", viewAttribute);
		return map;
	}

	/** Restores the field from a local draft (see getMapValue). */
	public void setMapValue(Map map) {
		if (map == null) {
			return;
		}
		// The attribute is restored first so that the value is shown under the restored settings,
		// such as a precision or an enum list.
		if (map.get("viewAttribute") != null) {
			setViewAttribute((ElementDataVO) map.get("viewAttribute"));
		}
		if (map.get("value") != null) {
			// Only the plain value is in the draft, so it comes back as shown text with no real
			// value. Fields that keep a separate id, such as the address field, override this.
			setDefaultValue(null, map.get("value").toString());
		}
	}

	/** Takes the focus away from text input and closes the soft keyboard. */
	protected void getFocus(View view) {
		// Focusing the given view pulls focus off any edit text before the keyboard is hidden.
		if (view != null) {
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.requestFocus();
		}
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token comes from the activity's focused view, so a context that is not an
		// Activity leaves the keyboard open.
		if (imm != null && getContext() instanceof Activity) {
			View focus = ((Activity) getContext()).getCurrentFocus();
			if (focus != null) {
				imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
		}
	}

	/** Tells the server formulas that this field changed. */
	protected void sendFomulaChange(String value) {
		// Nothing is sent unless setFomulaItem(true) was called and the context supplied the
		// callback.
		if (isFomulaItem && submitFomulaInterface != null) {
			submitFomulaInterface.handleEditTextChange(value, getItemKey(), getPosition(), false);
		}
	}
}
