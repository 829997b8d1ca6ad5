/*
 * Holds one query condition, an id plus a list of string values, and turns a list of them into a
 * named request parameter group. getListParams builds one WAParValueVO per condition and collects
 * them in a WAParValueList. That list is wrapped under the given key name.
 */
package wa.android.yonyoucrm.avaquery.adapter;

import java.io.Serializable;
import java.util.List;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;

public class AvaConditionVO implements Serializable {

    private String id;
    private List<String> conditions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getConditions() {
        return conditions;
    }

    public void setConditions(List<String> conditions) {
        this.conditions = conditions;
    }


    /**
     * With null or empty datas the group still wraps an empty list, so callers never get null. A
     * null id is sent as an empty string. An entry whose conditions are null gets no "conditions"
     * field at all. For example, entries A with ["x","y"] and B with null conditions give two
     * items: A carries an id and a two-string list, and B carries only its id.
     */
    public static WAParameterExt getListParams(String keyname, List<AvaConditionVO> datas) {
        WAParameterExt result;
        WAParValueList assistantList = new WAParValueList();
        WAParValueVO pandv;

        if (datas != null && !datas.isEmpty()) {
            for (AvaConditionVO ava : datas) {
                pandv = new WAParValueVO();
                pandv.addField("id", ava.getId() == null ? "" : ava.getId());
                if (null != ava.getConditions()) {
                    List<String> listvalue = ava.getConditions();
                    WAParValueList parValueList = new WAParValueList();
                    for(String s:listvalue){
                        parValueList.addString(s);
                    }
                    pandv.addField("conditions", parValueList);
                }
                assistantList.addItem(pandv);
            }
            result = WAParameterExt.newWAParameterGroup(keyname, assistantList);
        } else {
            result = WAParameterExt.newWAParameterGroup(keyname, assistantList);
        }
        return result;
    }
}
