/*
 * A function-menu item for the draggable grid, plus static helpers that build, persist and load
 * the menu. resFunList turns the server's nested "funlist" map into FuncVO items through
 * createFuncVO. It saves three lists (show, remove, shortcut) with saveFuncList and records the
 * list version per server address. getFuncList serves an in-memory map first, then the serialized
 * private file. On failure it falls back to a default list holding only the settings item.
 */
package wa.android.v63task.data;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.utils.Base64;
import wa.android.libs.dragablegrid.MenuItemVO;
import wa.android.module.v63task.R;

@SuppressLint("NewApi")
public class FuncVO extends MenuItemVO {
	/**
	 * These type strings also suffix the storage file name, e.g. "FuncVO" + "show_list" gives the
	 * file FuncVOshow_list.
	 */
	public static final String TYPE_REMOVE_LIST = "remove_list";//删除列表
	public static final String TYPE_SHOW_LIST = "show_list";//显示列表
	public static final String TYPE_SHORTCUT_LIST = "shortcut_list";//置顶列表
	private static final String SP_KEY_VERSION = "func_list_version";
	public static final String SP_KEY_LISTCHANGED = "sp_key_listchanged";//功能列表改变
	private static final long serialVersionUID = 1L;
	private String name;
	private String code;
	private String bnstype;
	/**
	 * Decoded bytes of the Base64 icon. Null until setIcon runs, which makes getPic return null.
	 */
	private byte[] icon;
	/**
	 * Second-level items. Null when the server sent no nested "func" for this entry.
	 */
	private ArrayList<FuncVO> childList;
	private String wInid;
	private boolean isSon;
	private boolean removed;
	private String badge;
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
	public String getBadge(){
		return badge;
	}
	public void setBadge(String badge){
		this.badge=badge;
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

	/**
	 * A null argument is stored as "", so the getter returns null only if this setter was never
	 * called.
	 */
	public void setBnstype(String bnstype) {
		if(bnstype == null){
			this.bnstype ="";
		}else{
			this.bnstype = bnstype;
		}
	}

	public String getwInid() {
		return wInid;
	}

	public void setwInid(String wInid) {
		if(wInid == null){
			this.wInid ="";
		}else{
			this.wInid = wInid;
		}
	}

	public void setIcon(String iconInBase64) {
		this.icon = Base64.decodeBase64(iconInBase64);
	}

	public ArrayList<FuncVO> getChildList() {
		return childList;
	}

	public void setChildList(ArrayList<FuncVO> childList) {
		this.childList = childList;
	}

	@Override
	public void setBlank(boolean isBlank) {
		super.setBlank(isBlank);
	}

	//获取图片
	public Drawable getPic(Context context) {
		Drawable drawable=null;
		if(icon != null){
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inDensity= 480; 
			opt.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi; 
			opt.inScaled = true; 
			Bitmap bit = BitmapFactory.decodeByteArray(icon, 0, icon.length);
			drawable= new BitmapDrawable(context.getResources(), bit);
		}
		
		return drawable;
	}

	@Override
	public boolean isBlank() {
		return super.isBlank();
	}

	/**
	 * 获取功能列表版本信息
	 * @param context
	 * @return
	 */
	public static String getFuncVersion(Context context) {
		// The key is prefixed with the server address, e.g. "<address>func_list_version", so each
		// server keeps its own version. Returns "" when none is stored.
		SharedPreferences sp = context.getSharedPreferences("VERSION", Context.MODE_PRIVATE);
		String testAddress = Constants.getServerAddress(context);
		System.out.println(testAddress);
		return sp.getString(testAddress+SP_KEY_VERSION, "");
	}
	
	/**
	 * 保存功能列表版本信息
	 * @param context
	 * @param newVersion
	 */
	public static void saveFuncVersion(Context context, String newVersion)
	{
	    SharedPreferences sp = context.getSharedPreferences("VERSION", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// Clearing first removes every stored version, so only the current server's entry
		// survives. Returning to an earlier server finds no version.
		edit.clear();
		edit.putString(Constants.getServerAddress(context)+SP_KEY_VERSION, newVersion);
		edit.apply();
	}
	/**
	 * 清除版本信息并重置功能列表
	 * @param context
	 */
	public static void deleteFuncList(Context context) {
		context.getFilesDir();
		SharedPreferences sp = context.getSharedPreferences("VERSION", Context.MODE_PRIVATE); 
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.apply();
		ArrayList<FuncVO> showList = new ArrayList<FuncVO>();
		ArrayList<FuncVO> removeList = new ArrayList<FuncVO>();
		ArrayList<FuncVO> shortcutList = new ArrayList<FuncVO>();
		FuncVO funcVO = new FuncVO();
		funcVO.setName(context.getResources().getString(R.string.setting));
		funcVO.setCode("M03");
		showList.add(funcVO);	
		saveFuncList(showList, TYPE_SHOW_LIST, context);
		saveFuncList(removeList, TYPE_REMOVE_LIST, context);
		saveFuncList(shortcutList, TYPE_SHORTCUT_LIST, context);		
	}

	/**
	 * Per-type cache holding the same list objects that were passed to saveFuncList. Changes a
	 * caller makes to such a list are seen by getFuncList even without saving.
	 */
	private static Map<String, ArrayList<FuncVO>> temp = new HashMap<String, ArrayList<FuncVO>>();

	/**
	 * 同步保存功能列表文件
	 * @param data
	 * @param type
	 * @param context
	 */
	public static synchronized void saveFuncList(ArrayList<FuncVO> data, String type, Context context) {
		// The cache is updated before the write, so getFuncList returns this data for the rest of
		// the process even if the file write fails.
		temp.put(type, data);
		FileOutputStream out = null;
		ObjectOutputStream oos;
		try {
			// MODE_PRIVATE replaces any earlier file. If opening fails, out stays null and the
			// NullPointerException from close is swallowed below.
			out = context.openFileOutput(FuncVO.class.getSimpleName() + type, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(out);
			oos.writeObject(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 同步获取功能列表文件
	 * @param type
	 * @param context
	 */
	public static synchronized ArrayList<FuncVO> getFuncList(String type, Context context) {
		// Only a non-null cached list short-circuits the file read.
		if (temp.get(type) != null)
			return temp.get(type);
		FileInputStream in = null;
		ObjectInputStream ois;
		ArrayList<FuncVO> result = null;
		try {
			in = context.openFileInput(FuncVO.class.getSimpleName() + type);
			ois = new ObjectInputStream(in);
			result = (ArrayList<FuncVO>) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			result = new ArrayList<FuncVO>();
			if (type.equals(TYPE_SHOW_LIST)) {
				FuncVO funcVO = new FuncVO();
				funcVO.setName(context.getResources().getString(R.string.setting));
				funcVO.setCode("M03");
				result.add(funcVO);
			}
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 解析并保存功能列表数据
	 * @param data
	 * @param context
	 */
	public static void resFunList(Map<String, Map> data, Context context) {
		// Expects a "funlist" map. Without one, funRoot is null and funRoot.get throws a
		// NullPointerException.
		@SuppressWarnings("unchecked")
		Map<String, Object> funRoot = (Map<String, Object>) data.get("funlist");// 根节点
		ArrayList<FuncVO> funcVOList = new ArrayList<FuncVO>();
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> funcList=(List<Map<String, Object>>) funRoot.get("func");// 一级功能目录
		// With no "func" entries, the lists are reset only if no version was ever saved. Otherwise
		// the stored lists stay as they are.
		if(funcList == null){
			String funcVersion = FuncVO.getFuncVersion(context);
			if("".equals(funcVersion)){
				//没有保存过版本信息时,重置功能列表
				deleteFuncList(context);
			}
		}else {
			// Only a top-level M03 clears this flag; a child with code M03 does not. When the flag
			// stays set, a settings item named from R.string.config is appended last.
			boolean addSet = true;
			for (Map<String, Object> func : funcList) {
				FuncVO funcVO = createFuncVO(func);
				if("M03".equals(funcVO.getCode())){
					addSet = false;
				}
				// Only two levels are read, because children go through createFuncVO, which
				// ignores their own "func" entries. The cast requires the server list to be an
				// ArrayList.
				ArrayList<Map<String, Object>> childList = (ArrayList<Map<String, Object>>) func.get("func");// 二级功能目录
				if (childList != null) {
					ArrayList<FuncVO> funcVOchildList = new ArrayList<FuncVO>();
					for (Map<String, Object> funcChild : childList) {// 遍历二级功能列表
						FuncVO funcVOchild = createFuncVO(funcChild);
						funcVOchildList.add(funcVOchild);
					}
					funcVO.setChildList(funcVOchildList);
				}
				funcVOList.add(funcVO);
			}
			if(addSet){
				FuncVO funcVO = new FuncVO();
				funcVO.setName(context.getString(R.string.config));
				funcVO.setCode("M03");
				funcVOList.add(funcVO);
			}
			// Each parsed response replaces the show list and empties the remove and shortcut
			// lists, so earlier user arrangements are dropped.
			saveFuncList(funcVOList, TYPE_SHOW_LIST, context);// 保存显示功能列表数据
			ArrayList<FuncVO> arrayList = new ArrayList<FuncVO>();
			ArrayList<FuncVO> arrayList2 = new ArrayList<FuncVO>();
			saveFuncList(arrayList, TYPE_REMOVE_LIST, context);// 保存删除列表数据
			saveFuncList(arrayList2, TYPE_SHORTCUT_LIST, context);// 保存置顶列表数据
			
			
			// The version is saved only after all three lists are stored.
			saveFuncVersion(context,  (String) funRoot.get("versionnum"));// 保存版本信息
			
		}
	}

	/**
	 * Null wInid and bnstype values become "" through their setters. An empty icon string is
	 * skipped, but a missing one is still passed to setIcon, since "".equals(null) is false.
	 */
	private static FuncVO createFuncVO(Map<String, Object> func) {
		FuncVO funcVO = new FuncVO();
		String name = (String) func.get("name");// 功能名称
		String code = (String) func.get("code");// 功能code
		String bnstype = (String) func.get("bnstype");
		String wInid = (String) func.get("wInid");
		String icon = (String) func.get("icon");// 功能图标
		funcVO.setName(name);
		funcVO.setCode(code);
		funcVO.setwInid(wInid);
		funcVO.setBnstype(bnstype);
		if (!"".equals(icon)) {
			funcVO.setIcon(icon);// 设置base64的icon图片
		}
		return funcVO;
	}
}
