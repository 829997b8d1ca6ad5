/*
 * Aggregate bill VO whose head is declared as WAAppVO through AggVoInfo.
 */
package nc.vo.wa.app;

import nc.vo.annotation.AggVoInfo;
import nc.vo.trade.pub.HYBillVO;

@AggVoInfo(parentVO = "nc.vo.wa.app.WAAppVO")
public class AggWAAppVO extends HYBillVO {

}
