/*
 * One customer point for the map, holding name, type, type code, id and an optional GPS location.
 * It is filled from a server map by setAttribute and listed by BottomCusMapListFragment.
 */
package wa.android.yonyoucrm.customermap;

import java.util.Map;

import wa.android.libs.commonform.data.GpsInfoVO;

public class CusMapVO {
  private String name;
  private String type;
  private String id;
  private GpsInfoVO location;
  private String typecode;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public GpsInfoVO getLocation() {
    return location;
  }

  public void setLocation(GpsInfoVO location) {
    this.location = location;
  }

  public String getTypecode() {
    return typecode;
  }

  public void setTypecode(String typecode) {
    this.typecode = typecode;
  }

  /**
   * Values are cast straight to String. location is set only when the map holds one. Otherwise it
   * keeps its earlier value, which is null on a new object and shows as an empty address in the
   * list fragment.
   */
  public void setAttribute(Map map){
    setId((String) map.get("id"));
    setName((String) map.get("name"));
    setType((String) map.get("type"));
    setTypecode((String) map.get("typecode"));
    if (map.get("location") != null) {
      Map gps = (Map) map.get("location");
      GpsInfoVO gpsInfoVO = new GpsInfoVO();
      gpsInfoVO.setAttributes(gps);
      setLocation(gpsInfoVO);
    }

  }
}
