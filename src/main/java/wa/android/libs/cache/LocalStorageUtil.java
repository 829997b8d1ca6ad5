/*
 * Keeps serialized objects in local storage so they can be replayed later. Each save writes the
 * object to root/<receiver class name>/<key>/<key>, or also a second object to
 * root/<class>/<key>/<class>. It then records a DataItem in the root's index.txt, an XML-written
 * LocalIndexModel that maps each receiver class name to its items. The receiver, an Activity class
 * or a DataParser implementation, is kept only by class name. sendData reads the file back and
 * either starts that Activity with the file path, or instantiates the DataParser reflectively and
 * hands it the object. Deleting and changing state rewrite index.txt, and the whole root can also
 * be removed at once.
 */
package wa.android.libs.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import wa.android.common.network.login.SavedLoginConfig;

/**
 * 内网节点App的本地数据缓存
 */
public class LocalStorageUtil {
	public static Serializable data;
	/**
	 * Intent extra keys that sendData sets: the cached file's absolute path, the DataItem itself,
	 * and the second (enri) object when its file exists.
	 */
	public static String INTENT_PARMAS = "intent_parmas";
	public static String INTENT_PARMAS_CALLBACKDATA = "intent_parmas_callbackdata";
	public static String INTENT_PARMAS_ENRI = "intent_parmas_enri";

	/**
	 * 跳转到activity的数据缓存调用格式 <br/>
	 * 
	 * @param context
	 *            上下文
	 * @param content
	 *            缓存信息的主题VO对象
	 * @param desc
	 *            缓存信息的描述description字符串lis 三个字符串的具体意思 0是该缓存数据的具体描述；
	 *            1是跳转到的activity的全名，如：software.
	 *            wa.android.crm.visitReport.activity.activity.VisitReportActivity,
	 *            2是跳转之后显示的标题
	 * @param paramItelist
	 *            非必输字段： 参数集合list：参数以key:value的数据结构写到list中传进来，如果不需要可以传null
	 * @return 是否缓存成功，如果缓存失败返回false,如果缓存信息成功返回true
	 */
	public static boolean saveDataWithActivity(Context context,
			Serializable content, List<String> desc,
			Class<? extends Activity> clazz, String key,
			List<String> paramItelist) {
		// Only the class name is stored, and sendData resolves it later with Class.forName, so
		// items saved under an old name no longer resolve once the Activity is renamed or moved.
		String classname = clazz.getName();
		return saveVO(context, content, null, desc, classname, key, paramItelist);
	}

	/**
	 * 跳转到回调接口的数据缓存调用格式 <br/>
	 * 
	 * @param context
	 *            上下文
	 * @param content
	 *            缓存信息的主题VO对象
	 * @param desc
	 *            缓存信息的描述description字符串list 二个字符串的具体意思 0是该缓存数据的具体描述；
	 *            1跳转之后显示的标题
	 * @param dataParser
	 *            跳转到的回调函数的接口类，用来完成数据缓存之后的业务处理
	 * @param key
	 *            缓存所需要的key，通过该key可以直接删除当前的缓存信息
	 * @param paramItelist
	 *            *非必输字段： 参数集合list：参数以key:value的数据结构写到list中传进来，如果不需要可以传nul
	 * @return 是否缓存成功，如果缓存失败返回false,如果缓存信息成功返回true
	 */

	public static boolean saveDataWithInterface(Context context,
			Serializable content, List<String> desc, DataParser dataParser,
			String key, List<String> paramItelist) {

		// The DataParser instance is not kept; sendData makes a new one via newInstance, so the
		// class needs a public no-argument constructor, and any state on this instance is lost.
		String classname = dataParser.getClass().getName();
		return saveVO(context, content, null, desc, classname, key, paramItelist);
	}

	/**
	 * 缓存信息
	 * 
	 * @param context
	 * @param content
	 * @param enridata
	 * @param desc
	 * @param classname
	 * @param key
	 * @param paramItelist
	 * @return
	 */
	private static boolean saveVO(Context context, Serializable content,
			Serializable enridata, List<String> desc, String classname,
			String key, List<String> paramItelist) {

		// flag stays false on an IOException, on a failed object write, or when the index cannot
		// be written.
		boolean flag = false;
		try {
			// The time is taken once, as a 14-digit yyyyMMddHHmmss string, and used both as the
			// item's MateData time and as the index's last data time.
			String time = getCurrentFormatTime();
			// 获取对应的文件夹
			File rootFile = getRootFiles(context);

			if (!rootFile.exists()) {
				rootFile.mkdirs();
			}
			// Directory layout is root/<classname>/<key>/, so the same key under two receiver
			// classes stays apart.
			File dataFile = new File(rootFile, classname);
			if (!dataFile.exists()) {
				dataFile.mkdir();
			}

			// 创建目录
			File dir = new File(dataFile, key);
			if (!dir.exists()) {
				dir.mkdir();
			}
			boolean isprint = false;
			// Both public callers pass null here, so only the else branch runs from them; with
			// enridata, the second object goes to a file named after the class inside the key
			// directory.
			if (enridata != null) {
				File direnri = new File(dir, classname);
				if (!direnri.exists()) {
					direnri.createNewFile();
				}
				// 创建
				File dirdata = new File(dir, key);
				if (!dirdata.exists()) {
					dirdata.createNewFile();
				}
				isprint = print(content, enridata, dirdata, direnri);
			} else {
				// The data file has the same name as its key directory,
				// root/<classname>/<key>/<key>, which is the path sendData rebuilds.
				File dirdata = new File(dir, key);
				if (!dirdata.exists()) {
					dirdata.createNewFile();
				}
				isprint = print(content, dirdata);
			}

			// index.txt is only touched once the object itself was written.
			if (isprint) {
				// 存储index文件，如果没有，则新建
				File index = new File(rootFile, "index.txt");
				// 文件是否存在
				if (!index.exists()) {
					index.createNewFile();
				}
				// 输入流
				InputStream is = new FileInputStream(index);

				try {
					// packageVO reads the old index from is before the FileOutputStream below is
					// opened; opening it first would truncate index.txt and drop the existing
					// entries.
					LocalIndexModel localIndexModel = packageVO(desc,
							classname, time, is, key, paramItelist);
					OutputStream out = new FileOutputStream(index);
					// 写入到index.txt
					boolean Saveflag = XmlUtils
							.writeXML(localIndexModel, out);
					// If the index write fails, the result is false and a delete of the key
					// directory is attempted.
					if (!Saveflag) {
						flag = false;
						if (dir.exists()) {
							dir.delete();
						}
					} else {
						flag = true;
					}
				} catch (Exception e) {
					flag = false;
					if (dir.exists()) {
						dir.delete();
					}
				}
			}
		} catch (IOException e) {
			// Only IOException is caught at this level; the inner block already turns any other
			// exception from the index step into false.
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 删除缓存信息
	 * 
	 * @param context
	 * @param dataItem
	 *            单条缓存数据
	 * @return 是否删除成功，如果成功返回true，否则返回false
	 */
	public static boolean deleteVO(Context context, DataItem dataItem) {
		// Returns true only when the rewritten index was saved.
		boolean flag = false;

		try {
			// 获取对应的文件夹
			File rootFile = getRootFiles(context);
			File dataFile = new File(rootFile, dataItem.getMateData()
					.getClassname());

			// 获取dataname文件夹
			File dir = new File(dataFile, dataItem.getItemKey());
			// 如果存在dataTime文件夹，则删除dataTime文件夹
			if (dir.exists()) {
				dir.delete();
			}

			// 存储index文件
			File index = new File(rootFile, "index.txt");
			// 输入流
			InputStream is = new FileInputStream(index);
			// The whole index is loaded before index.txt is reopened for writing below, since that
			// reopen truncates the file.
			LocalIndexModel localIndexModel = XmlUtils.getXML(is);
			// 获取indexClassSet集合
			Set<String> sets = localIndexModel.getClasses();
			// 从dataList中获取值
			List<DataItem> dataItems = localIndexModel.getDataList().get(
					dataItem.getMateData().getClassname());
			// Only the first item with the same key is removed, which is enough because packageVO
			// keeps keys unique within a class.
			for (int i = 0; i < dataItems.size(); i++) {
				DataItem item = dataItems.get(i);
				if (dataItem.getItemKey().equals(item.getItemKey())) {
					dataItems.remove(item);
					break;
				}
			}
			// When a class has no items left, its name leaves the class set, so the next save for
			// it takes packageVO's fresh-list branch.
			if (dataItems.isEmpty()) {
				sets.remove(dataItem.getMateData().getClassname());
			}
			OutputStream out = new FileOutputStream(index);
			// 写入到index.txt
			boolean Saveflag = XmlUtils.writeXML(localIndexModel, out);
			if (!Saveflag) {
				// 如果写入文件失败，则返回删除失败
				flag = false;
				if (dir.exists()) {
					dir.delete();
				}
			} else {
				flag = true;
			}
		} catch (Exception e) {
			// Any exception ends here with false, including a missing index.txt or a class that
			// has no list in the index.
			e.printStackTrace();

		}
		return flag;
	}

	/**
	 * 删除缓存
	 * 
	 * @param context
	 *            上下文
	 * @return 是否删除成功，如果成功返回true，否则返回false
	 */
	public static boolean deleteVO(Context context) {
		File rootFile = getRootFiles(context);
		// Removes the whole per-server, per-account root recursively, index.txt included; returns
		// false when the root does not exist.
		return DeleteFolder(rootFile.getPath());
	}

	/**
	 * 
	 * @param desc
	 * @param classname
	 * @param time
	 * @param is
	 * @param key
	 * @param paramItelist
	 * @return
	 * @throws Exception
	 */
	private static LocalIndexModel packageVO(List<String> desc,
			String classname, String time, InputStream is, String key,
			List<String> paramItelist) throws Exception {

		// Reads whatever index exists; a null result starts an empty model.
		LocalIndexModel localIndexModel = XmlUtils.getXML(is);
		if (localIndexModel == null) {
			localIndexModel = new LocalIndexModel();
		}
		// Each save sets the app version field to an empty string and stamps the index with this
		// save's time.
		localIndexModel.setAppSersion("");
		localIndexModel.setLastDataTime(time);
		MateData mateData = new MateData(classname, time);
		DataItem dataItem = new DataItem();
		// New items start unfinished; changeState sets this flag later.
		dataItem.setIsfinish(false);
		// 缓存的key用来标识数据，通过这个key可以对数据进行相应的操作，如：删除，更新
		dataItem.setItemKey(key);
		dataItem.setDescData(desc);
		dataItem.setMateData(mateData);
		if (paramItelist != null) {
			dataItem.setParamItelist(paramItelist);
		}
		// For a known class, an earlier item with the same key is dropped and the new one is
		// appended, so a second save under one key replaces the entry. Example: items with keys a
		// and b plus a new save of a leave b, a.
		if (localIndexModel.getDataList() != null
				&& localIndexModel.getClasses().contains(classname)) {
			List<DataItem> dataItemList = localIndexModel.getDataList().get(
					classname);
			//遍历循环比较，如果两个dataItem的key是一样的，先删除
			if (dataItemList != null && dataItemList.size() > 0) {
				Iterator i = dataItemList.iterator();
				while (i.hasNext()) {
					DataItem temp = (DataItem) i.next();
					if (key.equals(temp.getItemKey())) {
						i.remove();
					}
				}
			}
			
			dataItemList.add(dataItem);
			localIndexModel.getDataList().put(classname, dataItemList);
		} else {
			// For a new class, an absent or empty map is replaced with a fresh HashMap; otherwise
			// the existing map is kept, and the class gets a one-item list.
			if (localIndexModel.getDataList() == null
					|| localIndexModel.getDataList().size() <= 0) {
				Map<String, List<DataItem>> map = new HashMap<String, List<DataItem>>();
				localIndexModel.setDataList(map);
			} else {
				localIndexModel.getDataList();
			}
			List<DataItem> list = new ArrayList<DataItem>();
			list.add(dataItem);

			localIndexModel.getDataList().put(classname, list);

		}
		if (localIndexModel.getClasses() != null) { // 如果之前的dataItem取出来为null的话，接下来动作为getClasses().get出错
			// Adding a name already in the set changes nothing.
			localIndexModel.getClasses().add(classname);
		} else {
			Set<String> classSet = new HashSet<String>();
			classSet.add(classname);
			localIndexModel.setClasses(classSet);
		}
		return localIndexModel;
	}

	/**
	 * 获取文件缓存的目录
	 * 
	 * @param context
	 * @return
	 */
	public static File getRootFiles(Context context) {
		// 获取服务器地址hashcode+账号名
		String url = SavedLoginConfig.getInstance(context).getUrl();
		String username = SavedLoginConfig.getInstance(context).getUserName();
		// The cache root is separated per server and per account:
		// files/<url.hashCode()>/<username>, the root of the local storage's kept requests too
		// (wa.android.localstorage), so that one index lists both. Example: a url whose hashCode
		// is 12345 and user "li" give files/12345/li.
		return new File(context.getFilesDir(), "" + url.hashCode() + File.separatorChar + username);
	}

	/**
	 * 写文件
	 * 
	 * @param content
	 * @throws IOException
	 */
	private static boolean print(Serializable content, Serializable enridata,
			File filenameTemp, File filenameTempEnri) throws IOException {
		// Writes content and enridata to separate files with Java serialization and returns true
		// only if both writes succeeded; the second write is tried even when the first failed.
		boolean flag = false;
		boolean flagenri = false;
		ObjectOutputStream os = null;
		try {

			FileOutputStream fs = new FileOutputStream(filenameTemp);
			os = new ObjectOutputStream(fs);
			os.writeObject(content);
			flag = true;
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally {
			// flush and close can throw IOException, which this method declares and saveVO
			// catches.
			if (os != null) {
				os.flush();
				os.close();
			}
		}

		try {
			// enri写入

			FileOutputStream fs = new FileOutputStream(filenameTempEnri);
			os = new ObjectOutputStream(fs);
			os.writeObject(enridata);
			flagenri = true;
		} catch (Exception e) {
			flagenri = false;
			e.printStackTrace();
		} finally {
			if (os != null) {
				os.flush();
				os.close();
			}
		}

		if (flagenri && flag) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Single-object variant used by saveVO when there is no enridata; FileOutputStream opens the
	 * file fresh, so an earlier save under the same key is overwritten, not appended.
	 */
	private static boolean print(Serializable content, File filenameTemp)
			throws IOException {
		boolean flag = false;
		ObjectOutputStream os = null;
		try {

			FileOutputStream fs = new FileOutputStream(filenameTemp);
			os = new ObjectOutputStream(fs);
			os.writeObject(content);
			flag = true;
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally {
			if (os != null) {
				os.flush();
				os.close();
			}
		}

		return flag;

	}

	/**
	 * 当前时间
	 * 
	 * @return
	 */
	private static String getCurrentFormatTime() {
		// The fixed-width yyyyMMddHHmmss pattern gives strings that sort in time order, in the
		// device's default time zone.
		SimpleDateFormat dateFm = new SimpleDateFormat("yyyyMMddHHmmss");
		return dateFm.format(new Date());
	}

	/**
	 * 当前时间
	 * 
	 * @return
	 */
	@SuppressWarnings("unused")
	private static String getCurrentFormatDate() {
		SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFm.format(new Date());
	}

	/**
	 * Returns the class-name-to-items map from index.txt and creates an empty index file when
	 * absent. It returns an empty HashMap when reading fails or yields no model, and whatever
	 * getDataList holds, possibly null, when a model exists.
	 */
	public static Map<String, List<DataItem>> getDataFromCache(Context context) {
		Map<String, List<DataItem>> map = new HashMap<String, List<DataItem>>();
		// 获取缓存的maps
		File rootFile = getRootFiles(context);
		if (!rootFile.exists()) {
			rootFile.mkdir();
		}
		File index = new File(rootFile, "index.txt");
		// 输入流
		try {
			if (!index.exists()) {
				index.createNewFile();
			}
			InputStream is = new FileInputStream(index);
			LocalIndexModel localIndexModel = XmlUtils.getXML(is);
			if (localIndexModel != null) {
				map = localIndexModel.getDataList();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 发送缓存的数据
	 * 
	 * @param context
	 * @param dataItem
	 * @return
	 */
	public static boolean sendData(Context context, DataItem dataItem) {
		// Returns true when the receiver was started or called, and false when the data file is
		// missing or anything in the dispatch throws.
		boolean flag = false;

		// 单条filename
		String fileName = dataItem.getItemKey();
		String filesName = dataItem.getMateData().getClassname();
		// Rebuilds the paths saveVO wrote: root/<class>/<key>/<key> for the object and
		// root/<class>/<key>/<class> for the optional second object.
		File file = new File(getRootFiles(context) + "/" + filesName + "/"
				+ fileName + "/" + fileName);
		File fileenri = new File(getRootFiles(context) + "/" + filesName + "/"
				+ fileName + "/" + filesName );
		int result = 0;
		if (!file.exists()) {
			// flag is still false here, so a missing data file yields false.
			result = flag ? 1 : 0;
		} else {
			// ReadTxtFile gives null when the read fails, and that null is passed on as is.
			Serializable content = ReadTxtFile(file);
			Serializable enridata = null;
			if (fileenri.exists()) {
				enridata = ReadTxtFile(fileenri);
			}

			try {
				// The stored class name picks the route. A class that is neither an Activity
				// subclass nor a DataParser with a no-argument constructor throws in the cast or
				// in instantiation, and the method returns false.
				Class<?> reseverClass = Class.forName(dataItem.getMateData()
						.getClassname());// 获取reseverClass实例类名
				Log.d("classname",
						"" + Activity.class.isAssignableFrom(reseverClass));

				// In this branch context must be an Activity, since it is cast to one to start the
				// target for a result.
				if (Activity.class.isAssignableFrom(reseverClass)) {// 判断是否为Activity子类
					// 跳转activity
					Intent intent = new Intent(context, reseverClass);
					// 参数
					intent.putExtra(INTENT_PARMAS, file.getAbsolutePath());
					// The Activity receives the file path rather than the object and reads the
					// file itself; the DataItem travels along as an extra.
					intent.putExtra(INTENT_PARMAS_CALLBACKDATA, dataItem);
					// desc entry 1 becomes name, and entry 2, when present, becomes title; a desc
					// list with fewer than two entries throws here, so the method returns false.
					intent.putExtra("name", dataItem.getDescData().get(1));
					if (dataItem.getDescData().size() > 2)
						intent.putExtra("title", dataItem.getDescData().get(2));
					if (fileenri.exists()) {
						intent.putExtra(INTENT_PARMAS_ENRI, enridata);
					}
					String objectType = "";
					String mainid = "";
					String summaryid ="";
					List<String>paramItelist=dataItem.getParamItelist();
					// Each entry is split at ':', and only objectType, mainid and summaryid are
					// read. Example: "mainid:42" gives mainid 42, while "mainid:" splits into one
					// element, so mainid stays empty.
					if (paramItelist != null && paramItelist.size() > 0) {
						for (int i = 0; i < paramItelist.size(); i++) {
							String s = paramItelist.get(i);
							if (s.indexOf(":") != -1) {
								String[] split = s.split(":");
								if ("objectType".equals(split[0])) {
									objectType = split.length>1? split[1]:"";
								}else if ("mainid".equals(split[0])) {
									mainid = split.length>1? split[1]:"";
								}else if ("summaryid".equals(split[0])) {
									summaryid = split.length>1? split[1]:"";
								}
							}
						}
						Log.e("tester测试--", "LocalStorageUtil类： sendData: ==objectType="+objectType+
								"==mainid="+mainid+"==summaryid="+summaryid);
						// Only objectType 11 or 12 adds the ids and the mGetFromCache flag; other
						// types get no id extras even when ids are present.
						if("11".equals(objectType) || "12".equals(objectType)){
							intent.putExtra("mainid", mainid);
							intent.putExtra("summaryid", summaryid);
							intent.putExtra("mGetFromCache", true);
						}
					}
					((Activity) context).startActivityForResult(intent,
							17);
				} else {
					// 回调函数
					DataParser dataParser = (DataParser) reseverClass
							.newInstance();

					// The callback runs on the calling thread with the deserialized content, which
					// is null if reading failed; the second object is not passed.
					dataParser.onReturnData(context, content);
				}
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

			result = flag ? 1 : 0;
		}

		return result != 0;
	}

	/**
	 * Deserializes one object from the file and returns null for a directory, a missing file or
	 * any read or cast error, so callers must handle null.
	 */
	public static Serializable ReadTxtFile(File file) {
		Serializable content = null;
		if (file.isDirectory()) {
			Log.d("TestFile", "The File doesn't not exist.");
		} else {
			ObjectInputStream ois = null;
			try {
				FileInputStream fs = new FileInputStream(file);
				ois = new ObjectInputStream(fs);
				content = (Serializable) ois.readObject();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (ois != null) {
					try {
						ois.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		return content;
	}

	/**
	 * Reads the whole file into memory in 1024-byte chunks and decodes it with the platform
	 * default charset; returns null on any error.
	 */
	public static String readString1(File file) {
		try {
			FileInputStream inStream = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length = -1;
			while ((length = inStream.read(buffer)) != -1) {
				bos.write(buffer, 0, length);
			}

			bos.close();
			inStream.close();
			return bos.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 删除文件夹
	 * 
	 * @param sPath
	 * @return
	 */
	private static boolean DeleteFolder(String sPath) {
		// Returns false when the path is absent; otherwise it hands off to deleting a single file
		// or a whole directory tree.
		boolean flag = false;
		File file = new File(sPath);
		// 判断目录或文件是否存在
		if (!file.exists()) { // 不存在返回 false
			return flag;
		} else {
			// 判断是否为文件
			if (file.isFile()) { // 为文件时调用删除文件方法
				return deleteFile(sPath);
			} else { // 为目录时调用删除目录方法
				return deleteDirectory(sPath);
			}
		}
	}

	/**
	 * 删除单个文件
	 * 
	 * @param sPath
	 * @return
	 */
	private static boolean deleteFile(String sPath) {
		boolean flag = false;
		File file = new File(sPath);
		// 路径为文件且不为空则进行删除
		if (file.isFile() && file.exists()) {
			// The result of delete() is ignored, so true means only that a regular file was found.
			file.delete();
			flag = true;
		}
		return flag;
	}

	/**
	 * 删除目录（文件夹）以及目录下的文件
	 * 
	 * @param sPath
	 * @return
	 */
	private static boolean deleteDirectory(String sPath) {
		boolean deleted = false;
		// 如果sPath不以文件分隔符结尾，自动添加文件分隔符

		if (!sPath.endsWith(File.separator)) {
			sPath = sPath + File.separator;
		}
		File dirFile = new File(sPath);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return deleted;
		}
		boolean flag = true;
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		// Depth-first: children go first, stopping at the first failure, because a directory can
		// only be deleted once empty; the directory itself is deleted only if all children were.
		for (int i = 0; i < files.length; i++) {
			// 删除子文件
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			} // 删除子目录
			else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (!flag)
			return deleted;
		// 删除当前目录
		if (dirFile.delete()) {
			deleted = true;
		}
		return deleted;
	}

	/**
	 * 修改缓存块状态
	 * 
	 * @param context
	 *            上下文
	 * @param dataItem
	 *            缓存数据
	 * @param isfinish
	 *            是否完成
	 * @return
	 */
	public static boolean changeState(Context context, DataItem dataItem,
			boolean isfinish) {
		// Sets the finished flag on index items whose key matches and rewrites index.txt; returns
		// true only when the rewrite succeeded.
		boolean flag = false;

		try {
			// 获取对应的文件夹
			File rootFile = getRootFiles(context);
			File dataFile = new File(rootFile, dataItem.getMateData()
					.getClassname());

			// 获取dataname文件夹
			File dir = new File(dataFile, dataItem.getItemKey());
			// 如果存在dataTime文件夹，则删除dataTime文件夹
			if (dir.exists()) {
				// As in deleteVO, a delete of the key directory is attempted before the index
				// changes.
				dir.delete();
			}

			// 存储index文件
			File index = new File(rootFile, "index.txt");
			// 输入流
			InputStream is = new FileInputStream(index);
			LocalIndexModel localIndexModel = XmlUtils.getXML(is);
			// 获取indexClassSet集合
			Set<String> sets = localIndexModel.getClasses();
			// The class name is removed from the class set before the items are updated, so the
			// next save for this class goes through packageVO's fresh-list branch and replaces its
			// list.
			sets.remove(dataItem.getMateData().getClassname());
			// 从dataList中获取值
			List<DataItem> dataItems = localIndexModel.getDataList().get(
					dataItem.getMateData().getClassname());
			// Every item with the key is updated, not just the first.
			for (int i = 0; i < dataItems.size(); i++) {
				DataItem item = dataItems.get(i);
				if (dataItem.getItemKey().equals(item.getItemKey())) {
					item.setIsfinish(isfinish);
				}
			}
			OutputStream out = new FileOutputStream(index);
			// 写入到index.txt
			boolean Saveflag = XmlUtils.writeXML(localIndexModel, out);
			if (!Saveflag) {
				// 如果写入文件失败，则返回失败
				flag = false;
				if (dir.exists()) {
					dir.delete();
				}
			} else {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
}
