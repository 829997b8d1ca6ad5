/*
 * Holds SuccessTypeVO entries parsed from the list of maps under "successtype", each converted by
 * SuccessTypeVO.setAttributes.
 */
package wa.android.crm.opportunity.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SuccessTypeListVO {
        private List<SuccessTypeVO> successtypelist;
        public void setSuccesstypelist(List<SuccessTypeVO> successtypelist){
            this.successtypelist=successtypelist;
        }
        public List<SuccessTypeVO> getSuccesstypelist(){
            return successtypelist;
        }


		public void setAttributes(Map mapvalue){
		    if (null!=mapvalue){
		        List parasuccesstypelist= (List) mapvalue.get("successtype");
		        // When "successtype" is absent the previous list stays, which is null on a new
		        // object; when present, a fresh list replaces it and keeps the source order.
		        if(null!=parasuccesstypelist){
		            successtypelist=new ArrayList<SuccessTypeVO>();
		            Iterator iter = parasuccesstypelist.iterator();
		            while (iter.hasNext()) {
		                Map map = (Map) iter.next();
		                SuccessTypeVO successtypevo = new SuccessTypeVO();
		                successtypevo.setAttributes(map);
		                successtypelist.add(successtypevo);
            }
       }
   }
}
}
