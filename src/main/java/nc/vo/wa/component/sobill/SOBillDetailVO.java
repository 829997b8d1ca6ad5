/*
 * Turns a nested query result into a bill detail for XML or JSON output, made of header rows, body
 * data and a style code. setAttributes reads queryresult.billdata. The head section becomes RowVO
 * entries in listrow. The body section becomes a map tree handed to DataVO.setAttributes. The
 * descibe section supplies customer and employee keys that add extra values to matching header
 * rows. The style then comes from the first body row DataVO exposes, and isnull is cleared once
 * either part has been set.
 */
package nc.vo.wa.component.sobill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.struct.ChildRowVO;
import nc.vo.wa.component.struct.DataVO;
import nc.vo.wa.component.struct.RowVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonAddLevel;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 * @Description: 单据详细信息VO
 */
@JsonRootName("billdetail")
@JsonIgnoreProperties(value = {"primaryKey", "dirty"})
@JsonClassAlias("billdetail")
@JacksonClassSingleElement
@XStreamAlias("billdetail")
public class SOBillDetailVO extends ValueObject implements IMapToVO {
	// Header rows, one per head bill item, written under billheader.
	@XStreamAlias("billheader")
	@JsonAddLevel("billheader")
	private List<RowVO> listrow;

	// Body content built from the body tab list; it is null when no body element was read.
	@XStreamAlias("data")
	private DataVO data;

	// One of "0", "1" or "2", set by setAttributes from the shape of the first body row.
	@XStreamAlias("style")
	private String style;

	// Starts true and is changed only by setAttributes; it is left out of both XML and JSON.
	@XStreamOmitField
	@JsonIgnore
	private boolean isnull = true;

	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}

	public DataVO getData() {
		return data;
	}

	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}

	public List<RowVO> getListrow() {
		return listrow;
	}

	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return new SOBillDetailVO();
	}

	public String getStyle() {
		return style;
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

	@JsonIgnore
	@Override
	public void setAttributes(Map map) {
		// Built fresh on each call, but stored as listrow only inside the head loop, so an empty
		// head list leaves listrow as an earlier call left it.
		List<RowVO> listrow = new ArrayList<RowVO>();
		DataVO datavo = null;
		if (map != null) {
			Map querymap = (Map) map.get("queryresult");
			if (querymap != null) {
				Map<String, List<Map<String, String>>> billdatamap = (Map) querymap.get("billdata");
				Map descripmap = (Map) querymap.get("descibe");
				String custom_namekey = "";
				String custom_id = "";
				String employeenamekey = "";
				String mobilephone = "";
				// Each describe value is cast to String, so a non-string value there throws
				// ClassCastException.
				if (descripmap != null) {
					custom_namekey = (String) descripmap.get("customernamekey");
					custom_id = (String) descripmap.get("customerid");
					employeenamekey = (String) descripmap.get("employeenamekey");
					mobilephone = (String) descripmap.get("cemployeeid.mobile");
				}

				if (billdatamap != null) {
					//获取单据表头
					List<Map<String, LinkedHashMap<String, List>>> headlist = (List) billdatamap.get("head");
					{
						// Rows are read from the first head element's tabContent.billItemData
						// list, and the head list must be present here.
						for (int i = 0; i < headlist.size(); i++) {
							Map<String, LinkedHashMap<String, List>> headmap = headlist.get(0);
							if (headmap != null) {
								LinkedHashMap<String, List> tabcontent = headmap.get("tabContent");
								if (tabcontent != null) {
									List<Map<String, Object>> billitemdata = tabcontent.get("billItemData");
									if (billitemdata != null) {
										for (int t = 0; t < billitemdata.size(); t++) {
											RowVO rowvo = new RowVO();
											Map<String, String> itemmap = new LinkedHashMap<String, String>();
											Map<String, Map<String, String>> tabcontentmap = new LinkedHashMap<>();
											Map<String, Object> mapitem = billitemdata.get(t);
											int i1 = 0;
											// Only the first two entries of each item, in the item
											// map's own iteration order, are copied as strings,
											// with null turned into "". The customer and employee
											// checks run on every entry. Example: entries {code=A,
											// name=N1, extra=x} with customernamekey "name" give
											// item {code=A, name=N1, customerid=the describe
											// customerid}.
											for (Map.Entry<String, Object> str : mapitem.entrySet()) {
												if (i1 < 2) {
													itemmap.put(str.getKey(), str.getValue() == null ? "" : str.getValue().toString());
													i1++;
												}
												if (str.getKey().equals(custom_namekey)) {
													itemmap.put("customerid", custom_id);
												}
												if (str.getKey().equals(employeenamekey)) {
													itemmap.put("phone", mobilephone);
												}
											}
											// RowVO.setAttributes receives the row's values under
											// the key item.
											tabcontentmap.put("item", itemmap);
											rowvo.setAttributes(tabcontentmap);
											listrow.add(rowvo);
										}
									}
								}

							}
							this.setListrow(listrow);

						}
					}

					// Only the first body element is read, and its tabContent must be present.
					// Each tab in that list becomes one row map holding item and child values.
					List<Map<String, List<Map<String, Object>>>> bodylist = (List) billdatamap.get("body");
					for (int i = 0; i < bodylist.size(); i++) {
						//获取单据表体
						Map<String, List<Map<String, Object>>> bodymap = bodylist.get(0);
						if (bodymap != null) {
							List<Map<String, Object>> tabcontent = bodymap.get("tabContent");
							datavo = new DataVO();
							List<Map<String, Object>> rowmaplist = new ArrayList<Map<String, Object>>();
							Map<String, Object> contentmap = new HashMap<String, Object>();
							for (int i2 = 0; i2 < tabcontent.size(); i2++) {
								Map<String, Object> tabcontentmap = new HashMap<String, Object>();
								List<Map<String, String>> childmaplist = new ArrayList<Map<String, String>>();
								Map<String, String> itemmap = new LinkedHashMap<String, String>();
								Map<String, Object> mapitem = tabcontent.get(i2);
								if (mapitem != null) {
									List<Map<String, Object>> billitemdata = (List<Map<String, Object>>) mapitem.get("billItemData");
									if (billitemdata != null ) {
										for (int t = 0; t < billitemdata.size(); t++) {
											Map<String, Object> bollmap = billitemdata.get(t);
											Map<String, String> maptransfer = new LinkedHashMap<String, String>();
											int i1 = 0;
											// Each bill item needs a Boolean digest entry, since a
											// missing one fails on unboxing. Digest items feed the
											// row's summary item map; every other item becomes one
											// child entry.
											if((Boolean) bollmap.get("digest")){
												int i3 = 0;
												for (Map.Entry<String, Object> str : bollmap.entrySet()) {
													// Only the second entry (index 1) of a digest item
													// is kept. The size check allows a put while the map
													// holds at most four keys, so a row gets up to five
													// distinct summary values; for example, the sixth
													// distinct digest key is dropped.
													if (i3 == 1) {
														if (itemmap.size() <=4) {
															itemmap.put(str.getKey(), str.getValue() == null ? "" : str.getValue().toString());
														}
													}
													i3++;
												}
											}else {
												for (Map.Entry<String, Object> str : bollmap.entrySet()) {
													// Non-digest items keep their first two entries, so
													// each child map has at most two values.
													if (i1 < 2) {
														maptransfer.put(str.getKey(), str.getValue() == null ? "" : str.getValue().toString());
														i1++;
													}
												}
												childmaplist.add(maptransfer);
											}
										}
									}

								}

								// Every tab yields a row even when it has no bill items; such a
								// row carries an empty child list and an empty item map.
								tabcontentmap.put("child", childmaplist);
								tabcontentmap.put("item", itemmap);
								rowmaplist.add(tabcontentmap);

							}
							contentmap.put("row", rowmaplist);
							contentmap.put("content", "");
							datavo.setAttributes(contentmap);
						}
					}
					// Stored even when null, which happens when the body list is empty or its
					// first element is null.
					this.setData(datavo);

					//判断该回参属于哪种style
					String style = "0";
					if (datavo != null) {
						List<RowVO> listrow2 = datavo.getRow();
						if (listrow2 == null) {
							style = "0";
						} else {
							for (int t = 0; t < listrow2.size(); t++) {
								RowVO rowvo = listrow2.get(0);
								if (rowvo == null) {
									style = "0";
								} else {
									List<ChildRowVO> clist = rowvo.getChild();
									if (clist == null || clist.size() <= 0) {
										style = "1";
									} else {
										style = "2";
									}
									break;
								}
							}
						}

					} else {
						style = "0";
					}
					this.setStyle(style);
				}
			}
			// A non-null part clears isnull, and that includes a part kept from an earlier call. A
			// map without queryresult leaves the flag unchanged.
			if (this.data != null || this.listrow != null) {
				this.isnull = false;

			}
		}
	}

	public void setData(DataVO data) {
		this.data = data;
	}

	@JsonIgnore
	@Override
	public void validate() throws ValidationException {

	}

	public void setListrow(List<RowVO> listrow) {
		this.listrow = listrow;
	}

	public void setStyle(String style) {
		this.style = style;
	}
}
