/*
 * Moves a file into the app's external Downloads directory and records it in the attachment table,
 * then finds, lists and removes those records. Every public method is static and synchronized and
 * creates the shared helper through initDB before touching the database. Lookups and listings are
 * limited to the user name, server address and org id read at call time. Rows whose file no longer
 * exists are deleted as they are read, so the table is brought in line with the disk only lazily.
 */
package wa.android.libs.attachment.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.attachment.data.LocalAttchmentVO;
import wa.android.libs.attachment.util.AttchmentDBHelper.AttSqlNames;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.commonform.util.pinyin4jUtils;
import wa.android.libs.viewcf.data.NoMajorVO;
import wa.android.libs.viewcf.data.RelateShowItem;

public class AttchmentUtils implements AttSqlNames {

	/**
	 * Created once by initDB from the first context passed in and reused by every later call.
	 */
	private static AttchmentDBHelper dbHelper;
	/**
	 * Returns the moved file, or null when the source is missing, external storage is unavailable,
	 * the move fails or the insert fails.
	 */
	public static synchronized File saveAttchment(Context context, String filePath,
			String attchmentId, String objId, String funcCode, String objName) {

		initDB(context);
		File srcFile = new File(filePath);
		if (!srcFile.exists())
			return null;

		File destDir = context
				.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (destDir == null)
			return null;
		String user = PreferencesUtil.readPreference(context,"USER_NAME");
		String server = Constants.getServerAddress(context);
		String orgId = Constants.getOrgId(context);
		
		
		//获取不包含路径的文件名
		String name = srcFile.getName();
		// Splits on every dot: report.v2.pdf gives realName reportv2 and endName pdf, so a renamed
		// copy is reportv21.pdf. A name without a dot, such as notes, gives copies named 1.notes.
		String[] temp = name.split("\\.");
		String realName = "";
		for (int i = 0; i < temp.length-1; i++) {
			realName +=temp[i];
		}
		String endName = temp[temp.length-1];
		
		
		File destFile = new File(destDir, name);
		int count = 1;
		// Tries the plain name first, then appends 1, 2 and so on until the name is free. For
		// example, if a.txt and a1.txt exist, the file is stored as a2.txt.
		while(destFile.exists()){
			destFile = new File(destDir,realName+count+"."+endName);
			count++;
		}
		
		// renameTo moves rather than copies, so after success the source path no longer holds the
		// file.
		boolean isSuccess = srcFile.renameTo(destFile);
		if(!isSuccess) return null;

		ContentValues cv = new ContentValues();
		cv.put(AttSqlNames.COLUMN_PATH, destFile.getAbsolutePath());
		cv.put(AttSqlNames.COLUMN_USER, user);
		cv.put(AttSqlNames.COLUMN_SERVER, server);
		cv.put(AttSqlNames.COLUMN_ORGID, orgId);
		cv.put(AttSqlNames.COLUMN_ATTCHID, attchmentId);
		cv.put(AttSqlNames.COLUMN_OBJID, objId);
		cv.put(AttSqlNames.COLUMN_OBJTYPE, funcCode);
		cv.put(AttSqlNames.COLUMN_OBJNAME, objName);
		cv.put(AttSqlNames.COLUMN_SIZE, destFile.length());
		// Keeps only characters in the range U+4E00 to U+9FA5, so ABC合同 gives 合同, and passes that
		// text to hanziToPinyin with & as the separator argument. objName must not be null here.
		String toPinyinText=objName.replaceAll("[^\u4e00-\u9fa5]", "");
		cv.put(AttSqlNames.COLUMN_TOPINYIN,toPinyinText);
		cv.put(AttSqlNames.COLUMN_SEARCHPINYIN,pinyin4jUtils.hanziToPinyin(toPinyinText,"&"));
		cv.put(AttSqlNames.COLUMN_DOWNTIME, System.currentTimeMillis());

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// -1 also covers a duplicate path, since path is the primary key. The file is then moved
		// back to its source path before returning null.
		if (db.insert(AttSqlNames.TABLE_NAME, null, cv) == -1) {
			destFile.renameTo(srcFile);
			return null;
		}

		return destFile;
	}


	//保存附件的同时 保存relateShowItem和noMajorItem的方法
	public static synchronized File saveAttchment(Context context, String filePath,
			String attchmentId, String objId, String funcCode, String objName,RelateShowItem relateShowItem,NoMajorVO noMajorItem) {
		
		// Same flow as the first overload, except that it also stores the two extra objects under
		// keys formed from the attachment id before the file is moved. Those stored objects remain
		// even when a later step returns null.
		initDB(context);
		File srcFile = new File(filePath);
		if (!srcFile.exists())
			return null;

		File destDir = context
				.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (destDir == null)
			return null;
		
		
		//保存relateShowItem和noMajorItem对象
		SaveObjectUtil spu = new SaveObjectUtil(context);
		spu.saveObject(relateShowItem, attchmentId+"relateShowItem");
		spu.saveObject(noMajorItem, attchmentId+"noMajorItem");
		
		
		
		String user = PreferencesUtil.readPreference(context,"USER_NAME");
		String server = Constants.getServerAddress(context);
		String orgId = Constants.getOrgId(context);
		
		
		//获取不包含路径的文件名
		String name = srcFile.getName();
		String[] temp = name.split("\\.");
		String realName = "";
		for (int i = 0; i < temp.length-1; i++) {
			realName +=temp[i];
		}
		String endName = temp[temp.length-1];
		
		
		File destFile = new File(destDir, name);
		int count = 1;
		while(destFile.exists()){
			destFile = new File(destDir,realName+count+"."+endName);
			count++;
		}
		
		boolean isSuccess = srcFile.renameTo(destFile);
		if(!isSuccess) return null;

		ContentValues cv = new ContentValues();
		cv.put(AttSqlNames.COLUMN_PATH, destFile.getAbsolutePath());
		cv.put(AttSqlNames.COLUMN_USER, user);
		cv.put(AttSqlNames.COLUMN_SERVER, server);
		cv.put(AttSqlNames.COLUMN_ORGID, orgId);
		cv.put(AttSqlNames.COLUMN_ATTCHID, attchmentId);
		cv.put(AttSqlNames.COLUMN_OBJID, objId);
		cv.put(AttSqlNames.COLUMN_OBJTYPE, funcCode);
		cv.put(AttSqlNames.COLUMN_OBJNAME, objName);
		cv.put(AttSqlNames.COLUMN_SIZE, destFile.length());
		String toPinyinText=objName.replaceAll("[^\u4e00-\u9fa5]", "");
		cv.put(AttSqlNames.COLUMN_TOPINYIN,toPinyinText);
		cv.put(AttSqlNames.COLUMN_SEARCHPINYIN,pinyin4jUtils.hanziToPinyin(toPinyinText,"&"));
		cv.put(AttSqlNames.COLUMN_DOWNTIME, System.currentTimeMillis());

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.insert(AttSqlNames.TABLE_NAME, null, cv) == -1) {
			destFile.renameTo(srcFile);
			return null;
		}

		return destFile;
	}	
	
	
	
	/**
	 * Returns the recorded file for this id within the current user, server and org. Returns null
	 * when no row matches or the file is gone.
	 */
	public static synchronized File getAttchment(Context context, String attchmentId) {
		initDB(context);

		String user = PreferencesUtil.readPreference(context,"USER_NAME");
		String server = Constants.getServerAddress(context);
		String orgId = Constants.getOrgId(context);

		StringBuilder sb = new StringBuilder();
		sb.append(AttSqlNames.COLUMN_ATTCHID).append("=? AND ");
		sb.append(AttSqlNames.COLUMN_USER).append("=? AND ");
		sb.append(AttSqlNames.COLUMN_SERVER).append("=? AND ");
		sb.append(AttSqlNames.COLUMN_ORGID).append("=?");


		String[] colums = { AttSqlNames.COLUMN_PATH };

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor mCursor = db.query(AttSqlNames.TABLE_NAME, colums, sb.toString(),
				new String[] { attchmentId, user, server, orgId }, null, null,
				null);

		if (mCursor.getCount() == 0) {
			mCursor.close();
			return null;
		}

		// When several rows match, only the first one the query returns is used.
		mCursor.moveToFirst();
		String path = mCursor.getString(0);
		File attFile = new File(path);
		mCursor.close();

		if (!attFile.exists()) {
			// The delete matches on attachment id alone, so rows with that id for other users,
			// servers or orgs are removed as well.
			db.delete(AttSqlNames.TABLE_NAME, AttSqlNames.COLUMN_ATTCHID+"=?", new String[]{attchmentId});
			attFile = null;
		}

		return attFile;
	}
	
	/**
	 * Removes only the row whose path equals the file's absolute path; the file on disk is left in
	 * place.
	 */
	public static synchronized void deleteAttchment(Context context, File attFile) {
		if(attFile==null) return;
		initDB(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.delete(TABLE_NAME, COLUMN_PATH+"=?", new String[]{attFile.getAbsolutePath()});
	}
	

	
	/**
	 * Returns a map from objType to that type's attachments, each list ordered newest download
	 * first.
	 */
	public static synchronized HashMap<String, ArrayList<LocalAttchmentVO>> getLocalAttchmentList(Context context) {

		String user = PreferencesUtil.readPreference(context,"USER_NAME");
		String server = Constants.getServerAddress(context);
		String orgId = Constants.getOrgId(context);
		
		initDB(context);
		
		StringBuilder sb = new StringBuilder();
		sb.append(COLUMN_USER).append("=? AND ");
		sb.append(COLUMN_SERVER).append("=? AND ");
		sb.append(AttSqlNames.COLUMN_ORGID).append("=?");
		
		String[] columns = {COLUMN_PATH, COLUMN_ATTCHID, COLUMN_OBJID, COLUMN_OBJNAME, COLUMN_OBJTYPE,
				COLUMN_DOWNTIME, COLUMN_SEARCHPINYIN, COLUMN_TOPINYIN};
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The orderBy string joins to "objType ASC , downTime DESC", which keeps rows of one type
		// together; the grouping loop below relies on this.
		Cursor cursor = db.query(TABLE_NAME, columns, sb.toString(), 
				new String[]{user, server, orgId}, null, null, TextUtils.join(" ", 
						new String[]{COLUMN_OBJTYPE, "ASC",",",COLUMN_DOWNTIME, "DESC"}));

		HashMap<String, ArrayList<LocalAttchmentVO>> attList = new HashMap<String, ArrayList<LocalAttchmentVO>>();
		LocalAttchmentVO attVo;
		String objType, temp = "";
		ArrayList<LocalAttchmentVO> vos = null;
		while (cursor.moveToNext()) {

			objType = cursor.getString(4);
			// Starts a new list whenever the type differs from the previous row. Because the rows
			// are sorted by type, each type gets one list.
			if (!temp.equals(objType)) {
				temp = objType;
				vos = new ArrayList<LocalAttchmentVO>();
				attList.put(temp, vos);
			}
			// A row whose file is missing is deleted and skipped, so a type can map to an empty
			// list.
			attVo = createLocalAttVO(context, cursor);
			if (attVo != null)
				vos.add(attVo);

		}
		
		cursor.close();

		return attList;
	}

	
	/**
	 * Reads columns by position, so indexes 0 to 7 must match the column array used in
	 * getLocalAttchmentList.
	 */
	private static LocalAttchmentVO createLocalAttVO(Context context, Cursor cursor) {
		String path = cursor.getString(0);
		File file = new File(path);

		if (!file.exists()) {

			// deleteAttchment locks the same class monitor the calling thread already holds, so
			// this reentrant call does not block.
			deleteAttchment(context, file);
			return null;
		}
		

		String attachmentid = cursor.getString(1);
		String objId = cursor.getString(2);
		String objName = cursor.getString(3);
		String objType=cursor.getString(4);
		long downTime=cursor.getLong(5);
		String searchPinyin=cursor.getString(6);
		String toPinyinText=cursor.getString(7);
		
		return new LocalAttchmentVO(attachmentid, file, objId, objType, objName,searchPinyin,toPinyinText,downTime);
	}
	
	
	
	
	/**
	 * Once the helper exists, contexts passed in later calls are ignored.
	 */
	private static synchronized void initDB(Context context) {
		if (dbHelper == null)
			dbHelper = new AttchmentDBHelper(context);
	}
}
