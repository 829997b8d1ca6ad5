/*
 * Holds one customer bill: its id plus a list of content items, each built from a nested map by
 * BillContentVO.setAttribute.
 */
package wa.android.yonyoucrm.vo;

import java.util.ArrayList;
import java.util.Map;

/**
 * 客户账单
 */
public class CusBillVO {

    private String billid;                      // 账单内码
    private ArrayList<BillContentVO> billcontent;   // 账单信息项


    public String getBillid() {
        return billid;
    }

    public void setBillid(String billid) {
        this.billid = billid;
    }

    public ArrayList<BillContentVO> getBillcontent() {
        return billcontent;
    }

    public void setBillcontent(ArrayList<BillContentVO> billcontent) {
        this.billcontent = billcontent;
    }


    /**
     * A null map changes nothing. Otherwise billcontent is always replaced by a new list, which is
     * empty when the key is missing, so getBillcontent is non-null after this call. For example,
     * two nested maps yield two BillContentVO entries in the same order.
     */
    public void setAttribute(Map map){
        if (map!=null){
            setBillid((String)map.get("billid"));

            ArrayList<Map> billcontent = (ArrayList<Map>)map.get("billcontent");
            ArrayList<BillContentVO> contentVOS = new ArrayList<>();
            if (billcontent!=null){
                for (Map map1: billcontent){
                    BillContentVO billContentVO = new BillContentVO();
                    billContentVO.setAttribute(map1);
                    contentVOS.add(billContentVO);
                }
            }
            setBillcontent(contentVOS);
        }
    }
}
