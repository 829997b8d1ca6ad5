/*
 * Base for provider settings: subclasses parse a string map in updateConfig, and initialConfig
 * stores the result as the flag providers check before uploads, downloads and URL lookups.
 */
package com.galnovex.ossmanager.common;

import java.util.Map;

/**
 * 这是一个抽象基类以定义配置相关的统一接口
 */
public abstract class OSSConfiguration {
    /*阿里云*/
    public static final String ALIYUN = "aliyun";
    /*七牛云*/
    public static final String QINIUYUN = "qiniuyun";

    private final String type;

    /**
     * Volatile so a flag written by one thread is seen by requests made on another.
     */
    private volatile boolean bIsInital;

    public OSSConfiguration(String type) {
        this.type = type;
    }

    /**
     * 初始化配置
     * @param config 相关的配置信息
     */
    public void initialConfig(Map<String, String> config) {
        bIsInital = updateConfig(config);
    }

    /**
     * 配置是否初始化成功
     * @return 配置是否初始化成功
     */
    public boolean bIsInitalConfig() {
        return bIsInital;
    }

    /**
     * 获取到配置的类型
     * @return 配置的类型
     */
    public String getType() {
        return type;
    }

    public abstract boolean updateConfig(Map<String, String> config);
}
