package wa.android.common.network.prelogin;

import android.content.Context;

import wa.android.common.utils.AbsSaveDataObject;

/**
 * This is a class to save & get 'preLogin' data..<br>
 * 该类保存获得的服务器最新版本信息。
 */
public class PreLoginSavedDataObject extends AbsSaveDataObject {
    
    /**
     * 将获得WAServer最新的版本信息存到手机中，--LAST_VERSION:versionNum
     * @see AbsSaveDataObject#getV(Context, String)
     * @see AbsSaveDataObject#setKV(String, String)
     */
    private static final String LAST_VERSION = "LAST_VERSION";
    /** 静态变量. */
    private static PreLoginSavedDataObject instance=null;

    /**
     * 获得PreLoginSaveDataObject实例.
     *
     * @param context the application context
     * @return PreLoginSavedDataObject的实例
     */
    public synchronized static PreLoginSavedDataObject getInstance(Context context){

        if(instance==null){
            // The first caller's context is used to load the stored version; later contexts are
            // ignored.
            instance=new PreLoginSavedDataObject(context);
        }
        return instance;
    }

    /** WAServer的版本. */
    private String waServerVersion = "";

    /**
     * 从手机存储中获得waServerVersion.
     * 如果从文件中获得版本号为空,就初始化为空
     * @param context the application context
     */
    private PreLoginSavedDataObject(Context context) {
        super(null);
        // A missing stored value becomes an empty string so getWASVersion never returns null from
        // here.
        waServerVersion = getV(context, LAST_VERSION) == null ? "" : getV(context, LAST_VERSION);
    }

    /**
     * 获得WAServer的版本.
     *
     * @return WAServer的版本.
     */
    public String getWASVersion() {
	    return waServerVersion;
    }

    /**
     * 设置WAServer的版本.
     *
     * @param context the application context
     * @param waServerversion the WAServer的版本
     */
    public void setWASVersion(Context context, String waServerversion) {
	    // Memory is updated before the stored copy, so the new value is returned even if the
	    // commit later fails.
	    waServerVersion = waServerversion;
	    prepair2Modify(context);
	    setKV(LAST_VERSION, waServerversion);
	    commitModify();
    }

}
