/*
 * Turns card data into display structures. The data is a map whose "head" and "body" entries are
 * lists of maps, with rows under "tabContent" and fields under "billItemData". getDataVO builds
 * the rows and child rows of the first body entry, getListRowVO builds head rows, and getRowCount
 * reads the body's "rowcnt". getSingleDataVO combines getDataVO, getRowCount and getStyle into one
 * DataVO. getMultiDataVO wraps each body entry as a one-entry card so that getSingleDataVO handles
 * each tab in turn.
 */
package nc.vo.wa.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import nc.vo.wa.component.struct.DataVO;
import nc.vo.wa.component.struct.RowVO;

public class DataRowUtil {

	/**
	 * Returns null when there is no body, the first body is null, or it has no "tabContent" list.
	 * Otherwise each tabContent map becomes one row map with "item" and "child" keys, and the rows
	 * are stored under "row" next to an empty "content".
	 */
	public static DataVO getDataVO(
			Map<String, List<Map<String, Object>>> cardbody) {
		DataVO dataVO = null;
		Map<String, Object> attributes = null;
		Map<String, Object> item = null;
		List<Map<String, Object>> listRow = null;
		List<Map<String, Object>> listbody = cardbody.get("body");
		Map<String, Object> body = null;
		Map<String, Object> tabContent = null;
		List<Map<String, Object>> billItemData = null;
		if (listbody != null) {
			for (int i = 0; i < listbody.size(); i++) {
				// Each pass reads entry 0, so the result comes only from the first body entry.
				body = listbody.get(0);
				if (body != null) {
					billItemData = (List<Map<String, Object>>) body
							.get("tabContent");
					attributes = null;

					if (billItemData != null) {
						dataVO = new DataVO();
						listRow = new ArrayList<Map<String, Object>>();
						attributes = new HashMap<String, Object>();
						for (int j = 0; j < billItemData.size(); j++) {
							// Rows are added while the list holds 50 or fewer, so at most 51 are
							// kept. With 60 tabContent maps, rows 0 to 50 are built and the other
							// 9 are skipped.
							if (listRow.size() <= 50) {
								Map<String, Object> map = new HashMap<String, Object>();
								List<Map<String, String>> listrow = new ArrayList<Map<String, String>>();
								item = new LinkedHashMap<String, Object>();
								tabContent = billItemData
										.get(j);
								if (tabContent != null) {
									List<Map<String, Object>> list = (List<Map<String, Object>>) tabContent
											.get("billItemData");
									if (list != null) {
										for (int k = 0; k < list.size(); k++) {
											Map<String, Object> datamap = list
													.get(k);
											Map<String, String> itemdata = new LinkedHashMap<String, String>();
											int childnums = 0;
											// Every field map must carry a Boolean "digest"; a
											// missing one fails on unboxing. True marks a main
											// row, false a child row.
											boolean childflag = (Boolean) datamap
													.get("digest");
											if (childflag) {// 返回true则是主行
												int dignums = 0;
												for (Entry<String, Object> entry : datamap
														.entrySet()) {
													// From a main row only the second entry in iteration
													// order is kept. Main rows of one tabContent share
													// one item map, which stops growing at five entries.
													if (dignums != 1) {} else if (item
															.size() <= 4) {
														item.put(entry.getKey(),
																entry.getValue() == null ? ""
																		: entry.getValue()
																				.toString());
													}
													dignums++;
												}

											} else {
												// A child row keeps its first two entries in
												// iteration order, with null values turned into "".
												for (Entry<String, Object> entry : datamap
														.entrySet()) {
													if (childnums < 2) {
														itemdata.put(
																entry.getKey(),
																entry.getValue() == null ? ""
																		: entry.getValue()
																				.toString());
														childnums++;
													}
												}
												listrow.add(itemdata);
											}
										}
									}
								}
								// Every row map gets both keys, even when its child list or item
								// map is empty.
								map.put("child", listrow);
								map.put("item", item);
								listRow.add(map);
							}

						}

						attributes.put("row", listRow);
						attributes.put("content", "");
						dataVO.setAttributes(attributes);
					}
				}
			}
		}
		return dataVO;
	}

	/**
	 * Returns null unless the first head's "tabContent" is a LinkedHashMap holding a
	 * "billItemData" list; another map type fails the cast. Each entry becomes a RowVO whose
	 * "item" holds its first two fields, with null values turned into "".
	 */
	public static List<RowVO> getListRowVO(
			Map<String, List<Map<String, Object>>> cardhead) {
		List<RowVO> rowVOs = null;
		List<Map<String, Object>> listhead = cardhead.get("head");
		LinkedHashMap<String, Object> tabContent = null;
		if (listhead != null) {
			Map<String, Object> head = null;
			List<Map<String, Object>> billItemData = null;
			for (int i = 0; i < listhead.size(); i++) {
				head = listhead.get(0);
				if (head != null) {
					tabContent = (LinkedHashMap<String, Object>) head
							.get("tabContent");
					if (tabContent != null) {
						billItemData = (List<Map<String, Object>>) tabContent
								.get("billItemData");
						if (billItemData != null) {
							rowVOs = new ArrayList<RowVO>();
							for (int j = 0; j < billItemData.size(); j++) {
								Map<String, Object> item = null;
								RowVO rowVO = new RowVO();
								item = new LinkedHashMap<String, Object>();
								Map<String, Object> attributes = new LinkedHashMap<String, Object>();
								Map<String, Object> temp = billItemData.get(j);
								int nums = 0;
								for (Entry<String, Object> set : temp
										.entrySet()) {
									if (nums < 2) {
										item.put(set.getKey(), set.getValue() == null ? ""
												: set.getValue()
														.toString());
										nums++;
									}
								}
								attributes.put("item", item);
								rowVO.setAttributes(attributes);
								rowVOs.add(rowVO);
							}
						}
					}
				}
			}
		}

		return rowVOs;
	}

	public static String getRowCount(
			Map<String, List<Map<String, Object>>> cardbody) {
		// Stays "0" without a body or when the first body has no "rowcnt". The value is cast, so a
		// non-String "rowcnt" throws ClassCastException.
		String rowcnt = "0";
		List<Map<String, Object>> listbody = cardbody.get("body");
		Map<String, Object> body = null;
		if (listbody != null) {
			for (int i = 0; i < listbody.size(); i++) {
				body = listbody.get(0);
				if (body != null) {
					rowcnt = (String) body
							.get("rowcnt") == null ? "0"
									: (String) body
											.get("rowcnt");

				}
			}
		}
		return String.valueOf(rowcnt);
	}

	/**
	 * The DataVO of the first body tab, as getDataVO builds it, with its row count and style set.
	 * Returns null when getDataVO does.
	 */
	public static DataVO getSingleDataVO(
			Map<String, List<Map<String, Object>>> cardbody) {
		DataVO dataVO = getDataVO(cardbody);
		if (dataVO != null) {
			dataVO.setRowcnt(getRowCount(cardbody));
			dataVO.setStyle(getStyle(dataVO));
		}
		return dataVO;
	}

	/**
	 * One DataVO per body tab, in the body's order; a tab without rows is skipped. Returns an
	 * empty list when the card has no body.
	 */
	public static List<DataVO> getMultiDataVO(
			Map<String, List<Map<String, Object>>> cardbody) {
		List<DataVO> datas = new ArrayList<DataVO>();
		List<Map<String, Object>> listbody = cardbody.get("body");
		if (listbody != null) {
			for (Map<String, Object> body : listbody) {
				// Passing the tab as the only body entry makes getDataVO and getRowCount read this
				// tab, since both read only entry 0.
				Map<String, List<Map<String, Object>>> tab = new HashMap<String, List<Map<String, Object>>>();
				List<Map<String, Object>> onebody = new ArrayList<Map<String, Object>>();
				onebody.add(body);
				tab.put("body", onebody);
				DataVO dataVO = getSingleDataVO(tab);
				if (dataVO != null) {
					datas.add(dataVO);
				}
			}
		}
		return datas;
	}

	/**
	 * The body style: "2" when a row has child rows, "1" when there are rows but no child rows,
	 * "0" for no data or no rows.
	 */
	public static String getStyle(DataVO dataVO) {
		if (dataVO == null || dataVO.getRow() == null || dataVO.getRow().isEmpty()) {
			return "0";
		}
		for (RowVO row : dataVO.getRow()) {
			if (row.getChild() != null && !row.getChild().isEmpty()) {
				return "2";
			}
		}
		return "1";
	}
}
