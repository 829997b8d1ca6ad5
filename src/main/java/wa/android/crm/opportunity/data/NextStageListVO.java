/*
 * Holds NextStageVO objects parsed from the list of maps under "nextstage"; getVOKey always
 * returns null and isNeedKey always returns false.
 */
package wa.android.crm.opportunity.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NextStageListVO{
    private List<NextStageVO> nextstagelist;
    public void setNextstagelist(List<NextStageVO> nextstagelist){
        this.nextstagelist=nextstagelist;
    }
    public List<NextStageVO> getNextstagelist(){
        return nextstagelist;
    }
    public String getVOKey() {
        return null;
}
    public boolean isNeedKey() {
        return false;
}
    public void setAttributes(Map mapvalue) {
        if (null!=mapvalue){
            List paranextstagelist= (List) mapvalue.get("nextstage");
            // The list is rebuilt only when "nextstage" is present; a map without it, or a null
            // map, keeps the previous list. Each element must be a Map, or the cast throws
            // ClassCastException.
            if(null!=paranextstagelist){
                nextstagelist=new ArrayList<NextStageVO>();
                Iterator iter = paranextstagelist.iterator();
                while (iter.hasNext()) {
                    Map map = (Map) iter.next();
                    NextStageVO nextstagevo = new NextStageVO();
                    nextstagevo.setAttributes(map);
                    nextstagelist.add(nextstagevo);

                }
            }
        }
    }
}
