/*
 * Carries one conversion item between the server's map-based replies and outgoing requests. decode
 * builds items from a list of maps, reading the item name, key and optional parameter list.
 * getParamsList turns items back into a WAParValueList for sending. value and show are set only
 * through their setters, since decode leaves them null.
 */
package wa.android.crm.lead.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.libs.commonform.data.ParamItem;

/**
 * @Description 转换信息Bean
 */
public class TransItemVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String key;
    private String name;
    private String value;
    private String show;
    private ArrayList<ParamItem> paramItems;

    public ArrayList<ParamItem> getParamItems() {
        return paramItems;
    }

    public void setParamItems(ArrayList<ParamItem> paramItems) {
        this.paramItems = paramItems;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    /**
     * Each element must be a Map, or the cast throws ClassCastException, and a null list throws
     * NullPointerException at the loop. Keys absent from a map leave the matching field null.
     */
    public static ArrayList<TransItemVO> decode(List<?> data) {
        ArrayList<TransItemVO> list = new ArrayList<TransItemVO>();
        for (Object obj : data) {
            Map<?, ?> map = (Map<?, ?>) obj;
            String name = (String) map.get("itemname");
            String key = (String) map.get("itemkey");
            TransItemVO item = new TransItemVO();
            // paramItems stays null when the map has no paramitem entry, so readers of
            // getParamItems must check for null.
            if ((List) map.get("paramitem") != null) {
                ArrayList<ParamItem> paramItems = ParamItem.decode((List) map.get("paramitem"));
                item.setParamItems(paramItems);
            }
            item.setKey(key);
            item.setName(name);
            list.add(item);
        }
        return list;
    }

    /**
     * Each item becomes one entry, with its key under itemkey and its value field under itemname.
     * An empty list gives an empty WAParValueList.
     */
    public static WAParValueList getParamsList(List<TransItemVO> list) {
        WAParValueList listP = new WAParValueList();
        for (TransItemVO item : list) {
            WAParValueVO pv = new WAParValueVO();
            pv.addField("itemkey", item.getKey());
            pv.addField("itemname",item.getValue());
            listP.addItem(pv);
        }
        return listP;
    }
}
