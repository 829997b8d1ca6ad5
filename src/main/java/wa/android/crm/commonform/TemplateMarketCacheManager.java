/*
 * Works the same way as the plain template cache, but each entry is further keyed by an objectFF
 * string and the function code. getCacheKey stores the FunInfoVO, and saveTemplateVO and
 * getTemplateVO then read its function code, so getCacheKey must run before either of them. The pk
 * and ts preference keys leave out objectFF, so every objectFF variant of a function shares one
 * recorded PK and timestamp. Failures are printed and swallowed, and reads return null.
 */
package wa.android.crm.commonform;

import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import wa.android.common.activity.BaseActivity;
import wa.android.common.utils.Base64;
import wa.android.common.utils.PreferencesUtil;
import wa.android.crm.commonform.constant.StaticString;
import wa.android.crm.commonform.data.CacheKeyMoule;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.TemplateVO;

/**
 * 缓存模板类
 * 
 * 
 */
public class TemplateMarketCacheManager {

	/**
	 * 创建实例
	 * 
	 * @param context
	 */
	public TemplateMarketCacheManager(BaseActivity context) {
		this.context = context;
	}

	/**
	 * Set by getCacheKey; its function code becomes part of every entry key.
	 */
	private FunInfoVO mFunInfo;
	private BaseActivity context = null;
	private String cachekey = "";// 单条缓存模板的key
	private String cachekeyforget = "";// 单条缓存模板的key
	// 得到模板缓存的时间戳的key值
	private String requestcachepkkey;
	private String requestcachetskey;

	/**
	 * 得到模板缓存的key
	 * 
	 * @param funInfo
	 *            fun信息
	 */
	public CacheKeyMoule getCacheKey(FunInfoVO funInfo) {
		mFunInfo = funInfo;
		String temp = "";
		CacheKeyMoule cacheKey = null;
		temp = funInfo.getBnstype() + funInfo.getFuncode()
				+ funInfo.getOrgid() + funInfo.getSubbnstype()
				+ funInfo.getWinid();
		requestcachepkkey = temp + StaticString.timezone + "pk" + getKey();// 保存缓存的键
		requestcachetskey = temp + StaticString.timezone + "ts" + getKey();// 保存缓存的键
		String pkvalue = PreferencesUtil.readPreference(context, requestcachepkkey);
		String tsvalue = PreferencesUtil.readPreference(context, requestcachetskey);
		// The base lookup key; getTemplateVO appends objectFF and the function code to it.
		cachekeyforget = pkvalue + tsvalue;
		cacheKey = new CacheKeyMoule(pkvalue, tsvalue);
		return cacheKey;
	}

	/**
	 * 保存模板数据
	 * 
	 * @param templateVO
	 * @param objectFF
	 */
	public void saveTemplateVO(TemplateVO templateVO, String objectFF) {
		try {
			// For example, PK "P1", timestamp "T1", objectFF "A" and function code "F" store the
			// entry under "P1T1AF", which is the key getTemplateVO builds after getCacheKey has
			// read back "P1" and "T1".
			cachekey = templateVO.getTemplatePK() + templateVO.getTs() + objectFF + mFunInfo.getFuncode();
			SharedPreferences mSharedPreferences = context
					.getSharedPreferences(getKey(), BaseActivity.MODE_PRIVATE);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos;

			oos = new ObjectOutputStream(baos);
			oos.writeObject(templateVO);
			byte[] data = baos.toByteArray();
			String personBase64 = Base64.encodeBase64(data);
			SharedPreferences.Editor editor = mSharedPreferences.edit();// 获取编辑器
			editor.putString(cachekey, personBase64);
			editor.commit();
			// Saving any objectFF variant overwrites the shared PK and timestamp, so later lookups
			// for other variants use the newest template's PK and timestamp.
			if (templateVO != null) {
				PreferencesUtil.writePreference(context, requestcachepkkey,
						templateVO.getTemplatePK());// 缓存模板PK
				PreferencesUtil.writePreference(context, requestcachetskey,
						templateVO.getTs());// 缓存模板时间戳
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取模板
	 * 
	 * @return 缓存的模板，没有时为null
	 */
	public TemplateVO getTemplateVO(String objectFF) {
		TemplateVO templatevo = null;
		try {
			SharedPreferences mSharedPreferences = context
					.getSharedPreferences(getKey(), BaseActivity.MODE_PRIVATE);
			String personBase64 = mSharedPreferences.getString(cachekeyforget + objectFF + mFunInfo.getFuncode(), "");
			// A missing entry yields the empty default, leaving the result null.
			if (personBase64 != null && !"".equals(personBase64)) {
				byte[] base64Bytes = Base64.decodeBase64(personBase64
						.getBytes());

				ByteArrayInputStream bais = new ByteArrayInputStream(
						base64Bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				templatevo = (TemplateVO) ois.readObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return templatevo;
	}

	/**
	 * 清除模板缓存
	 */
	public void clearParaCahe() {
		try {
			// Blanks only the PK and timestamp references; the serialized entries stay stored.
			PreferencesUtil.writePreference(context, requestcachepkkey, "");
			PreferencesUtil.writePreference(context, requestcachetskey, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 缓存key
	private String getKey() {
		// Serves both as the preference file name and as the suffix of the pk and ts keys, so
		// cached templates are separated by server and user.
		return PreferencesUtil.readPreference(context, "SERVER_IP")
				+ PreferencesUtil.readPreference(context, "SERVER_PORT")
				+ PreferencesUtil.readPreference(context, "USER_NAME")
				+ "templatevo";
	}
};
