/*
 * Value object describing one app, serialised by XStream as the element app: identifier, name,
 * licence, password, keystore, function code and an array of version numbers. Validation does
 * nothing and getEntityName returns null, so it only carries data.
 */
package nc.vo.wa.app;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

import ufida.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * {@link AppVO} APP属性VO
 *
 */
@XStreamAlias("app")
public class AppVO extends ValueObject {
	private String appid;
	private String appname;
	private String applicence;
	private String password;
	private String keystore;
	private double[] appverions;
	private String appfuncode;

	public String getAppfuncode() {
		return appfuncode;
	}

	public String getAppid() {
		return appid;
	}

	public String getApplicence() {
		return applicence;
	}

	public String getAppname() {
		return appname;
	}

	/**
	 * The accessors say appverion while the field is appverions; the array reference is returned
	 * as stored.
	 */
	public double[] getAppverion() {
		return appverions;
	}

	@Override
	public String getEntityName() {
		return null;
	}

	public String getKeystore() {
		return keystore;
	}

	public String getPassword() {
		return password;
	}

	public void setAppfuncode(String appfuncode) {
		this.appfuncode = appfuncode;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setApplicence(String applicence) {
		this.applicence = applicence;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	/**
	 * Stores the caller's array itself, so later changes to that array show through this VO.
	 */
	public void setAppverion(double[] appverions) {
		this.appverions = appverions;
	}

	public void setKeystore(String keystore) {
		this.keystore = keystore;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public void validate() throws ValidationException {
	}
}
