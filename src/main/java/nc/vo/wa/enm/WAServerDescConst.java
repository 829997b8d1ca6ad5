/*
 * Shared constants for the wa server: key names for request and response fields (Ttns, Version,
 * stime, updateurl and others), flag values such as N, two numeric availability codes, and Chinese
 * messages shown to users. Many messages come in pairs, where a constant with a plain name holds
 * the display text and one whose name ends in s holds a short key string. Fields of an interface
 * are implicitly public, static and final, so the explicit modifiers change nothing.
 */
package nc.vo.wa.enm;

/*
 * wa服务器定义的常量
 */

public interface WAServerDescConst {
  
  /** 描述ID */
  public final static String enterpriseid = "enterpriseid";
  /** 版本号 */
  public final static String versionno = "1";
  /** 应用模块 */
  public final static String appserver = "Appserver";
  /** 描述用户类型 */
  public final static String accounttype = "AccountType";
  /** 是否可用 */
  public final static int appcanuse = 1;
  /** 是否注册 */
  public final static String appid = "appid";
  /** 当前可连接应用最大版本 */
  public final static String applv = "applv";
  /** 当前可连接应用次级版本 */
  public final static String apphv = "apphv";
  /** 服务端服务器请求类型 */
  public final static String ttns = "Ttns";
  /** 描述本设备支持的适配器对应的版本*/
  public final static String version = "Version";
  /**预留版本表示 */
  public final static String translateversion="translateversion";
  /**预留版本表示 */
  public final static String translatetype="translatetype";
  ///////////////////////response 其它参数
  /** 服务器当前时间 */
  public final static String stime = "stime";
  /** 升级地址 */
  public final static String updateurl = "updateurl";
  /** N表示会话超时 */
  public final static String sessiontimout = "Sessiontimout";
  /** N登录状态，否则都是退出登录状态 */
  public final static String no = "N";
  /** 当前登录 */
  public final static String wa = "wa";
  /** 登出功能 */
  public final static String logout = "logout";
  /** 登录、退出功能 */
  public final static String login = "login";
  /** 应用不可用 */
  public static final String appunuses="appunuses";
  
  /**
   * Numeric counterpart of appcanuse (1); its matching key string is appunuses above.
   */
  public static final int appunuse = -2;
  
  /** 应用不需要升级 */
  public static final String appneednewversions="appneednewversions";
  /** 应用版本过低，不能使用,请尽快升级*/
  public static final String appversiontolowers="appversiontolowers"; 
  /**
   * Display text that pairs with the key constant appneednewversions; the key sits in the constant
   * ending in s and the message in the plain name.
   */
  public static final String appneednewversion="如果使用该应用最新功能，请升级服务器";
  /**
   * Display text that pairs with the key constant appversiontolowers.
   */
  public static final String appversiontolower="应用程序版本过低，不能使用,请尽快升级";
  
  /**
   * Display text for the appupdateversion pair of keys that follow.
   */
  public static final String appupdateversion="请升级应用程序";
  /**
   * The name and value differ by one trailing s here: appupdateversions holds "appupdateversion"
   * and appupdateversionss holds "appupdateversions", so match keys by value, not by constant
   * name.
   */
  public static final String appupdateversions="appupdateversion";
  public static final String appupdateversionss="appupdateversions";
  /** 服务器升级版本 */
  public static final String appversiontohaiger="请升级服务器";
  /**
   * Key string that pairs with the appversiontohaiger message above.
   */
  public static final String appversiontohaigers="appversiontohaigers";
  /** 服务器端不支持该应用 */
  public static final String appnoexixt="服务器不支持该应用";
  /**
   * Key string that pairs with the appnoexixt message above.
   */
  public static final String appnoexixts="appnoexixts";
  /** 会话超时，请重新登陆 */
  public static final String sessiontimouthit="会话超时，请重新登陆";
  
  //设备未知错误，由设备ID引起的错误
  public static final String deviceunknown="设备未知错误";
  
  /**
   * Display text only; unlike the pairs above, it has no matching key constant.
   */
  public static final String databaseexcepiton="数据库异常";
//  设备停用
  public static final String devicedisable="设备停用";
  
//  设备禁用
  public static final String deviceforbiden="设备禁用";
}
