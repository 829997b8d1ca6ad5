/*
 * Holds a key, a value and a list of ComputeVO decoded from a map by setAttributes. The key and
 * value start as empty strings rather than null.
 */
package wa.android.libs.commonform.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ResComputeList {
    private String key = "";
    private String value = "";

    private List<ComputeVO> computeList;

    public List<ComputeVO> getComputeList() {
        return computeList;
    }

    public void setComputeList(List<ComputeVO> computeList) {
        this.computeList = computeList;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setAttributes(Map map) {

        // A missing key or value becomes an empty string, so both getters return non-null after
        // this call.
        key = (String) (map.get("key") == null ? "" : map.get("key"));
        value = (String) (map.get("value") == null ? "" : map.get("value"));
        List<Map> maplist = (List<Map>) map.get("compute");

        // The list is rebuilt on every call, with one ComputeVO per map under "compute", in order.
        computeList = new ArrayList<ComputeVO>();
        for (Map mapunit : maplist) {
            ComputeVO computeVO = new ComputeVO();
            computeVO.setAttributes(mapunit);
            computeList.add(computeVO);
        }
    }
}
