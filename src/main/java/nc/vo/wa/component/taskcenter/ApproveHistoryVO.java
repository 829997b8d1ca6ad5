/*
 * Holds one approval-history line as plain strings. setAttributes fills it from a loose key-value
 * map, and the XStream and Jackson annotations write it out under the root name
 * approvehistoryline. The key, entity, map-export and validation hooks do nothing useful here.
 * isNull reports false for every instance, so a line counts as present even when all its fields
 * are null.
 */
package nc.vo.wa.component.taskcenter;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("approvehistoryline")
@JsonRootName("approvehistoryline")
@JsonIgnoreProperties({ "primaryKey","dirty" })
@JsonClassAlias("approvehistoryline")
public class ApproveHistoryVO extends ValueObject implements IMapToVO {
    private String approvedid;
    private String psnid;
    private String handername;
    private String action;
    private String note;
    // Kept as the text the map supplied; no date parsing or format check happens here.
    private String handerdate;
    // setAttributes does not touch this field, so it changes only through setCode.
    private String code;


    @Override
    @JsonIgnore
    public String getVOKey() {
        return null;
    }

    @Override
    @JsonIgnore
    public boolean isNeedKey() {
        // No primary key is required, which is why getVOKey can return null.
        return false;
    }

    @Override
    @JsonIgnore
    public void setAttributes(Map mapvalue) {
        // A null map leaves every field as it was. A missing key sets its field to null, because
        // Map.get returns null. A non-String value under any key throws ClassCastException at the
        // cast.
        if(mapvalue!=null){
            setPsnid((String) mapvalue.get("psnid"));
            setApprovedid((String) mapvalue.get("approvedid"));
            // The map keys handlername and handledate differ from the field names handername and
            // handerdate. A map keyed by the field names would leave both fields null.
            setHandername((String) mapvalue.get("handlername"));
            setHanderdate((String) mapvalue.get("handledate"));
            setNote((String) mapvalue.get("note"));
            setAction((String) mapvalue.get("action"));
        }
    }

    @Override @JsonIgnore
    public Map getAttributesMap() {
        return null;
    }

    @Override @JsonIgnore
    public IMapToVO getNewVO() {
        return null;
    }

    @Override @JsonIgnore
    public String getEntityName() {
        return null;
    }

    @Override @JsonIgnore
    public void validate() throws ValidationException {
        
    }

    public ApproveHistoryVO() {
        super();
    }

    public String getApprovedid() {
        return approvedid;
    }

    public void setApprovedid(String approvedid) {
        this.approvedid = approvedid;
    }

    public String getPsnid() {
        return psnid;
    }

    public void setPsnid(String psnid) {
        this.psnid = psnid;
    }

    public String getHandername() {
        return handername;
    }

    public void setHandername(String handername) {
        this.handername = handername;
    }


    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getHanderdate() {
        return handerdate;
    }

    public void setHanderdate(String handerdate) {
        this.handerdate = handerdate;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @JsonIgnore
    @Override
    public boolean isNull() {
        return false;
    }

}
