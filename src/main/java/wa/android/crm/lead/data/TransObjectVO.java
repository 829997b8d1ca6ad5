/*
 * Groups conversion items under a type string. decode reads each map's type and hands its
 * transitem list to TransItemVO.decode, producing one TransObjectVO per map in input order.
 */
package wa.android.crm.lead.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description 转换列表Bean
 */

public class TransObjectVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String type;
    private ArrayList<TransItemVO> itemList;


    public String getType() {
        return type;
    }


    public void setType(String type) {
        this.type = type;
    }


    public ArrayList<TransItemVO> getItemList() {
        return itemList;
    }


    public void setItemList(ArrayList<TransItemVO> itemList) {
        this.itemList = itemList;
    }

    public static ArrayList<TransObjectVO> decode(List<?> data) {
        ArrayList<TransObjectVO> list = new ArrayList<TransObjectVO>();
        for (Object obj : data) {
            Map<?, ?> map = (Map<?, ?>) obj;

            String type = (String) map.get("type");
            // Every map needs a transitem list. A missing one passes null to TransItemVO.decode,
            // whose loop then throws NullPointerException.
            ArrayList<TransItemVO> decode = TransItemVO.decode((List<?>) map.get("transitem"));

            TransObjectVO transOb = new TransObjectVO();
            transOb.setItemList(decode);
            transOb.setType(type);

            list.add(transOb);
        }
        return list;
    }
}
