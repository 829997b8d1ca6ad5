/*
 * Manages a file cache for web pages under a FromH5 directory in local storage, laid out as module
 * directories that each hold one businessCode_limit directory per business code, with one file per
 * cached entry. A single lazily created instance keeps two in-memory maps, module to business
 * codes and business code to CacheConfig, which loadConfigs fills from the disk layout and
 * applyCache, putCache and deleteCache update alongside the files. loadConfigs has to run first,
 * because the maps are created there. Each operation returns 0 or one of the numeric codes
 * declared at the top.
 */
package wa.android.yonyoucrm.h5.services.cache;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import wa.android.libs.cache.LocalStorageUtil;

public class CacheManager{
	public static final int APPLY_EXIST = 1;					//已经申请了名称
	public static final int APPLY_FAILED = 2;					//申请失败
	public static final int PUT_FAILED = 3;						//存储失败
	public static final int PUT_FULL = 4;						//存储空间满
	public static final int GET_FAILED = 5;						//读取失败
	public static final int DELETE_RECYCLE = 6;					//删除垃圾文件
	public static final int DELETE_FAILED = 7;					//清除失败
	public static final int UNAPPLY = 8;						//没有申请名称
	public static final int APPLY_NAME = 9;						//申请名称不正确
	
	private static final String rootFileName = "FromH5";
	
	private Map<String, List<String>> moduleToBusinessCodesMap;	//保存模块名与业务编号的对应关系
	private Map<String, CacheConfig> cacheConfigMap;			//保存配置文件
	
	private volatile boolean bIsInitCache = false;
	
	/**
	 * The holder class delays creating the instance until getInstance first touches it, and class
	 * initialization creates it only once.
	 */
	private static class SingletonCacheManager{
		public static CacheManager instance = new CacheManager();
	}
	
	public static CacheManager getInstance(){
		return SingletonCacheManager.instance;
	}
	
	/**
	 * 初始化配置文件
	 * @param context
	 */
	public void loadConfigs(Context context){
		// The flag is set before the disk scan, so any later call returns at once even if the
		// first scan stopped partway.
		if (bIsInitCache){
			return;
		}
		else{
			if (moduleToBusinessCodesMap == null){
				moduleToBusinessCodesMap = new ConcurrentHashMap<String, List<String>>();
			}
			
			if (cacheConfigMap == null){
				cacheConfigMap = new ConcurrentHashMap<String, CacheConfig>();
			}
			
			bIsInitCache = true;
		}
		
		File h5RootDir = getH5RootDir(context);
		
		if (h5RootDir != null){
			File moduleFiles[] = h5RootDir.listFiles();
			CacheConfig tempCacheConfig;
			File businessCodeFiles[];
			File cachedFiles[];
			List<String> tempBusinessCodes;
			long tempSize;
			String tempCodeName;
			
			// moduleFiles and each nested listFiles result are used without null checks, so every
			// entry under the root is expected to be a directory.
			for (File tempModuleFile: moduleFiles){
				businessCodeFiles = tempModuleFile.listFiles();
				tempBusinessCodes = new ArrayList<String>();
				moduleToBusinessCodesMap.put(tempModuleFile.getName(), tempBusinessCodes);
				for (File tempCodeFile: businessCodeFiles){
					cachedFiles = tempCodeFile.listFiles();
					tempCacheConfig = new CacheConfig();
					tempCacheConfig.setModule(tempModuleFile.getName());
					// A directory named orders_50 gives business code orders and a limit of 50; a
					// name with no underscore makes substring throw, and a non-numeric suffix
					// makes parseInt throw.
					tempCodeName = tempCodeFile.getName().substring(0, tempCodeFile.getName().lastIndexOf("_"));
					tempCacheConfig.setBusinessCode(tempCodeName);
					tempCacheConfig.setNumber(Integer.parseInt(tempCodeFile.getName().substring(tempCodeFile.getName().lastIndexOf("_") + 1)));
					tempCacheConfig.setCurrentNumber(cachedFiles.length);
					//统计大小
					tempSize = 0;
					for(File tempFile : cachedFiles)
						tempSize += tempFile.length();
					tempCacheConfig.setCurrentSize(tempSize);
					tempBusinessCodes.add(tempCodeName);
					// cacheConfigMap is keyed by business code alone, so when two modules share a
					// code, only the last one loaded is kept.
					cacheConfigMap.put(tempCodeName, tempCacheConfig);
				}
			}
		}
	}

	//获取H5缓存根目录，不存在时创建
	private File getH5RootDir(Context context){
		File rootDir, h5RootDir;
		
		rootDir = LocalStorageUtil.getRootFiles(context);
			
		//寻找H5子目录
		h5RootDir = null;	
	
		// Only a directory named FromH5 counts; when none is found it is created, so the returned
		// File is never null.
		File rootFiles[] = rootDir.listFiles();
		
		if(rootFiles!=null){
			for(File file:rootFiles){
				if(file.isDirectory()){
					if(file.getName().equals(rootFileName)){
						h5RootDir = file;
						break;
					}
				}
			}		
		}
		
		if (h5RootDir == null){
			h5RootDir = new File(rootDir, rootFileName);
			h5RootDir.mkdirs();
		}
		
		return h5RootDir;
	}
	
	//查找对应的模块名，没有时返回空
	private File getModuleDir(File dir, String tempModuleName){
		File[] moduleFiles;
		File tempModuleFile;
		tempModuleFile = null;
		
		moduleFiles = dir.listFiles();
		
		if (moduleFiles != null){
			for (File moduleFile : moduleFiles){
				// Matches the exact name; null is returned when nothing matches or the directory
				// cannot be listed.
				if (moduleFile.getName().equals(tempModuleName)){
					tempModuleFile = moduleFile;
					break;
				}
			}
		}
		
		return tempModuleFile;
	}
	
	/**
	 * 判断是否初始化了配置文件
	 * @return
	 */
	public boolean bIsInitCache(){
		return bIsInitCache;
	}
	
	/**
	 * 申请业务编号
	 * @param context
	 * @param cacheModule 模块属性
	 * @param businessCode 业务编号
	 * @param objNum 存储对象个数
	 * @return 0-申请成功；1-业务编号重复；2-申请失败；9-名称不正确
	 */
	public int applyCache(Context context, String cacheModule, String businessCode, int objNum){
		int tempError;
		File h5RootDir = getH5RootDir(context);
		File moduleDir,codeDir;
		File codeFiles[];
		List<String> tempCheckList;
		CacheConfig tempCacheConfig;
		
		if (h5RootDir != null){
			// Both names must be 1 to 20 word characters before anything is created, e.g. sales_1
			// passes and sales-1 returns 9.
			if (bCacheNameCorrect(cacheModule) && bCacheNameCorrect(businessCode)){
				tempError = 0;
			}
			else{
				return APPLY_NAME;
			}
		}
		else{
			return APPLY_FAILED;
		}
		
		moduleDir = getModuleDir(h5RootDir, cacheModule);
		
		if (moduleDir == null){
			moduleDir = new File(h5RootDir, cacheModule);
			moduleDir.mkdirs();
		}
		
		codeFiles = moduleDir.listFiles();
		// A code counts as applied when any directory's name before its last underscore matches
		// it, so applying again with a new limit returns APPLY_EXIST and keeps the old limit.
		for(File codeFile: codeFiles){
			if(codeFile.getName().substring(0, codeFile.getName().lastIndexOf("_")).equals(businessCode))
				return APPLY_EXIST;
		}
			
		// The limit lives in the directory name itself, which is how loadConfigs recovers it
		// later.
		codeDir = new File(moduleDir, businessCode + "_" + objNum);
		codeDir.mkdirs();
		tempCheckList = moduleToBusinessCodesMap.get(cacheModule);
		
		if(tempCheckList == null){
			tempCheckList = new ArrayList<String>();
			moduleToBusinessCodesMap.put(cacheModule, tempCheckList);
		}

		tempCheckList.add(businessCode);
		tempCacheConfig = new CacheConfig(cacheModule, businessCode, objNum);
		cacheConfigMap.put(businessCode, tempCacheConfig);
			
		return tempError;
	}
	
	private boolean bCacheNameCorrect(String cacheName){
		boolean bIsCorrect;
		
		// \w+ accepts only letters, digits and underscore, and rejects the empty string.
		if (cacheName.length() > 20){
			bIsCorrect = false;
		}
		else{
			bIsCorrect = cacheName.matches("\\w+");
		}
		
		return bIsCorrect;
	}
	
	/**
	 * 存储缓存数据
	 * @param context
	 * @param cacheModule 模块属性
	 * @param businessCode businessCode 业务编号
	 * @param datas 需要存储的数据
	 * @return 0-成功；3-失败；4-空间不足；8-当前业务编号没有申请
	 */
	public int putCache(Context context, String cacheModule, String businessCode, Map<String, String> datas){
		int tempError = 0;
		File h5RootDir;
		File moduleDir;
		File codeDir = null;
		File[] codeFiles;
		File[] cachedFiles;
		File tempFile;
		CacheConfig tempCacheConfig;
		
		h5RootDir = getH5RootDir(context);
		long tempSize = 0;
		
		if (h5RootDir != null){
			moduleDir = getModuleDir(h5RootDir, cacheModule);
		}
		else
			return 8;
		
		if (moduleDir == null){
			//没有申请
			return 8;
		}
		
		codeFiles = moduleDir.listFiles();
		
		for(File codeFile: codeFiles){
			if(codeFile.getName().substring(0, codeFile.getName().lastIndexOf("_")).equals(businessCode)){
				codeDir = codeFile;
				break;
			}
		}
		
		if (codeDir == null){
			//没有申请
			return 8;
		}
		
		// Each key must resolve to a file directly inside the business directory; an empty key or
		// one such as ../x or a/b fails the whole put before anything is written.
		for(String jsonName : datas.keySet()){
			if(!isFileInDir(codeDir, jsonName))
				return PUT_FAILED;
		}
		
		cachedFiles = codeDir.listFiles();
		tempCacheConfig = cacheConfigMap.get(businessCode);
			
		//当前占用空间未超过上限(10MB)
		if(tempCacheConfig.getCurrentSize() < 10 * 1024 * 1024){
			int length = 0;
			for(String jsonName : datas.keySet()){
				tempFile = containFile(cachedFiles,jsonName);
				if(tempFile != null){
					tempSize += datas.get(jsonName).getBytes().length - tempFile.length();
				}
				else{
					length++;
					tempSize += datas.get(jsonName).getBytes().length;
				}
			}
				
			// Both limit checks use the counters in CacheConfig rather than a fresh count from
			// disk.
			if(tempCacheConfig.getCurrentSize() + tempSize >= 10 * 1024 * 1024){
				//容量错误
				tempError = PUT_FULL;
			}
			else if(tempCacheConfig.getCurrentNumber() + length > tempCacheConfig.getNumber()){
				tempError = PUT_FULL;
			}
			else{
				String jsonData;
				try {
					for(String jsonName : datas.keySet()){
						jsonData = datas.get(jsonName);
						File tempJsonFile = new File(codeDir, jsonName);
						if (!tempJsonFile.exists()){
							tempJsonFile.createNewFile();
						}
						// Each file is overwritten in full; if a later write throws, files already
						// written stay replaced and the counters are left unchanged.
						Writer writer = new FileWriter(tempJsonFile);
						BufferedWriter bufwriter = new BufferedWriter(writer);
						bufwriter.write(jsonData);
						bufwriter.flush();
						bufwriter.close();
					}					
					tempCacheConfig.setCurrentNumber(tempCacheConfig.getCurrentNumber() + length);
					tempCacheConfig.setCurrentSize(tempCacheConfig.getCurrentSize() + tempSize);
				} catch (IOException e) {
					e.printStackTrace();
					tempError = PUT_FAILED;
				}
			}
		}
		
		return tempError;
	}
	
	/**
	 * Canonical paths resolve .. and symbolic links, so the check passes only when the target's
	 * parent is the directory itself.
	 */
	private boolean isFileInDir(File dir, String fileName){
		if (fileName == null || fileName.length() == 0)
			return false;
		try {
			File base = dir.getCanonicalFile();
			File target = new File(dir, fileName).getCanonicalFile();
			return base.equals(target.getParentFile());
		} catch (IOException e) {
			return false;
		}
	}
	
	private File containFile(File[] fileSet, String tempFileName){
		File tempFile = null;
		
		for(File file : fileSet)
			if(file.getName().equals(tempFileName)){
				tempFile = file;
				break;
			}
		
		return tempFile;
	}
	
	/**
	 * 读取缓存数据
	 * @param context
	 * @param cacheModule 模块属性
	 * @param businessCode 业务编号
	 * @param ids 需要读取的缓存集合(为空时，读取当前业务下所有缓存)
	 * @param result 读取的数据集合
	 * @return 0-读取成功；5-读取失败；8-当前业务编号没有申请
	 */
	public int getCache(Context context, String cacheModule, String businessCode, List<String> ids, Map<String, String> result){
		int tempError = 0;
		File h5RootDir, moduleDir, codeDir = null;
		File[] codeDirs, cachedFiles;
		
		h5RootDir = getH5RootDir(context);
		
		if (h5RootDir != null){
			moduleDir = getModuleDir(h5RootDir, cacheModule);
		}
		else
			return 8;
		
		if (moduleDir == null){
			//没有申请
			return 8;
		}
		
		codeDirs = moduleDir.listFiles();
		
		for(File codeFile: codeDirs){
			if(codeFile.getName().substring(0, codeFile.getName().lastIndexOf("_")).equals(businessCode)){
				codeDir = codeFile;
				break;
			}
		}
		
		if (codeDir == null){
			//没有申请
			return 8;
		}
		
		cachedFiles = codeDir.listFiles();
	
		try{
			for(File file : cachedFiles){
				// An empty ids list reads every file, otherwise only the files named in it. A read
				// error stops the loop and returns 5, with files already read left in result.
				if ((!file.exists()) || (ids.size() != 0 && (!ids.contains(file.getName()))))
					continue;
						
				BufferedReader reader = new BufferedReader(new FileReader(file));
				StringBuilder builder = new StringBuilder();
				char[] b = new char[2048];
				int n;
				
				while((n=reader.read(b))!=-1){
					builder.append(b, 0, n);
				}
	
				reader.close();
	
				result.put(file.getName(), builder.toString());
			}
		}
		catch (IOException e){
			e.printStackTrace();
			tempError = GET_FAILED;
		}
		
		return tempError;
	}
	
	/**
	 * 删除缓存
	 * @param context
	 * @param cacheModule 模块属性
	 * @param businessCode 业务编号
	 * @param ids 需要删除的缓存集合(为空时，删除当前业务下所有缓存;当业务编号为空时，删除当前模块下所有缓存)
	 * @return 0-删除成功；6-已删除整个业务或模块的缓存；7-删除失败；8-当前业务编号没有申请
	 */
	public int deleteCache(Context context, String cacheModule, String businessCode, List<String> ids){
		int tempError = 0;
		File h5RootDir, moduleDir, codeDir = null;
		File[] codeDirs, cachedFiles;
		int tempSize = 0;
		int length = 0;
		CacheConfig tempCacheConfig;
		
		h5RootDir = getH5RootDir(context);
		
		if (h5RootDir != null){
			moduleDir = getModuleDir(h5RootDir, cacheModule);
		}
		else
			return UNAPPLY;
		
		if (moduleDir == null){
			return UNAPPLY;
		}
		
		codeDirs = moduleDir.listFiles();
		
		// A null or empty business code removes the whole module: its files, business directories,
		// module directory and map entry, returning 6.
		if(businessCode == null || businessCode.equals("")){
			//删除当前模块下所有数据
			for(File dir:codeDirs){
				if(dir.isDirectory()){
					cachedFiles = dir.listFiles();
					
					if(cachedFiles!=null){
						for(File file:cachedFiles)
							file.delete();
					}
				}
				
				cacheConfigMap.remove(dir.getName());
				dir.delete();
			}
			
			moduleDir.delete();
			moduleToBusinessCodesMap.remove(cacheModule);
			
			return DELETE_RECYCLE;
		}
		else{
			for(File dir: codeDirs){
				if(dir.getName().substring(0, dir.getName().lastIndexOf("_")).equals(businessCode)){
					codeDir = dir;
					break;
				}
			}
			
		}
		
		if(codeDir == null){
			return UNAPPLY;
		}
		
		cachedFiles = codeDir.listFiles();
		
		//删除指定数据
		if(ids == null){
				if(cachedFiles!=null){
					for(File file:cachedFiles){
						file.delete();
					}
				}
				
				cacheConfigMap.remove(codeDir.getName());
				codeDir.delete();
				
				tempError = DELETE_RECYCLE;
		}
		else{
			try {
				for(File file : cachedFiles){
					if(ids.size() == 0 || ids.contains(file.getName())){
						length++;
						tempSize += file.length();
						file.delete();
					}				
				}
				
				tempCacheConfig = cacheConfigMap.get(businessCode);
				
				tempCacheConfig.setCurrentSize(tempCacheConfig.getCurrentSize() - tempSize);
				tempCacheConfig.setCurrentNumber(tempCacheConfig.getCurrentNumber() - length);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				tempError = DELETE_FAILED;
			}
		}
			
		return tempError;
	}
	
}
