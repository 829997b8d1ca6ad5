/*
 * Caches one form template per function in SharedPreferences, separated by server address, port
 * and user name. getCacheKey builds the pk and ts preference keys from the FunInfoVO fields, reads
 * the stored template PK and timestamp, and keeps their concatenation as the lookup key.
 * saveTemplateVO, getTemplateVO and clearParaCahe all use the keys it sets, so it has to be called
 * first. Templates are stored as Base64 text of their Java-serialized form, and any failure is
 * printed and swallowed.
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
public class TemplateCacheManager {

	/**
	 * 创建实例
	 * 
	 * @param context
	 */
	public TemplateCacheManager(BaseActivity context) {
		this.context = context;
	}

	private BaseActivity context = null;
	private String cachekey = "";// 单条缓存模板的key
	private String cachekeyforget = "";// 单条缓存模板的key
	// 需要缓存模板的PK快照时间戳
	private String pkvalue = "";
	private String tsvalue = "";
	// 得到模板缓存的时间戳的key值
	private String requestcachepkkey;
	private String requestcachetskey;

	public String getTsvalue() {
		return tsvalue;
	}

	public void setTsvalue(String rsvalue) {
		this.tsvalue = rsvalue;
	}

	public String getPkvalue() {
		return pkvalue;
	}

	public void setPkvalue(String pkvalue) {
		this.pkvalue = pkvalue;
	}

	/**
	 * 得到模板缓存的key
	 * 
	 * @param funInfo
	 *            fun信息
	 */
	public CacheKeyMoule getCacheKey(FunInfoVO funInfo) {
		String temp = "";
		CacheKeyMoule cacheKey = null;
		temp = funInfo.getBnstype() + funInfo.getFuncode()
				+ funInfo.getOrgid() + funInfo.getSubbnstype()
				+ funInfo.getWinid();
		// The concatenated function fields, the StaticString.timezone constant, a "pk" or "ts" tag
		// and getKey together give each function and user its own pair of entries.
		requestcachepkkey = temp + StaticString.timezone + "pk" + getKey();// 保存缓存的键
		requestcachetskey = temp + StaticString.timezone + "ts" + getKey();// 保存缓存的键
		pkvalue = PreferencesUtil.readPreference(context, requestcachepkkey);
		tsvalue = PreferencesUtil.readPreference(context, requestcachetskey);
		// For example, a stored PK "P1" and timestamp "T1" make the lookup key "P1T1", which is
		// the same key saveTemplateVO writes for a template with those values.
		cachekeyforget = pkvalue + tsvalue;
		cacheKey = new CacheKeyMoule(pkvalue, tsvalue);
		return cacheKey;
	}

	/**
	 * 保存模板数据
	 * 
	 * @param templateVO
	 */
	public void saveTemplateVO(TemplateVO templateVO) {

		try {
			// The entry key is PK followed by timestamp, so a template with a newer timestamp gets
			// a new entry and does not overwrite the old one.
			cachekey = templateVO.getTemplatePK() + templateVO.getTs();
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
			// Recording the PK and timestamp under the function's keys makes the next getCacheKey
			// point at the entry just written.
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
	public TemplateVO getTemplateVO() {
		TemplateVO templatevo = null;
		try {
			SharedPreferences mSharedPreferences = context
					.getSharedPreferences(getKey(), BaseActivity.MODE_PRIVATE);
			String personBase64 = mSharedPreferences
					.getString(cachekeyforget, "");
			// A missing entry comes back as the empty default, so the result stays null.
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
			// Only the PK and timestamp references are blanked; the serialized template stays in
			// the preference file.
			PreferencesUtil.writePreference(context, requestcachepkkey, "");
			PreferencesUtil.writePreference(context, requestcachetskey, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 缓存key
	private String getKey() {
		// Used both as the preference file name and inside the pk and ts keys, which keeps the
		// caches of different servers and users apart.
		return PreferencesUtil.readPreference(context, "SERVER_IP")
				+ PreferencesUtil.readPreference(context, "SERVER_PORT")
				+ PreferencesUtil.readPreference(context, "USER_NAME")
				+ "templatevo";
	}
};
