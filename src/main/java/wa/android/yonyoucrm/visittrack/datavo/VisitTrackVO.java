/*
 * Holds one sign-in visit: its id, address, customer name, sign time, GPS points and extra
 * parameter items. setAttribute fills it from one tracklist entry, called by UserTrackVO while
 * parsing the track reply.
 */
package wa.android.yonyoucrm.visittrack.datavo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ParamItem;
import wa.android.yonyoucrm.vo.GpsInfoVO;

public class VisitTrackVO {

    /**
     * 签到id
     */
    private String id;

    /**
     * 签到地址
     */
    private String address;

    /**
     * 客户名称
     */
    private String cusname;

    /**
     * 拜访时间
     */
    private String signtime;

    /**
     * gps坐标
     */
    private List<GpsInfoVO> gpsloaction;

    /**
     * Extra form parameters returned with the visit. It is null unless the source map has
     * paramitemlist.
     */
    private List<ParamItem> paramitemlist;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCusname() {
        return cusname;
    }

    public void setCusname(String cusname) {
        this.cusname = cusname;
    }

    public String getSigntime() {
        return signtime;
    }

    public void setSigntime(String signtime) {
        this.signtime = signtime;
    }

    public List<GpsInfoVO> getGpsloaction() {
        return gpsloaction;
    }

    public void setGpsloaction(List<GpsInfoVO> gpsloaction) {
        this.gpsloaction = gpsloaction;
    }

    public List<ParamItem> getParamitemlist() {
        return paramitemlist;
    }

    public void setParamitemlist(List<ParamItem> paramitemlist) {
        this.paramitemlist = paramitemlist;
    }

    /**
     * Each scalar key is cast to String, so a missing key gives null and a non-string value throws
     * ClassCastException. GPS points are read from key gpslocation (the field and accessors are
     * spelled gpsloaction) and converted by GpsInfoVO.setAttributes. paramitemlist entries are
     * converted by ParamItem.setAttributes. Either list is replaced only when its key is present,
     * so otherwise it keeps its prior value.
     */
    public void setAttribute(Map map) {
        setId((String) map.get("id"));
        setAddress((String) map.get("address"));
        setCusname((String) map.get("cusname"));
        setSigntime((String) map.get("signtime"));

        if (map.get("gpslocation") != null) {
            ArrayList<GpsInfoVO> list = new ArrayList<>();
            List<Map> tmp = (List<Map>) map.get("gpslocation");
            for (Map m : tmp) {
                GpsInfoVO gpsInfoVO = new GpsInfoVO();
                gpsInfoVO.setAttributes(m);
                list.add(gpsInfoVO);
            }
            setGpsloaction(list);
        }

        if (map.get("paramitemlist") != null) {
            ArrayList<ParamItem> list = new ArrayList<>();
            List<Map> tmp = (List<Map>) map.get("paramitemlist");
            for (Map m : tmp) {
                ParamItem paramItem = new ParamItem();
                paramItem.setAttributes(m);
                list.add(paramItem);
            }
            setParamitemlist(list);
        }
    }

}
