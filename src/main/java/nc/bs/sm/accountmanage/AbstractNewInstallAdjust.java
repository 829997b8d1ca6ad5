package nc.bs.sm.accountmanage;

import nc.newinstall.config.ModuleConfig;

/**
 * 辅助调整接口抽象类
 */
public abstract class AbstractNewInstallAdjust implements INewInstallAdjust {

    /**
     * 辅助调整类使用的配置文件对象
     */
    private ModuleConfig config = null;

    /**
     * 设置配置文件对象
     * 由安装程序调用，给调整类赋予属性值
     *
     * @param config ModuleConfig 配置文件对象
     */
    public void setConfig(ModuleConfig config) {
        // A null config is ignored, so an earlier config is never cleared by this call.
        if (config != null) {//设置属性值
            this.config = config;
        }
    }

    /**
     * 根据输入项名，获取对应的属性值
     *
     * @param key String 输入项名
     * @return String 输入项属性值
     */
    public String getConfigValue(String key) {//如果找到对应的属性值，并将其返回
        // Returns null when no config has been set or the key has no value.
        String retrStr = null;
        if (this.config != null) {
            retrStr = this.config.getUnicodeString(key);
        }
        return retrStr;
    }

    /**
     * 获取配置文件对应的配置对象
     *
     * @return ModuleConfig 配置对象
     */
    public ModuleConfig getConfig() {
        return this.config;
    }

}
