/*
 * Turns each template element into its field view: a branch on the item type picks the view class,
 * then every view gets the same setup of id, key, title, editability and visibility. The id
 * counter is static, so it keeps counting across all factories and forms and is never reset here.
 * One factory serves one activity, and it notes the id of the photo field it made.
 */
package wa.android.libs.commonform;

import android.app.Activity;

import wa.android.libs.commonform.action.view.CFReferToView;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.view.AbsCommonFormView;
import wa.android.libs.commonform.view.CFActionView;
import wa.android.libs.commonform.view.CFAddressView;
import wa.android.libs.commonform.view.CFEditPhoneView;
import wa.android.libs.commonform.view.CFEditSimpleView;
import wa.android.libs.commonform.view.CFInitNullTypeView;
import wa.android.libs.commonform.view.CFPhotoView;
import wa.android.libs.commonform.view.refer.CFReferView;

/**
 * Makes the field view of a template element by its item type:
 * "refertype" a reference, "refertotype" a chained referto reference, "addresstype" an address,
 * "phonetype" a phone number, "actiontype" a value asked of the server, "pictype" photos,
 * "initnulltype" a hidden value; any other type is edited as text (as a number when the element
 * has a precision). Every view gets a new id from the shared counter, so a screen's request
 * codes (the view ids) stay unique.
 */
public class ElementViewFactory {
	/**
	 * The last id given to a form view. Ids double as request codes (below 16 bits, above the
	 * screen's own codes 0x66 and 666).
	 */
	public static int id = 0x1000;

	private final Activity activity;
	/** Id of the photo field of the last form made, 0 when it has none. */
	public int picItem;

	public ElementViewFactory(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The view of one element. Mode 0 is a header field, 1 a body line field; edit false makes
	 * the view read-only.
	 */
	public AbsCommonFormView createView(ElementDataVO element, int mode, boolean edit, String pkOrg) {
		// A missing type becomes "", so it falls through to the text view; "combo" is shown as a
		// reference too.
		String type = element.getItemType() == null ? "" : element.getItemType();
		AbsCommonFormView view;
		if ("refertype".equals(type) || "combo".equals(type)) {
			view = new CFReferView(activity, element, mode);
		} else if ("refertotype".equals(type)) {
			view = new CFReferToView(activity, element, pkOrg, mode);
		} else if ("addresstype".equals(type)) {
			view = new CFAddressView(activity, element);
		} else if ("phonetype".equals(type)) {
			view = new CFEditPhoneView(activity, element);
		} else if ("actiontype".equals(type)) {
			view = new CFActionView(activity, element);
		} else if ("pictype".equals(type)) {
			view = new CFPhotoView(activity, element);
		} else if ("initnulltype".equals(type)) {
			view = new CFInitNullTypeView(activity, element);
		} else {
			view = new CFEditSimpleView(activity, element);
		}
		// Referto and address views are not given an id here.
		if (!(view instanceof CFReferToView) && !(view instanceof CFAddressView)) {
			// Pre-increment, so the first view made gets 0x1001 and each later one the next
			// number.
			view.setId(++id);
		}
		view.setItemKey(element.getItemKey());
		view.setTitle(element.getItemName());
		// A field is read-only when the caller asks for it or the element is not editable or not
		// enabled.
		if (!edit || !element.isEditable() || !element.isEnable()) {
			view.setEdited(false);
		}
		if (!element.isVisible()) {
			view.setVisibility(android.view.View.GONE);
		}
		if (view instanceof CFPhotoView) {
			// Only a photo view sets this; with several photo views it holds the id of the last
			// one.
			picItem = view.getId();
		}
		return view;
	}
}
