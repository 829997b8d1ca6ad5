/*
 * Groups one user's name with that user's sign-in tracks, filled by setAttribute from one map of
 * the server's usertracklist.
 */
package wa.android.yonyoucrm.visittrack.datavo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserTrackVO {
    /**
     * 用户名称
     */
    private String owername;

    /**
     * 用户签到轨迹列表
     */
    private List<VisitTrackVO> tracklist;

    public String getOwername() {
        return owername;
    }

    public void setOwername(String owername) {
        this.owername = owername;
    }

    public List<VisitTrackVO> getTracklist() {
        return tracklist;
    }

    public void setTracklist(List<VisitTrackVO> tracklist) {
        this.tracklist = tracklist;
    }

    /**
     * The name comes from key ownername, stored in the field spelled owername. Each tracklist map
     * becomes a VisitTrackVO. When tracklist is absent the list is left untouched, which for a new
     * instance means null.
     */
    public void setAttribute(Map map) {
        setOwername((String) map.get("ownername"));
        if (map.get("tracklist") != null) {
            ArrayList<VisitTrackVO> list = new ArrayList<>();
            List<Map> tmp = (List<Map>) map.get("tracklist");
            for (Map m : tmp) {
                VisitTrackVO visitTrackVO = new VisitTrackVO();
                visitTrackVO.setAttribute(m);
                list.add(visitTrackVO);
            }
            setTracklist(list);
        }
    }
}
