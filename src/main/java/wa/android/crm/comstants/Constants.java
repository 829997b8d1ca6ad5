/*
 * Central store for function codes, server servlet paths and session values shared across the app.
 * Organization id and name are cached in static fields and backed by preferences: setters write
 * both, and getters fall back to preferences on first read. The get...Info methods lazily build
 * and cache FunInfoVO objects through getInfoInstance, which searches the configured function
 * lists and stamps the current org id. getFormList uses the reflective codes list built at class
 * load to collect the remaining configured functions. All caches are static and process-wide, and
 * nothing here clears them.
 */
package wa.android.crm.comstants;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import wa.android.common.App;
import wa.android.common.activity.BaseActivity;
import wa.android.common.network.login.LoginManager;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.FuncVO;

public class Constants {

    public static final String CODE_ACTION = "CA010008";

    public static final String CODE_CUSTOMER = "CA330002";
    public static final String CODE_CONTACT = "CA330200";
    public static final String CODE_LEAD = "CA210002";
    public static final String CODE_OPPORTUNITY = "CA211010";
    public static final String CODE_SALES_ORDER = "SALEORDER";

    public static final String CODE_AGENT_ORDER = "M06";//代理商订单
    public static final String CODE_RECEIPT = "CA213000";//回款单
    public static final String CODE_SERVICE = "CA402000";//服务单
    public static final String CODE_ASSISTORDER = "CA340020";
    public static final String CODE_SIGNIN = "Signin";//专门用于网络签到签退

    public static final String CODE_VISIT = "CA34";
    public static final String CODE_VISIT_TASK = "CA340003";
    public static final String CODE_VISIT_RESULT2 = "CA340015";
    public static final String CODE_WORKPLAN = "CA340007";//拜访计划
    public static final String CODE_SCHEDULE = "CA340011";//日程

    public static final String CODE_MINIMAIL = "M08";
    public static final String CODE_NOTIFICATION = "M01"; //通知
    public static final String CODE_INQUIRE = "M07"; //询价
    public static final String CODE_ATTCHMENT = "M02";//附件零时添加入口
    public static final String CODE_ACTION_TRACK = "M04";//任务轨迹

    public static final String CODE_SURROUND = "M05";//周边客户
    public static final String CODE_RANK = "M17";//拜访排名
    public static final String CODE_PHONE_BOOK = "M16";//企业通讯录
    public static final String CODE_SHENPI = "M10";//审批

    public static final String CODE_SETTINGS = "M03";
    public static final String CODE_ACHIEVEMENT = "M19";//首页-我的业绩卡片

    public static final String CODE_FORECAST = "CA2120";//销售汇报
    public static final String CODE_FORECAST_SECUSS = "CA212010";//当期完成率
    public static final String CODE_FORECAST_TRANS = "CA212020";//当期预计成交
    public static final String CODE_FORECAST_NUM = "CA212030";//当期新增机会数
    public static final String CODE_FUNL = "CA211040";//销售漏斗

    /**
     * Filled once in the static block below and only read afterwards, by getFormList.
     */
    private static ArrayList<Field> codes;

    // 收集除客户、机会、任务、潜在客户、联系人之外的全部功能码字段
    static {
        // getFields returns only public fields, so this private list and the other private statics
        // are never included, and the servlet paths fail the CODE_ prefix test.
        Field[] fields = Constants.class.getFields();
        codes = new ArrayList<Field>(fields.length);
        for (Field field : fields) {
            if (field.getName().startsWith("CODE_")) {
                if (!field.getName().equals("CODE_OPPORTUNITY") && !field.getName().equals("CODE_CUSTOMER") && !field.getName().equals("CODE_ACTION") && !field.getName().equals("CODE_LEAD") && !field.getName().equals("CODE_CONTACT"))
                    codes.add(field);
            }
        }
    }

    public static final String SERVER_SERVLET_WA = "/servlet/waservlet";
    public static final String SERVER_SERVLET_LOOP = "/servlet/waloop";
    public static final String SERVER_SERVLET_DOWNLOAD = "/servlet/wadownloadservlet";
    public static final String SERVER_SERVLET_PRELOGIN = "/servlet/wapreloginservlet";
    public static final String SERVER_SERVLET_LOGIN = "/servlet/waloginservlet";
    public static final String SERVER_SERVLET_LOGOUT = "/servlet/walogoutservlet";
    public static final String SERVER_SERVLET_GETACCOUNTSET = "/servlet/waunneededloginservlet";

    /**
     * Lazily filled caches for single FunInfoVO lookups and for the form list. A null lookup
     * result is not stored, so that lookup is repeated on each call.
     */
    private static FunInfoVO customer, contact, opportunity, action, lead, receipt, server;
    private static ArrayList<FunInfoVO> commonform;
    /**
     * In-memory copies of the organization id and name, null until set or first read from
     * preferences.
     */
    private static String ORG_ID = null, ORG_NAME = null;


    /**
     * 获取当前设置的服务器地址
     * @param context
     * @return
     */
    public static String getServerAddress(Context context) {
		// The URL comes from LoginManager, and the application context must be an App for the cast
		// to succeed.
		App app = (App) context.getApplicationContext();
        return LoginManager.getInstance(context).getServerUrl();
    }

    /**
     * 设置组织ID
     * @param context
     * @param org_id
     */
    public static void setOrgId(Context context, String org_id) {
        // Updates the static cache, the BaseActivity copy and the ORGID preference, so later
        // getOrgId calls and activities see the same id.
        ORG_ID = org_id;
        BaseActivity.ORG_ID = ORG_ID;
        PreferencesUtil.writePreference(context, "ORGID", ORG_ID);
    }

    /**
     * 获取组织ID
     * @param context
     * @return
     */
    public static String getOrgId(Context context) {
        // Preferences are read only while the cache is null. When nothing is stored it returns an
        // empty string but leaves the cache null, so the next call reads preferences again.
        if (ORG_ID != null)
            return ORG_ID;
        ORG_ID = PreferencesUtil.readPreference(context, "ORGID");
        if (ORG_ID == null)
            return "";
        return ORG_ID;
    }

    /**
     * 设置组织名称
     * @param context
     * @param org_name
     */
    public static void setOrgName(Context context, String org_name) {
        ORG_NAME = org_name;
        PreferencesUtil.writePreference(context, "ORGNAME", ORG_NAME);
    }

    /**
     * 获取组织名称
     * @param activity
     * @return
     */
    public static String getOrgName(Context activity) {
        // Unlike getOrgId, this returns null when no name has been stored.
        if (ORG_NAME != null)
            return ORG_NAME;

        ORG_NAME = PreferencesUtil.readPreference(activity, "ORGNAME");
        return ORG_NAME;
    }

    /**
     * 在主页中的客户对象
     *
     * @param context
     * @return
     */
    public static FunInfoVO getCustomerInfo(Context context) {
        // Cached after the first non-null lookup, so the org id stamped on it is the one current
        // at that moment. A later setOrgId does not change the cached object here.
        if (customer == null) customer = getInfoInstance(context, CODE_CUSTOMER);
        return customer;
    }

    /**
     * 销售机会对象
     *
     * @param context
     * @return
     */
    public static FunInfoVO getOpportunityInfo(Context context) {
        if (opportunity == null) opportunity = getInfoInstance(context, CODE_OPPORTUNITY);
        return opportunity;
    }

    /**
     * 我的任务对象
     *
     * @param context
     * @return
     */
    public static FunInfoVO getActionInfo(Context context) {
        if (action == null) action = getInfoInstance(context, CODE_ACTION);
        return action;
    }

    /**
     * 潜在客户
     *
     * @param context
     * @return
     */
    public static FunInfoVO getLeadInfo(Context context) {
        if (lead == null) lead = getInfoInstance(context, CODE_LEAD);
        return lead;
    }

    /**
     * 联系人
     *
     * @param context
     * @return
     */
    public static FunInfoVO getContactInfo(Context context) {
        if (contact == null) contact = getInfoInstance(context, CODE_CONTACT);
        return contact;
    }

    public static FunInfoVO getReceiptInfo(Context context) {
        if (receipt == null) receipt = getInfoInstance(context, CODE_RECEIPT);
        return receipt;
    }

    public static FunInfoVO getServiceOrderInfo(Context context) {
        if (server == null) server = getInfoInstance(context, CODE_SERVICE);
        return server;
    }

    /**
     * 通过funcode获取对象。插入当前组织编码。
     *
     * @param context
     * @param funcode 功能码。例如CA330002
     * @return
     */
    public static FunInfoVO getInfoInstance(Context context, String funcode) {
        // Searches show_list, remove_list and bottom_bar in that order, including one level of
        // bottom_bar children. Each break leaves only the innermost loop, so a later match
        // overwrites an earlier one and the last match wins. Example: a code present in show_list
        // and as a bottom_bar child returns the child's FunInfoVO.
        FunInfoVO object = null;
        ArrayList<FuncVO> show_list, remove_list, bottom_bar;
        show_list = FuncVO.getFuncList("show_list", context);
        remove_list = FuncVO.getFuncList("remove_list", context);
        bottom_bar = FuncVO.getFuncList("bottom_bar", context);
        ArrayList<FuncVO> funlist;

        for (FuncVO vo : show_list) {
            String funId = vo.getCode();
            if (funId != null && funId.equals(funcode)) {
                object = FunInfoVO.getFunInfoVO(vo, context);
                break;
            }
        }

        for (FuncVO vo : remove_list) {
            String funId = vo.getCode();
            if (funId != null && funId.equals(funcode)) {
                object = FunInfoVO.getFunInfoVO(vo, context);
                break;
            }
        }

        for (FuncVO vo : bottom_bar) {
            String funId = vo.getCode();
            if (funId != null && funId.equals(funcode)) {
                object = FunInfoVO.getFunInfoVO(vo, context);
                break;
            }
            // A bottom_bar entry that does not match is checked through its child functions, and
            // entries without children are skipped.
            funlist = vo.getChildList();
            if (funlist == null) continue;
            for (FuncVO vo1 : funlist) {
                String funId1 = vo1.getCode();
                if (funId1 != null && funId1.equals(funcode)) {
                    object = FunInfoVO.getFunInfoVO(vo1, context);
                    break;
                }
            }
        }

        // The org id is attached only when a match was found; an unknown code returns null.
        if (object != null) {
            String orgid = getOrgId(context);
            object.setOrgid(orgid);//新增orgid字段
        }

        return object;
    }

    /**
     * 获取需要创建的功能列表
     *
     * @param context
     * @return
     */
    public static ArrayList<FunInfoVO> getFormList(Context context) {
        // The first result, even an empty one, is cached for the life of the process, so later
        // changes to the function lists are not picked up.
        if (Constants.commonform != null) return Constants.commonform;
        ArrayList<FunInfoVO> result = new ArrayList<FunInfoVO>();

        ArrayList<FuncVO> show_list, remove_list;

        show_list = FuncVO.getFuncList("show_list", context);
        remove_list = FuncVO.getFuncList("remove_list", context);

        // Each function whose code equals the value of a collected CODE_ field is added, with
        // show_list entries first and then remove_list. The collected values are distinct, so one
        // entry adds at most one object, but a code present in both lists is added twice. Unlike
        // getInfoInstance, no org id is set on these objects.
        for (FuncVO vo : show_list) {
            String funId = vo.getCode();
            if (funId == null) continue;
            String code;
            for (Field i : codes) {
                code = "";
                try {
                    // A null instance argument reads the static field. If reading fails, the stack
                    // trace is printed and code keeps the value set just before.
                    code = (String) i.get(null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                if (funId.equals(code)) {
                    FunInfoVO o = FunInfoVO.getFunInfoVO(vo, context);
                    result.add(o);
                }
            }
        }
        for (FuncVO vo : remove_list) {
            String funId = vo.getCode();
            if (funId == null) continue;
            String code;
            for (Field i : codes) {
                code = "";
                try {
                    code = (String)i.get(null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                if (funId.equals(code)) {
                    FunInfoVO o = FunInfoVO.getFunInfoVO(vo, context);
                    result.add(o);
                }
            }
        }
        Constants.commonform = result;
        return Constants.commonform;
    }

    public static String getUserName(Context context) {
        // Returns whatever the USER_NAME preference holds; nothing in this class writes it.
        return PreferencesUtil.readPreference(context, "USER_NAME");
    }

    public static String getUserId(Context context) {
        return PreferencesUtil.readPreference(context, "USER_ID");
    }

    /**
     * 获取历史文件的地址
     *
     * @param context
     * @param text
     * @return
     */
    public static String getFilePath(Context context, String text) {
        // Builds a path in the app's internal files directory, for example text history gives
        // filesDir/history.txt. The file itself is not created here.
        return context.getFilesDir().getAbsolutePath() + File.separator + text + ".txt";
    }

}
