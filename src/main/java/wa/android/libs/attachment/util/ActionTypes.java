/*
 * Holds fixed request action names and maps a numeric object type to the pair of action names that
 * fetch that object's detail and its related-object list.
 */
package wa.android.libs.attachment.util;

public class ActionTypes {
	public static final String GET_ORGLIST="getOrgList";
	public static final String GET_BADGE="getBadge";
	public static final String GET_DEFAULTORG="getDefaultOrg";
	public static final String MODIFY_PWD="modifyPwd";
	public static final String GET_FUNLIST="getFunList";
	
	/**
	 * Returns {detail, related}: for example, 3 gives getContactorDetail and getContactorROList.
	 * Any type outside 1 to 7 leaves both entries null.
	 */
	public static String[] getObjDetailActionTypeByObjectType(int objectType) {
		String detailAction = null, relateAction = null;
		String[] objListActionType = new String[] { detailAction, relateAction };

		if (objectType == 1) {

			detailAction = "getCustomerObjectDetail";
			relateAction = "getCustomerRelateObjectList";

		} else if (objectType == 2) {

			detailAction = "getLeadObjectDetail";
			relateAction = "getLeadRelateObjectList";

		} else if (objectType == 3) {

			detailAction = "getContactorDetail";
			relateAction = "getContactorROList";

		} else if (objectType == 4) {

			detailAction = "getBOObjectDetail";
			relateAction = "getBORelateObjectList";

		} else if (objectType == 5) {

			detailAction = "getActionObjectDetail";
			relateAction = "getActionRelateObjectList";
			
		} else if (objectType == 6) {

			detailAction = "getCFormDetail";
			relateAction = "getCFormRelateObjectList";

		} else if (objectType == 7) {

			detailAction = "getSeviceOrderDetail";
			relateAction = "getServiceOrderRelateObjectList";

		}

		// The array copied the null locals when it was built, so the chosen names must be written
		// into it here. Reassigning the locals alone would not change the array.
		objListActionType[0] = detailAction;
		objListActionType[1] = relateAction;

		return objListActionType;
	}
}
