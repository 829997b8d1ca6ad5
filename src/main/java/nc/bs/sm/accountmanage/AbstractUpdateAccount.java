package nc.bs.sm.accountmanage;

import nc.newinstall.config.ModuleConfig;

/**
 * 代码调整类通用抽象类，该抽象类提供setConfig的缺省实现
 * 以及代码调整过程中配置对象的获取方法。
 */
public abstract class AbstractUpdateAccount implements IUpdateAccount {

    /**
     * 配置文件对象
     */
    private ModuleConfig config = null;

    /**
     * 补丁集
     */
    private String[] patchVersions = null;

    /**
     * 设置配置对象方法实现
     * 由安装程序调用，给调整类赋予属性值
     *
     * @param config ModuleConfig 配置对象
     */
    public void setConfig(ModuleConfig config) {

        // Ignores null, so a config once set stays in place.
        if (config != null) //赋属性值
            this.config = config;
    }

    /**
     * 信息获取方法，根据参数获取配置的信息
     *
     * @param key String 输入项名称
     * @return String 输入项名称对应的属性值
     */
    public String getConfigValue(String key) {
        // Null when no config is set; callers must handle that.
        String retrStr = null;
        //如果找到属性值，将其赋予返回信息
        if (this.config != null) {
            retrStr = this.config.getUnicodeString(key);
        }
        return retrStr;
    }

    /**
     * 获取配置对象
     *
     * @return ModuleConfig 配置对象
     */
    public ModuleConfig getConfig() {
        return this.config;
    }

    /**
     * 获取补丁集
     *
     * @return String[] 补丁集
     */
    public String[] getPatchVersions() {
        // Null until setPatchVersions is called.
        return patchVersions;
    }

    /**
     * 设置补丁集
     *
     * @param patchVersions String[] 补丁集
     */
    public void setPatchVersions(String[] patchVersions) {
        this.patchVersions = patchVersions;
    }

}
