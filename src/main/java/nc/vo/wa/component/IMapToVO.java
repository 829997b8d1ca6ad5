/*
 * Contract for VOs filled from a Map that report emptiness and key use and can create new
 * instances.
 */
package nc.vo.wa.component;

import java.util.Map;

public interface IMapToVO {

	public void setAttributes(Map paraMap);

	public Map getAttributesMap();

	public boolean isNull();

	public IMapToVO getNewVO();

	public String getVOKey();

	public boolean isNeedKey();

}
