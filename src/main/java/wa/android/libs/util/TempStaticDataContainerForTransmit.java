/*
 * Passes one value between screens through static state: setTempData puts a value into a map that
 * it creates on first use, and getTempData returns the value and then drops the whole map, so
 * every later read yields null.
 */
package wa.android.libs.util;

import java.util.HashMap;

public class TempStaticDataContainerForTransmit {
	
	public static String TEMP_TRANS="temp_trans";
	
	private static HashMap<String,Object> tempData=null;
	
	public static <T>void setTempData(String key,T t){
		if(tempData==null){
			tempData = new HashMap<String,Object>();
		}
		tempData.put(key, t);
	}
	
	@SuppressWarnings("unchecked")
	public static <T>  T getTempData(String key){
		T result=null;
		if(tempData!=null){
		     Object obj=tempData.get(key);
	         if (obj!=null) {
	        	 // The cast is unchecked because of erasure, so a wrong type fails only at the
	        	 // caller's assignment.
	        	 result=(T) obj;
			}
		}
		tempData=null;//取出即清空
		return result;
	}
	
}
