/*
 * Represents one attachment entry that is either a named group holding files or a single loose
 * file. setAttributes decides which by whether the map has a non-null "attachmentgroupname". A
 * group entry builds an AttachmentGroupVO for each map in "attachmentgrouplist", while a file
 * entry copies the file fields directly. Only one shape is filled per call, and AttachmentListVO
 * relies on the group name staying null for files when it filters its list. isNull always returns
 * false and no key is used.
 */
package nc.vo.wa.component.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

/**
 * 附件信息
 * 
 */
@JsonClassAlias("attachment")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName(value = "attachment")
@XStreamAlias("attachment")
public class AttachmentVO extends ValueObject implements IMapToVO {
  // Non-null only for group entries; it is the marker that separates the two shapes.
  private String attachmentgroupname;

  public String getAttachmentgroupname() {
    return attachmentgroupname;
  }

  public void setAttachmentgroupname(String attachmentgroupname) {
    this.attachmentgroupname = attachmentgroupname;
  }

  public List<AttachmentGroupVO> getAttachmentgrouplist() {
    return attachmentgrouplist;
  }

  public void setAttachmentgrouplist(List<AttachmentGroupVO> attachmentgrouplist) {
    this.attachmentgrouplist = attachmentgrouplist;
  }

  // Written as repeated "attachmentgrouplist" items, one per file in the group, with no
  // surrounding wrapper element.
  @JsonProperty("attachmentgrouplist")
  @XStreamImplicit(itemFieldName = "attachmentgrouplist")
  private List<AttachmentGroupVO> attachmentgrouplist;

  private String fileid;

  private String filesize;

  private String filename;

  private String filetype;

  private String downflag;

  public String getFileid() {
    return fileid;
  }

  public void setFileid(String fileid) {
    this.fileid = fileid;
  }

  public String getFilesize() {
    return filesize;
  }

  public void setFilesize(String filesize) {
    this.filesize = filesize;
  }

  public String getFilename() {
    return filename;
  }

  public void setFilename(String filename) {
    this.filename = filename;
  }

  public String getFiletype() {
    return filetype;
  }

  public void setFiletype(String filetype) {
    this.filetype = filetype;
  }

  public String getDownflag() {
    return downflag;
  }

  public void setDownflag(String downflag) {
    this.downflag = downflag;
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
    if (mapvalue != null) {// 假如是分组
      if (mapvalue.get("attachmentgroupname") != null) {
        // 设置文件夹名称
        this.setAttachmentgroupname((String) mapvalue.get("attachmentgroupname"));
        // A group with no "attachmentgrouplist" entry keeps its name but has a null list; any
        // elements present must be Maps.
        List tempattachmentgrouplist =
            (List) mapvalue.get("attachmentgrouplist");
        if (tempattachmentgrouplist != null) {
          // Replaced rather than merged, so it mirrors only the current map.
          this.attachmentgrouplist = new ArrayList<>();
          Map map;
          AttachmentGroupVO attachmentgroup;
          for (Iterator it = tempattachmentgrouplist.iterator(); it
              .hasNext();) {
            map = (Map) it.next();
            attachmentgroup = new AttachmentGroupVO();
            attachmentgroup.setAttributes(map);
            this.attachmentgrouplist.add(attachmentgroup);
          }
        }
      } else {
        // File branch: the group name and group list are not touched, which on a fresh instance
        // leaves them null.
        this.setFileid((String) mapvalue.get("fileid"));

        this.setFilesize((String) mapvalue.get("filesize"));

        // Prefers "fillename" and falls back to "filename", the same rule AttachmentGroupVO uses,
        // so {filename=x.txt} yields "x.txt".
        this.setFilename((String) mapvalue.get("fillename") != null
            ? (String) mapvalue.get("fillename") : (String) mapvalue.get("filename"));
        // Only the "filletype" key is read for the type.
        this.setFiletype((String) mapvalue.get("filletype"));
        this.setDownflag((String) mapvalue.get("downflag"));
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
    return new AttachmentVO();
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
    return false;
  }

}
