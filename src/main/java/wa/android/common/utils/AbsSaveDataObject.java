/*
 * Wraps one named SharedPreferences file, opened in private mode on the application context, for
 * subclasses that store string pairs. A write goes prepair2Modify, then setKV calls, then
 * commitModify, which commits synchronously and drops the editor. getV opens the file by itself
 * for each read.
 */
package wa.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 轻量级数据存储抽象
 * 
 */
public abstract class AbsSaveDataObject {
	
public static final String NAME_COMMON="COMMON";
	
	private  SharedPreferences.Editor editor = null;
	private  SharedPreferences sharedPreferences = null;
	
	private String objectName = null;
	
	
	public AbsSaveDataObject(String dataObjectName){
		// A null name falls back to the shared "COMMON" file.
		objectName=dataObjectName==null?NAME_COMMON:dataObjectName;
	}
	
	/**
	 * 获得SharedPreferences编辑器进行数据修改，必须和commitModify方法配套使用
	 * 
	 * @param c 请求调用的上下文
	 * @see #commitModify()
	 */
	public void prepair2Modify(Context c){
		sharedPreferences = c.getApplicationContext().getSharedPreferences(objectName, Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}
	
	/**
	 * 提交数据修改，必须和prepair2Modify方法配套使用
	 * 
	 */
	public void commitModify(){
		editor.commit();
		editor=null;
		sharedPreferences=null;
	}
	
	protected void setKV(String key,String value){
		if(key==null || value == null){
			// Requires prepair2Modify to have run first, because the editor is null before it and
			// again after commitModify.
			throw new RuntimeException("Key or Value can't be null!");
		}	
		editor.putString(key, value);	
	}
	
	protected String getV(Context c,String key){
		sharedPreferences = c.getApplicationContext().getSharedPreferences(objectName, Context.MODE_PRIVATE);
		// A missing key returns "", so an absent key cannot be told apart from a stored empty
		// value.
		String result=sharedPreferences.getString(key, "");
		sharedPreferences=null;
		return result;
	}

}
