package nc.vo.wa.nctest;

import nc.vo.annotation.AggVoInfo;
import nc.vo.trade.pub.HYBillVO;

/**
 * 聚合VO类
 */
@AggVoInfo(parentVO = "nc.vo.wa.NCTestVO")
public class AggNCTestVO extends HYBillVO {

}
