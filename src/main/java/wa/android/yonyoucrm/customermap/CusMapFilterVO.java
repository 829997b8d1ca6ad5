/*
 * One filter group for the customer map: a type, a display name and its selectable options, filled
 * from a server map by setAttribute.
 */
package wa.android.yonyoucrm.customermap;

import java.util.ArrayList;
import java.util.Map;

import wa.android.crm.commonform.data.FilterVO;

public class CusMapFilterVO {
  private String type;
  private String filtername;
  private ArrayList<FilterVO> filters;

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getFiltername() {
    return filtername;
  }

  public void setFiltername(String filtername) {
    this.filtername = filtername;
  }

  public ArrayList<FilterVO> getFilters() {
    return filters;
  }

  public void setFilters(ArrayList<FilterVO> filters) {
    this.filters = filters;
  }


  /**
   * Each call replaces filters with a fresh list. It expects "filters" to hold a list of maps,
   * where each entry's "id" becomes the FilterVO id and its "value" becomes the FilterVO name.
   */
  public void setAttribute(Map map){
    setFiltername((String)map.get("filtername"));
    setType((String)map.get("type"));
    filters = new ArrayList<>();
    ArrayList<Map> filterList = (ArrayList<Map>) map.get("filters");
    for(Map filterMap:filterList){
      FilterVO filterVO = new FilterVO();
      filterVO.setId((String) filterMap.get("id"));
      filterVO.setName((String) filterMap.get("value"));
      filters.add(filterVO);
    }
  }

}
