/*
 * Builds the detail of one approved bill from a nested map. Scalar fields are copied as strings.
 * Each map under approvehistorylinelist becomes an ApproveHistoryVO, and each map under
 * flowhistory becomes a HistoryUnit, both through their own setAttributes. The isnull flag starts
 * true, setAttributes clears it once any scalar field or the approval-line list is set, and isNull
 * exposes it. Both lists are written as implicit repeated elements, and the flag is left out of
 * XStream and Jackson output.
 */
package nc.vo.wa.component.taskcenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias("approveddetail")
@JsonRootName("approveddetail")
@JsonIgnoreProperties({ "primaryKey","dirty" })
@JsonClassAlias("approveddetail")
@JacksonClassSingleElement
public class ApprovedDetailVO extends ValueObject implements IMapToVO{
    private String psnid;
    private String makername;
    private String billtypename;
    private String billname;
    private String submitdate;
    @XStreamImplicit(itemFieldName = "flowhistory")
    @JsonProperty("flowhistory")
    private List<HistoryUnit> flowhistory;
    
    // On input this list is read from the map key approvehistorylinelist. On output it is written
    // as repeated approvehistoryline elements, and the field name list does not appear.
    @XStreamImplicit(itemFieldName = "approvehistoryline")
    @JsonProperty("approvehistoryline")
    private List<ApproveHistoryVO> list;
    @JsonIgnore
    @XStreamOmitField
    private boolean isnull = true;
    private String title;
    // title and code are set only through their setters; setAttributes leaves them as they were.
    private String code;

    public String getTitle() {
        return title;
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ApprovedDetailVO() {
        super();
    }
    public boolean isIsnull() {
        return isnull;
    }

    public void setIsnull(boolean isnull) {
        this.isnull = isnull;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setFlowhistory(List<HistoryUnit> list) {
        this.flowhistory = list;
    }
    public List<HistoryUnit> getFlowhistory() {
        return flowhistory;
    }
    
    public String getBilltypename() {
        return billtypename;
    }

    
    public void setBilltypename(String billtypename) {
        this.billtypename = billtypename;
    }

    
    public String getPsnid() {
        return psnid;
    }

    
    public void setPsnid(String psnid) {
        this.psnid = psnid;
    }

    
    public String getBillname() {
        return billname;
    }

    
    public void setBillname(String billname) {
        this.billname = billname;
    }

    
    public String getMakername() {
        return makername;
    }

    
    public void setMakername(String makername) {
        this.makername = makername;
    }

    
    public String getSubmitdate() {
        return submitdate;
    }

    
    public void setSubmitdate(String submitdate) {
        this.submitdate = submitdate;
    }

    
    public List<ApproveHistoryVO> getList() {
        return list;
    }

    
    public void setList(List<ApproveHistoryVO> list) {
        this.list = list;
    }

    @Override
    @JsonIgnore
    public String getVOKey() {
        return null;
    }

    @Override
    @JsonIgnore
    public boolean isNeedKey() {
        return false;
    }

    @SuppressWarnings("rawtypes")
    @Override
    @JsonIgnore
    public void setAttributes(Map mapvalue) {
        // A null map changes nothing, so a new instance keeps isNull true.
        if(mapvalue!=null){
            setPsnid((String) mapvalue.get("psnid"));
            setBillname((String) mapvalue.get("billname"));
            setMakername((String) mapvalue.get("makername"));
            setSubmitdate((String) mapvalue.get("submitdate"));
            setBilltypename((String) mapvalue.get("billtypename"));
            // A present but empty list still creates an empty ArrayList. That non-null list alone
            // is enough to mark the detail non-empty below.
            List listApp = (List)mapvalue.get("approvehistorylinelist");
            if(listApp!=null){
                // When the key is present, the old list is replaced rather than appended to.
                // Calling setAttributes twice keeps only the second map's lines.
                list = new ArrayList<ApproveHistoryVO>();
                Iterator iter = listApp.iterator();
                while(iter.hasNext()){
                    // Each element must be a Map, or the cast throws ClassCastException. A null
                    // element is passed on to ApproveHistoryVO.setAttributes, which ignores it, so
                    // a line with all fields null is still added.
                    Map map = (Map)iter.next();
                    ApproveHistoryVO approHistory = new ApproveHistoryVO();
                    approHistory.setAttributes(map);
                    list.add(approHistory);
                }
            }
            List paraflowhistory = (List)mapvalue.get("flowhistory");
            if (paraflowhistory != null) {
                this.flowhistory = new ArrayList<HistoryUnit>();
                Iterator iter = paraflowhistory.iterator();
                while (iter.hasNext()) {
                    Map map = (Map)iter.next();
                    // Each HistoryUnit decides its own emptiness, and an empty unit is still added
                    // to the list.
                    HistoryUnit historyunit = new HistoryUnit();
                    historyunit.setAttributes(map);
                    this.flowhistory.add(historyunit);
                }
            }
            // the flow history alone does not make the detail non-empty
            if(psnid!=null||billname!=null||makername!=null||submitdate!=null||billtypename!=null||list!=null){
                // The flag is only ever cleared here, not reset. Once it is false, a later call
                // with an empty map leaves it false.
                isnull = false;
            }
        }
    }

    @Override
    @JsonIgnore
    public Map getAttributesMap() {
        return null;
    }

    @Override
    @JsonIgnore
    public IMapToVO getNewVO() {
        // Returns a fresh instance whose isNull is true until it is filled.
        return new ApprovedDetailVO();
    }

    @Override
    @JsonIgnore
    public String getEntityName() {
        return null;
    }

    @Override
    @JsonIgnore
    public void validate() throws ValidationException {
        
    }


    @JsonIgnore
    @Override
    public boolean isNull() {
        return isnull;
    }

}
