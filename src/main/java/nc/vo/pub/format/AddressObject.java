package nc.vo.pub.format;

/**
 * 地址对象
 * 
 */

public interface AddressObject {
	/**
	 * @return 邮编
	 */
	public String getPostcode();

	/**
	 * @return 国家
	 */
	public String getCountry();

	/**
	 * @return 州(直辖市)
	 */
	public String getState();

	/**
	 * @return 城镇(县)
	 */
	public String getCity();

	/**
	 * @return 区
	 */
	public String getSection();
	
	/**
	 * @return 路名
	 */
	public String getRoad();
	
}
