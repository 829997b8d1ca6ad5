/*
 * Reads one schedule's task cards: each map under taskcardlist becomes a TaskCardVO, filled by its
 * own setAttributes and kept in server order.
 */
package wa.android.yonyoucrm.vo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一个日程的任务卡片
 */
public class TaskCardListVO {

    private List<TaskCardVO> taskcardlist;

    public List<TaskCardVO> getTaskcardlist() {
        return taskcardlist;
    }

    public void setTaskcardlist(List<TaskCardVO> taskcardlist) {
        this.taskcardlist = taskcardlist;
    }

    /**
     * Fills the fields from the server map; a missing key leaves null.
     */
    @SuppressWarnings("unchecked")
    public void setAttributes(Map map) {
        if (map == null) {
            return;
        }
        List<Map> taskcardlistMaps = (List<Map>) map.get("taskcardlist");
        // An absent key leaves the list as it was. A present empty list gives an empty ArrayList.
        if (taskcardlistMaps != null) {
            taskcardlist = new ArrayList<TaskCardVO>();
            for (Map m : taskcardlistMaps) {
                TaskCardVO vo = new TaskCardVO();
                vo.setAttributes(m);
                taskcardlist.add(vo);
            }
        }
    }
}
