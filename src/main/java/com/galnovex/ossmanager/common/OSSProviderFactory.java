/*
 * Keeps one process-wide provider: createProvider builds and stores it, and getProvider returns
 * the stored one with its context refreshed, or null before any successful creation.
 */
package com.galnovex.ossmanager.common;

import android.content.Context;

import com.galnovex.ossmanager.aliyun.AliyunConfiguration;
import com.galnovex.ossmanager.aliyun.AliyunProvider;

import java.util.Map;

/**
 * 简单工厂对象
 */
public class OSSProviderFactory {
    private static OSSProvider provider;

    /**
     * 获取到Provider对象， 此对象为单例对象，一个应用配置对于一个Provider
     * @return 返回到获取对象
     */
    public synchronized static OSSProvider getProvider(Context context) {
        if(provider != null) {
            provider.setContext(context);
        }
        return provider;
    }

    /**
     * 构建一个Provider对象
     * @param context 应用的context
     * @param type Provider类型，可以为{@link OSSConfiguration#ALIYUN 阿里云}或{@link OSSConfiguration#QINIUYUN 七牛云}
     * @param config 配置信息
     * @return 和type和config相对应的Provider
     */
    public synchronized static OSSProvider createProvider(Context context, String type, Map<String, String> config) {
        // Only the aliyun type builds a provider; any other type returns the previously stored
        // provider unchanged, and a null type throws NullPointerException.
        if(type.equals(OSSConfiguration.ALIYUN)) {
            OSSConfiguration ossConfig = new AliyunConfiguration(type);
            // If the map lacks a required key this throws, and the stored provider is left as it
            // was.
            ossConfig.initialConfig(config);
            provider = new AliyunProvider(context, ossConfig);
        }
        return provider;
    }

}
