/*
 * Converts a task bill's map into column rows, data rows and HTML content for JSON and XML output
 * under "taskbill", and picks a display style. setAttributes takes the title and two flags from
 * top-level keys, then hands the nested "taskbill" map to DataRowUtil for the column rows, single
 * data, row count, multi data and style. An "htmlcontent" list is turned into HtmlContentVO
 * objects from the component63 package and forces style "3". setNewVO, from IVOToVO, casts the
 * instance it is given and stamps style "1001" on every row of its single data. isnull is cleared
 * when a title, data, column list or HTML list is present.
 */
package nc.vo.wa.component.taskcenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.IVOToVO;
import nc.vo.wa.component.struct.DataVO;
import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.util.DataRowUtil;

import ufida.fasterxml.jackson.annotation.JsonAddLevel;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@JsonClassAlias("taskbill")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("taskbill")
@XStreamAlias("taskbill")
public class TaskBillVO extends ValueObject implements IMapToVO, IVOToVO {

  // Column rows are written under an extra "taskheader" level in JSON and as a "taskheader"
  // element in XML.
  @JsonAddLevel("taskheader")
  @XStreamAlias("taskheader")
  private List<RowVO> listrow;

  @XStreamAlias("data")
  private DataVO data;

  @JsonProperty("datas")
  @XStreamImplicit(itemFieldName = "datas")
  private List<DataVO> datas;

  // Uses HtmlContentVO from the component63 package, not the same-named class in this package that
  // TaskContentVO uses.
  @XStreamImplicit(itemFieldName = "htmlcontent")
  private List<nc.vo.wa.component63.taskcenter.HtmlContentVO> htmlcontent;

  // setAttributes never fills this field; it is set only through setTaskcontent.
  @XStreamAlias("taskcontent")
  private TaskContentVO taskcontent;

  @XStreamAlias("rowcnt")
  private String rowcnt;

  @XStreamAlias("style")
  private String style;

  private String title;

  private String attachmentnum;

  private String havecontent;

  private String ishaveflowchart;

  @JsonIgnore
  @XStreamOmitField
  private boolean isnull  = true;

  public TaskContentVO getTaskcontent() {
    return taskcontent;
  }

  public void setTaskcontent(TaskContentVO taskcontent) {
    this.taskcontent = taskcontent;
  }

  public List<DataVO> getDatas() {
    return datas;
  }

  public void setDatas(List<DataVO> datas) {
    this.datas = datas;
  }

  public String getIshaveflowchart() {
    return ishaveflowchart;
  }

  public void setIshaveflowchart(String ishaveflowchart) {
    this.ishaveflowchart = ishaveflowchart;
  }

  public String getHavecontent() {
    return havecontent;
  }

  public void setAttachmentnum(String attachmentnum) {
    this.attachmentnum = attachmentnum;
  }

  public String getStyle() {
    return style;
  }

  public void setStyle(String style) {
    this.style = style;
  }

  public void setHavecontent(String havecontent) {
    this.havecontent = havecontent;
  }

  public String getAttachmentnum() {
    return attachmentnum;
  }

  public String getRowcnt() {
    return rowcnt;
  }

  public void setRowcnt(String rowcnt) {
    this.rowcnt = rowcnt;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public List<RowVO> getListrow() {
    return listrow;
  }

  public void setListrow(List<RowVO> listrow) {
    this.listrow = listrow;
  }

  public DataVO getData() {
    return data;
  }

  public void setData(DataVO data) {
    this.data = data;
  }

  public List<nc.vo.wa.component63.taskcenter.HtmlContentVO> getHtmlcontent() {
    return htmlcontent;
  }

  public void setHtmlcontent(List<nc.vo.wa.component63.taskcenter.HtmlContentVO> htmlcontent) {
    this.htmlcontent = htmlcontent;
  }

  @JsonIgnore
  @Override
  public String getVOKey() {

    return null;
  }

  @JsonIgnore
  @Override
  public boolean isNeedKey() {

    return false;
  }

  @JsonIgnore
  @Override
  public void setAttributes(Map mapvalue) {

    if (mapvalue != null) {
      // The bill type name, not a "title" key, supplies the title; an absent key gives a null
      // title.
      String title = (String) mapvalue.get("billtypename");

      havecontent = (String) mapvalue.get("havecontent");
      ishaveflowchart = (String) mapvalue.get("ishaveflowchart");
      setTitle(title);
      // Default style used when neither the "taskbill" map nor the "htmlcontent" list is present.
      String style = "0";

      // All five DataRowUtil calls read this same map, so its layout is whatever DataRowUtil
      // expects.
      Map<String, List<Map<String, Object>>> map = (Map) mapvalue.get("taskbill");
      if (map != null) {
        // 对列的集合listRow设值
        List<RowVO> listrow = DataRowUtil.getListRowVO(map);
        setListrow(listrow);

        // 对数据集合data进行赋值
        DataVO data = DataRowUtil.getSingleDataVO(map);
        setData(data);
        // 只获取其中一项rowcnt的值
        String rowcnt = DataRowUtil.getRowCount(map);
        setRowcnt(rowcnt);

        // Assigned directly without the setter; style is derived from the single data object just
        // built.
        datas = DataRowUtil.getMultiDataVO(map);
        style = DataRowUtil.getStyle(data);
      }

      List<Map<String, Object>> htmllist = (List) mapvalue.get("htmlcontent");
      // Any non-null list, even an empty one, forces style "3". With both keys present the style
      // is "3", with only "taskbill" it is what getStyle returns, and with neither it stays "0".
      if (htmllist != null) {
        htmlcontent = new ArrayList<nc.vo.wa.component63.taskcenter.HtmlContentVO>();

        for (Map<String, Object> htmlMap : htmllist) {
          nc.vo.wa.component63.taskcenter.HtmlContentVO content = new nc.vo.wa.component63.taskcenter.HtmlContentVO();
          content.setAttributes(htmlMap);
          htmlcontent.add(content);
        }

        // html content overrides the style taken from the bill data
        style = "3";
      }

      // Runs for every non-null map, so a second call resets the style even if an earlier call
      // chose another one.
      setStyle(style);

      // Reads the fields, so values from earlier setter calls also count; datas, rowcnt and
      // taskcontent alone never clear the flag.
      if (this.title != null || this.data != null || this.listrow != null || htmlcontent != null)
        isnull = false;
    }
  }

  @JsonIgnore
  @Override
  public Map getAttributesMap() {

    return null;
  }

  @JsonIgnore
  @Override
  public IMapToVO getNewVO() {
    return new TaskBillVO();
  }

  @JsonIgnore
  @Override
  public String getEntityName() {

    return null;
  }

  @JsonIgnore
  @Override
  public void validate() throws ValidationException {

  }

  @JsonIgnore
  @Override
  public boolean isNull() {
    return isnull;
  }

  @Override
  public IVOToVO setNewVO(IVOToVO oldvo) {
    // Returns the same object it was given, mutated in place, not a copy; null in gives null out,
    // and an argument of another type throws ClassCastException.
    TaskBillVO newvo = null;
    if (oldvo != null) {

      newvo = (TaskBillVO) oldvo;

      DataVO data = newvo.getData();
      if (data != null) {
        // Only the rows inside the single data object are restyled; the column list in listrow is
        // left unchanged.
        List<RowVO> listrow = data.getRow();
        if (listrow != null)
          for (int i = 0; i < listrow.size(); i++) {
            listrow.get(i).setStyle("1001");
          }
      }

    }

    return newvo;
  }

}
