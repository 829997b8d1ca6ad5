/*
 * Turns one template element into its field view according to the item type, and for refers the
 * item key chooses between the chained picker and the plain one. Views get ascending ids from a
 * counter that starts at FIRST_ID and is shared by every form built with the same factory; an
 * address field reserves a block of five. setFormInfo must be called before creation so that photo
 * and refer fields get the form's function, object id and draft flag. After creation, the ids of a
 * few known item keys are recorded in public fields for the form to look up, and a field that was
 * never built leaves -1.
 */
package wa.android.crm.commonform;

import android.content.Context;

import wa.android.crm.commonform.view.AbsCommonFormView;
import wa.android.crm.commonform.view.CFActionView;
import wa.android.crm.commonform.view.CFAddressView;
import wa.android.crm.commonform.view.CFDatePickerView;
import wa.android.crm.commonform.view.CFEditBooleanView;
import wa.android.crm.commonform.view.CFEditDoubleView;
import wa.android.crm.commonform.view.CFEditIntegerView;
import wa.android.crm.commonform.view.CFEditMoneyView;
import wa.android.crm.commonform.view.CFEditPercentView;
import wa.android.crm.commonform.view.CFEditPhoneView;
import wa.android.crm.commonform.view.CFEditSimpleView;
import wa.android.crm.commonform.view.CFEnumView;
import wa.android.crm.commonform.view.CFFileView;
import wa.android.crm.commonform.view.CFInitNullTypeView;
import wa.android.crm.commonform.view.CFPhotoView;
import wa.android.crm.commonform.view.CFReferToView;
import wa.android.crm.commonform.view.CFTextAreaView;
import wa.android.crm.commonform.view.refer.CFReferView;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.TemplateVO;

/**
 * Makes the field view of a template element from its item type:
 * refertype (refer picker; the "refer to" chain referto/referobj_name/refstage/action gets the
 * chained picker), combo (enumeration), initnulltype (hidden value), stringtype, textareatype,
 * phonetype, integertype, doubletype/numbertype, moneytype, percenttype, booleantype,
 * datetype/datetimetype, addresstype, filetype/file/filefield, phototype/pic, actiontype.
 * Any other type is a one-line text field. Each view gets the next free id (request codes of the
 * pickers are view ids); the ids of the fields the form fills in itself are kept in public fields.
 */
public class ElementViewFactory {

	/** First view id; below it are the form's own request codes (101, 666, 1000). */
	private static final int FIRST_ID = 2000;

	private final Context context;
	/**
	 * Never reset, not even by setFormInfo, so rebuilding a form with the same factory keeps
	 * counting up. For example, the first view gets 2000 and the next 2001.
	 */
	private int nextId = FIRST_ID;
	/** Passed on to photo fields: the form's function, its object and whether it comes from a draft. */
	private FunInfoVO funInfo;
	private String mainid;
	private boolean isCache;

	/**
	 * Each holds the id of the last field built with its item key; it stays -1 until such a field
	 * is created.
	 */
	public int cusViewId = -1;
	public int contactViewId = -1;
	public int dateViewId = -1;
	public int cooperatereason = -1;
	/**
	 * Id of the last photo field built, whatever its key.
	 */
	public int picItem = -1;
	public int cusapplyadsId = -1;
	public int cusapplylatitudeId = -1;
	public int cusapplylongitudeId = -1;

	public ElementViewFactory(Context context) {
		this.context = context;
	}

	/**
	 * CommonFormLayout.initContent calls this before any view is built. A null funInfo leaves
	 * refer pickers with an empty org id.
	 */
	public void setFormInfo(FunInfoVO funInfo, String mainid, boolean isCache) {
		this.funInfo = funInfo;
		this.mainid = mainid;
		this.isCache = isCache;
	}

	/**
	 * Post-increment: returns the current id and moves the counter on.
	 */
	private int takeId() {
		return nextId++;
	}

	/**
	 * mode 0 for the header, 1 for a body line; position "1" for the header, "2n" for body line n.
	 */
	public AbsCommonFormView createCommonFormElementVO(TemplateVO content, ElementDataVO element, int mode,
			String position) {
		// A missing type or key becomes "", so the comparisons below need no null checks; a
		// missing type yields a one-line text field.
		String type = element.getItemType() == null ? "" : element.getItemType();
		String key = element.getItemKey() == null ? "" : element.getItemKey();
		AbsCommonFormView view;
		if ("refertype".equals(type)) {
			// These four keys form the chained refer, which starts from the element's default key.
			// Other refers pick within the form's org.
			if ("referto".equals(key) || "referobj_name".equals(key) || "refstage".equals(key) || "action".equals(key)) {
				view = new CFReferToView(context, element, element.getDefaultReferPK(), mode);
			} else {
				view = new CFReferView(context, element, funInfo == null ? "" : funInfo.getOrgid(), mode);
			}
		} else if ("combo".equals(type)) {
			view = new CFEnumView(context, element);
		} else if ("initnulltype".equals(type)) {
			view = new CFInitNullTypeView(context, element);
		} else if ("textareatype".equals(type)) {
			view = new CFTextAreaView(context, element);
		} else if ("phonetype".equals(type)) {
			view = new CFEditPhoneView(context, element);
		} else if ("integertype".equals(type)) {
			view = new CFEditIntegerView(context, element);
		} else if ("doubletype".equals(type) || "numbertype".equals(type)) {
			view = new CFEditDoubleView(context, element);
		} else if ("moneytype".equals(type)) {
			view = new CFEditMoneyView(context, element);
		} else if ("percenttype".equals(type)) {
			view = new CFEditPercentView(context, element);
		} else if ("booleantype".equals(type)) {
			view = new CFEditBooleanView(context, element);
		} else if ("datetype".equals(type) || "datetimetype".equals(type)) {
			view = new CFDatePickerView(context, element);
		} else if ("addresstype".equals(type)) {
			// An address field keeps its first id and reserves five in all. With nextId at 2000 it
			// gets 2000, and the next field gets 2005. It is not given an id through setId.
			int first = takeId();
			takeId();
			takeId();
			takeId();
			nextId++;
			view = new CFAddressView(context, element, first);
		} else if ("filetype".equals(type) || "file".equals(type) || "filefield".equals(type)) {
			view = new CFFileView(context, element);
		} else if ("phototype".equals(type) || "pic".equals(type)) {
			view = new CFPhotoView(context, element, funInfo, mainid, isCache);
		} else if ("actiontype".equals(type)) {
			view = new CFActionView(context, element);
		} else {
			view = new CFEditSimpleView(context, element);
		}
		// Every other view takes one id after its type is decided, so ids follow element order.
		if (!(view instanceof CFAddressView)) {
			view.setId(takeId());
		}
		view.setPosition(position);
		remember(view, key);
		return view;
	}

	private void remember(AbsCommonFormView view, String key) {
		// A later field with the same key overwrites the recorded id.
		if ("pk_account_vname".equals(key)) {
			cusViewId = view.getId();
		} else if ("pk_contact_vname".equals(key)) {
			contactViewId = view.getId();
		} else if ("dvisitdate".equals(key)) {
			dateViewId = view.getId();
		} else if ("cooperatereason".equals(key)) {
			cooperatereason = view.getId();
		} else if ("cusapplyads".equals(key)) {
			cusapplyadsId = view.getId();
		} else if ("cusapplylatitude".equals(key)) {
			cusapplylatitudeId = view.getId();
		} else if ("cusapplylongitude".equals(key)) {
			cusapplylongitudeId = view.getId();
		}
		if (view instanceof CFPhotoView) {
			picItem = view.getId();
		}
	}
}
