/*
 * Holds DropReasonVO entries parsed from the list of maps under the key "dropreasion", each map
 * converted by DropReasonVO.setAttributes.
 */
package wa.android.crm.opportunity.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DropReasonListVO{
        private List<DropReasonVO> reasonlist;
        public void setReasonlist(List<DropReasonVO> reasonlist){
            this.reasonlist=reasonlist;
        }
        public List<DropReasonVO> getReasonlist(){
            return reasonlist;
        }

		public void setAttributes(Map mapvalue){
		    if (null!=mapvalue){
		        List parareasonlist= (List) mapvalue.get("dropreasion");
		        // When that key is absent the existing list is kept, which is null on a new
		        // object; when present, the list is rebuilt from scratch in the source order.
		        if(null!=parareasonlist){
		            reasonlist=new ArrayList<DropReasonVO>();
		            Iterator iter = parareasonlist.iterator();
		            while (iter.hasNext()) {
		                Map map = (Map) iter.next();
		                DropReasonVO dropreasonvo = new DropReasonVO();
		                dropreasonvo.setAttributes(map);
		                reasonlist.add(dropreasonvo);
		            }
            }
        }
	}
};
