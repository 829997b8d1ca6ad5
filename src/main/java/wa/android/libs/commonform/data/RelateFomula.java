/*
 * Holds one formula binding made of a key, a value and a position, and renders it with toParam as
 * a WAParValueVO with the fields "rfkey", "rfvalue" and "position".
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;

import wa.android.common.network.WAParValueVO;

public class RelateFomula implements Serializable {
	
    private String rfkey;
    private String rfvalue;
    private String position;

    public String getRfkey() {
        return rfkey;
    }

    public void setRfkey(String rfkey) {
        this.rfkey = rfkey;
    }
    public String getRfvalue() {
        return rfvalue;
    }
    public void setRfvalue(String rfvalue) {
        this.rfvalue = rfvalue;
    }
    public WAParValueVO toParam(){
    	// All three fields are passed as they are, even when null.
    	WAParValueVO parValueVO = new WAParValueVO();
    	parValueVO.addField("rfkey", rfkey);
    	parValueVO.addField("rfvalue", rfvalue);
    	parValueVO.addField("position", this.position);
    	return parValueVO;
    }
    
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
}
