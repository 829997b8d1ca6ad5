/*
 * Holds the primary key and timestamp that together identify one cache entry.
 */
package wa.android.crm.commonform.data;

public class CacheKeyMoule {
	/**缓存对应的主键**/
	private String pkvalue;
	/**缓存对应的时间戳**/
	private String tsvalue;

	public CacheKeyMoule(String pkvalue, String tsvalue) {
		super();
		this.pkvalue = pkvalue;
		this.tsvalue = tsvalue;
	}

	public String getPkvalue() {
		return pkvalue;
	}

	public void setPkvalue(String pkvalue) {
		this.pkvalue = pkvalue;
	}

	public String getTsvalue() {
		return tsvalue;
	}

	public void setTsvalue(String tsvalue) {
		this.tsvalue = tsvalue;
	}

}
