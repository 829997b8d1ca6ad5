/*
 * Creates the single-table SQLite database that records saved attachment files. AttSqlNames holds
 * the table and column names, which AttchmentUtils reads by implementing that interface.
 */
package wa.android.crm.attachment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class AttchmentDBHelper extends SQLiteOpenHelper{

	
	static final String DB_NAME="database";
	static final int VERSION=1;
	
	AttchmentDBHelper(Context context){
		super(context,DB_NAME,null,VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// path is the primary key, so inserting a second row with the same absolute path fails;
		// fileSize and downTime are integers and every other column is text.
		String sql="CREATE TABLE "+AttSqlNames.TABLE_NAME+"("
				+ AttSqlNames.COLUMN_PATH+" TEXT PRIMARY KEY,"
				+AttSqlNames.COLUMN_ATTCHID+" TEXT,"
				+AttSqlNames.COLUMN_USER+" TEXT,"
				+AttSqlNames.COLUMN_SERVER+" TEXT,"
				+AttSqlNames.COLUMN_ORGID+" TEXT,"
				+AttSqlNames.COLUMN_OBJID+" TEXT,"
				+AttSqlNames.COLUMN_OBJTYPE+" TEXT,"
				+AttSqlNames.COLUMN_OBJNAME+" TEXT,"
				+AttSqlNames.COLUMN_SEARCHPINYIN+" TEXT,"
				+AttSqlNames.COLUMN_TOPINYIN+" TEXT,"
				+AttSqlNames.COLUMN_SIZE+" INTEGER,"
				+AttSqlNames.COLUMN_DOWNTIME+" INTEGER)";
		db.execSQL(sql);
	}

	/**
	 * With VERSION at 1 this never runs; raising VERSION calls it, and since it does nothing the
	 * existing table keeps its old columns.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	 @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
	
	/**
	 * These names must match the literal column names in AttchmentUtils' where clauses
	 * (attchmentId, user, server, orgId, path) and in its sort on objType and downTime.
	 */
	interface AttSqlNames{
		
		public static final String TABLE_NAME = "attchment";
		
		public static final String COLUMN_PATH = "path";
		public static final String COLUMN_ATTCHID = "attchmentId";
		public static final String COLUMN_USER = "user";
		public static final String COLUMN_SERVER = "server";
		public static final String COLUMN_ORGID = "orgId";
		public static final String COLUMN_OBJID = "objId";
		public static final String COLUMN_OBJTYPE = "objType";
		public static final String COLUMN_OBJNAME = "objName";
		public static final String COLUMN_SEARCHPINYIN = "searchPinyin";
		public static final String COLUMN_TOPINYIN = "toPinyinText";
		public static final String COLUMN_SIZE = "fileSize";
		public static final String COLUMN_DOWNTIME = "downTime";
	}

}
