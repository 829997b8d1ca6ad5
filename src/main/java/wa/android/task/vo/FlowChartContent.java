/*
 * Builds a tree of flowchart nodes from nested maps and saves each node's Base64 picture as a file
 * in a per-task folder on external storage. The public setAttribute empties that folder, parses
 * the root, then hands each child map to the private overload, which fills the child in place and
 * recurses. A node's taskid must be set before writeFile runs, because writeFile finds the folder
 * through this.taskid. All descendants are gathered in the root's nexttotalpiclist, which is
 * passed down the recursion, while each child's own list stays empty.
 */
package wa.android.task.vo;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FlowChartContent implements Serializable// 流程图定义类
{ 
	private static final long serialVersionUID = 1L;
	private List<FlowCharItem> itemlist;// 当前的流程定义
	private String picid;// 图片id
	private List<FlowChartContent> nextpiclist;// 后继流程定义
	/**
	 * Keeps this value until parsing, which adds a picid or timestamp prefix; the result names the
	 * picture file on disk.
	 */
	private String filename = "default.png";// 图片名称
	private String chartname = "";// 流程名称
	/**
	 * Filled only on the root. A chain root → A → A1 → A2 ends as [A, A2, A1], because the root
	 * adds a child before parsing it and deeper levels add a child after parsing it.
	 */
	private List<FlowChartContent> nexttotalpiclist = new ArrayList<FlowChartContent>();// 所有后继图片的集合
	private String taskid;
//	Map内容结构：
//	itemlist：流程图属性列表，每项包含 itemname、itemvalue、url（如 filename、chartname 等）
//	picid：图片id
//	pic：base64编码的图片数据
//	nextpiclist：后继流程图，为列表或单个Map，每个元素结构与上述相同
	public FlowChartContent() {
		super();
	}

	/**
	 * The task folder is emptied even when the map is empty, and then itemlist and nextpiclist
	 * stay null.
	 */
	@SuppressWarnings("unchecked")
	public void setAttribute(Map map, String taskid) { //MAP内容结构请见上方注释
		try {
			this.taskid = taskid;
			// Any exception from finding or clearing the folder is ignored, so parsing still goes
			// ahead.
			clearDir(getInitFolder(taskid));
		} catch (Exception localException) {
		}
		if ((map == null) || (map.isEmpty()))
			return;
		List<Map> itemListMap = (List<Map>) map.get("itemlist");
		this.itemlist = new ArrayList<FlowCharItem>();
		Map itemMap;
		FlowCharItem flowCharItem;
		for (Iterator localIterator1 = itemListMap.iterator(); localIterator1
						.hasNext();) {
			itemMap = (Map) localIterator1.next();//当前流程设定
			flowCharItem = new FlowCharItem();
			flowCharItem.setItemname((String) itemMap.get("itemname"));
			flowCharItem.setItemvalue((String) itemMap.get("itemvalue"));
			flowCharItem.setUrl((String) itemMap.get("url"));
			this.itemlist.add(flowCharItem);
			// Items named chartname or filename also set those fields; if one repeats, the last
			// one wins.
			if (itemMap.get("itemname").equals("chartname")) {
				this.chartname = flowCharItem.getItemvalue();
			} else if (itemMap.get("itemname").equals("filename")) {
				this.filename = flowCharItem.getItemvalue();
			}
		}
		this.picid = ((String) map.get("picid"));
		// Uses picid as a prefix, or a yyyyMMddHHmmss timestamp when picid is missing or empty;
		// picid "p7" with filename "a.png" gives "p7a.png".
		if ((this.picid == null) || ("".equals(this.picid)))
			this.filename = (getTs() + this.filename);
		else {
			this.filename = (this.picid + this.filename);
		}

		writeFile((String) map.get("pic"), this.filename);
		this.nextpiclist = new ArrayList<FlowChartContent>();
		if (map.get("nextpiclist") != null) {
			List nextPicListMap;
			FlowChartContent flowChartContent;
			// nextpiclist may be a list of maps or a single map; an empty single map adds no
			// child.
			if ((map.get("nextpiclist") instanceof List)) {
				nextPicListMap = (List) map.get("nextpiclist");
				Map nextPicMap;
				for (Iterator localIterator2 = nextPicListMap.iterator(); localIterator2
								.hasNext();) {
					nextPicMap = (Map) localIterator2.next();
					flowChartContent = new FlowChartContent();
					this.nextpiclist.add(flowChartContent);
					this.nexttotalpiclist.add(flowChartContent);
					flowChartContent.setAttribute(nextPicMap,flowChartContent,taskid, this.nexttotalpiclist);
				}
			} else {
				Map nextPicMap = (Map) map.get("nextpiclist");
				if (!nextPicMap.isEmpty()) {
					flowChartContent = new FlowChartContent();
					this.nextpiclist.add(flowChartContent);
					this.nexttotalpiclist.add(flowChartContent);
					flowChartContent.setAttribute(nextPicMap,flowChartContent, taskid, this.nexttotalpiclist);
				}
			}
		}
	}

	/**
	 * Each call is made on the child being filled, with that same child as flowChartContentTMP, so
	 * setTaskid here sets the taskid that writeFile later reads through this. It does not clear
	 * the folder, so files written earlier in the same parse are kept.
	 */
	@SuppressWarnings("unchecked")
	private void setAttribute(Map map,FlowChartContent flowChartContentTMP, String taskid,List<FlowChartContent> nexttotalpiclistTMP)
	{
		flowChartContentTMP.setTaskid(taskid);
		if ((map == null) || (map.isEmpty()))
			return;
		List<Map> itemListMap = (List<Map>) map.get("itemlist");
		List<FlowCharItem> itemlist = new ArrayList<FlowCharItem>();
		Map itemMap;
		FlowCharItem flowCharItem;
		Iterator localIterator;
		for (localIterator = itemListMap.iterator(); localIterator.hasNext();) {
			itemMap = (Map) localIterator.next();
			flowCharItem = new FlowCharItem();
			flowCharItem.setItemname((String) itemMap.get("itemname"));
			flowCharItem.setItemvalue((String) itemMap.get("itemvalue"));
			flowCharItem.setUrl((String) itemMap.get("url"));
			itemlist.add(flowCharItem);
			if (itemMap.get("itemname").equals("filename")) {
				flowChartContentTMP.setFilename(flowCharItem.getItemvalue());
			} else if (itemMap.get("itemname").equals("chartname")) {
				flowChartContentTMP.setChartname(flowCharItem.getItemvalue());
			}
		}
		flowChartContentTMP.setItemlist(itemlist);
		flowChartContentTMP.setPicid((String) map.get("picid"));
		if ((map.get("picid") == null)
						|| (((String) map.get("picid")).equals("")))
			flowChartContentTMP.setFilename(getTs()+ flowChartContentTMP.getFilename());
		else {
			flowChartContentTMP.setFilename((String) map.get("picid")+ flowChartContentTMP.getFilename());
		}
		writeFile((String) map.get("pic"), flowChartContentTMP.getFilename());

		List<FlowChartContent> nextpiclist = new ArrayList();
		if (map.get("nextpiclist") != null) {
			FlowChartContent flowChartContent;
			Map nextPicMap;
			if ((map.get("nextpiclist") instanceof List)) {
				List<Map> nextPicListMap = (List) map.get("nextpiclist");
				for (localIterator = nextPicListMap.iterator(); localIterator
								.hasNext();) {
					nextPicMap = (Map) localIterator.next();
					flowChartContent = new FlowChartContent();
					// The child is parsed before it is appended, so its descendants enter
					// nexttotalpiclistTMP ahead of it.
					flowChartContent.setAttribute(nextPicMap,flowChartContent,taskid, nexttotalpiclistTMP);
					nextpiclist.add(flowChartContent);
					nexttotalpiclistTMP.add(flowChartContent);
				}
			} else {
				nextPicMap = (Map) map.get("nextpiclist");
				if (!nextPicMap.isEmpty()) {
					flowChartContent = new FlowChartContent();
					flowChartContent.setAttribute(nextPicMap,flowChartContent, taskid, nexttotalpiclistTMP);
					nextpiclist.add(flowChartContent);
					nexttotalpiclistTMP.add(flowChartContent);
				}
			}
		}
		flowChartContentTMP.setNextpiclist(nextpiclist);
	}

	/**
	 * Resolves filename inside the task folder and rejects any name whose canonical path leaves
	 * the folder or equals it. It then writes the decoded bytes, replacing the contents of an
	 * existing file; I/O errors are only printed.
	 */
	private void writeFile(String pic, String filename) {
		File folder = getInitFolder(this.taskid);
		File resFile = new File(folder, filename);
		try {
			if (!isWithin(folder, resFile)
							|| resFile.getCanonicalPath().equals(folder.getCanonicalPath()))
				throw new IOException("Invalid file name: " + filename);
			resFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(resFile);
			fos.write(Base64.decode(pic, Base64.DEFAULT));
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint({ "SimpleDateFormat" })
	private String getTs() {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		return df.format(new Date());
	}

	/**
	 * Creates the flowchart root folder and the taskid subfolder when they are missing, and throws
	 * IllegalArgumentException when taskid resolves outside the root.
	 */
	public File getInitFolder(String taskid) {
		String sdPath = Environment.getExternalStorageDirectory().getPath();
		File dirFile = new File(sdPath + File.separator + "com" + File.separator + "galnovex" + File.separator + "flowchart");
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		File rootFile = new File(dirFile, taskid);
		if (!isWithin(dirFile, rootFile))
			throw new IllegalArgumentException("Invalid task id: " + taskid);
		if (!rootFile.exists())
			rootFile.mkdir();
		return rootFile;
	}

	/**
	 * Compares canonical paths, so ".." segments are resolved first. The added separator keeps
	 * "/d/chart2" from counting as inside "/d/chart", and a path that cannot be resolved counts as
	 * outside.
	 */
	private static boolean isWithin(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Deletes everything below root but keeps root itself; a null listing, as for a missing
	 * folder, deletes nothing.
	 */
	public void clearDir(File root)
	{
		File[] fs = root.listFiles();
		if (fs != null)
			for (File f : fs)
				clearDir0(f);
	}

	/**
	 * Children are deleted before their directory because File.delete fails on a directory that is
	 * not empty.
	 */
	private void clearDir0(File filedir)
	{
		if (filedir.isDirectory()) {
			File[] files = filedir.listFiles();
			for (File file : files)
				clearDir0(file);
			filedir.delete();
		} else {
			filedir.delete();
		}
	}

	public List<FlowCharItem> getItemlist() {
		return this.itemlist;
	}

	public void setItemlist(List<FlowCharItem> itemlist) {
		this.itemlist = itemlist;
	}

	public String getPicid() {
		return this.picid;
	}

	public void setPicid(String picid) {
		this.picid = picid;
	}

	public List<FlowChartContent> getNextpiclist() {
		return this.nextpiclist;
	}

	public void setNextpiclist(List<FlowChartContent> nextpiclist) {
		this.nextpiclist = nextpiclist;
	}

	public String getFilename() {
		return this.filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getChartname() {
		return this.chartname;
	}

	public void setChartname(String chartname) {
		this.chartname = chartname;
	}

	public List<FlowChartContent> getNexttotalpiclist() {
		return this.nexttotalpiclist;
	}

	public void setNexttotalpiclist(List<FlowChartContent> nexttotalpiclist) {
		this.nexttotalpiclist = nexttotalpiclist;
	}

	public String getTaskid() {
		return this.taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}
}
