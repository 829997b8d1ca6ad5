/*
 * Declares an empty type that carries only the attachmentdetail naming annotations for Jackson and
 * XStream, with no fields or methods.
 */
package nc.vo.wa.component.routine;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * It extends no class and implements no interface.
 */
@JacksonClassSingleElement
@JsonRootName(value = "attachmentdetail")
@JsonClassAlias(value = "attachmentdetail")
@XStreamAlias(value = "attachmentdetail")
@JsonIgnoreProperties({"primaryKey", "dirty"})
public class AttachmentDetailVO {

}
