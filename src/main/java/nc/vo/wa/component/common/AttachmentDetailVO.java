/*
 * Holds one attachment's downloaded bytes as a Base64 string, filled from a result map through
 * setAttributes and written out as an "attachmentdetail" element whose only serialized value is
 * "content". The isnull flag starts true and is cleared only once setAttributes produces content,
 * so isNull tells callers whether the map carried anything usable.
 */
package nc.vo.wa.component.common;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.util.Base64Util;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 * 附件详细信息
 * 
 */
@JacksonClassSingleElement
@JsonClassAlias("attachmentdetail")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName(value = "attachmentdetail")
@XStreamAlias("attachmentdetail")
public class AttachmentDetailVO extends ValueObject implements IMapToVO {

  @JsonProperty("content")
  @XStreamAlias("content")
  private String attachmentcontent;

  // Kept out of both JSON and XStream output; it reports state and is not part of the payload.
  @JsonIgnore
  @XStreamOmitField
  private boolean isnull = true;

  public String getAttachmentcontent() {
    return this.attachmentcontent;
  }

  @JsonIgnore
  @Override
  public Map getAttributesMap() {
    return null;
  }

  @JsonIgnore
  @Override
  public String getEntityName() {
    return null;
  }

  @JsonIgnore
  @Override
  public IMapToVO getNewVO() {
    return new AttachmentDetailVO();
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
  public boolean isNull() {
    return this.isnull;
  }

  public void setAttachmentcontent(String value) {
    this.attachmentcontent = value;
  }

  @JsonIgnore
  @Override
  public void setAttributes(Map map) {
    if (map != null) {
      // The "downloaded" entry must be a byte array or null; any other type makes the cast throw
      // ClassCastException.
      this.setAttachmentcontent(Base64Util.encodeBase64String((byte[]) map
          .get("downloaded")));
      // A null map, or an encoding step that yields null, leaves isnull true and isNull reporting
      // the detail as empty.
      if (this.attachmentcontent != null) {
        this.isnull = false;
      }
    }
  }

  @JsonIgnore
  @Override
  public void validate() throws ValidationException {
  }
}
