/*
 * Caches one form TemplateVO per server, user and function in SharedPreferences, stored as a
 * Base64 string of its Java serialization. The preferences file is named by getKey (server
 * address, port and user name plus a suffix), and the entry key is the template pk followed by its
 * ts. getCacheKey has to run first: it builds the preference keys for the function's last pk and
 * ts, reads them, and keeps pk+ts as the lookup key for getTemplateVO. saveTemplateVO and
 * clearParaCahe write under those same keys.
 */
package wa.android.libs.commonform;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import wa.android.common.activity.BaseActivity;
import wa.android.common.utils.Base64;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.commonform.constant.StaticString;
import wa.android.libs.commonform.data.CacheKeyMoule;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.TemplateVO;

public class TemplateCacheManager {
	private BaseActivity context = null;
	private String requestcachepkkey;//缓存pk值，pk+ts作为模板缓存sharedpreferences的key的一部分
	private String requestcachetskey;//缓存ts值
	private String cachekey = "";//要缓存的key
	private String cachekeyforget = "";//取到的key
	public TemplateCacheManager(BaseActivity context){
		this.context = context;
	}
	
	/**
	 * 读取上次获取表单后保存的时间戳和主键值，用于保存时获取缓存控制参数*/
	public CacheKeyMoule getCacheKey(FunInfoVO funInfo)
	{
		String temp="";
		if(funInfo!=null)
		{
			// A null funInfo leaves temp empty, so the pk/ts keys then differ only by timezone and
			// server/user; a null field is concatenated as the text null.
			temp =funInfo.getBnstype()+funInfo.getFuncode()+funInfo.getOrgid()+funInfo.getSubbnstype()+funInfo.getWinid();
		}
		requestcachepkkey=temp+StaticString.timezone+"pk"+getKey();
		requestcachetskey=temp+StaticString.timezone+"ts"+getKey();
		String pkvalue = PreferencesUtil.readPreference(context, requestcachepkkey);
		String tsvalue = PreferencesUtil.readPreference(context, requestcachetskey);
		cachekeyforget = pkvalue+tsvalue;
		return new CacheKeyMoule(pkvalue, tsvalue);
	}
	
	/**
	 * 保存模板对象
	 * 缓存的key值：主键+时间戳
	 */
	public void saveTemplateVO(TemplateVO templateVO) {
		try {
			// This has the same pk+ts shape as cachekeyforget, so getTemplateVO finds this entry
			// once getCacheKey has reread the pk and ts written below.
			cachekey = templateVO.getTemplatePK()+templateVO.getTs();
			SharedPreferences mSharedPreferences = context.getSharedPreferences(
					getKey(), Context.MODE_PRIVATE);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(templateVO);
			byte[] data = baos.toByteArray();
			// Base64 is used because the object is stored as a string; commit writes synchronously
			// before the pk and ts are recorded.
			String personBase64 = Base64.encodeBase64(data);
			SharedPreferences.Editor mEditor = mSharedPreferences.edit();
			mEditor.putString(cachekey, personBase64);
			mEditor.commit();
			if(templateVO!=null)
			{
				PreferencesUtil.writePreference(context, requestcachepkkey, templateVO.getTemplatePK());
				PreferencesUtil.writePreference(context, requestcachetskey, templateVO.getTs());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取本地TemplateVO对象
	 * @return
	 */
	public TemplateVO getTemplateVO() {
		TemplateVO templatevo = null;
		try {
			SharedPreferences mSharedPreferences = context
					.getSharedPreferences(getKey(), Context.MODE_PRIVATE);
			String personBase64 = mSharedPreferences.getString(cachekeyforget,
					"");
			ByteArrayInputStream bais;
			// If no entry is stored, or reading fails in any way, the method returns null.
			if (personBase64 == null || "".equals(personBase64)) {

			} else {
				byte[] base64Bytes = Base64.decodeBase64(personBase64.getBytes());
				bais = new ByteArrayInputStream(base64Bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				templatevo = (TemplateVO) ois.readObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return templatevo;
	}

	/**
	 * 清空由于获取表单缓存的时间戳和主键值
	 * 用于刷新形况
	 */
	public void clearParaCahe()
	{
		try
		{
		PreferencesUtil.writePreference(context, requestcachepkkey, "");
		PreferencesUtil.writePreference(context, requestcachetskey, "");
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 缓存key：服务器地址+端口+用户名
	 * @return
	 */
	private String getKey() {
		// This is used both as the preferences file name and inside the pk/ts keys, which keeps
		// the caches of different servers and users apart.
		return PreferencesUtil.readPreference(context, "SERVER_IP")
				+ PreferencesUtil.readPreference(context, "SERVER_PORT")
				+ PreferencesUtil.readPreference(context, "USER_NAME")
				+ "templatevo";
	}
}
