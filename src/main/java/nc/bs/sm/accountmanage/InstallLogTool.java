/*
 * Static logging helpers for installation that send messages to a lazily obtained logger for the
 * accountmanage module: plain messages go out at debug level, and errors and exceptions at error
 * level.
 */
package nc.bs.sm.accountmanage;

import nc.bs.logging.Log;

/**
 * 安装使用的log
 */

public class InstallLogTool {
    /**
     * 模块名
     */
    public static final String moduleName = "accountmanage";

    private static Log log = null;

    /**
     * @return Log
     */
    private static Log getLogInstance() {
        if (log == null)
            log = Log.getInstance(InstallLogTool.moduleName);
        return log;
    }

    public static void log(String message) {
        getLogInstance().debug(message);
    }

    public static void logErr(String err) {
        getLogInstance().error(err);
    }

    public static void logException(Exception e) {
        getLogInstance().error(e.getMessage(), e);
    }

}
