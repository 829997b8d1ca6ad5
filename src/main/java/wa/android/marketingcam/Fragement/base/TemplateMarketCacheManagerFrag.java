/*
 * Caches TemplateVO objects in SharedPreferences as Base64 of Java serialization, in a preferences
 * file named from server, port and user. getCacheKey must run first, because it sets mFunInfo and
 * the two pk/ts preference key names, and builds the lookup prefix from the stored pk and ts
 * values. saveTemplateVO stores the template under pk+ts+objectFF+funcode and records its pk and
 * ts, so a later getCacheKey rebuilds the same prefix for getTemplateVO. clearParaCahe blanks
 * those pk/ts records.
 */
package wa.android.marketingcam.Fragement.base;

import android.app.Activity;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import wa.android.common.utils.Base64;
import wa.android.common.utils.PreferencesUtil;
import wa.android.crm.commonform.constant.StaticString;
import wa.android.crm.commonform.data.CacheKeyMoule;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.TemplateVO;

public class TemplateMarketCacheManagerFrag {
	
	private Activity context=null;
	private String requestcachepkkey;
	private String requestcachetskey;
	private String cachekey="";
	private String cachekeyforget="";
	private FunInfoVO mFunInfo;
	public TemplateMarketCacheManagerFrag(Activity context){
		this.context=context;
	}
	
	/**
	 * 获取缓存key值
	 * @param funInfo
	 * @param mObjecttype
	 * @return CacheKeyMoule
	 */
	public CacheKeyMoule getCacheKey(FunInfoVO funInfo,String mObjecttype){
		// Kept so that save and get can append the funcode to the cache key.
		mFunInfo=funInfo;
		String temp=funInfo.getBnstype()+funInfo.getFuncode()+funInfo.getOrgid()+
				funInfo.getSubbnstype()+funInfo.getWinid();
		// Key name is the function fields, the timezone string, "pk", the server/user key and the
		// object type; the ts key differs only in "ts".
		requestcachepkkey=temp+StaticString.timezone+"pk" +getKey()+mObjecttype;
		requestcachetskey=temp+StaticString.timezone+"ts"+getKey()+mObjecttype;
		String pkvalue=PreferencesUtil.readPreference(context,requestcachepkkey);
		String tsvalue=PreferencesUtil.readPreference(context,requestcachetskey);
		cachekeyforget=pkvalue+tsvalue;
		return new CacheKeyMoule(pkvalue,tsvalue);
	}
	/**
	 * 保存模版
	 * @param templateVO
	 * @param objectFF  业务标识
	 */
	public void saveTemplateVO(TemplateVO templateVO,String objectFF){

		try {
			// Relies on mFunInfo and the pk/ts key names set by getCacheKey; otherwise the
			// exception is caught and printed, and nothing is stored.
			cachekey=templateVO.getTemplatePK()+templateVO.getTs()+objectFF+mFunInfo.getFuncode();
			SharedPreferences mSharedPreferences = context.getSharedPreferences(getKey(), Activity.MODE_PRIVATE);
			ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
			ObjectOutputStream oos = new ObjectOutputStream(baos); 
			oos.writeObject(templateVO); 
			byte[] data = baos.toByteArray(); 
			String personBase64 = Base64.encodeBase64(data); 
			SharedPreferences.Editor editor = mSharedPreferences.edit(); 
			editor.putString(cachekey, personBase64);
			editor.commit();
			if(templateVO!=null){
				// With pk "A", ts "B", objectFF "X" and funcode "F", the template is stored under
				// "ABXF". A later getCacheKey reads "A" and "B", and getTemplateVO("X") looks up
				// "AB"+"X"+"F".
				PreferencesUtil.writePreference(context, requestcachepkkey, templateVO.getTemplatePK());
				PreferencesUtil.writePreference(context, requestcachetskey, templateVO.getTs());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * 获取模版
	 * @param objectFF  业务标识
	 * @return TemplateVO
	 */
	public TemplateVO getTemplateVO(String objectFF){
		TemplateVO templatevo=null;
		try {
			SharedPreferences mSharedPreferences = context.getSharedPreferences((getKey()), Activity.MODE_PRIVATE);  
			String personBase64=mSharedPreferences.getString(cachekeyforget+objectFF+mFunInfo.getFuncode(), ""); 
			// A missing or empty entry returns null without decoding.
			if(personBase64==null||"".equals(personBase64)){
				return templatevo;
			}
			byte[] base64Bytes = Base64.decodeBase64(personBase64.getBytes());  
			ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);  
			ObjectInputStream ois = new ObjectInputStream(bais);  
			// Any decode, stream or cast failure is printed and returns null.
			templatevo = (TemplateVO) ois.readObject();  
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return templatevo;		
	}
	

	/**
	 * 清除模版缓存
	 */
	public void clearParaCahe(){
		try {
			// The serialized template stays in the template file; only the pk/ts records are
			// blanked, so the key built by the next getCacheKey no longer points to it.
			PreferencesUtil.writePreference(context, requestcachepkkey, "");
			PreferencesUtil.writePreference(context, requestcachetskey, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getKey(){
    	// Names the preferences file, so each server, port and user combination has its own
    	// template cache.
    	return PreferencesUtil.readPreference(context, "SERVER_IP")+
				     PreferencesUtil.readPreference(context, "SERVER_PORT")+
				     PreferencesUtil.readPreference(context, "USER_NAME")+
				     "templatevo";
	}

}
