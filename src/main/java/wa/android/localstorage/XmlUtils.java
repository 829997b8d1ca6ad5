/*
 * Converts a LocalIndexModel to and from an XML document with root, appversion, lastdatatime,
 * classes and index sections. writeXML walks the model and writes the nested tags. getXML reads
 * them back with a pull parser: it creates each holder object on its start tag and attaches it to
 * its parent on the matching end tag. Both methods close the stream they are given and rethrow any
 * failure as a bare Exception. The isfinish flag is written as "0" for true and "1" for false, and
 * read back the same way.
 */
package wa.android.localstorage;

import android.util.Xml;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class XmlUtils {
	/**
	 * 从XML解析LocalIndexModel，解析结束后关闭输入流
	 * 
	 * @param inputStream
	 *            XML输入流
	 * @return 解析得到的对象，没有root结点时为null
	 */
	public static LocalIndexModel getXML(InputStream inputStream)
			throws Exception {
		// Each holder is created by its start tag and handed to its parent on the end tag, so the
		// input must nest as writeXML writes it. A child tag met before its parent's start tag
		// finds a null holder, and the NullPointerException is rethrown as Exception.
		LocalIndexModel xmlModel = null;
		Set<String> classnames = null;
		String dataitemkey = null;
		DataItem dataItem = null;
		MateData mateData = null;
		List<String> descData = null;
		Map<String, List<DataItem>> dataList = null;
		List<DataItem> listDataItems = null;

		XmlPullParser mParser = Xml.newPullParser();
		try {
			// The encoding is given explicitly, so the stream is decoded as UTF-8 whatever the
			// prolog declares.
			mParser.setInput(inputStream, "UTF-8");
			int eventType = mParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				try {
					// getName is null for text and document events, but only the tag branches
					// below use it.
					String tagName = mParser.getName();
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if (tagName.equals("root")) {
							xmlModel = new LocalIndexModel();
						} else if (tagName.equals("appversion")) {
							// nextText consumes the text and stops on this element's END_TAG, so
							// the next() call below skips past it; that is why these leaf tags
							// have no END_TAG branch.
							xmlModel.setAppSersion(mParser.nextText());
						} else if (tagName.equals("lastdatatime")) {
							xmlModel.setLastDataTime(mParser.nextText());
						} else if (tagName.equals("classes")) {
							classnames = new HashSet<String>();
						} else if (tagName.equals("classitem")) {
							classnames.add(mParser.nextText());
						} else if (tagName.equals("index")) {
							dataList = new HashMap<String, List<DataItem>>();
						} else if (tagName.equals("indexdata")) {
							listDataItems = new ArrayList<DataItem>();
							// The id is read as the first attribute by position, which matches
							// writeXML writing "id" as the only attribute of indexdata.
							dataitemkey = mParser.getAttributeValue(0);
						} else if (tagName.equals("indexitem")) {
							dataItem = new DataItem();
						} else if (tagName.equals("itemkey")) {
							dataItem.setItemKey(mParser.nextText());
						} else if (tagName.equals("isfinish")) {
							String boolString = mParser.nextText();
							// Only the exact string "0" means finished; "1", an empty string or
							// any other text gives false.
							if (boolString.equals("0")) {
								dataItem.setIsfinish(true);
							} else {
								dataItem.setIsfinish(false);
							}
						} else if (tagName.equals("matedata")) {
							mateData = new MateData();
						} else if (tagName.equals("classkey")) {
							mateData.setClassname(mParser.nextText());
						} else if (tagName.equals("classtime")) {
							mateData.setClassTime(mParser.nextText());
						} else if (tagName.equals("descdata")) {
							descData = new ArrayList<String>();
						} else if (tagName.equals("item")) {
							descData.add(mParser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						if (tagName.equals("classes")) {
							// The set is attached only when classes closes, after every classitem
							// has been added to it.
							xmlModel.setClasses(classnames);
						} else if (tagName.equals("index")) {
							xmlModel.setDataList(dataList);
						} else if (tagName.equals("indexdata")) {
							// If two indexdata elements share an id, the later list replaces the
							// earlier one in the map.
							dataList.put(dataitemkey, listDataItems);
						} else if (tagName.equals("indexitem")) {
							listDataItems.add(dataItem);
						} else if (tagName.equals("descdata")) {
							// indexitem is added to the list only at its end tag, so descdata and
							// matedata closing here still attach to the enclosing item.
							dataItem.setDescData(descData);
						} else if (tagName.equals("matedata")) {
							dataItem.setMateData(mateData);
						}
						break;
					}
					eventType = mParser.next();
				} catch (Exception ex) {
					throw new Exception();
				}
			}
		} catch (Exception ex) {
			throw new Exception();
		} finally {
			// The stream is closed whether or not parsing succeeded.
			inputStream.close();
		}
		// Null when the document has no root tag.
		return xmlModel;
	}

	/**
	 * 将LocalIndexModel写入XML<br>
	 * 对应的结构如下： <root> <appversion> </appversion> <lastdatatime>
	 * </lastdatatime> <classes> <classitem> </classitem> </classes> <index>
	 * <indexdata id=""> //indexdata为index的子项 <indexitem> //indexitem为indexdata的子项
	 * <itemkey> </itemkey> <isfinish> </isfinish> //是否已完成（已提交）
	 * <matedata> //indexitem的子项 <classkey> </classkey> //classkey为matedata的子项
	 * <classtime> </classtime> //classtime为matedata的子项 </matedata>
	 * <descdata> //descdata为indexitem的子项 <item> </item> //item为descdata的子项
	 * 可存在多个 </descdata> </indexitem> </indexdata> </index> </root>
	 * 
	 * @param indexVO
	 *            待序列化的对象
	 * @param outputStream
	 *            目标输出流，在方法内部关闭
	 * @return 序列化成功返回true，失败时抛出异常
	 */
	public static boolean writeXML(LocalIndexModel indexVO,
			OutputStream outputStream) throws Exception {
		XmlSerializer serializer = Xml.newSerializer();
		try {
			serializer.setOutput(outputStream, "utf-8");
			// The document is declared UTF-8 and standalone.
			serializer.startDocument("utf-8", true); // 从根目录开始写
			serializer.startTag(null, "root");

			serializer.startTag(null, "appversion");
			serializer.text(indexVO.getAppSersion());
			serializer.endTag(null, "appversion");

			serializer.startTag(null, "lastdatatime");
			serializer.text(indexVO.getLastDataTime());
			serializer.endTag(null, "lastdatatime");

			serializer.startTag(null, "classes");
			// The set is copied into a list for index access, so the order of classitem tags
			// follows the set's iteration order; for a HashSet read by getXML that order is not
			// fixed.
			List<String> classes = new ArrayList<String>(indexVO.getClasses());
			for (int j = 0; j < indexVO.getClasses().size(); j++) {
				serializer.startTag(null, "classitem");
				serializer.text(classes.get(j));
				serializer.endTag(null, "classitem");
			}
			serializer.endTag(null, "classes");

			serializer.startTag(null, "index");

			Map<String, List<DataItem>> dataList = indexVO.getDataList();
			// One indexdata element per map key, written in the map's iteration order, with the
			// key as its id attribute.
			Iterator<String> dataitemkeys = dataList.keySet().iterator();
			while (dataitemkeys.hasNext()) {
				String dataitemkey = dataitemkeys.next();
				serializer.startTag(null, "indexdata");
				serializer.attribute(null, "id", dataitemkey);
				List<DataItem> dataItems = dataList.get(dataitemkey);
				for (int i = 0; i < dataItems.size(); i++) {
					serializer.startTag(null, "indexitem");
					DataItem dataItem = dataItems.get(i);

					serializer.startTag(null, "itemkey");
					serializer.text(dataItem.getItemKey());
					serializer.endTag(null, "itemkey");

					serializer.startTag(null, "isfinish");
					// Example: a finished item is written as "0" and an unfinished one as "1",
					// matching getXML's reading.
					String isfinishString = dataItem.isIsfinish() ? "0" : "1";
					serializer.text(isfinishString);
					serializer.endTag(null, "isfinish");

					// MateData and the descData list are dereferenced without checks, so every
					// DataItem needs both; a null here is rethrown as Exception.
					MateData mateData = dataItem.getMateData();
					serializer.startTag(null, "matedata");

					serializer.startTag(null, "classkey");
					serializer.text(mateData.getClassname());
					serializer.endTag(null, "classkey");

					serializer.startTag(null, "classtime");
					serializer.text(mateData.getClassTime());
					serializer.endTag(null, "classtime");

					serializer.endTag(null, "matedata");

					List<String> descs = dataItem.getDescData();
					serializer.startTag(null, "descdata");

					for (int j = 0; j < descs.size(); j++) {
						serializer.startTag(null, "item");
						serializer.text(descs.get(j));
						serializer.endTag(null, "item");
					}

					serializer.endTag(null, "descdata");

					serializer.endTag(null, "indexitem");
				}
				serializer.endTag(null, "indexdata");
			}
			serializer.endTag(null, "index");
			serializer.endTag(null, "root");
			serializer.endDocument();
			// Only true is ever returned; any failure throws instead.
			return true;
		} catch (Exception ex) {
			throw new Exception();
		} finally {
			// The stream is flushed and closed even when writing fails.
			outputStream.flush();
			outputStream.close();
		}
	}
}
