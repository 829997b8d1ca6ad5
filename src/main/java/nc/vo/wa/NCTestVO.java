/*
 * Holds one row of the test header table: a key, code and name plus dr and ts, with a constant for
 * each column name. The framework base class is told the table and its key column through the two
 * overrides.
 */
package nc.vo.wa;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDateTime;

/**
 * 测试单据表头，AggNCTestVO 的主VO
 */
@SuppressWarnings("serial")
public class NCTestVO extends SuperVO {

	/**
	 * Each constant is the column name of the field of the same name.
	 */
	public static final String PK_NCTEST = "pk_nctest";
	public static final String CODE = "code";
	public static final String NAME = "name";
	public static final String DR = "dr";
	public static final String TS = "ts";

	private String pk_nctest;
	private String code;
	private String name;
	private Integer dr;
	private UFDateTime ts;

	public String getPk_nctest() {
		return this.pk_nctest;
	}

	public void setPk_nctest(String pk_nctest) {
		this.pk_nctest = pk_nctest;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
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
		// Names pk_nctest as the key column.
		return PK_NCTEST;
	}

	@Override
	public String getTableName() {
		// The database table these rows are read from and written to.
		return "WA_NCTEST";
	}
}
