package nc.vo.wa.devicemanagement;

import nc.vo.annotation.AggVoInfo;
import nc.vo.trade.pub.HYBillVO;

/**
 * 设备管理聚合VO
 *
 */
@SuppressWarnings("serial")
@AggVoInfo(parentVO = "nc.vo.wa.devicemanagement.DeviceHeadVO")
public class AggDeviceVO extends HYBillVO {

}
