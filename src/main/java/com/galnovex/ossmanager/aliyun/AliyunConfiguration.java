/*
 * Holds the credentials, endpoint and bucket name for the object storage client, filled from a
 * string map by updateConfig. Each of the four keys must be present or updateConfig throws, so it
 * returns true whenever it returns at all, and the base class records that result as its
 * initialized flag.
 */
package com.galnovex.ossmanager.aliyun;

import com.galnovex.ossmanager.common.OSSConfiguration;

import java.util.Map;

public class AliyunConfiguration extends OSSConfiguration {
    private String accessKeyId;
    private String accessKeySecret;
    private String endpoint;
    private String bucketName;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public AliyunConfiguration(String type) {
        super(type);
    }

    @Override
    public boolean updateConfig(Map<String, String> config) {
        accessKeyId = config.get("accessKeyId") != null ? config.get("accessKeyId") : null;
        accessKeySecret = config.get("accessKeySecret") != null ? config.get("accessKeySecret") : null;
        endpoint = config.get("endpoint") != null ? config.get("endpoint") : null;
        bucketName = config.get("bucketName") != null ? config.get("bucketName") : null;

        // A missing key yields null here; the exception passes out of initialConfig before the
        // flag is set, so the configuration stays uninitialized.
        if(accessKeyId == null || accessKeySecret == null) {
            throw new IllegalArgumentException("accessKeyId is null or accessKeySecret is null");
        }

        if(endpoint == null || bucketName == null) {
            throw new IllegalArgumentException("endpoint is null or bucketName is null");
        }

        return true;
    }
}
