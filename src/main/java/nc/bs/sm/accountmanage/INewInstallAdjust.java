package nc.bs.sm.accountmanage;

/**
 * 安装调整接口，由安装程序调用，
 * 用于补充新增加的安装项目或者对安装结果进行调整。
 */
public interface INewInstallAdjust {
    
    /**
     * 安装调整方法
     * @param option String 安装参数
     * @throws Exception 所有可能发生的异常。
     */
    public abstract void adjust(String option) throws Exception;
};
