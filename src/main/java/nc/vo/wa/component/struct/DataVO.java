/*
 * Holds a data block: a list of RowVO rows, a content string, and name, style and row-count
 * strings. setAttributes fills the rows and content from a nested map, passing each row map to
 * RowVO.setAttributes. In XML the rows are written as repeated row elements with no wrapper. The
 * remaining IMapToVO methods return null or false.
 */
package nc.vo.wa.component.struct;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

@JsonRootName(value = "data")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@XStreamAlias(value = "data")
public class DataVO extends ValueObject implements IMapToVO {

	@JsonProperty("row")
	@XStreamImplicit(itemFieldName = "row")
	private List<RowVO> row;

	@XStreamAlias(value = "content")
	private String content;

	public List<RowVO> getRow() {
		return row;
	}

	public void setRow(final List<RowVO> row) {
		this.row = row;
	}

	public String getContent() {
		return content;
	}

	public void setContent(final String content) {
		this.content = content;
	}

	// These three fields carry no mapping annotations, so serializers use the field names as they
	// stand.
	private String name;
	private String style;
	private String rowcnt;

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(final String style) {
		this.style = style;
	}

	public String getRowcnt() {
		return rowcnt;
	}

	public void setRowcnt(final String rowcnt) {
		this.rowcnt = rowcnt;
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

	// Expects the map's row key to hold a list of maps, each becoming one RowVO in order; a
	// missing row key sets the rows to null. Content is copied unless it is exactly the empty
	// string, so a missing content key sets it to null while "" keeps the previous content. A null
	// map changes nothing.
	@JsonIgnore
	@Override
	public void setAttributes(final Map mapvalue) {
		List<RowVO> row = null;
		if (mapvalue != null) {
			final List<Map<String, Object>> rowlist = (List<Map<String, Object>>) mapvalue
					.get("row");
			if (rowlist != null) {
				row = new ArrayList();
				for (int i = 0; i < rowlist.size(); i++) {
					final RowVO rowvo = new RowVO();
					rowvo.setAttributes(rowlist.get(i));
					row.add(rowvo);
				}
			}
			this.setRow(row);
			final String content = (String) mapvalue.get("content");
			if (!"".equals(content)) {
				this.setContent(content);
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
		return null;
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
