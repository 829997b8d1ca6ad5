/*
 * Persists the cached version strings and the board picture list. Each version string lives in its
 * own SharedPreferences file, keyed by the current server address plus a suffix. Each getter
 * rereads the stored value and overwrites its field. The picture list goes through
 * SaveCacheInfoUtil under the key "boardpic".
 */
package wa.android.uniteentrance.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import wa.android.constants.CommonServers;

/**
 * 缓存信息的读取保存的工具类
 * 
 */
public class CacheInfoUtil {
	private List<String> boardpicurl;
	private String boardpicversion;
	private Context context;
	private String listversion;

	public CacheInfoUtil(Context context) {
		this.context = context;
	}

	/**
	 * These values only seed the fields; the getters replace them with what is stored.
	 */
	public CacheInfoUtil(Context context, String boardpicversion,
			String listversion) {
		this.context = context;
		this.boardpicversion = boardpicversion;
		this.listversion = listversion;
	}

	public String getBoardpicversion() {
		SharedPreferences settings = context.getSharedPreferences(
				"boardversion", Context.MODE_PRIVATE);
		boardpicversion = settings.getString(CommonServers.getServerAddress(context)
				+ "boardversion", "");

		// Returns "" when no version is stored for the current server.
		return boardpicversion == null ? "" : boardpicversion;
	}

	@SuppressLint("NewApi")
	public void setBoardpicversion(String boardpicversion) {
		SharedPreferences settings = context.getSharedPreferences(
				"boardversion", Context.MODE_PRIVATE);
		SharedPreferences.Editor localEditor = settings.edit();
		// Clearing first removes every other entry in the file, so only the current server's
		// version remains.
		localEditor.clear();
		localEditor.putString(CommonServers.getServerAddress(context)
				+ "boardversion", boardpicversion);
		// apply() updates memory at once and writes to disk in the background, returning no
		// result.
		localEditor.apply();
		this.boardpicversion = boardpicversion;
	}

	public String getListversion() {
		SharedPreferences settings = context.getSharedPreferences("listversion",
				Context.MODE_PRIVATE);
		listversion = settings.getString(CommonServers.getServerAddress(context)
				+ "listversion", "");
		return listversion == null ? "" : listversion;
	}

	@SuppressLint("NewApi")
	public void setListversion(String listversion) {
		SharedPreferences settings = context.getSharedPreferences("listversion",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor locaeleEditor = settings.edit();
		locaeleEditor.clear();
		locaeleEditor.putString(CommonServers.getServerAddress(context)
				+ "listversion", listversion);
		locaeleEditor.apply();
		this.listversion = listversion;
	}

	public List<String> getBoardpicurl() {
		// Reads back the object that setBoardpicurl saved under "boardpic".
		boardpicurl = (List<String>) new SaveCacheInfoUtil(context)
				.readObject("boardpic");
		return boardpicurl;
	}

	public void setBoardpicurl(List<String> boardpicurl) {
		new SaveCacheInfoUtil(context).saveObject(boardpicurl, "boardpic");
		this.boardpicurl = boardpicurl;
	}

}
