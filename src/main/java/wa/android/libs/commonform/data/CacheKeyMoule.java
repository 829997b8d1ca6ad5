package wa.android.libs.commonform.data;

/**
 * Cache key pairing a record's primary key with its last timestamp.
 */
public class CacheKeyMoule {
	private String pkvalue;//主键
	private String tsvalue;//最后的时间戳
	public CacheKeyMoule(String pkvalue,String tsvalue){
		this.pkvalue = pkvalue;
		this.tsvalue = tsvalue;
	}
	/**
	 * @return the pkvalue
	 */
	public String getPkvalue() {
		return pkvalue;
	}
	/**
	 * @param pkvalue the pkvalue to set
	 */
	public void setPkvalue(String pkvalue) {
		this.pkvalue = pkvalue;
	}
	/**
	 * @return the tsvalue
	 */
	public String getTsvalue() {
		return tsvalue;
	}
	/**
	 * @param tsvalue the tsvalue to set
	 */
	public void setTsvalue(String tsvalue) {
		this.tsvalue = tsvalue;
	}
}
