/*
 * Builds the attachment list for one record from the map's "attachstructlist" entry, turning each
 * element map into an AttachmentVO through that class's own setAttributes. When any resulting
 * entry is a group, the list is narrowed to group entries only, so loose files and groups never
 * appear together. On output each entry becomes a repeated "attachment" element with no wrapper.
 * isNull stays true until a source list has been read.
 */
package nc.vo.wa.component.common;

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

/**
 * 附件列表
 * 
 */
@JacksonClassSingleElement
@JsonClassAlias("attachmentlist")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName(value = "attachmentlist")
@XStreamAlias("attachmentlist")
public class AttachmentListVO extends ValueObject implements IMapToVO {

  @JsonProperty("attachment")
  @XStreamImplicit(itemFieldName = "attachment")
  private List<AttachmentVO> attachmentlist;

  // Omitted from JSON and XStream output; setAttributes sets it false once the source list exists.
  @JsonIgnore
  @XStreamOmitField
  private boolean isnull = true;

  public List<AttachmentVO> getAttachmentlist() {
    return attachmentlist;
  }

  public void setAttachmentlist(List<AttachmentVO> attachmentlist) {
    this.attachmentlist = attachmentlist;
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

  @Override
  @JsonIgnore
  public void setAttributes(Map mapvalue) {
    if (mapvalue != null) {
      AttachmentVO att;
      // Each element must be a Map; anything else fails the cast inside the loop below.
      List list = (List) mapvalue.get("attachstructlist");
      if (list != null) {
        // The previous list is replaced, not appended to, so repeated calls keep only the latest
        // source.
        this.attachmentlist = new ArrayList<>();
        Map map;
        for (Iterator iter = list.iterator(); iter.hasNext();) {
          map = (Map) iter.next();

          att = new AttachmentVO();
          att.setAttributes(map);
          this.attachmentlist.add(att);
        }
        // 存在分组时只保留分组项
        boolean bIsHasGroup = false;
        List<AttachmentVO> tempattachmentlist = new ArrayList<>();
        for (Iterator<AttachmentVO> it = this.attachmentlist.iterator(); it.hasNext();) {
          AttachmentVO attachment = it.next();
          if (attachment.getAttachmentgroupname() != null) {
            tempattachmentlist.add(attachment);
            bIsHasGroup = true;
          }
        }

        // Example: of three entries where only the second has a group name, a one-element list
        // remains; with no group names all three are kept, in source order.
        if (bIsHasGroup)
          this.attachmentlist = tempattachmentlist;
        // An empty source list still clears isnull, leaving an empty but non-null list.
        this.isnull = false;
      }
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
    return new AttachmentListVO();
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
    return this.isnull;
  }
}
