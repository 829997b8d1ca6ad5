/*
 * Shared string and int constants for the push code: the preferences file name and the keys stored
 * in it, the names of intent extras, and two int state codes. PushUtil reads and writes every
 * stored value through the SHAREPUSH file. Changing a key here makes values already saved under
 * the old key unreadable.
 */
package wa.android.libs.push;

public class ConstUtil {
	  /**
	   * Key under which the whole APPFILE JSON from APPFILE.toString is stored.
	   */
	  public final static String PUSH_INFO = "push_info";// 需要注册的消息
	  public final static String DEVICE = "DEVICE";// 移动设备的ID
	  /**
	   * Name of the SharedPreferences file that every PushUtil read and write opens.
	   */
	  public final static String SHAREPUSH = "SHAREPUSH";
	  
	  /**
	   * PUSHIP and PUSHPORT hold the server address from the latest registration, with the port
	   * saved as decimal text.
	   */
	  public final static String PUSHIP = "PUSHIP";// push的IP
	  public final static String PUSHPORT = "PUSHPORT";// push的port
	  public final static String REGISTINFO = "REGISTINFO";
	  
	  /**
	   * Intent 传递属性
	   */
	  public final static String INTENT_APPID ="APPID";
	  public final static String INTENT_MSGID ="MSGID";
	  public final static String INTENT_SERCODE ="SERVICECODE";
	  public final static String INTENT_CONTENT="CONTENT";
	  public final static String INTENT_NOTIFICATION="NOTIFICATION";
	  public final static String INTENT_BADGE="BADGE";
	  public final static String INTENT_MSGTYPE="MSGTYPE";
	  public final static String INTENT_MNC="mnc";
	  
	  
	  
	  public final static String FILENAME = "PUSH.txt";
	  public final static String PACKAGE_NAME="packagename";
	  
	  public final static int  PUSH_BIND_AGAIN=2;
	  public final static int PUSH_STATE_CHANGED=1;
	  
	  /**
	   * PushManager.registerApp reads this key and stores its value as the app's isNeedPush flag.
	   */
	  public final static String PUSH_STATE="pushstate";
}
