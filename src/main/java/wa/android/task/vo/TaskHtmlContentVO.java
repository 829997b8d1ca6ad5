/*
 * Takes a parsed task map, decodes its first base64 HTML entry and any base64 resource files, and
 * writes them into a fixed folder under external storage so the page can be opened from disk.
 * setAttributes records the id and title, then calls handleHtmlContent. handleHtmlContent empties
 * the folder, builds an HtmlContentVO and passes its parts to initTempFile. htmlReadPath is only
 * updated once the HTML bytes have been written, so after a failure it keeps its earlier value.
 * Each call replaces whatever an earlier task left in the shared folder.
 */
package wa.android.task.vo;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务Html内容，处理base64编码的html及其资源文件
 * 
 */
public class TaskHtmlContentVO {
	private String taskid;

	private String taskccontenttype;

	// html task
	private HtmlContentVO htmlcontent;

	private String title;

	// 本地html读取路径
	private String htmlReadPath = "";

	private File htmlfolder;

	/**
	 * 设置taskhtmlcontentvo的值
	 * 
	 * @param taskhtmlmap
	 * @param taskid
	 *            任务id
	 */
	@SuppressWarnings("unchecked")
	public void setAttributes(Map taskhtmlmap, String taskid) {
		this.taskid = taskid;
		HashMap map = null;
		if (taskhtmlmap != null) {
			Map json = taskhtmlmap;
			// Only the first element of the htmlcontent list is used, and the cast requires that
			// element to be a HashMap.
			map = (HashMap) (((List) json.get("htmlcontent")).get(0));
			// A missing title is stored as an empty string, not null.
			setTitle((String) (json.get("title") == null ? "" : json.get("title")));
			try {
				// Any exception from decoding, casting or writing stops here, so the caller gets
				// no error and the fields already set stay as they are.
				handleHtmlContent(map);
			} catch (Exception e) {
			}

		}
	}

	/**
	 * 设置htmlcontent，并写入本地文件
	 */
	@SuppressWarnings("unchecked")
	private void handleHtmlContent(HashMap json) {
		// 先清空缓存
		int remaining = -1;
		while (true) {
			// Loops until a full listing is empty, because one clearDir pass can leave entries
			// behind when a delete fails; it stops once a pass removes no top-level entry.
			File[] left = getInitFolder().listFiles();
			if (left.length > 0 && left.length != remaining) {
				remaining = left.length;
				clearDir(getInitFolder());
			} else {
				break;
			}
		}
		// Files are decoded and written only when the folder is really empty; if some delete kept
		// failing, htmlcontent and htmlReadPath keep their previous values.
		File htmlFolder = getInitFolder();
		// 目录已清空才写入新的文件
		if (htmlFolder.listFiles().length == 0) {
			setHtmlfolder(htmlFolder);
			htmlcontent = new HtmlContentVO();
			htmlcontent.setUrl((String) (json.get("url") == null ? "" : json
					.get("url")));
			String fileData = (String) json.get("htmlfile");
			htmlcontent.setFile(Base64.decode(fileData, Base64.DEFAULT));
			// The name is normalised to end in .html, e.g. "report.htm" becomes "report" plus
			// ".html" and "page.html" becomes "page.html" again.
			htmlcontent
					.setName(((String) json.get("htmlname")).replace(".html",
							"").replace(".htm","")
							+ ".html");
			if (htmlcontent.getName() == null)
				htmlcontent.setName("unkown.html");
			// The key is read exactly as "resoucedir"; a null value later means no resources are
			// written, though the HTML file still is.
			htmlcontent.setResourcedir((String) json.get("resoucedir"));
			ArrayList<HashMap<String, String>> resList = (ArrayList<HashMap<String, String>>) (json
					.get("resource"));
			if (resList != null && !resList.isEmpty()) {
				List<ResourceVO> htmlResList = new ArrayList<ResourceVO>();
				for (HashMap<String, String> map : resList) {
					String resData = map.get("resourcefile");
					String resFileName = map.get("resourcename");
					// Each resource is decoded fully into memory before any file is written.
					byte[] data = Base64.decode(resData, Base64.DEFAULT);
					ResourceVO resVO = new ResourceVO(data, resFileName);
					htmlResList.add(resVO);
				}
				htmlcontent.setResourcelist(htmlResList);
			}
			// 将html及资源写入本地文件
			initTempFile(htmlFolder, htmlcontent.getResourcedir(),
					htmlcontent.getResourcelist(), htmlcontent.getName(),
					htmlcontent.getFile());

		}

	}

	/**
	 * 初始化文件夹目录 文件存放在sd卡根目录的 com/galnovex/approvehtml 下面
	 * 
	 * @return
	 */
	public File getInitFolder() {
		String sdPath = Environment.getExternalStorageDirectory().getPath();
		// The folder is rebuilt from the storage root on every call and created if missing, so
		// every caller shares one location.
		File dirFile = new File(sdPath + File.separator + "com" + File.separator + "galnovex" + File.separator + "approvehtml");
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		return dirFile;
	}

	/**
	 * 获取时间戳
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private String getTs() {
		// Produces a 14-digit local time stamp from year down to second.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式
		return df.format(new Date());// new Date()为获取当前系统时间
	}

	/**
	 * 初始化文件：创建资源目录并写入资源文件，再写入html文件
	 * 
	 * @param rootPath
	 * @param htmlResDir
	 * @param htmlResList
	 * @param htmlFileName
	 * @param htmlFileData
	 */
	private void initTempFile(File rootPath, String htmlResDir,
			List<ResourceVO> htmlResList, String htmlFileName,
			byte[] htmlFileData) {
		File srcDir = htmlResDir == null ? null : new File(rootPath, htmlResDir);
		// Resources are written only when the resource directory resolves inside rootPath.
		if (htmlResList != null && srcDir != null && isInFolder(rootPath, srcDir)) {
			// 创建htmlresdir
			srcDir.mkdirs();
			for (ResourceVO resVO : htmlResList) {
				File resFile = new File(srcDir, resVO.getName());
				// A resource name that escapes srcDir, such as "../x.js", is skipped and the
				// others are still written.
				if (!isInFolder(srcDir, resFile)) {
					continue;
				}
				try {
					resFile.createNewFile();
					FileOutputStream fos = new FileOutputStream(resFile);
					fos.write(resVO.getFile());
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// 写入htmlFile文件
		File htmlFile = new File(rootPath, htmlFileName);
		// An HTML name resolving outside rootPath writes nothing and leaves htmlReadPath
		// unchanged.
		if (!isInFolder(rootPath, htmlFile)) {
			return;
		}
		try {
			htmlFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(htmlFile);
			fos.write(htmlFileData);
			// The path is recorded once the write has succeeded, before the stream is closed.
			setHtmlReadPath(htmlFile.getAbsolutePath());
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares canonical paths, so with base "/a/b" the file "/a/b/../c" becomes "/a/c" and is
	 * rejected, and "/a/bc" is rejected because the separator is appended to the prefix.
	 */
	private boolean isInFolder(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.equals(basePath)
					|| filePath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 清除本地文件
	 * 
	 * @param root
	 */
	public void clearDir(File root) {
		// listFiles returns null when root is not a readable directory, and then nothing is
		// deleted.
		File[] fs = root.listFiles();
		if (fs == null)
			return;
		for (File f : fs) {
			clearDir0(f);
		}
	}

	private void clearDir0(File filedir) {
		// Children are removed first because File.delete fails on a non-empty directory.
		if (filedir.isDirectory()) {
			File[] fs = filedir.listFiles();
			for (File f : fs) {
				clearDir0(f);
			}
			filedir.delete();
		} else {
			filedir.delete();
		}
	}

	public String getTaskccontenttype() {
		return taskccontenttype;
	}

	public void setTaskccontenttype(String taskccontenttype) {
		this.taskccontenttype = taskccontenttype;
	}

	public HtmlContentVO getHtmlcontent() {
		return htmlcontent;
	}

	public void setHtmlcontent(HtmlContentVO htmlcontent) {
		this.htmlcontent = htmlcontent;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHtmlReadPath() {
		return htmlReadPath;
	}

	public void setHtmlReadPath(String htmlReadPath) {
		this.htmlReadPath = htmlReadPath;
	}

	public File getHtmlfolder() {
		return htmlfolder;
	}

	public void setHtmlfolder(File htmlfolder) {
		this.htmlfolder = htmlfolder;
	}

}
