/*
 * Describes one conversion to send, a type plus its items, and flattens a list of them into
 * request parameters. getParamsList nests each TransVO's items, built by
 * TransItemVO.getParamsList, under transitem next to transtype.
 */
package wa.android.crm.lead.data;

import java.util.List;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;

/**
 * @Description 发送的转换列表Bean
 */
public class TransVO {
    private String transtype;
    private List<TransItemVO> transitems;

    public String getTranstype() {
        return transtype;
    }

    public void setTranstype(String transtype) {
        this.transtype = transtype;
    }

    public List<TransItemVO> getTransitems() {
        return transitems;
    }

    public void setTransitems(List<TransItemVO> transitems) {
        this.transitems = transitems;
    }

    public static WAParValueList getParamsList(List<TransVO> list) {
        WAParValueList listP = new WAParValueList();
        for (TransVO t : list) {
            WAParValueVO pv = new WAParValueVO();
            pv.addField("transtype", t.getTranstype());
            // transitems must be set before this call, because a null list reaches
            // TransItemVO.getParamsList and throws NullPointerException in its loop.
            pv.addField("transitem", TransItemVO.getParamsList(t.getTransitems()));
            listP.addItem(pv);
        }
        return listP;
    }
}
