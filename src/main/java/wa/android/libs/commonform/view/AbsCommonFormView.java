/*
 * Common base of the form's field views. It holds the template element a field shows, its item
 * key, its group and whether it may be edited, and it defines the value, display and refresh calls
 * that every field implements. Subclasses build their own layout after this constructor runs, tag
 * their name text with R.id.cfViewName and then call setTitle, which appends the required star.
 * Drafts go through getMapValue and setMapValue, which rely on the subclass's getValue and
 * setDefaultValue.
 */
package wa.android.libs.commonform.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import wa.android.libs.commonform.CommonFormGroupView;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.filed.AbsFieldValue;

/**
 * Base of the field views of a common form. Each view shows one template element
 * (viewAttribute), belongs to one group (groupView) and gives its value as an AbsFieldValue.
 */
public abstract class AbsCommonFormView extends LinearLayout {
	protected Context context;
	protected ElementDataVO viewAttribute;
	protected CommonFormGroupView groupView;
	protected LayoutInflater layoutInflater;
	/**
	 * Set only when the hosting context implements it; otherwise it stays null and subclasses pass
	 * the null on.
	 */
	protected SubmitFomulaInterface submitFomulaInterface;
	/**
	 * Copied from the element at construction; setItemKey changes it without touching the element.
	 */
	protected String itemKey;
	/** Key of the reference that filled this field, when a reference did. */
	protected String upid;
	/**
	 * Stays true when there is no element; otherwise the element must be both editable and
	 * enabled.
	 */
	protected boolean isEdit = true;

	public AbsCommonFormView(Context context, ElementDataVO viewAttribute) {
		super(context);
		setOrientation(VERTICAL);
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.viewAttribute = viewAttribute;
		if (viewAttribute != null) {
			this.itemKey = viewAttribute.getItemKey();
			this.isEdit = viewAttribute.isEditable() && viewAttribute.isEnable();
		}
		if (context instanceof SubmitFomulaInterface) {
			this.submitFomulaInterface = (SubmitFomulaInterface) context;
		}
	}

	/** The field's value for saving (null when the view cannot give one). */
	public abstract AbsFieldValue getValue();

	/** Shows a value: the pk (for references) and the shown text. */
	public abstract void setDefaultValue(String defaultPk, String defaultValue);

	/** Shows the element's current value again. */
	public abstract void refresh();

	/** Shows the field's name in the view's name text, if it has one; required fields get a star. */
	public void setTitle(String title) {
		View name = findViewById(R.id.cfViewName);
		// findViewById finds the name text only when a subclass gave it the cfViewName id, so this
		// must run after the layout is built. The endsWith check stops a second call from adding a
		// second star, e.g. "Qty" becomes "Qty*" once.
		if (name instanceof TextView && !isCanNull() && title != null && !title.endsWith("*")) {
			((TextView) name).setText(title + "*");
		}
	}

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public ElementDataVO getViewAttribute() {
		return viewAttribute;
	}

	public void setViewAttribute(ElementDataVO viewAttribute) {
		this.viewAttribute = viewAttribute;
	}

	public CommonFormGroupView getGroupView() {
		return groupView;
	}

	public void setGroupView(CommonFormGroupView groupView) {
		this.groupView = groupView;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdited(boolean edit) {
		this.isEdit = edit;
	}

	/** Whether the field may be left empty. */
	public boolean isCanNull() {
		// Without an element the field counts as optional, so setTitle adds no star.
		return viewAttribute == null || viewAttribute.isAllowEmpty();
	}

	public String getUpid() {
		return upid;
	}

	public void setUpid(String upid) {
		this.upid = upid;
	}

	/** Position of the line that holds the field. */
	public String getPosition() {
		return viewAttribute == null ? null : viewAttribute.getPosition();
	}

	public void setPosition(String position) {
		// Without an element the position is dropped, and getPosition keeps returning null.
		if (viewAttribute != null) {
			viewAttribute.setPosition(position);
		}
	}

	/** Gives the field the visual focus (the form's focus moves to it). */
	public void getFocus(View view) {
		if (view != null) {
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.requestFocus();
		}
	}

	/** Empties the field (a reference that it depended on was removed). */
	public void deleteRefer() {
		// Goes through the subclass's setDefaultValue with no pk and an empty text.
		setDefaultValue(null, "");
	}

	/** A result from the screen that this field opened. */
	public void processResultIntent(Intent data) {
	}

	public void processResultIntent(Intent data, int resultCode) {
		// Subclasses may override either form; the two-argument call reaches the one-argument one
		// unless it is itself overridden.
		processResultIntent(data);
	}

	/** The field as stored in a draft: item key, value and element. */
	public HashMap getMapValue() {
		HashMap map = new HashMap();
		map.put("itemkey", getItemKey());
		AbsFieldValue value = getValue();
		// A view that cannot give a value stores null here.
		map.put("value", value == null ? null : value.getValue());
		map.put("viewAttribute", viewAttribute);
		return map;
	}

	/** Restores a field from a draft (see getMapValue). */
	public void setMapValue(Map map) {
		if (map == null) {
			return;
		}
		// The element is restored first because the pk passed below is read from it.
		if (map.get("viewAttribute") != null) {
			setViewAttribute((ElementDataVO) map.get("viewAttribute"));
		}
		if (map.get("value") != null) {
			// The value is stored in its string form, and the pk comes from the element, not from
			// the draft's value entry.
			setDefaultValue(viewAttribute == null ? null : viewAttribute.getDefaultReferPK(), map.get("value").toString());
		}
	}
}
