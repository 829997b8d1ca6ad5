/*
 * Moves attachment files into the app's external Downloads directory and keeps one database row
 * per file. Each row is tagged with the current user, server and org, so lookups and lists return
 * only that account's records. Every public method is static and synchronized on the class, and
 * calls initDB before touching the database, which creates one shared AttchmentDBHelper. Rows are
 * read back by attachment id or listed grouped by object type, and a row whose file no longer
 * exists is deleted when it is read.
 */
package wa.android.crm.attachment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import wa.android.common.utils.PreferencesUtil;
import wa.android.crm.commonform.util.pinyin4jUtils;
import wa.android.libs.commonform.util.Constants;

/**
 * 可以保存到sd卡应该的工具
 * 
 * 
 */
public class AttchmentUtils implements AttchmentDBHelper.AttSqlNames{
	/**
	 * Private constructor: only the static methods are used.
	 */
	private AttchmentUtils() {
	}
	
	/**
	 * Created on first use and shared by every call; guarded by the class lock.
	 */
	private static AttchmentDBHelper dbHelper;

	/**
	 * 保存附件的到sd卡中
	 * @param context 上下文对象
	 * @param pathOld 要保存的文件的绝对路径  要是正常保存到数据库 这个文件就必须存在
	 * @param attchmentId 要保存文件的附件id
	 * @param objId 要保存文件的对象id
	 * @param funcCode 要保存文件的对象的funcCode
	 * @param objName 要保存文件的对象的名字
	 * @return 保存成功后的文件对象(已经重命名） 要是返回null 有可能是这个文件不存在 或者 要保存的那个文件名存在
	 */
	public synchronized static File saveAttchment(Context context, String pathOld,
			String attchmentId, String objId, String funcCode, String objName) {
		
		initDB(context);
		
		File fileOld=new File(pathOld);
		//如果这个文件不存在 返回null
		if(!fileOld.exists()){
			return null;
		}
		
		if(objName==null){
			objName="";
		}
		
		File dir=context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if(dir==null){
			return null;
		}
		
		String user=PreferencesUtil.readPreference(context, "USER_NAME");
		String server=Constants.getServerAddress(context);
		String orgId=Constants.getOrgId(context);
		//查看相同命名的文件是否存在
		String totalName=fileOld.getName();
		String pre="";
		// The name is split on dots: pre joins every part but the last with the dots dropped, and
		// post is the last part. For "a.b.pdf" that gives pre "ab" and post "pdf", so on a clash
		// the candidates are "ab1.pdf", "ab2.pdf" and so on. A name with no dot, such as "report",
		// gives pre "" and post "report", so the candidates are "1.report", "2.report".
		String[] splist=totalName.split("\\.");
		for (int i = 0; i < splist.length-1; i++) {
			pre+=splist[i];
		}
		String post=splist[splist.length-1];
		
		File fileNew=new File(dir,totalName);
		// Counts up until a free name is found; the original name is kept when no file by that
		// name exists.
		for (int num = 1; fileNew.exists(); num++) {
			fileNew=new File(dir,pre+num+"."+post);		
		}
		//先在移动到该路径
		boolean renameResult=fileOld.renameTo(fileNew);
		if(!renameResult){
			return null;
		}
		
		ContentValues values=new ContentValues();
		values.put(COLUMN_PATH, fileNew.getAbsolutePath());
		values.put(COLUMN_USER, user);
		values.put(COLUMN_SERVER, server);
		values.put(COLUMN_ORGID, orgId);
		values.put(COLUMN_ATTCHID, attchmentId);
		values.put(COLUMN_OBJID, objId);
		values.put(COLUMN_OBJTYPE, funcCode);
		values.put(COLUMN_OBJNAME, objName);
		values.put(COLUMN_SIZE, fileNew.length());
		String toPinyinText=objName.replaceAll("[^\u4e00-\u9fa5]", "");
		values.put(COLUMN_TOPINYIN, toPinyinText);
		values.put(COLUMN_SEARCHPINYIN, pinyin4jUtils.hanziToPinyin(toPinyinText,"&"));
		values.put(COLUMN_DOWNTIME, System.currentTimeMillis());
		
		SQLiteDatabase database=dbHelper.getReadableDatabase();
		long insertResult=database.insert(TABLE_NAME, null, values);
		// -1 means the insert failed, for instance when a row with the same path already exists;
		// the file is moved back so the caller's original path is valid again.
		if(insertResult==-1){
			fileNew.renameTo(fileOld);
			return null;
		}
		
		return fileNew;
	}
	
	/**
	 * 通过合适的条件 获得文件的绝对路径
	 * @param context 上下文对象
	 * @param attchmentId 附件id
	 * @return 满足该条件的第一条记录的文件 如果文件不存在 或者没有记录 返回null
	 */
	public synchronized static File getAttchment(Context context , String attchmentId){
		initDB(context);
		
		String user=PreferencesUtil.readPreference(context, "USER_NAME");
		String server=Constants.getServerAddress(context);
		String orgId=Constants.getOrgId(context);
		
		SQLiteDatabase db=dbHelper.getReadableDatabase();
				
		// Matches only rows for the current user, server and org; if several match, the first row
		// the cursor returns is used.
		String where="attchmentId=? AND user=? AND server=? AND orgId=?";
		String[] whereArgs={attchmentId,user,server,orgId};
		String[] columns={COLUMN_PATH};
		Cursor query=db.query(TABLE_NAME, columns, where, whereArgs, null, null, null); 
		if(query.getCount()==0){
			query.close();
			return null;
		}
		
		query.moveToFirst();			
		String path=query.getString(0);
		File file=new File(path);
		query.close();
		
		// A stale row is cleaned up, but this delete matches on attachment id alone, so it removes
		// rows with that id for every user, server and org.
		if(!file.exists()){
			db.delete(TABLE_NAME, "attchmentId=?", new String[]{attchmentId});
			return null;
		}
		
		return file;
	}

	/**
	 * 删除指定的文件
	 * @param context 上下文对象
	 * @param file 要删除的文件的对象
	 */
	public synchronized static void deleteAttchment(Context context, File file) {
		if(file==null){
			return;
		}
		initDB(context);
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		
		// Only the database row with this absolute path is removed; the file itself is not deleted
		// here.
		db.delete(TABLE_NAME, "path=?", new String[]{file.getAbsolutePath()});		
	}

	/**
	 * 得到LocalAttchmentVO的列表
	 * @param context 上下文对象
	 * @return LocalAttchmentVO的列表
	 */
	public synchronized static HashMap<String, ArrayList<LocalAttchmentVO>> getLocalAttchmentList(Context context) {
		String user=PreferencesUtil.readPreference(context, "USER_NAME");
		String server=Constants.getServerAddress(context);
		String orgId=Constants.getOrgId(context);
		
		initDB(context);
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		
		String where="user=? AND server=? AND orgId=?";
		String[] whereArgs={user,server,orgId};
		String[] columns={COLUMN_PATH,COLUMN_ATTCHID,COLUMN_OBJID,COLUMN_OBJNAME,COLUMN_OBJTYPE,COLUMN_DOWNTIME,COLUMN_SEARCHPINYIN,COLUMN_TOPINYIN};
		// Sorting by objType first lets the loop below build each group in one pass, starting a
		// new list whenever the type changes; within a group, entries run newest first.
		Cursor query=db.query(TABLE_NAME, columns, where, whereArgs, null, null, "objType ASC,downTime DESC");
		
		HashMap<String, ArrayList<LocalAttchmentVO>> map=new HashMap<String,ArrayList<LocalAttchmentVO>>();
		
		String curType="";
		ArrayList<LocalAttchmentVO> curList=null;
		while(query.moveToNext()){
			String type=query.getString(4);
			if(!curType.equals(type)){
				curType=type;
				curList=new ArrayList<LocalAttchmentVO>();
				map.put(type, curList);
			}
			// createLocalAttVO deletes rows whose file is gone and returns null, so a type whose
			// files are all missing still appears in the map with an empty list.
			LocalAttchmentVO vo=createLocalAttVO(context,query);
			if(vo!=null){
				curList.add(vo);
			}
		}
		
		query.close();
		return map;
	}

	/**
	 * 获得LocalAttchmentVO的列表的时候调用此方法创建对象
	 * @param context 上下文对象
	 * @param query
	 * @return 能够创建LocalAttchmentVO对象则返回 不能返回null
	 */
	private static LocalAttchmentVO createLocalAttVO(Context context, Cursor query) {
		// Column indexes follow the columns array in getLocalAttchmentList, from 0 for path to 7
		// for toPinyinText; changing that array means changing these reads.
		String path=query.getString(0);
		File file=new File(path);
		if(!file.exists()){
			// Runs while the caller already holds the class lock; Java locks are reentrant, so
			// this nested synchronized call does not block.
			deleteAttchment(context, file);
			return null;
		}
		
		String attchmentId=query.getString(1);
		String objId=query.getString(2);
		String objName=query.getString(3);
		String objType=query.getString(4);
		long downTime=query.getLong(5);
		String searchPinyin=query.getString(6);
		String toPinyinText=query.getString(7);
		
		return new LocalAttchmentVO(
				attchmentId, 
				file, 
				objId, 
				objType, 
				objName, 
				searchPinyin, 
				toPinyinText, 
				downTime);
	}
	
	/**
	 * The helper keeps the context passed on the first call; contexts passed later are ignored.
	 */
	private synchronized static void initDB(Context context){
		if (dbHelper==null) {
			dbHelper=new AttchmentDBHelper(context);
		}
	}

}
