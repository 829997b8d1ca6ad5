/*
 * Loads configuration from XML with XStream: one method reads a single server configuration file,
 * and another walks a directory tree and parses each XML file under it as an AppVO. The static
 * directory walk supplies the file list that loadAppVOList then parses.
 */
package nc.vo.wa.service;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nc.vo.wa.app.AppVO;

import ufida.thoughtworks.xstream.XStream;

public class ReadConfigVOTool {
	/**
	 * Recursive walk that adds canonical paths to list. A file is kept when its upper-cased
	 * canonical path ends with ".XML", so "App.xml" is kept and "App.xmlx" is not. A path that
	 * does not exist prints a message and leaves list unchanged.
	 */
	public static void listDirectory(File dir, List<String> list) throws IOException {
		if (!dir.exists()) {
			System.out.println("目录或文件" + dir.getName() + "不存在!");
			return;
		} else {
			if (dir.isFile()) {
				if (dir.getCanonicalPath().toUpperCase().endsWith(".XML")) {
					list.add(dir.getCanonicalPath());
				}
				return;
			}

			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				listDirectory(files[i], list);
			}
		}
	}

	/**
	 * Registers the annotations of every configuration class first, so that XML aliases such as
	 * wacomponent and serviceconfig resolve. The root element must map to WAServerConfigVO, or the
	 * cast throws ClassCastException.
	 */
	public WAServerConfigVO ReadVOFromConfigXML(String ConfigPath) {

		XStream xstream = new XStream();
		xstream.processAnnotations(WAServerConfigVO.class);
		xstream.processAnnotations(ProductConfigVO.class);
		xstream.processAnnotations(ComponentIDVO.class);
		xstream.processAnnotations(WAProductTypeListVO.class);
		xstream.processAnnotations(WAServiceConfigVO.class);
		xstream.processAnnotations(ProtocolTypeListVO.class);
		xstream.processAnnotations(ClientTypeListVO.class);
		File file = new File(ConfigPath);
		return (WAServerConfigVO) xstream
				.fromXML(file);
	}
	
	/**
	 * An IOException from the walk is printed and the method goes on with whatever paths were
	 * already collected. Each path is parsed as one AppVO, in the order listFiles returned the
	 * paths, which is not guaranteed to be sorted.
	 */
	public List<AppVO> loadAppVOList(String filePath){
		List<AppVO> list = new ArrayList<AppVO>();
		List listDirectory = new ArrayList();
		try {
			listDirectory(new File(filePath), listDirectory);
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		}
		if(listDirectory.size()>0){
			XStream xstream = new XStream();
			xstream.processAnnotations(AppVO.class);
			for (int i = 0; i < listDirectory.size(); i++) {
				list.add((AppVO) xstream.fromXML(new File((String)listDirectory.get(i))));
			}
		}
		return list;
	}

}
