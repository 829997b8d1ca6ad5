/*
 * Saves unfinished form data through LocalStorageUtil.saveDataWithActivity and reports the boolean
 * result with a short toast. The overloads chain: the five-argument form adds an empty title, the
 * six-argument form adds a null parameter list, and the seven-argument form does the save. The
 * three-argument form is separate: it passes VisitRecordActivity and a null list, and always
 * toasts. getCurTime formats the current time with the shared formatter.
 */
package wa.android.libs.cache;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import wa.android.libs.commonform.R;
import wa.android.libs.commonform.activity.VisitRecordActivity;

public class CacheUtils {
	
	/**
	 * Shared by every call; the pattern gives two lines, so 14:05 on 7 March becomes "03/07" then
	 * "14:05", using the default locale.
	 */
	private static SimpleDateFormat formatDateTime=new SimpleDateFormat("MM/dd\nHH:mm",Locale.getDefault());
	
	/**
	 * 保存未完成数据
	 * @param context
	 * @param data
	 * @param key
	 */
	public static void storeDataWithoutCertain(Context context,Serializable data,List<String> classes,String key){
		// The target activity is fixed here and no parameter list is passed, so the toast always
		// shows.
		boolean flag=LocalStorageUtil.saveDataWithActivity(context, data, classes,VisitRecordActivity.class, key,null);
		if(flag){
			Toast.makeText(context, R.string.tempsave_success, Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(context, R.string.tempsave_failed, Toast.LENGTH_SHORT).show();
		}
	}
	
	 public static String getCurTime(){
		 return formatDateTime.format(new Date());
	 }
	 
	public static void storeDataWithoutCertain(Context context,Serializable data,List<String> classes,Class<? extends Activity> clazz,String key){
		storeDataWithoutCertain(context, data, classes,clazz, key,"");
	}
	
	public static void storeDataWithoutCertain(Context context,Serializable data,List<String> classes,Class<? extends Activity> clazz,String key,String title){
		storeDataWithoutCertain(context, data,classes,clazz,key,title,null);
	}
	
	
	/**
	 * 保存未完成数据
	 * @param context
	 * @param data
	 * @param key
	 */
	public static void storeDataWithoutCertain(Context context,Serializable data,List<String> classes,Class<? extends Activity> clazz,String key,String title,List<String> paramItelist){
		boolean flag=LocalStorageUtil.saveDataWithActivity(context, data,classes,clazz, key,paramItelist);
		// The toast shows only when title is exactly empty, which is what the shorter overload
		// passes. A non-empty title saves silently. Calling equals on the literal means a null
		// title also saves silently instead of throwing.
		if("".equals(title)){
			if(flag){
				Toast.makeText(context, R.string.tempsave_success, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(context, R.string.tempsave_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
