/*
 * Holds app-wide static values: function codes, servlet paths, and cached organisation and
 * function info. The org id and org name are kept in static fields backed by preferences. Each
 * getXxxInfo call caches the FunInfoVO built by getInfoInstance. That method searches several
 * function lists in a fixed order and stamps the current org id on the result. setOrgId clears
 * those cached objects so the next getter rebuilds them with the new id. A static initializer
 * collects the CODE_ fields by reflection, and getFormList matches function codes against them to
 * build a form list that is cached after the first call.
 */
package wa.android.libs.commonform.util;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

import wa.android.common.App;
import wa.android.common.activity.BaseActivity;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.FuncVO;

public class Constants {

	public static String groupOthers = "wa.android.crm.agentorder.cache.CacheRequestActivity";
	public static String groupVisitRecord = "wa.android.libs.commonform.activity.VisitRecordActivity";
	public static String groupObject = "wa.android.crm.customer.activity.CustomerNewFormActivity";
	public static String groupRod = "wa.android.crm.relatedobject.activity.RelatedNewMajorObjectActivity";
	public static String groupWorkItems = "wa.android.libs.commonform.activity.WorkItemCommonFormActivity";
	public static String taskCardWorkItems = "wa.android.libs.commonform.activity.TaskCardCommonFormActivity";
	public static String carmingMarketItems = "wa.android.marketingcam.activity.MarketEditActivity";

	public static final int REGEX_FORM_CODE = 10010;
	public static final int REGEX_FORM_CODE2 = 10011;
	public static final int REGEX_FORM_CODE3 = 10012;
	public static final String CODE_PHONE_BOOK = "M16";
	public static final String CODE_VISITSUMMARY = "CA341010";
	public static final String CODE_VISIT_TASK = "CA340003";
	public static final String CODE_WORKPLAN = "CA340007";
	public static final String CODE_SERVICE = "CA402000";
	public static final String CODE_OPPORTUNITY = "CA211010";
	public static final String CODE_SCHEDULE = "CA340011";
	public static final String CODE_FORECAST = "CA2120";
	public static final String CODE_MARKETINGCAM = "CA102020";
	public static final String CODE_VISIT = "CA34";
	public static final String CODE_FORECAST_NUM = "CA212030";
	public static final String CODE_MESSAGE631 = "M11";
	public static final String CODE_SCHEDULE631 = "CH110202";
	public static final String CODE_QUERY631 = "M13";
	public static final String CODE_CHANNELNODE631 = "M14";
	public static final String CODE_CHANNEL631 = "M12";
	public static final String CODE_CHANNELNODE631_16="M16";
	public static final String CODE_CHANNELNODE631_18="M18";
	public static final String CODE_ATTENDANCE631 = "M17";
	public static final String CODE_ACHIEVEMENT = "M19";
	public static final String CODE_LESS = "GTMD10010";
	public static final String CODE_MORE = "GTMD10086";
	public static final String CODE_VISIT_651 = "CA34-651";
	public static final String CODE_VISIT_TASK_V65 = "CA341001";
	public static final String CODE_SCHEDULE_V65 = "CA341006";
	public static final String CODE_VISITEVENT_651 = "CA341008";
	public static final String CODE_WORKPLAN_V65 = "CA341004";
	public static final String CODE_VISITTRACK = "CA342006";
	public static final String CODE_FORECAST_SECUSS = "CA212010";
	public static final String CODE_FORECAST_TRANS = "CA212020";
	public static final String CODE_FUNL = "CA211040";
	public static final String CODE_KNOWLEDGEM = "M10230";
	public static final String CODE_KNOWLEDGEMEX = "MEX10230";
	public static final String CODE_REPORTFORMS = "MRF";
	public static final String CODE_REPORTFORMS_ASSEMBLE = "PRF340001";
	public static final String CODE_ASSISTORDER = "CA340020";
	public static final String CODE_CUS_MAP = "CA330215";

	public static final String CODE_MINIMAIL = "M08";
	public static final String CODE_ACTION_TRACK = "M04";
	public static final String CODE_ACTION = "CA010008";
	public static final String CODE_SHENPI = "M10";
	public static final String CODE_CUSTOMER = "CA330002";
	public static final String CODE_LEAD = "CA210002";
	public static final String CODE_CONTACT = "CA330200";
	public static final String CODE_INQUIRE = "M07";
	public static final String CODE_NOTIFICATION = "M01";
	public static final String CODE_SURROUND = "M05";
	public static final String CODE_SETTINGS = "M03";
	public static final String CODE_ATTCHMENT = "M02";
	public static final String CODE_SURROUNDBUTTON = "M15";
	public static final String CODE_MESSAGE_NEW = "M011";
	public static final String CODE_AGENT_ORDER = "M06";
	public static final String CODE_RECEIPT = "CA213000";
	public static final String CODE_RANK = "M17";

	public static final String SERVICENODE_COMPONENTID = "WA00043";
	public static final String CRMNODE_COMPONENTID = "WA00049";
	public static final String SERVER_SERVLET_WA = "/servlet/waservlet";
	public static final String SERVER_SERVLET_LOOP = "/servlet/waloop";
	public static final String SERVER_SERVLET_LOGIN = "/servlet/waloginservlet";
	public static final String SERVER_SERVLET_DOWNLOAD = "/servlet/wadownloadservlet";
	public static final String SERVER_SERVLET_LOGOUT = "/servlet/walogoutservlet";
	public static final String SERVER_SERVLET_GETACCOUNTSET = "/servlet/waunneededloginservlet";
	public static final String SERVER_SERVLET_PRELOGIN = "/servlet/wapreloginservlet";
	public static final String TREE_REFERS_ = "TreeReferIds";
	public static String cacheDataVersionTime="catch_data_version_time";
	/**
	 * An in-memory copy of the preference values. Null means not loaded yet, so the getters fall
	 * back to reading preferences.
	 */
	private static String ORG_ID = null, ORG_NAME = null;

	/**
	 * Filled lazily by the matching getter. setOrgId resets all seven to null so they are rebuilt
	 * with the new org id.
	 */
	private static FunInfoVO opportunity = null;
	private static FunInfoVO customer = null;
	private static FunInfoVO action = null;
	private static FunInfoVO lead = null;
	private static FunInfoVO contact = null;
	private static FunInfoVO receipt = null;
	private static FunInfoVO server = null;
	/**
	 * Only getFormList assigns this field, so once built the same list is returned on every later
	 * call, including after setOrgId.
	 */
	private static ArrayList<FunInfoVO> commonform = null;
	/**
	 * The CODE_ fields that getFormList compares against, filled once by the static initializer
	 * before any method runs.
	 */
	private static ArrayList<Field> codes;

	/**
	 * Casts the application context to App, so this throws ClassCastException if the running
	 * application is not an App.
	 */
	public static String getServerAddress(Context context) {
		App sysApplication = ((App) context.getApplicationContext());
		return sysApplication.getNetworkInstance().getLoginManager().getServerUrl();
	}

	static {
		// getFields returns only public fields. Every CODE_ constant here is public and static,
		// and the prefix test below drops the other public fields such as groupOthers and
		// cacheDataVersionTime.
		Field[] fs = Constants.class.getFields();
		codes = new ArrayList<Field>(fs.length);
		for (Field field : fs) {
			// The five excluded codes keep customer, opportunity, action, lead and contact out of
			// getFormList. CODE_RECEIPT and CODE_SERVICE are not excluded, so they can still
			// appear in the form list.
			if (field.getName().startsWith("CODE_") && !field.getName().equals("CODE_OPPORTUNITY")
					&& !field.getName().equals("CODE_CUSTOMER") && !field.getName().equals("CODE_ACTION")
					&& !field.getName().equals("CODE_LEAD") && !field.getName().equals("CODE_CONTACT")) {
				codes.add(field);
			}
		}
	}

	/**
	 * Clearing the seven cached FunInfoVOs matters because getInfoInstance stamps the org id when
	 * an object is built. Without the reset, the getters would keep returning objects carrying the
	 * old org id. The value is also copied to BaseActivity.ORG_ID and persisted under "ORGID" so
	 * that getOrgId can recover it after a restart.
	 */
	public static void setOrgId(Context context, String orgid) {
		ORG_ID = orgid;
		opportunity = customer = action = lead = contact = receipt = server = null;
		BaseActivity.ORG_ID = ORG_ID;
		PreferencesUtil.writePreference(context, "ORGID", orgid);

	}

	/**
	 * On a miss the value is read from the "ORGID" preference. When that read gives null, the
	 * caller gets "" but ORG_ID stays null, so every later call reads the preference again until
	 * an id is stored.
	 */
	public static String getOrgId(Context context) {
		if (ORG_ID != null) {
			return ORG_ID;
		} else {
			ORG_ID = PreferencesUtil.readPreference(context, "ORGID");
			return ORG_ID == null ? "" : ORG_ID;
		}
	}

	public static void setOrgName(Context context, String orgname) {
		ORG_NAME = orgname;
		PreferencesUtil.writePreference(context, "ORGNAME", orgname);
	}

	/**
	 * Unlike getOrgId, the value read from "ORGNAME" is returned as is, with no empty-string
	 * substitution.
	 */
	public static String getOrgName(Context context) {
		if (ORG_NAME != null) {
			return ORG_NAME;
		} else {
			ORG_NAME = PreferencesUtil.readPreference(context, "ORGNAME");
			return ORG_NAME;
		}
	}

	/**
	 * Same pattern in every getter below: the field is filled only when it is null. If
	 * getInfoInstance finds no matching function it returns null, the field stays null, and the
	 * full list search runs again on the next call.
	 */
	public static FunInfoVO getCustomerInfo(Context context) {
		if (customer == null) {
			customer = Constants.getInfoInstance(context, CODE_CUSTOMER);
		}
		return customer;
	}

	public static FunInfoVO getOpportunityInfo(Context context) {
		if (opportunity == null) {
			opportunity = Constants.getInfoInstance(context, CODE_OPPORTUNITY);
		}

		return opportunity;
	}

	public static FunInfoVO getActionInfo(Context context) {
		if (action == null) {
			action = Constants.getInfoInstance(context, CODE_ACTION);
		}

		return action;
	}

	public static FunInfoVO getLeadInfo(Context context) {
		if (lead == null) {
			lead = Constants.getInfoInstance(context, CODE_LEAD);
		}

		return lead;
	}

	public static FunInfoVO getContactInfo(Context context) {
		if (contact == null) {
			contact = Constants.getInfoInstance(context, CODE_CONTACT);
		}

		return contact;
	}

	public static FunInfoVO getReceiptInfo(Context context) {
		if (receipt == null) {
			receipt = Constants.getInfoInstance(context, CODE_RECEIPT);
		}

		return receipt;
	}

	public static FunInfoVO getServiceOrderInfo(Context context) {
		if (server == null) {
			server = Constants.getInfoInstance(context, CODE_SERVICE);
		}

		return server;
	}

	/**
	 * 
	 * function: get form info
	 * 
	 * @param context
	 * @param code
	 *            function code
	 * @return form info
	 */
	public static FunInfoVO getInfoInstance(Context context, String code) {
		// The four lists are loaded on every call; only the getters above cache the result. The
		// first list that contains the code wins. For example, a code present in both show_list
		// and main_list is built from its show_list entry.
		FunInfoVO vo = null;
		ArrayList<FuncVO> show_list = FuncVO.getFuncList("show_list", context);
		ArrayList<FuncVO> remove_list = FuncVO.getFuncList("remove_list", context);
		ArrayList<FuncVO> bottom_funcs = FuncVO.getFuncList("bottom_bar", context);
		ArrayList<FuncVO> main_list = FuncVO.getFuncList("main_list", context);
		for (FuncVO fun : show_list) {
			if (fun.getCode().equals(code)) {
				vo = FunInfoVO.getFunInfoVO(fun, context);
				break;
			}
		}
		if (vo == null) {
			for (FuncVO fun : remove_list) {
				if (fun.getCode().equals(code)) {
					vo = FunInfoVO.getFunInfoVO(fun, context);
					break;
				}
			}
		}
		if (vo == null) {
			// In bottom_bar, both the top-level entries and their children are checked. The break
			// inside the child loop exits only that loop, so scanning goes on with the next
			// bottom_bar entry. A later matching entry or child then replaces vo. Only a top-level
			// match stops the search at once.
			for (FuncVO fun : bottom_funcs) {
				if (fun.getCode().equals(code)) {
					vo = FunInfoVO.getFunInfoVO(fun, context);
					break;
				} else {
					ArrayList<FuncVO> funs = fun.getChildList();
					if (funs != null) {
						for (FuncVO f : funs) {
							if (f.getCode().equals(code)) {
								vo = FunInfoVO.getFunInfoVO(f, context);
								break;
							}
						}
					}
				}
			}
		}
		if (vo == null) {
			// main_list is the last fallback, and only its top-level entries are checked. Children
			// are searched only for bottom_bar.
			for (FuncVO fun : main_list) {
				if (fun.getCode().equals(code)) {
					vo = FunInfoVO.getFunInfoVO(fun, context);
					break;
				}
			}
		}
		// The org id is stamped on every call; setOrgId drops the cached FunInfoVOs so they are
		// rebuilt with the current org id.
		if (vo != null) {
			vo.setOrgid(getOrgId(context));
		}
		return vo;
	}

	/**
	 * 
	 * function: get all forms info
	 * 
	 * @param context
	 * @return all common forms info
	 */
	public static ArrayList<FunInfoVO> getFormList(Context context) {
		// The list is built from the first call's context and lists, then reused for every later
		// call regardless of the context passed.
		if (commonform != null) {
			return commonform;
		} else {
			ArrayList<FunInfoVO> forms = new ArrayList<FunInfoVO>();
			ArrayList<FuncVO> show_list = FuncVO.getFuncList("show_list", context);
			ArrayList<FuncVO> remove_list = FuncVO.getFuncList("remove_list", context);
			// show_list matches are added first, then remove_list matches. A function present in
			// both lists is therefore added twice.
			for (FuncVO fun : show_list) {
				String strFunCode = fun.getCode();
				if (strFunCode != null) {
					// A function whose code equals several CODE_ values is added only once;
					// CODE_PHONE_BOOK and CODE_CHANNELNODE631_16 are both "M16", and
					// CODE_ATTENDANCE631 and CODE_RANK are both "M17", so the field loop stops at
					// the first match.
					for (Field field : codes) {
						String strCode = "";
						try {
							// The receiver is null because every field in codes is static. If the
							// read throws, the exception is only printed and the comparison below
							// uses the initial value of strCode.
							strCode = (String) field.get(null);
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
						if (strFunCode.equals(strCode)) {
							FunInfoVO val = FunInfoVO.getFunInfoVO(fun, context);
							forms.add(val);
							break;
						}
					}
				}
			}
			// Same matching as the show_list pass. Functions from remove_list are appended after
			// all show_list forms.
			for (FuncVO fun : remove_list) {
				String strFunCode = fun.getCode();
				if (strFunCode != null) {
					for (Field field : codes) {
						String strCode = "";
						try {
							strCode = (String) field.get(null);
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
						if (strFunCode.equals(strCode)) {
							FunInfoVO val = FunInfoVO.getFunInfoVO(fun, context);
							forms.add(val);
							break;
						}
					}
				}
			}
			commonform = forms;
			return commonform;
		}
	}

	/**
	 * Read straight from preferences on each call; user name and id are not cached in memory.
	 */
	public static String getUserName(Context context) {
		return PreferencesUtil.readPreference(context, "USER_NAME");
	}

	public static String getUserId(Context context) {
		return PreferencesUtil.readPreference(context, "USER_ID");
	}

	/**
	 * Builds a path in the app's internal files directory. For example, title "draft" gives
	 * filesDir + "/draft.txt" on Android.
	 */
	public static String getFilePath(Context mContext, String title) {
		return mContext.getFilesDir().getAbsolutePath() + File.separator + title + ".txt";
	}

	/**
	 * Only show_list is searched, and "" is returned when no entry matches. funcode must not be
	 * null, because equals is called on it.
	 */
	public static String getFunCodeName(Context context, String funcode) {
		String codename = "";
		ArrayList<FuncVO> show_list = FuncVO.getFuncList("show_list", context);
		for (FuncVO fun : show_list) {
			if (funcode.equals(fun.getCode())) {
				codename = fun.getName();
				break;
			}
		}
		return codename;
	}

}
