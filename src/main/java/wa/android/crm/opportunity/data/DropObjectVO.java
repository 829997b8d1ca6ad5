/*
 * Id and object name pair read from a map's "id" and "objectname" entries; a null map leaves both
 * fields as they were, and a missing key sets that field to null.
 */
package wa.android.crm.opportunity.data;

import java.util.Map;

public class DropObjectVO {
        private String objectname;
        private String id;
        public void setObjectname(String objectname){
            this.objectname=objectname;
        }
        public String getObjectname(){
            return objectname;
        }
        public void setId(String id){
            this.id=id;
        }
        public String getId(){
            return id;
        }

        public void setAttributes(Map mapvalue){
            if(null!=mapvalue){
                this.setObjectname((String)mapvalue.get("objectname"));
                this.setId((String)mapvalue.get("id"));
            }
        }
    }
