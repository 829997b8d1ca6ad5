/*
 * Reads and writes per-product property files kept under the NC home's ierp/bin/appendproduct
 * directory, through one shared instance. Each getter loads a file on first use and caches the
 * resulting Properties by file name. Each setter changes that cached Properties object and then
 * rewrites the whole file, so later reads in the same process see the change without reloading. A
 * missing file yields empty Properties, which are cached as well. Writing creates the directory if
 * needed.
 */
package nc.vo.pub.appendproduct;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Properties;

import nc.bs.framework.common.RuntimeEnv;
import nc.bs.logging.Logger;

/**
 * 加载其他产品的配置参数
 */
public class AppendProductConfig {

	private static final String IUFO = "iufo.properties";
	private static final String NCPORTAL = "ncportal.properties";
	/**
	 * 获取IUFO产品的数据源
	 */
	public static final String KEY_IUFO_DSNAME = "iufo.dsname"; 
	/**
	 * 获取NCPORTAL产品的数据源
	 */
	public static final String KEY_PORTAL_DSNAME = "ncportal.dsname"; 
	
	private static AppendProductConfig instance = null;
	/**
	 * Built once when the class initializes, so a later change to the NC home is not seen.
	 */
	private static final String productFileRoot = RuntimeEnv.getInstance().getNCHome() + "/ierp/bin/appendproduct/";
	/**
	 * Keyed by file name, such as iufo.properties. Entries are never removed, so edits made to a
	 * file by other means after its first load are not picked up.
	 */
	private HashMap<String, Properties> hmProps = new HashMap<String, Properties>();
	
	private AppendProductConfig(){
		
	}
	
	public static AppendProductConfig getInstance(){
		// Locking on the class object makes concurrent first calls create a single instance.
		synchronized (AppendProductConfig.class) {
			if(instance==null)
				instance = new AppendProductConfig();
		}
		return instance;
	}
	
	/**
	 * 取得IUFO产品的资源文件
	 */
	public Properties getIUFORB() throws Exception{
		return getProductProp(IUFO);
	}
	
	public Properties getNCPortalRB() throws Exception{
		return getProductProp(NCPORTAL);
	}
	
	private Properties getProductProp(String product) throws Exception {
		Properties prop = hmProps.get(product);
		// The file is read only on a cache miss. If loading throws, nothing is put into the cache,
		// so the next call tries again.
		if(prop == null){
			prop = loadProp(product);
			hmProps.put(product, prop);
		}
		
		return prop;
	}
	
	/**
	 * 加载文件
	 * @param propFile
	 * @throws Exception
	 */
	private Properties loadProp(String propFile) throws Exception {
		Properties prop = new Properties();
		File file = new File(productFileRoot, propFile);
		// When the file is absent, the empty Properties are returned and cached, and every key
		// then reads as null.
		if(file.exists()) {
			try {
				prop.load(new FileInputStream(file));					
			} catch (Exception e) {
				Logger.error(e.getMessage(),e);

				throw e;
			}
			
		}
		
		return prop;
	}
	
	
	private void saveProp(Properties prop,String product) throws Exception {
		File file = new File(productFileRoot, product);
		// Creates the whole missing directory chain so that the first save can succeed on a fresh
		// install.
		if(!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		String comments = product + " config file";
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Writes every entry of the cached object, not only the changed key, with a header
			// line such as "iufo.properties config file".
			prop.store(out, comments);
		} catch (Exception e) {
			Logger.error(e.getMessage(),e);
			throw e;
		} finally {
			if(out != null)
				out.close();
		}
		
	}
	
	/**
	 * 获取IUFO产品的数据源
	 * @throws Exception
	 */
	public String getIUFODsName() throws Exception {
		return getIUFORB().getProperty(KEY_IUFO_DSNAME);
	}
	
	/**
	 * 设置IUFO产品的数据源
	 * @param dsName
	 * @throws Exception
	 */
	public void setIUFODsName(String dsName) throws Exception {
		Properties prop = getIUFORB();
		setPropValue(prop, KEY_IUFO_DSNAME, dsName);
		// The same object that was edited is saved, so the cache and the file stay in step.
		saveProp(prop, IUFO);
	}
	
	/**
	 * 获取NCPORTAL产品的数据源
	 * @throws Exception
	 */
	public String getNCPortalDsName() throws Exception {
		return getNCPortalRB().getProperty(KEY_PORTAL_DSNAME);
	}
	
	/**
	 * 设置NCPORTAL产品的数据源
	 * @param dsName
	 * @throws Exception
	 */
	public void setNCPortalDsName(String dsName) throws Exception {
		setNCPortalProp(KEY_PORTAL_DSNAME,dsName);
	}
	
	/**
	 * 设置NCPORTAL产品配置项
	 * @param key
	 * @param value
	 * @throws Exception
	 */
	public void setNCPortalProp(String key,String value) throws Exception{
		Properties prop = getNCPortalRB();
		setPropValue(prop, key, value);
		saveProp(prop, NCPORTAL);
	}
	
	/**
	 * 获取NCPORTAL产品配置属性
	 * @param key
	 * @throws Exception
	 */
	public String getNCPortalProp(String key) throws Exception {
		return getNCPortalRB().getProperty(key);
	}
	
	/**
	 * 设置配置项值，值为null时移除该项
	 * @param prop
	 * @param key
	 * @param value
	 */
	private void setPropValue(Properties prop,String key,String value){
		// A null key is ignored. A null value removes the entry instead, because Properties cannot
		// hold null. For example, setNCPortalDsName(null) deletes ncportal.dsname from the file.
		if(key != null){
			if(value == null){
				if(prop.containsKey(key))
					prop.remove(key);
			}else{
				prop.setProperty(key, value);
			}
		}
	}
}
