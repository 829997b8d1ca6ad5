/*
 * Gives the HTML content of a 6.3 task the XML name htmlcontent and keeps primaryKey and dirty out
 * of JSON. All its fields and the filling from a map come from the parent; only getNewVO is
 * redone, so fresh objects are of this 6.3 class.
 */
package nc.vo.wa.component63.taskcenter;

import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 6.3 任务单据的HTML内容：与任务内容中的HTML内容同形，由同一个Map构造
 */
@XStreamAlias("htmlcontent")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
public class HtmlContentVO extends nc.vo.wa.component.taskcenter.HtmlContentVO {

	private static final long serialVersionUID = 1L;

	public HtmlContentVO() {
		super();
	}

	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		// A fresh object of this class rather than of the parent, kept out of JSON.
		return new HtmlContentVO();
	}
}
