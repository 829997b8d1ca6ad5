package nc.pub.billcode.cooper.itf;

import java.util.Map;

import nc.pub.billcode.cooper.vo.BatchCodeResult;
import nc.vo.pub.BusinessException;

/**
 * 批量获取编码实体接口
 *
 */
public interface IBatchCodeEntity {

	/**
	 * 获取批量编码实体 同一个实体的编码实体对象一致
	 * @param metaName_EntityCodeMap 实体名称_唯一编码  eg: 部门_CO ,实体名称_ID,  日期_20041011
	 * @param dts 当前时间日期
	 * @return BatchCodeResult 包含批量编码实体集合
	 * @throws BusinessException
	 */
	public BatchCodeResult getBatchCodeResult(Map<String, String> metaName_EntityCodeMap, String dts)
			throws BusinessException;
}
