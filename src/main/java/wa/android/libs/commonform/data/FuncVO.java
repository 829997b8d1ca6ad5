/*
 * Models one home-screen function entry (name, code, icon bytes, position, redirect URLs and child
 * entries). It also keeps named lists of entries in a static cache, backed by one serialized file
 * per list type. resFunList turns a parsed server response into entries through createFuncVO,
 * splits them by position, saves each list with saveFuncList and then stores the list version and
 * max row count. getFuncList answers from the cache first and falls back to the file. getPic
 * chooses an icon from the decoded bytes, a fixed code-to-drawable table, or a rotating default.
 */
package wa.android.libs.commonform.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.utils.Base64;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.dragablegrid.MenuItemVO;
import wa.android.uniteentrance.data.AppItemVO;

/**
 * saveFuncList writes ArrayLists of these objects with ObjectOutputStream, so the instance fields
 * here become part of the stored files, and serialVersionUID stays 1L when they change.
 */
public class FuncVO  extends MenuItemVO {
    /**
     * Each list type value is both the key in the temp cache and the suffix of the file name built
     * from the simple class name, for example "FuncVOshow_list".
     */
    public static final String TYPE_DATA_LIST = "data_list";
    public static final String TYPE_MAIN_LIST = "main_list";
    public static final String TYPE_BOTTOM_BAR = "bottom_bar";
    public static final String TYPE_SHORTCUT_LIST = "shortcut_list";
    public static final String TYPE_REMOVE_LIST = "remove_list";
    public static final String TYPE_SHOW_LIST = "show_list";

    private static final long serialVersionUID = 1L;
    private String name;            //功能名称
    private String code;            //功能编码
    private String bnstype;            //单据类型
    private String badge;            //功能徽标
    private String wInid;
    private String position;         //表示功能的位置
    private byte[] icon;            //功能图标
    private boolean removed;        //是否在删除区域
    private boolean isSon;
    /**
     * 功能模块类型
     */
    private String functiontype;
    //重定向地址
    private List<UrlVO> redirectlist;

    public String getFunctiontype() {
        return functiontype;
    }


    public void setFunctiontype(String functiontype) {
        this.functiontype = functiontype;
    }


    public List<UrlVO> getRedirectlist() {
        return redirectlist;
    }


    public void setRedirectlist(List<UrlVO> redirectlist) {
        this.redirectlist = redirectlist;
    }

    /**
     * Filled only by saveFuncList, and it holds the caller's own list object. getFuncList checks
     * it before any file, so once a type has been saved in this process, reads return that same
     * list object, including any later changes made to it.
     */
    private static Map<String, ArrayList<FuncVO>> temp = new HashMap<String, ArrayList<FuncVO>>();

    /**
     * These key suffixes are prefixed with the server address from Constants, so versions and max
     * rows stored for different servers use different keys in the "VERSION" preferences.
     */
    private static final String SP_KEY_VERSION = "func_list_version";
    private static final String SP_KEY_MAXROW = "func_max_row";
    public static final String SP_KEY_LISTCHANGED = "sp_key_listchanged";

    private ArrayList<UrlVO> urlVos;
    /**
     * Six default drawables, picked in turn by getPic for codes that have no fixed icon.
     */
    private int[] defaultIcons = {R.drawable.home_ic_default1, R.drawable.home_ic_default2, R.drawable.home_ic_default3, R.drawable.home_ic_default4, R.drawable.home_ic_default5, R.drawable.home_ic_default6};
    /**
     * Static, so the rotation runs across all instances rather than per entry. Starting from 0,
     * the first unknown code gets index 1, the fifth gets 5 and the sixth wraps to 0.
     */
    public static int defaultI = 0;
    /**
     * Three report drawables cycled by getReportFormPic through reportI, which is per instance, so
     * the rotation restarts for each entry.
     */
    private int[] reportResId = {R.drawable.home_ic_reports_b, R.drawable.home_ic_reports_c, R.drawable.home_ic_reports_d};
    int reportI = 0;

    private ArrayList<FuncVO> childList;

    public boolean isSon() {
        return isSon;
    }

    public void setSon(boolean isSon) {
        this.isSon = isSon;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public String getName() {
        return name;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBnstype() {
        return bnstype;
    }

    public void setBnstype(String bnstype) {
        // Null becomes an empty string, so getBnstype returns non-null once this setter has run.
        // createFuncVO passes map values here without checking them.
        if (bnstype == null) {
            this.bnstype = "";
        } else {
            this.bnstype = bnstype;
        }
    }

    public String getwInid() {
        return wInid;
    }

    public void setwInid(String wInid) {
        // Same null-to-empty rule as setBnstype, for the value that createFuncVO reads under the
        // "wInid" key.
        if (wInid == null) {
            this.wInid = "";
        } else {
            this.wInid = wInid;
        }
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public ArrayList<UrlVO> getUrlVos() {
        return urlVos;
    }

    public void setUrlVos(ArrayList<UrlVO> urlVos) {
        this.urlVos = urlVos;
    }

    /**
     * Stores the Base64-decoded raw bytes. getPic and getReportFormPic decode these bytes as a
     * bitmap whenever they are non-null. createFuncVO calls this only for a non-empty string.
     */
    public void setIcon(String iconInBase64) {
        this.icon = Base64.decodeBase64(iconInBase64);
    }

    public ArrayList<FuncVO> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<FuncVO> childList) {
        this.childList = childList;
    }

    public void setBlank(boolean isBlank) {
        super.setBlank(isBlank);
    }

    /**
     * Icon bytes, when present, take priority over the code. Otherwise exact code matches are
     * tried in order, then any code containing "MRF", then the rotating default. Because
     * "PRF340001" is matched exactly before the contains check, it always gets reports_a.
     */
    public Drawable getPic(Context con) {
        Drawable pic_d = null;
        if (icon != null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inDensity = 480;
            opts.inTargetDensity = con.getResources().getDisplayMetrics().densityDpi;
            opts.inScaled = true;
            Bitmap pic = BitmapFactory.decodeByteArray(icon, 0, icon.length);
            pic_d = new BitmapDrawable(con.getResources(), pic);
        } else {
            if (code.equals("CA330002")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_ic_customer);
            } else if (code.equals("M01")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_menu_ic_notice);
            } else if (code.equals("M02")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_ic_enclosure);
            } else if (code.equals("CA340011") || code.equals("CA341006")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_menu_ic_schedule);
            } else if (code.equals("CA211040")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_ic_funnel);
            } else if (code.equals("CA211010")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_ic_opportunities);
            } else if (code.equals("CA330200")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_ic_contacts);
            } else if (code.equals("CA010008")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_ic_gtasks);
            } else if (code.equals("M04")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_ic_track);
            } else if (code.equals("CA2120")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_ic_forecast);
            } else if (code.equals("CA212030")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_pop_ic_forecast_new);
            } else if (code.equals("CA212010")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_pop_ic_forecast_satisfy);
            } else if (code.equals("CA212020")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_pop_ic_forecast_trans);
            } else if (code.equals("CA210002")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_ic_clues);
            } else if (code.equals("M03")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_ic_setting);
            } else if (code.equals("M05")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_ic_locations);
            } else if (code.equals("CA402000")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_ic_service);
            } else if (code.equals("M10")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_ic_endorse);
            } else if (code.equals("M07")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_ic_quantity);
            } else if (code.equals("CA213000")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_ic_receipt);
            } else if (code.equals("M16")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_ic_colleages);
            } else if (code.equals("CA341010")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_ic_result);
            } else if (code.equals("CA342006")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_ic_track);
            } else if (code.equals("CA102020")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_ic_sales_activies);
            } else if (code.equals("GTMD10086")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_ic_unfold);
            } else if (code.equals("GTMD10010")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_ic_fold);
            } else if (code.equals("PRF340001")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_ic_reports_a);
            } else if (code.contains("MRF")) {
                pic_d = getReportFormPic(con);
            } else if (code.equals("M10230") || code.equals("MEX10230")) {
                pic_d = con.getResources().getDrawable(R.drawable.home_ic_database);
            } else {
                // The increment happens before the lookup and resets after 5: defaultI 5 becomes
                // 6, is reset to 0, and defaultIcons[0] is used. This keeps the index inside the
                // six-element array.
                defaultI++;
                if (defaultI > 5) {
                    defaultI = 0;
                }
                pic_d = con.getResources().getDrawable(defaultIcons[defaultI]);
            }
        }
        return pic_d;
    }

    /**
     * Without icon bytes, a code containing "MRF" gets reportResId[reportI % 3], and reportI then
     * advances. Successive calls on one entry return indexes 0, 1, 2, 0 and so on, while any other
     * code gets reports_a.
     */
    public Drawable getReportFormPic(Context con) {
        Drawable pic_d = null;
        if (icon != null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inDensity = 480;
            opts.inTargetDensity = con.getResources().getDisplayMetrics().densityDpi;
            opts.inScaled = true;
            Bitmap pic = BitmapFactory.decodeByteArray(icon, 0, icon.length);
            pic_d = new BitmapDrawable(con.getResources(), pic);
        } else {
            if (code.contains("MRF")) {
                pic_d = con.getResources().getDrawable(reportResId[reportI % 3]);
                reportI++;
            } else {
                pic_d = con.getResources().getDrawable(R.drawable.home_ic_reports_a);
            }
        }
        return pic_d;
    }

    @Override
    public boolean isBlank() {
        return super.isBlank();
    }

    /**
     * Returns "" when no version is stored for the current server address. resFunList treats "" as
     * no function list having been received yet.
     */
    public static String getFuncVersion(Context con) {
        SharedPreferences sp = con.getSharedPreferences("VERSION", con.MODE_PRIVATE);
        String address = Constants.getServerAddress(con);
        System.out.println(address);
        return sp.getString(address + SP_KEY_VERSION, "");
    }

    /**
     * Reads the max row count saved by saveFuncVersion under the current server address, or "" if
     * none is stored.
     */
    public static String getFuncMaxRow(Context con) {
        SharedPreferences sp = con.getSharedPreferences("VERSION", con.MODE_PRIVATE);
        String address = Constants.getServerAddress(con);
        System.out.println(address);
        return sp.getString(address + SP_KEY_MAXROW, "");
    }


    @SuppressLint("NewApi")
    public static void saveFuncVersion(Context con, String newVersion, String maxrow) {
        PreferencesUtil.writePreference("funcvoversion", "1");
        SharedPreferences sp = con.getSharedPreferences("VERSION", con.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.putString(Constants.getServerAddress(con) + SP_KEY_VERSION, newVersion);
        edit.putString(Constants.getServerAddress(con) + SP_KEY_MAXROW, maxrow);
        edit.apply();
    }

    @SuppressLint("NewApi")
    public static void deleteFuncList(Context con) {
        //清空数据状态
        con.getFilesDir();
        SharedPreferences sp = con.getSharedPreferences("VERSION", con.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.apply();
        ArrayList<FuncVO> showlist = new ArrayList<FuncVO>();
        ArrayList<FuncVO> otherlist = new ArrayList<FuncVO>();
        ArrayList<FuncVO> datelist = new ArrayList<FuncVO>();
        FuncVO setMenu = new FuncVO();
        setMenu.setName(con.getResources().getString(R.string.setting));
        setMenu.setCode("M03");
        showlist.add(setMenu);
        saveFuncList(showlist, FuncVO.TYPE_SHOW_LIST, con);
        saveFuncList(otherlist, FuncVO.TYPE_REMOVE_LIST, con);
        saveFuncList(datelist, FuncVO.TYPE_SHORTCUT_LIST, con);
    }

    /**
     * Synchronized on the class, as is getFuncList, so a save and a read of the cache and files
     * never interleave. For the show list only, the passed list itself is modified: an M16 entry
     * is appended when it is absent and the IsMAContact preference reads "Y" in any case.
     */
    public synchronized static void saveFuncList(ArrayList<FuncVO> data, String type, Context con) {
        if (type.equals(TYPE_SHOW_LIST)){
            boolean ishasM16 = false;
            for (int i = 0; i < data.size(); i++) {
                FuncVO item = data.get(i);
                if (item.getCode().equals("M16")) {
                    ishasM16 = true;
                    break;
                }
            }
            if (!ishasM16){//没有这个功能
                String isMAContact = wa.android.common.network.localrequest.Constants.IsMAContact;
                if (PreferencesUtil.readPreference(con, isMAContact).equalsIgnoreCase("Y")){//获得这个权限
                    FuncVO colleageFunc = new FuncVO();
                    colleageFunc.setCode("M16");
                    colleageFunc.setName(con.getString(R.string.college));
                    data.add(colleageFunc);
                }
            }
        }
        // The cache is updated before the file write, so reads in this process see the new list
        // even if writing fails. The IOException is only printed.
        temp.put(type, data);
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any existing file of this name, so each save stores exactly
            // the list passed in.
            fos = con.openFileOutput(FuncVO.class.getSimpleName() + type, Context.MODE_PRIVATE);
            ObjectOutputStream obs = new ObjectOutputStream(fos);
            obs.writeObject(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * On a cache hit, the cached list object itself is returned, not a copy. On a miss, the file
     * is deserialized but not put into the cache, so each miss reads the file again.
     */
    public static synchronized ArrayList<FuncVO> getFuncList(String type, Context con) {
        ArrayList<FuncVO> list = temp.get(type);
        FileInputStream fis = null;
        ArrayList<FuncVO> funcs;
        if (list != null) {
            funcs = list;
        } else {
            try {
                fis = con.openFileInput(FuncVO.class.getSimpleName() + type);
                ObjectInputStream ois = new ObjectInputStream(fis);
                funcs = (ArrayList<FuncVO>) ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
                funcs = new ArrayList<FuncVO>();

                if (type.equals(TYPE_SHOW_LIST)) {
                    FuncVO setMenu = new FuncVO();
                    setMenu.setName(con.getResources().getString(R.string.setting));
                    setMenu.setCode("M03");
                    funcs.add(setMenu);
                }
            } finally {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return funcs;
    }

    /**
     * Expects data.get("funlist") to be a map holding "func", "versionnum" and "maxrownumber".
     * When "func" is absent, local lists are reset only if no version is stored yet; otherwise the
     * saved lists are kept unchanged.
     */
    public static void resFunList(Map<String, Map> data, Context context) {
        Map funRoot = data.get("funlist");
        ArrayList<FuncVO> funcVOList = new ArrayList<FuncVO>();
        List<Map<String, Object>> funcList = (List<Map<String, Object>>) funRoot.get("func");
        if (funcList == null) {
            String version = getFuncVersion(context);
            if ("".equals(version)) {
                deleteFuncList(context);
            }
        } else {
            // Only top-level entries are checked for M03. When none has it, a settings entry is
            // appended at the end of the list.
            boolean addSet = true;
            for (Map<String, Object> func : funcList) {
                FuncVO funcVO = createFuncVO(func);
                if ("M03".equals(funcVO.code)) {
                    addSet = false;
                }
                // A nested "func" list becomes the entry's childList. createFuncVO does not
                // recurse, so only one level of children is built, and children take no part in
                // the position split below.
                ArrayList<Map<String, Object>> childList = (ArrayList<Map<String, Object>>) func.get("func");
                if (childList != null) {
                    ArrayList<FuncVO> funcVOchildList = new ArrayList<FuncVO>();
                    for (Map<String, Object> funcChild : childList) {
                        FuncVO funcVOchild = createFuncVO(funcChild);
                        funcVOchildList.add(funcVOchild);
                    }
                    funcVO.setChildList(funcVOchildList);
                }
                funcVOList.add(funcVO);
            }

            if (addSet) {
                FuncVO funcVO = new FuncVO();
                funcVO.setName(context.getResources().getString(R.string.setting));
                funcVO.setCode("M03");
                funcVOList.add(funcVO);
            }
            //把得到的list按位置分为底栏、数据区和主区
            ArrayList<FuncVO> bottom_barList = new ArrayList<FuncVO>();
            ArrayList<FuncVO> main_list = new ArrayList<FuncVO>();
            ArrayList<FuncVO> data_list = new ArrayList<FuncVO>();
            // "tabbar" goes to the bottom bar and "datazone" to the data list. Any other value,
            // including the "" that createFuncVO gives a missing position and the null of an
            // appended M03 entry, goes to the main list.
            for (FuncVO funcVO : funcVOList) {
                if ("tabbar".equals(funcVO.getPosition())) {
                    bottom_barList.add(funcVO);
                } else if ("datazone".equals(funcVO.getPosition())) {//数据区
                    data_list.add(funcVO);
                } else {
                    main_list.add(funcVO);
                }
            }
            // The full list is saved as the show list after the split, so an M16 entry that
            // saveFuncList appends here appears only in the show list, not in the main list.
            saveFuncList(funcVOList, FuncVO.TYPE_SHOW_LIST, context);
            saveFuncList(bottom_barList, FuncVO.TYPE_BOTTOM_BAR, context);
            saveFuncList(data_list, FuncVO.TYPE_DATA_LIST, context);
            saveFuncList(main_list, FuncVO.TYPE_MAIN_LIST, context);

            // Each new function list from the server resets the remove and shortcut lists to
            // empty. The version is saved last, after all six lists.
            ArrayList<FuncVO> shortcutList = new ArrayList<FuncVO>();
            ArrayList<FuncVO> removeList = new ArrayList<FuncVO>();
            saveFuncList(removeList, FuncVO.TYPE_REMOVE_LIST, context);
            saveFuncList(shortcutList, FuncVO.TYPE_SHORTCUT_LIST, context);
            saveFuncVersion(context, (String) funRoot.get("versionnum"), (String) funRoot.get("maxrownumber"));
        }
    }

    /***
     * 创建FuncVO
     */
    public static FuncVO createFuncVO(Map<String, Object> func) {
        // Missing name or code stay null, a missing position becomes "", and null bnstype and
        // wInid become "" through their setters. The same "redirectlist" value feeds two fields:
        // it is stored as given through setRedirectlist, and each map element is converted by
        // UrlVO.creatUrlVO into urlVos, which createAppItem reads.
        FuncVO funcVO = new FuncVO();
        String name = (String) func.get("name");
        String code = (String) func.get("code");
        String bnstype = (String) func.get("bnstype");
        String wInid = (String) func.get("wInid");
        String icon = (String) func.get("icon");
        String functiontype = (String) func.get("functiontype");
        String position = (String) (func.get("position") == null ? "" : func.get("position"));
        List<UrlVO> redirectlist = (List<UrlVO>) func.get("redirectlist");
        ArrayList<Map<String, Object>> redlist = (ArrayList<Map<String, Object>>) func.get("redirectlist");
        funcVO.setName(name);
        funcVO.setCode(code);
        funcVO.setwInid(wInid);
        funcVO.setBnstype(bnstype);
        funcVO.setPosition(position);
        //处理redlist
        if (redlist != null && redlist.size() > 0) {
            ArrayList<UrlVO> vos = new ArrayList<UrlVO>();
            for (Map<String, Object> urlVO : redlist) {
                UrlVO urlVO2 = UrlVO.creatUrlVO(urlVO);
                vos.add(urlVO2);
            }
            funcVO.setUrlVos(vos);
        }
        // An empty icon string leaves icon null, so getPic falls back to the code table instead of
        // decoding bytes.
        if (icon != null && !("".equals(icon))) {//证明设置了图标
            funcVO.setIcon(icon);
        }
        if (functiontype != null) {
            funcVO.setFunctiontype(functiontype);
        }
        if (redirectlist != null) {
            funcVO.setRedirectlist(redirectlist);
        }
        return funcVO;
    }

    /**
     * Unlike createFuncVO, this reads the lower-case key "winid" and turns every missing value
     * into "". It leaves icon, position and the URL lists unchanged.
     */
    public void setAttributes(Map<String, Object> funinfolistmap) {
        this.name = (String) (funinfolistmap.get("name") == null ? "" : funinfolistmap.get("name"));
        this.code = (String) (funinfolistmap.get("code") == null ? "" : funinfolistmap.get("code"));
        this.wInid = (String) (funinfolistmap.get("winid") == null ? "" : funinfolistmap.get("winid"));
        this.bnstype = (String) (funinfolistmap.get("bnstype") == null ? "" : funinfolistmap.get("bnstype"));
    }

    /**
     * Requires urlVos to hold at least one element, because the package name is read from the
     * first UrlVO's url outside the try. Only that first UrlVO's "loadurl" and "firstpagedesc"
     * parameters are copied, with null values becoming "".
     */
    public AppItemVO createAppItem() {
        AppItemVO appItemVO = new AppItemVO();
        appItemVO.setPakagename(getUrlVos().get(0).getUrl());
        appItemVO.setName(name);
        try {
            for (int h = 0; h < getUrlVos().get(0).getParamItems().size(); h++) {
                ParamItem paramItem = getUrlVos().get(0).getParamItems().get(h);
                if (paramItem.getId().equals("loadurl")) {
                    appItemVO.setLoadurl(paramItem.getValue() == null ? "" : paramItem.getValue());
                }
                if (paramItem.getId().equals("firstpagedesc")) {
                    appItemVO.setFirstPageDesc(paramItem.getValue() == null ? "" : paramItem.getValue());
                }
            }
        } catch (Exception e) {
            appItemVO.setLoadurl("");
        }
        return appItemVO;
    }

    @Override
    public String toString() {
        // Icon bytes are printed element by element through Arrays.toString, so the string grows
        // with the image size.
        return "FuncVO{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", bnstype='" + bnstype + '\'' +
                ", badge='" + badge + '\'' +
                ", wInid='" + wInid + '\'' +
                ", position='" + position + '\'' +
                ", icon=" + Arrays.toString(icon) +
                ", removed=" + removed +
                ", isSon=" + isSon +
                ", functiontype='" + functiontype + '\'' +
                ", redirectlist=" + redirectlist +
                ", urlVos=" + urlVos +
                ", defaultIcons=" + Arrays.toString(defaultIcons) +
                ", childList=" + childList +
                '}';
    }
}
