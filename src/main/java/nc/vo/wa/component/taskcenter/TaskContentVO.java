/*
 * Holds a task's content type plus lists of media, HTML and picture entries, built from a map and
 * serialized as "taskcontent" with repeated child elements. setAttributes reads "taskccontenttype"
 * and three optional lists of maps, and converts each element in list order through its own VO's
 * setAttributes. isnull then reflects only whether the content type is null after that call.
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

@JacksonClassSingleElement
@JsonClassAlias("taskcontent")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("taskcontent")
@XStreamAlias("taskcontent")
public class TaskContentVO extends ValueObject implements IMapToVO {

	// Read from and written to the "taskccontenttype" key as spelled here; renaming the field
	// would change the serialized name.
	private String taskccontenttype;
	@JsonProperty("mediatcontent")
	@XStreamImplicit(itemFieldName = "mediatcontent")
	private List<MediaContentVO> mediatcontent;
	@JsonProperty("htmlcontent")
	@XStreamImplicit(itemFieldName = "htmlcontent")
	private List<HtmlContentVO> htmlcontent;
	@JsonProperty("piccontent")
	@XStreamImplicit(itemFieldName = "piccontent")
	private List<PicContentVO> piccontent;

	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;

	public void setTaskccontenttype(String taskccontenttype) {
		this.taskccontenttype = taskccontenttype;
	}

	public String getTaskccontenttype() {
		return taskccontenttype;
	}

	public void setMediatcontent(List<MediaContentVO> mediatcontent) {
		this.mediatcontent = mediatcontent;
	}

	public List<MediaContentVO> getMediatcontent() {
		return mediatcontent;
	}

	public void setHtmlcontent(List<HtmlContentVO> htmlcontent) {
		this.htmlcontent = htmlcontent;
	}

	public List<HtmlContentVO> getHtmlcontent() {
		return htmlcontent;
	}

	public void setPiccontent(List<PicContentVO> piccontent) {
		this.piccontent = piccontent;
	}

	public List<PicContentVO> getPiccontent() {
		return piccontent;
	}

	@SuppressWarnings("rawtypes")
	@JsonIgnore
	@Override
	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			setTaskccontenttype((String) mapvalue.get("taskccontenttype"));
			// Each list is handled on its own: an absent key keeps the previous field value, and a
			// present empty list becomes a new empty ArrayList.
			List paramediatcontent = (List) mapvalue.get("mediatcontent");
			if (paramediatcontent != null) {
				mediatcontent = new ArrayList<MediaContentVO>();
				for (Iterator iter = paramediatcontent.iterator(); iter
						.hasNext();) {
					// Each element must be a Map, or the cast throws ClassCastException and stops
					// the rest of the parsing.
					Map map = (Map) iter.next();
					MediaContentVO mediacontentvo = new MediaContentVO();
					mediacontentvo.setAttributes(map);
					mediatcontent.add(mediacontentvo);
				}
			}
			List parahtmlcontent = (List) mapvalue.get("htmlcontent");
			if (parahtmlcontent != null) {
				htmlcontent = new ArrayList<HtmlContentVO>();
				for (Iterator iter = parahtmlcontent.iterator(); iter
						.hasNext();) {
					Map map = (Map) iter.next();
					// Unqualified, this resolves to HtmlContentVO in this package, not the
					// component63 class used by TaskBillVO.
					HtmlContentVO htmlcontentvo = new HtmlContentVO();
					htmlcontentvo.setAttributes(map);
					htmlcontent.add(htmlcontentvo);
				}
			}
			List parapiccontent = (List) mapvalue.get("piccontent");
			if (parapiccontent != null) {
				piccontent = new ArrayList<PicContentVO>();
				for (Iterator iter = parapiccontent.iterator(); iter.hasNext();) {
					Map map = (Map) iter.next();
					PicContentVO piccontentvo = new PicContentVO();
					piccontentvo.setAttributes(map);
					piccontent.add(piccontentvo);
				}
			}
			// Only the content type decides the flag. For example, a map with a "mediatcontent"
			// list but no type fills that list yet leaves isnull true. A null map leaves the flag
			// as it was.
			isnull = this.taskccontenttype == null;
		}
	}

	@JsonIgnore
	@Override
	public String getVOKey() {
		return null;
	}

	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}

	@JsonIgnore
	@Override
	public boolean isNeedKey() {
		return false;
	}

	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		// Returns a fresh instance with isnull true and all lists null, ready for setAttributes.
		return new TaskContentVO();
	}

	@JsonIgnore
	@Override
	public boolean isNull() {
		return isnull;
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

}
