/*
 * Upgrade hook that, once data has been updated for a release code starting with "5.5", walks the
 * ncupload folder under the server's webapps/nc_web. It registers each directory with the file
 * system service and then renames the folder to ncupload_bak. Of the three hooks, only
 * doAfterUpdateData does any work. The recursion passes the file system service each entry's
 * parent path relative to nc_web and a name whose base part is URL-decoded when it contains a
 * percent sign.
 */
package nc.bs.pub.filesystem.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLDecoder;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.common.RuntimeEnv;
import nc.bs.logging.Logger;
import nc.bs.pub.filesystem.IFileSystemService;
import nc.bs.sm.accountmanage.AbstractUpdateAccount;

/**
 * <b> 从5.5版本升级时，将ncupload中的附件插入到metadata的树表中去 </b>
 */
public class UploadFileSystemUpdate extends AbstractUpdateAccount {

	private String  ncHomeDirStr = RuntimeEnv.getInstance().getProperty("nc.server.location");

	private File ncWebFile = new File(ncHomeDirStr, "webapps/nc_web");

	@Override
	public void doBeforeUpdateDB(String usercode, String releasecode)
			throws Exception {
	}

	@Override
	public void doBeforeUpdateData(String usercode, String releasecode)
			throws Exception {
	}

	@Override
	public void doAfterUpdateData(String usercode, String releasecode)
			throws Exception {
		// 转换5.5已有的文件存储服务
		if(releasecode != null && releasecode.startsWith("5.5")){
			// A null release code, or one such as "6.0", skips the conversion.
			doUpdateUploadFile();
		}
	}
	
	/**
	 * 将ncupload目录下的文档插入到树表，完成后将目录改名为ncupload_bak
	 */
	private void doUpdateUploadFile(){
		File uploadFile = new File(ncWebFile,"ncupload");
		if(uploadFile.exists()){
			doUpdateFile(uploadFile);
			// The rename happens after the whole tree is walked, so a later run finds no ncupload
			// folder and skips the conversion.
			uploadFile.renameTo(new File(ncWebFile,"ncupload_bak"));
		}
	}
	
	/**
	 * 如果是目录，记录到树表后递归处理其下的文件；
	 * 如果是文件，只打开后再关闭
	 * @param file
	 */
	private void doUpdateFile(File file){
		
		String parentPath = getParentPathRelativeNCWEB(file);
		String name = getRealName(file);
		
		IFileSystemService fileService = (IFileSystemService) NCLocator
				.getInstance().lookup(IFileSystemService.class);
		
		// Only directories are recorded; a failure on one node is logged and its children are
		// still visited.
		if(file.isDirectory()){
			try {
				fileService.createNewFileNode(parentPath, name, "unknownuser");
			} catch (Exception e) {
				Logger.error(e.getMessage(),e);
			}
			
			File[] childFiles = file.listFiles();
			// listFiles gives null on an I/O error, which is treated here as having no children.
			int len = childFiles == null ? 0 : childFiles.length;
			for(int i = 0; i < len; i++)
				doUpdateFile(childFiles[i]);
			
		}else{
			FileInputStream fis = null;
			try {
				// Plain files are only opened and closed; nothing is written to the tree for them.
				fis = new FileInputStream(file);
				if(fis == null){
					return ;
				}
			} catch (Exception e) {
				Logger.error(e.getMessage(),e);
			} finally{
				if(fis != null){
					try {
						fis.close();
					} catch (IOException e) {
						Logger.error(e);
					}
				}
			}
		}
	}
	
	
	/**
	 * 取文件的真实名称，扩展名前的部分含有%时进行URL解码
	 * @param file
	 * @return
	 */
	private String getRealName(File file){
		String orignName = file.getName();
		String name = orignName;
		String suffix = "";
		int i = orignName.lastIndexOf('.');
		if (i == -1) {
		} else {
			// For "a%20b.txt" the base "a%20b" is split from ".txt", decodes to "a b", and the
			// result is "a b.txt"; a name with no dot is decoded whole.
			name = orignName.substring(0, i);
			suffix = orignName.substring(i);
		}
		
		if( name.indexOf("%") != -1){
			try {
				// If decoding fails, the exception is swallowed and the undecoded base name is
				// kept.
				name = URLDecoder.decode(name);
			} catch (Exception e) {
			}
		}
		
		return name+suffix;
	}
	
	/**
	 * 取父目录路径,相对ncweb,如：ncupload/E00/107/76
	 * @param file
	 * @return
	 */
	private String getParentPathRelativeNCWEB(File file){
		String pathALL = file.getParentFile().getAbsolutePath().replace('\\', '/');
		String nchomeAll = ncWebFile.getAbsolutePath().replace('\\', '/');
		// Example: with nc_web at /nc/webapps/nc_web and parent /nc/webapps/nc_web/ncupload/E00,
		// this leaves "/ncupload/E00", which becomes "ncupload/E00" once the leading slash is
		// dropped.
		String relatePath = pathALL.substring(nchomeAll.length());
		if (relatePath.startsWith("/")) {
			relatePath = relatePath.substring(1);
		}
		
		return relatePath;
	}
}
