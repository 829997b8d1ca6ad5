/*
 * Creates the local SQLite database with one table, keyed by file path, that records saved
 * attachment files together with their ids, user, server, org, object details, pinyin search text,
 * size and save time. The nested interface supplies the table and column names shared with the
 * code that reads and writes rows. onCreate builds the CREATE TABLE statement from those names the
 * first time the database is made.
 */
package wa.android.libs.attachment.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class AttchmentDBHelper extends SQLiteOpenHelper {
	static final String DB_NAME = "database";
	/**
	 * Passed to SQLiteOpenHelper: raising it makes the framework call onUpgrade on existing
	 * databases, and that method has an empty body, so the table stays as it was.
	 */
	static final int VERSION = 1;
	
	interface AttSqlNames {
		String TABLE_NAME="attchment";
		String COLUMN_PATH="path";
		String COLUMN_ATTCHID="attchmentId";
		String COLUMN_USER="user";
		String COLUMN_SERVER="server";
		String COLUMN_OBJID="objId";
		String COLUMN_OBJTYPE="objType";
		String COLUMN_OBJNAME="objName";
		String COLUMN_SEARCHPINYIN="searchPinyin";
		String COLUMN_TOPINYIN="toPinyinText";
		String COLUMN_SIZE="fileSize";
		String COLUMN_DOWNTIME="downTime";
		String COLUMN_ORGID="orgId";
	}
	
	AttchmentDBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE ").append(AttSqlNames.TABLE_NAME);
		sql.append("(");
		sql.append(AttSqlNames.COLUMN_PATH);
		// path is the primary key, so there is one row per absolute file path. Inserting a second
		// row with the same path fails, and insert then returns -1.
		sql.append(" TEXT PRIMARY KEY");
		sql.append(",");
		sql.append(AttSqlNames.COLUMN_ATTCHID);
		sql.append(" TEXT");
		sql.append(",");
		sql.append(AttSqlNames.COLUMN_USER);
		sql.append(" TEXT");
		sql.append(",");
		sql.append(AttSqlNames.COLUMN_SERVER);
		sql.append(" TEXT");
		sql.append(",");
		sql.append(AttSqlNames.COLUMN_ORGID);
		sql.append(" TEXT");
		sql.append(",");
		sql.append(AttSqlNames.COLUMN_OBJID);
		sql.append(" TEXT");
		sql.append(",");
		sql.append(AttSqlNames.COLUMN_OBJTYPE);
		sql.append(" TEXT");
		sql.append(",");
		sql.append(AttSqlNames.COLUMN_OBJNAME);
		sql.append(" TEXT");
		sql.append(",");
		sql.append(AttSqlNames.COLUMN_SEARCHPINYIN);
		sql.append(" TEXT");
		sql.append(",");
		sql.append(AttSqlNames.COLUMN_TOPINYIN);
		sql.append(" TEXT");
		sql.append(",");
		sql.append(AttSqlNames.COLUMN_SIZE);
		sql.append(" INTEGER");
		sql.append(",");
		sql.append(AttSqlNames.COLUMN_DOWNTIME);
		// downTime receives a System.currentTimeMillis value and fileSize a File.length value.
		sql.append(" INTEGER");
		sql.append(")");
		
		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
}
