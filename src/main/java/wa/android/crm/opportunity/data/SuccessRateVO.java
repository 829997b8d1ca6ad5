/*
 * Holds one success rate string, set by setAttributes from the map's "successrate" entry; a null
 * map leaves it unchanged.
 */
package wa.android.crm.opportunity.data;

import java.util.Map;

public class SuccessRateVO{
        private String successrate;
        public void setSuccessrate(String successrate){
            this.successrate=successrate;
        }
        public String getSuccessrate(){
            return successrate;
        }
        public void setAttributes(Map mapvalue){
            if(null!=mapvalue){
                this.setSuccessrate((String)mapvalue.get("successrate"));
            }
        }

    }
