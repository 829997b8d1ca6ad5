/*
 * Describes one grid menu item (name, load URL, code, type, description, package name, page
 * descriptions) and resolves its icon. getPic tries the icon sources in a fixed order: raw bytes,
 * then a cached file at iconpath, then built-in images chosen by itemcode, then the launcher icon
 * as a fallback.
 */
package wa.android.uniteentrance.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;

import wa.android.libs.dragablegrid.MenuItemVO;
import wa.android.uniteentrance.R;
import wa.android.uniteentrance.constants.AppFuncVOConstants;
import wa.android.uniteentrance.util.FileUtil;

public class AppItemVO extends MenuItemVO{
	
	private static final long serialVersionUID = 1L;
	private String name;
	private String loadurl;
	private String itemcode;
	private String type;
	private String description;
	/**
	 * Encoded image bytes; when they are non-null, getPic uses them ahead of iconpath and
	 * itemcode.
	 */
	private byte[] icon;
	private String pakagename;
	/**
	 * Defaults to "" because getPic calls equals on it; if it is set to null, getPic throws
	 * whenever icon is also null.
	 */
	private String iconpath = "";
	private String firstPageDesc = "";
	private String currentPageDesc = ""; 
	
	public String getPakagename() {
		return pakagename;
	}
	public void setPakagename(String pakagename) {
		this.pakagename = pakagename;
	}
	/**
	 * Both overrides only delegate to MenuItemVO.
	 */
	@Override
	public boolean isBlank() {
		return super.isBlank();
	}
	
	@Override
	public void setBlank(boolean isBlank) {
		super.setBlank(isBlank);
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getLoadurl() {
		return loadurl;
	}

	public void setLoadurl(String loadurlParam) {
		loadurl = loadurlParam;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public byte[] getIcon() {
		return icon;
	}
	public void setIcon(byte[] icon) {
		this.icon = icon;
	}
	public String getItemcode() {
		return itemcode;
	}

	public void setItemcode(String itemcode) {
		this.itemcode = itemcode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	/**
	 * The first branch that applies wins, so an item with both icon bytes and an iconpath always
	 * shows the bytes.
	 */
	public Drawable getPic(Context mContext) {
		Drawable drawable = null;
		if (icon != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();	
			options.inDensity = DisplayMetrics.DENSITY_XXHIGH;
			options.inTargetDensity = mContext.getResources().getDisplayMetrics().densityDpi;
			options.inScaled = true;
			Bitmap bitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
			drawable = new BitmapDrawable(mContext.getResources(), bitmap);
		}
		else if(!this.iconpath.equals("")){
			File file;
			try {
				// The iconpath is resolved through FileUtil.getCacheFile; an IOException there or
				// in getCanonicalPath falls back to the launcher icon.
				file = FileUtil.getCacheFile(this.iconpath);
				Bitmap bitmap = BitmapFactory.decodeFile(file.getCanonicalPath());
				drawable = new BitmapDrawable(mContext.getResources(), bitmap);
			} catch (IOException e) {
				e.printStackTrace();
				drawable = mContext.getResources().getDrawable(R.drawable.ic_launcher);
			}
		}
		else if(this.itemcode.equals(AppFuncVOConstants.SETTING_CODE)){
			drawable = mContext.getResources().getDrawable(R.drawable.home_menu_ic_setting);
		}
		else if(this.itemcode.equals(AppFuncVOConstants.ADD_CODE)){
			drawable = mContext.getResources().getDrawable(R.drawable.home_menu_ic_addapp);
		}
		else {
			drawable = mContext.getResources().getDrawable(R.drawable.ic_launcher);
		}
		
		return drawable;
	}
	
	public String getIconpath() {
		return iconpath;
	}
	public void setIconpath(String iconpath) {
		this.iconpath = iconpath;
	}
	public String getFirstPageDesc() {
		return firstPageDesc;
	}
	public void setFirstPageDesc(String firstPageDesc) {
		this.firstPageDesc = firstPageDesc;
	}
	public String getCurrentPageDesc() {
		return currentPageDesc;
	}
	public void setCurrentPageDesc(String currentPageDesc) {
		this.currentPageDesc = currentPageDesc;
	}

}
