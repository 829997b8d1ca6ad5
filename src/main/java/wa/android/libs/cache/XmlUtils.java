/*
 * Reads and writes the local cache index file as XML. getXML pull-parses a stream into a
 * LocalIndexModel that holds the app version, the last update time, a set of class names and a map
 * from index id to lists of DataItem. writeXML emits the same element layout, so getXML can read
 * its output back. Both methods close the stream they are given and turn any failure into a new
 * Exception.
 */
package wa.android.libs.cache;

import android.util.Xml;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 解析xml类
 */
public class XmlUtils {
	/**
	 * 获取配置文件索引列表 对Xml文件进行Pull解析
	 */
	public static LocalIndexModel getXML(InputStream is) throws Exception {
		// Parse state shared across loop turns: each holder is created at its start tag and
		// attached to its parent at its end tag, so the XML must nest root, index, indexdata and
		// indexitem in that order, or a still-null holder is dereferenced.
		LocalIndexModel localIndexModel = null;
		Set<String> classes = null;
		String dataitemkey = null;
		DataItem dataItem = null;
		MateData mateData = null;
		List<String> descData = null;
		List<String> paramItelist = null;
		Map<String, List<DataItem>> indexMap = null;
		List<DataItem> listDataItems = null;
		// 获取XmlPullParser的实例
		XmlPullParser parser = Xml.newPullParser();
		try {
			// 设置输入流 并指明编码方式
			parser.setInput(is, "UTF-8");
			// 获得解析到的事件类别，这里有开始文档，结束文档，开始标签，结束标签，文本等等事件。
			int eventType = parser.getEventType();
			// Elements read with nextText leave the parser on their own end tag, which the next()
			// at the bottom of the loop steps past, so only container end tags reach the END_TAG
			// case.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagname = parser.getName();
				switch (eventType) {
				// 开始文档事件
				case XmlPullParser.START_DOCUMENT:
					break;
				// 开始标签事件
				case XmlPullParser.START_TAG:
					if (tagname.equals("root")) {
						localIndexModel = new LocalIndexModel();
					} else if (tagname.equals("appversion")) {
						localIndexModel.setAppSersion(parser.nextText());
					} else if (tagname.equals("lastdatatime")) {
						localIndexModel.setLastDataTime(parser.nextText());
					} else if (tagname.equals("classes")) {
						// This is a HashSet, so repeated classitem values collapse into one entry.
						classes = new HashSet<String>();
					} else if (tagname.equals("classitem")) {
						classes.add(parser.nextText());
					} else if (tagname.equals("index")) {
						indexMap = new HashMap<String, List<DataItem>>();
					} else if (tagname.equals("indexdata")) {
						// The key comes from the first attribute of indexdata, which writeXML
						// writes as id.
						listDataItems = new ArrayList<DataItem>();
						// 索引值列表
						dataitemkey = parser.getAttributeValue(0);
					} else if (tagname.equals("indexitem")) {
						dataItem = new DataItem();
					} else if (tagname.equals("itemkey")) {
						dataItem.setItemKey(parser.nextText());
					} else if (tagname.equals("isfinish")) {
						// The flag is inverted on disk: the text 0 means finished and anything
						// else means not finished, which matches writeXML writing 0 for true and 1
						// for false.
						String tag = parser.nextText();
						if (tag.equals("0")) {
							dataItem.setIsfinish(true);
						} else {
							dataItem.setIsfinish(false);
						}
					} else if (tagname.equals("matedata")) {
						mateData = new MateData();
					} else if (tagname.equals("classkey")) {
						mateData.setClassname(parser.nextText());
					} else if (tagname.equals("classtime")) {
						mateData.setClassTime(parser.nextText());
					} else if (tagname.equals("descdata")) {
						descData = new ArrayList<String>();
					} else if (tagname.equals("item")) {
						descData.add(parser.nextText());
					} else if (tagname.equals("paramlist")) {
						paramItelist = new ArrayList<String>();

					} else if (tagname.equals("paraitem")) {
						paramItelist.add(parser.nextText());

					}
					break;
				// 结束标签事件
				case XmlPullParser.END_TAG:
					// Children are attached to dataItem at their end tags, and the end tag of
					// indexitem then adds that same object to the current list; an indexdata id
					// seen twice replaces the earlier list in indexMap.
					if (tagname.equals("classes")) {
						localIndexModel.setClasses(classes);
					} else if (tagname.equals("index")) {
						localIndexModel.setDataList(indexMap);
					} else if (tagname.equals("indexdata")) {
						indexMap.put(dataitemkey, listDataItems);
					} else if (tagname.equals("indexitem")) {
						listDataItems.add(dataItem);
					} else if (tagname.equals("descdata")) {
						dataItem.setDescData(descData);
					} else if (tagname.equals("paramlist")) {
						dataItem.setParamItelist(paramItelist);
					} else if (tagname.equals("matedata")) {
						dataItem.setMateData(mateData);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// The parser's exception is replaced, so callers only learn that parsing failed; the
			// finally block still closes the input.
			throw new Exception();
		} finally {
			is.close();
		}
		return localIndexModel;
	}

	/**
	 * 生成配置文件的文档对象
	 */
	public static boolean writeXML(LocalIndexModel localIndexModel,
			OutputStream out) throws Exception {
		// 取得序列化器
		XmlSerializer serializer = Xml.newSerializer();
		try {
			// 设置输出
			serializer.setOutput(out, "utf-8");
			// 开始文件xml
			serializer.startDocument("utf-8", true);
			// 全部
			serializer.startTag(null, "root");
			// 写入版本号
			serializer.startTag(null, "appversion");
			serializer.text(localIndexModel.getAppSersion());
			serializer.endTag(null, "appversion");
			// 写入上一次更新时间
			serializer.startTag(null, "lastdatatime");
			serializer.text(localIndexModel.getLastDataTime());
			serializer.endTag(null, "lastdatatime");
			// 写入类型配置文件
			serializer.startTag(null, "classes");
			// The class set is copied into a list only so it can be indexed by position; the
			// written order follows the set's iteration, and getXML does not keep it because it
			// reads into a HashSet.
			List<String> strings = new ArrayList<String>(localIndexModel
					.getClasses());
			for (int j = 0; j < localIndexModel.getClasses().size(); j++) {
				serializer.startTag(null, "classitem");
				serializer.text(strings.get(j));
				serializer.endTag(null, "classitem");
			}
			serializer.endTag(null, "classes");
			// 开始写入索引内容
			serializer.startTag(null, "index");
			Map<String, List<DataItem>> listMap = localIndexModel.getDataList();
			// 获得索引关键字
			Set<String> keySet = listMap.keySet();
			// The order of map keys decides the order of the indexdata blocks; each key becomes
			// the id attribute that getXML reads back.
			for (String key : keySet) {

				serializer.startTag(null, "indexdata");
				// 属性
				serializer.attribute(null, "id", key);

				// 通过关键字获得集合
				List<DataItem> list = listMap.get(key);
				for (int i = 0; i < list.size(); i++) {
					// 开始indexitem
					serializer.startTag(null, "indexitem");
					DataItem item = list.get(i);
					// 写入item
					serializer.startTag(null, "itemkey");
					serializer.text(item.getItemKey());
					serializer.endTag(null, "itemkey");
					// 写入是否完成
					serializer.startTag(null, "isfinish");
					String isfinish = item.isIsfinish() ? "0" : "1";
					serializer.text(isfinish);
					serializer.endTag(null, "isfinish");
					// 获取元数据信息
					MateData mateData = item.getMateData();
					// getMateData and getDescData must not return null, because both are used
					// without a check, whereas a null or empty paramItelist just yields an empty
					// paramlist element.
					serializer.startTag(null, "matedata");
					serializer.startTag(null, "classkey");
					serializer.text(mateData.getClassname());
					serializer.endTag(null, "classkey");
					serializer.startTag(null, "classtime");
					serializer.text(mateData.getClassTime());
					serializer.endTag(null, "classtime");
					serializer.endTag(null, "matedata");
					// 对备份数据进行操作
					List<String> descData = item.getDescData();
					serializer.startTag(null, "descdata");
					for (int j = 0; j < descData.size(); j++) {
						// Null entries are skipped, so a list with nulls reads back shorter; for
						// example, [a, null, b] comes back as [a, b].
						if (descData.get(j) != null) {
							serializer.startTag(null, "item");
							serializer.text(descData.get(j));
							serializer.endTag(null, "item");
						}
					}
					serializer.endTag(null, "descdata");
					// 对备份参数进行处理
					List<String> paramItelist = item.getParamItelist();
					serializer.startTag(null, "paramlist");
					if (paramItelist != null && paramItelist.size() > 0) {
					    for (int g = 0; g < paramItelist.size(); g++) {
							if (paramItelist.get(g) != null) {
								serializer.startTag(null, "paraitem");
								serializer.text(paramItelist.get(g));
								serializer.endTag(null, "paraitem");
							}
						}
					}
					
					serializer.endTag(null, "paramlist");

					// 结束indexitem tag
					serializer.endTag(null, "indexitem");
				}

				// 结束indexdata
				serializer.endTag(null, "indexdata");
			}

			serializer.endTag(null, "index");
			// 结束配置文件
			serializer.endTag(null, "root");
			serializer.endDocument();
			// Success is reported as true; every failure path throws instead, so false is never
			// returned.
			return true;
		} catch (Exception e) {
			throw new Exception();
		} finally {
			// This runs on both success and failure, so the stream is always flushed and closed
			// before the method exits.
			out.flush();
			out.close();
		}

	}

}
