/*
 * Holds DropObjectVO entries parsed from the list of maps under "dropobject"; getVOKey always
 * returns null and isNeedKey always returns false.
 */
package wa.android.crm.opportunity.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DropObjectListVO{
    private List<DropObjectVO> reasonlist;
    public void setReasonlist(List<DropObjectVO> reasonlist){
        this.reasonlist=reasonlist;
    }
    public List<DropObjectVO> getReasonlist(){
        return reasonlist;
    }
    public String getVOKey() {
        return null;
}
    public boolean isNeedKey() {
        return false;
}
    public void setAttributes(Map mapvalue){
        // Unlike BOActionList, the list is replaced only when "dropobject" is present, so a map
        // without it keeps the previous list, which is null on a new object.
        if (null!=mapvalue){
            List parareasonlist= (List) mapvalue.get("dropobject");
            if(null!=parareasonlist){
                reasonlist=new ArrayList<DropObjectVO>();
                Iterator iter = parareasonlist.iterator();
                while (iter.hasNext()) {
                    Map map = (Map) iter.next();
                    DropObjectVO dropobjectvo = new DropObjectVO();
                    dropobjectvo.setAttributes(map);
                    reasonlist.add(dropobjectvo);
                }
            }
        }
    }
}
