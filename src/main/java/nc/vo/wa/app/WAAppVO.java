/*
 * Holds one registered mobile app as a row of its table: a key, the app id and name, appfuncode,
 * productid, dr and ts. Each column has a name constant, and the two overrides tell the framework
 * base class which table and which key column to use; device records refer to an app through the
 * value of pk_app.
 */
package nc.vo.wa.app;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDateTime;

/**
 * 注册的移动应用（表头），AggWAAppVO 的主VO；设备管理的子表以 pk_app 引用它
 */
@SuppressWarnings("serial")
public class WAAppVO extends SuperVO {

	/**
	 * Column name constants, each equal to the name of the field it stands for.
	 */
	public static final String PK_APP = "pk_app";
	public static final String APPID = "appid";
	public static final String APPNAME = "appname";
	public static final String APPFUNCODE = "appfuncode";
	public static final String PRODUCTID = "productid";
	public static final String DR = "dr";
	public static final String TS = "ts";

	/**
	 * The key of the row, and so the value device records hold to point at this app.
	 */
	private String pk_app;
	private String appid;
	private String appname;
	private String appfuncode;
	private String productid;
	private Integer dr;
	private UFDateTime ts;

	public String getPk_app() {
		return this.pk_app;
	}

	public void setPk_app(String pk_app) {
		this.pk_app = pk_app;
	}

	public String getAppid() {
		return this.appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getAppname() {
		return this.appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getAppfuncode() {
		return this.appfuncode;
	}

	public void setAppfuncode(String appfuncode) {
		this.appfuncode = appfuncode;
	}

	public String getProductid() {
		return this.productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public Integer getDr() {
		return this.dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}

	public UFDateTime getTs() {
		return this.ts;
	}

	public void setTs(UFDateTime ts) {
		this.ts = ts;
	}

	@Override
	public String getPKFieldName() {
		// Names pk_app as the key column.
		return PK_APP;
	}

	@Override
	public String getTableName() {
		// The table these rows live in.
		return "WA_APP";
	}
}
