/*
 * Holds a query template: a ts string, the template items and a list of param items. loadData
 * reads the "qtattribute" map of a service response and builds one QueryItemVO per "templateitem"
 * entry, keeping their order.
 */
package wa.android.yonyoucrm.avaquery.adapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ParamItem;

public class QueryTermsVO implements Serializable {

    private String ts;
    private List<QueryItemVO> templateitemlist;
    private List<ParamItem> paramItems;

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public List<QueryItemVO> getTemplateitemlist() {
        return templateitemlist;
    }

    public void setTemplateitemlist(List<QueryItemVO> templateitemlist) {
        this.templateitemlist = templateitemlist;
    }

    public List<ParamItem> getParamItems() {
        return paramItems;
    }

    public void setParamItems(List<ParamItem> paramItems) {
        this.paramItems = paramItems;
    }

    /**
     * If "qtattribute" is absent, nothing changes. If it is present without "templateitem", only
     * ts is set and templateitemlist keeps its earlier value, which is null on a new object.
     * paramItems is never touched here. Each load replaces the template list rather than appending
     * to it.
     */
    public void loadData(Map<String, Map> serviceData) {
        Map qtattribute = serviceData.get("qtattribute");
        if (qtattribute != null) {
            this.setTs((String) qtattribute.get("ts"));
            if (qtattribute.get("templateitem") != null) {
                ArrayList<Map> templateitem = (ArrayList<Map>) qtattribute.get("templateitem");
                templateitemlist = new ArrayList<QueryItemVO>();
                for (Map templatei : templateitem) {
                    QueryItemVO queryItemVO = new QueryItemVO();
                    queryItemVO.setAttribute(templatei);
                    templateitemlist.add(queryItemVO);
                }
            }
        }
    }
}
