/*
 * Keeps offline data as Java-serialized files in the app's private files directory and tracks each
 * save as a DataItem in an XML index named index.txt, read and written through XmlUtils. The
 * storage root depends on the URL and user name that SavedLoginConfig currently holds, so a
 * different login sees a separate store. The public save methods turn a receiver Activity class or
 * DataParser instance into a class name and pass it to saveVO. saveVO writes the payload first and
 * updates the index only after that write succeeds. getDataFromCache reads the index back,
 * sendData deserializes an item and hands it to its receiver class, and changeState and deleteVO
 * rewrite the index afterwards.
 */
package wa.android.localstorage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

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
import java.util.List;
import java.util.Map;
import java.util.Set;

import wa.android.common.network.login.SavedLoginConfig;
import wa.android.localstorage.interfaces.DataParser;

public class LocalStorageUtil {
	/** Intent主Activity跳转传入参数KEY */
	public static String INTENT_PARMAS = "intent_parmas";
	/**
	 * Extra key under which sendData puts the DataItem being sent.
	 */
	public static String INTENT_PARMAS_CALLBACKDATA = "intent_parmas_callbackdata";
	/**
	 * Extra key for the deserialized extra object, set only when that item's extra file exists on
	 * disk.
	 */
	public static String INTENT_PARMAS_ENRI = "intent_parmas_enri";

	public static Serializable data;

	/**
	 * 脱机数据的存储
	 * @param context 当前上下文
	 * @param appversion  当前应用版本
	 * @param data 要缓存的数据
	 * @param enridata 附加的数据
	 * @param desc 脱机数据的描述
	 * @param clazz 继承自Activity，用来重发脱机数据
	 */
	@Deprecated
	public static boolean saveDataWithActivity(Context context,int[] appversion,Serializable data,Serializable enridata,List<String> desc,Class<? extends Activity> clazz)
	{
		// The fully qualified name becomes a folder name and is later resolved with Class.forName
		// in sendData, so the class must stay loadable under this name.
		String className = clazz.getName();
		return saveVO(context, appversion, data, enridata, desc, className);
	}

	/**
	 * 脱机数据的存储
	 * @param context 当前上下文
	 * @param appversion  当前应用版本
	 * @param desc 脱机数据的描述
	 * @param data 要缓存的数据
	 * @param clazz 继承自Activity，用来重发脱机数据
	 */
	public static boolean saveDataWithActivity(Context context,int[] appversion,Serializable data,List<String> desc,Class<? extends Activity> clazz)
	{
		String className = clazz.getName();
		return saveVO(context, appversion, data, null, desc, className);
	}

	/**
	 * 脱机数据的存储
	 * @param context 当前上下文
	 * @param appversion 当前应用版本
	 * @param data 要缓存的数据
	 * @param enridata 附加的数据
	 * @param desc 脱机数据的描述
	 * @param dataParser 继承自DataParser接口，回传脱机数据
	 */
	@Deprecated
	public static boolean saveDataWithInterface(Context context,int[] appversion ,Serializable data,Serializable enridata,List<String>desc,DataParser dataParser)
	{
		// Only the class name is kept, not this instance: sendData later creates a new instance
		// through the no-arg constructor and casts it to DataParser.
		String classname = dataParser.getClass().getName();
		return saveVO(context,appversion, data, enridata, desc, classname);
	}

	/**
	 * 脱机数据的存储
	 * @param context 当前上下文
	 * @param appversion 当前应用版本
	 * @param desc 脱机数据的描述
	 * @param data 要缓存的数据
	 * @param dataParser 继承自DataParser接口，回传脱机数据
	 */
	public static boolean saveDataWithInterface(Context context,int[] appversion ,Serializable data,List<String>desc,DataParser dataParser)
	{
		String classname = dataParser.getClass().getName();
		return saveVO(context,appversion, data, null, desc, classname);
	}

	/**
	 * 存储VO计级方法
	 */
	private static boolean saveVO(Context context,int[] appversion ,Serializable data,Serializable enridata,List<String> desc,String classname)
	{
		// Becomes true only when the payload is serialized and the index is written back.
		boolean flag = false;
				try {
					// This 14-digit, second-resolution stamp is used as the folder name, the
					// payload file name and the item key. Two saves for one class within the same
					// second share a folder and a key.
					String time = getCurrentFormatTime();
					File rootFile = getRootFiles(context);
					if (!rootFile.exists())
						rootFile.mkdirs();
					// Layout is root/classname/time/time for the payload and
					// root/classname/time/classname for the extra object, which sendData mirrors
					// when reading.
					File dataFile = new File(rootFile, classname);
					if (!dataFile.exists())
						dataFile.mkdir();
					File DateFile = new File(dataFile, time);
					if (!DateFile.exists())
						DateFile.mkdir();
					boolean isprint = false;
					if (enridata != null) {
						File direnri = new File(DateFile, classname);
						if (!direnri.exists())
							direnri.createNewFile();
						File dirdata = new File(DateFile, time);
						if (!dirdata.exists())
							dirdata.createNewFile();
						isprint = print(data, enridata, dirdata, direnri);
					} else {
						File dirdata = new File(DateFile, time);
						if (!dirdata.exists())
							dirdata.createNewFile();
						isprint = print(data, dirdata);
					}
					// The index changes only after serialization succeeded, so every index entry
					// added here points at a written payload.
					if (isprint) {
						File index = new File(rootFile, "index.txt");
						if (!index.exists())
							index.createNewFile();
						InputStream is = new FileInputStream(index);
						try {
							String appString = "";
							// Digits are joined without separators, e.g. {1, 2, 10} gives "1210".
							for(int i=0;i<appversion.length;i++)
								appString += appversion[i];
							// packageVO reads the old index from is before the FileOutputStream
							// below opens the same file, because opening it truncates the file.
							// Reading afterwards would lose every earlier entry.
							LocalIndexModel localIndexModel = packageVO(appString,desc, classname, time, is);
							OutputStream out = new FileOutputStream(index);
							boolean Saveflag = XmlUtils.writeXML(localIndexModel, out);
							if (!Saveflag) {
								if (DateFile.exists())
									DateFile.delete();
							} else
								flag = true;
						} catch (Exception e) {
							if (DateFile.exists())
								DateFile.delete();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				return flag;
			}

	/**
	 * 脱机数据的删除
	 * 
	 * @param context
	 * @param dataItem
	 * @return
	 */
	public static boolean deleteVO(Context context, DataItem dataItem) {
		boolean flag = false;
		try {
			// Removes the item's timestamp folder recursively, drops its entry from the index, and
			// writes the index back.
			File rootFile = getRootFiles(context);
			File dataFile = new File(rootFile, dataItem.getMateData().getClassname());
			File DateFile = new File(dataFile, dataItem.getItemKey());
			if (DateFile.exists())
				DeleteFolder(DateFile.getPath());
			File index = new File(rootFile, "index.txt");
			InputStream is = new FileInputStream(index);
			LocalIndexModel localIndexModel = XmlUtils.getXML(is);
			Set<String> sets = localIndexModel.getClasses();
			List<DataItem> dataItems = localIndexModel.getDataList().get(dataItem.getMateData().getClassname());
			// Only the first entry with a matching key is removed. The break right after the
			// removal keeps the loop from continuing over shifted indices.
			for (int i = 0; i < dataItems.size(); i++) {
				DataItem dataItem2 = dataItems.get(i);
				if (dataItem.getItemKey().equals(dataItem2.getItemKey())) {
					dataItems.remove(dataItem2);
					break;
				}
			}
			// An emptied class leaves the class set but keeps an empty list in the data map. The
			// next packageVO call for that class sees it missing from the set and replaces that
			// list.
			if (dataItems.isEmpty())
				sets.remove(dataItem.getMateData().getClassname());
			OutputStream out = new FileOutputStream(index);
			boolean Saveflag = XmlUtils.writeXML(localIndexModel, out);
			if (!Saveflag) {
				if (DateFile.exists())
					DateFile.delete();
			} else
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 删除所有脱机数据(数据返送完毕后才可调用)
	 * 
	 * @param context
	 */
	public static boolean deleteVO(Context context) {
		// Removes the whole root for the current server and user, including index.txt.
		File rootFile = getRootFiles(context);
		return DeleteFolder(rootFile.getPath());
	}

	/**
	 * @param desc
	 *            脱机数据的描述
	 * @param classname
	 *            脱机时的类名
	 * @param time
	 *            存储时的时间
	 * @param is
	 *            index.txt对应的输入流
	 * @return
	 * @throws Exception
	 */
	private static LocalIndexModel packageVO(String appversion,List<String> desc, String classname, String time, InputStream is)
			throws Exception {
		// A null model is replaced by a fresh one, so the first save into an index that has no
		// content still works.
		LocalIndexModel localIndexModel = XmlUtils.getXML(is);
		if (localIndexModel == null)
			localIndexModel = new LocalIndexModel();
		// App version and last save time describe only the most recent save; each call overwrites
		// them.
		localIndexModel.setAppSersion(appversion);
		localIndexModel.setLastDataTime(time);
		// Every new item starts unfinished, and its key equals the timestamp used for its folder.
		MateData mateData = new MateData(classname, time);
		DataItem dataItem = new DataItem();
		dataItem.setIsfinish(false);
		dataItem.setItemKey(time);
		dataItem.setDescData(desc);
		dataItem.setMateData(mateData);
		// An item is appended to an existing list only when its class is in the class set.
		// Otherwise a new one-item list is put under the class name and replaces any list already
		// there.
		if (localIndexModel.getDataList() != null && localIndexModel.getClasses().contains(classname)) {
			localIndexModel.getDataList().get(classname).add(dataItem);
		} else {
			// An existing non-empty map is kept; a null or empty map is replaced by a new HashMap.
			if (localIndexModel.getDataList() != null && localIndexModel.getDataList().size() > 0)
				localIndexModel.getDataList();
			else {
				Map<String, List<DataItem>> map = new HashMap<String, List<DataItem>>();
				localIndexModel.setDataList(map);
			}
			List<DataItem> list = new ArrayList<DataItem>();
			list.add(dataItem);
			localIndexModel.getDataList().put(classname, list);
		}
		// Adding to the Set has no effect when the class name is already present.
		if (localIndexModel.getClasses() != null)
			localIndexModel.getClasses().add(classname);
		else {
			Set<String> classSet = new HashSet<String>();
			classSet.add(classname);
			localIndexModel.setClasses(classSet);
		}
		return localIndexModel;
	}

	/**
	 * /data/data/客户单位服务器地址/用户名
	 * 
	 * @param context
	 * @return File
	 */
	private static File getRootFiles(Context context) {
		// Root is filesDir/<url.hashCode()>/<user name>. The hash can be negative, which gives a
		// folder name starting with "-".
		String url = SavedLoginConfig.getInstance(context).getUrl();
		String username = SavedLoginConfig.getInstance(context).getUserName();
		return new File(context.getFilesDir(), "" + url.hashCode() + File.separatorChar + username);
	}

	/**
	 * 序列化数据
	 * 
	 * @param data
	 * @param dataFile
	 * @return
	 * @throws IOException
	 */
	private static boolean print(Serializable data, Serializable enridata, File dataFile, File enriFile)
			throws IOException {
		// Payload and extra object go to separate files through separate streams. The result is
		// true only if both writeObject calls succeeded.
		boolean flag = false;
		boolean flagenri = false;
		ObjectOutputStream os = null;
		try {
			FileOutputStream fileOut = new FileOutputStream(dataFile);
			os = new ObjectOutputStream(fileOut);
			os.writeObject(data);
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// An IOException from flush or close here is not caught and reaches saveVO's outer
			// handler.
			if (os != null) {
				os.flush();
				os.close();
			}
		}
		try {
			FileOutputStream fileOut = new FileOutputStream(enriFile);
			os = new ObjectOutputStream(fileOut);
			os.writeObject(enridata);
			flagenri = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				os.flush();
				os.close();
			}
		}
		return flagenri && flag;
	}

	/**
	 * 序列化单个数据data
	 * 
	 * @param data
	 * @param dataFile
	 * @return
	 * @throws IOException
	 */
	private static boolean print(Serializable data, File dataFile) throws IOException {
		// Same scheme as the two-file overload, for a payload without an extra object.
		boolean flag = false;
		ObjectOutputStream os = null;
		try {
			// 序列化单个数据
			FileOutputStream fileOut = new FileOutputStream(dataFile);
			os = new ObjectOutputStream(fileOut);
			os.writeObject(data);
			flag = true;
		} catch (Exception e) {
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
	 * 获取格式化的当前时间
	 * 
	 * @return String
	 */
	private static String getCurrentFormatTime() {
		// Fixed-width digits sort in time order as plain strings.
		SimpleDateFormat dateFm = new SimpleDateFormat("yyyyMMddHHmmss");
		return dateFm.format(new Date());
	}

	/**
	 * 获得格式化的当前时间格式
	 * 
	 * @return String
	 */
	private static String getCurrentFormatDate() {
		SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFm.format(new Date());
	}

	/**
	 * 从缓存中拿出所有数据
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, List<DataItem>> getDataFromCache(Context context) {
		// Makes sure the root folder and an empty index exist, so the first call after a login
		// creates them. mkdir creates only the user folder; if the URL-hash folder is also absent,
		// createNewFile throws and null is returned.
		File rootFile = getRootFiles(context);
		if (!rootFile.exists())
			rootFile.mkdir();
		File index = new File(rootFile, "index.txt");
		// Stays null when XmlUtils gives no model or any step throws, so callers must handle null.
		Map<String, List<DataItem>> map = null;
		try {
			if (!index.exists())
				index.createNewFile();
			InputStream is = new FileInputStream(index);
			LocalIndexModel localIndexModel = XmlUtils.getXML(is);
			if (localIndexModel != null)
				map = localIndexModel.getDataList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 发送脱机数据 true 成功 false 失败
	 * 
	 * @param context
	 * @return
	 */
	public static boolean sendData(Context context, DataItem dataItem) {
		boolean flag = false;
		String fileName = dataItem.getItemKey();
		String filesName = dataItem.getMateData().getClassname();
		// Rebuilds the same paths saveVO wrote, with the item key as folder and file name and the
		// class name as the extra file name.
		File file = new File(getRootFiles(context) + "/" + filesName + "/" + fileName, fileName);
		File fileenri = new File(getRootFiles(context) + "/" + filesName + "/" + fileName, filesName);
		// When the payload file is missing, no receiver is called and false is returned.
		if (file.exists()) {
			Serializable object = ReadTxtFile(file);
			Serializable enrio = null;
			if (fileenri.exists())
				enrio = ReadTxtFile(fileenri);
			try {
				Class<?> reseverClass = Class.forName(dataItem.getMateData().getClassname());
				Log.d("classname", Activity.class.isAssignableFrom(reseverClass) + "");
				// Activity receivers get the payload's path rather than the object, plus the
				// DataItem and, if present, the deserialized extra object.
				if (Activity.class.isAssignableFrom(reseverClass)) {
					Intent intent = new Intent(context, reseverClass);
					intent.putExtra(INTENT_PARMAS, file.getAbsolutePath());
					intent.putExtra(INTENT_PARMAS_CALLBACKDATA, dataItem);
					if (fileenri.exists())
						intent.putExtra(INTENT_PARMAS_ENRI, enrio);
					context.startActivity(intent);
				} else {
					// Any other class needs a no-arg constructor and must implement DataParser.
					// Otherwise the cast throws, the exception is caught, and the result is false.
					// The extra object is not passed on this path.
					Object obj = reseverClass.newInstance();
					DataParser inter = null;
					inter = (DataParser) obj;
					inter.onReturnData(context, object);
				}
				// True means the data was handed to the receiver, not that it was processed; the
				// finished state is recorded separately through changeState.
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

	/**
	 * 反序列化
	 * 
	 * @return Serializable
	 */
	public static Serializable ReadTxtFile(File file) {
		// Returns null for a directory, a missing or unreadable file, or a failed readObject;
		// errors are only printed.
		Serializable content = null;
		ObjectInputStream ois = null;
		if (file.isDirectory()) {
			Log.d("TestFile", "The File doesn't not exist.");
		} else {
			try {
				FileInputStream fileIn = new FileInputStream(file);
				ois = new ObjectInputStream(fileIn);
				content = (Serializable) ois.readObject();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (ois != null)
					try {
						ois.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
		return content;
	}

	/**
	 * 删除文件及其所属文件夹
	 * 
	 * @param sPath
	 *            要删除的目录或文件
	 * @return 删除成功返回 true，否则返回 false。
	 */
	private static boolean DeleteFolder(String sPath) {
		// A path that does not exist returns false; otherwise it goes to the file or directory
		// routine.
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
	 *            被删除文件的文件名
	 * @return 单个文件删除成功返回true，否则返回false
	 */
	private static boolean deleteFile(String sPath) {
		boolean flag = false;
		File file = new File(sPath);
		// 路径为文件且不为空则进行删除
		if (file.isFile() && file.exists()) {
			file.delete();
			flag = true;
		}
		return flag;
	}

	/**
	 * 删除目录（文件夹）以及目录下的文件
	 * 
	 * @param sPath
	 *            被删除目录的文件路径
	 * @return 目录删除成功返回true，否则返回false
	 */
	private static boolean deleteDirectory(String sPath) {
		// 如果sPath不以文件分隔符结尾，自动添加文件分隔符
		if (!sPath.endsWith(File.separator)) {
			sPath = sPath + File.separator;
		}
		File dirFile = new File(sPath);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		// Deletes depth-first, because File.delete fails on a non-empty directory. It stops at the
		// first failure, so part of the tree can remain.
		boolean flag = true;
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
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
			return false;
		// 删除当前目录
		if (dirFile.delete()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 改变每条脱机数据得是否完成状态
	 * 
	 * @param context
	 * @param dataItem
	 *            具体某条脱机数据
	 * @param isfinish
	 *            是否完成(true 完成 false 未完成)
	 * @return
	 */
	public static boolean changeState(Context context, DataItem dataItem, boolean isfinish) {
		// Sets the finished flag on the item's index entry and writes the index back; payload
		// files stay in place.
		boolean flag = false;
		try {
			File rootFile = getRootFiles(context);
			File dataFile = new File(rootFile, dataItem.getMateData().getClassname());
			File dirdata = new File(dataFile, dataItem.getItemKey());
			if (dirdata.exists())
				dirdata.delete();
			File index = new File(rootFile, "index.txt");
			InputStream is = new FileInputStream(index);
			LocalIndexModel localIndexModel = XmlUtils.getXML(is);
			Set<String> sets = localIndexModel.getClasses();
			// The class stays in the class set on a state change, so the next save for this
			// class appends to its existing item list in packageVO.
			List<DataItem> dataItems = localIndexModel.getDataList().get(dataItem.getMateData().getClassname());
			// Unlike deleteVO, this does not stop at the first match: every entry with the same
			// key gets the new state.
			for (int i = 0; i < dataItems.size(); i++) {
				DataItem dataItem2 = dataItems.get(i);
				if (dataItem.getItemKey().equals(dataItem2.getItemKey())) {
					dataItem2.setIsfinish(isfinish);
				}
			}
			// The index was read in full above, so reopening it here, which truncates the file,
			// loses nothing.
			OutputStream out = new FileOutputStream(index);
			boolean Saveflag = XmlUtils.writeXML(localIndexModel, out);
			if (!Saveflag) {
				if (dirdata.exists())
					dirdata.delete();
			} else
				flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
}
