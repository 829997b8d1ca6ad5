package nc.bs.sm.accountmanage;

/**
 * Extends the install hook with two version-stage calls that run before adjust completes the
 * installation.
 */
public interface INewInstallAdjust2 extends INewInstallAdjust {

    /**
     * 在数据库升级前执行的方法
     * @param version 版本信息
     */
    public abstract void doBeforeUpdateDB(String version) throws Exception;

    /**
     * 在数据库升级后，注册代码调整类之前执行的方法
     * @param version 版本信息
     */
    public abstract void doBeforeUpdateData(String version) throws Exception;

}
