/*
 * Holds the access key pair, bucket name and endpoint for one object-storage backend, all filled
 * from a string map by updateConfig. The getters return what the last updateConfig call stored, so
 * they return null until it has run.
 */
package com.galnovex.ossmanager.qiniuyun;

import com.galnovex.ossmanager.common.OSSConfiguration;

import java.util.Map;

/**
 * Class name: QiniuyunConfiguration <br>
 * Description: 七牛云配置类 <br>
 */
public class QiniuyunConfiguration extends OSSConfiguration {


    private String accessKeyId;
    private String accessKeySecret;
    private String bucketName;
    private String endpoint;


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

    public QiniuyunConfiguration(String type) {
        super(type);
    }

    @Override
    public boolean updateConfig(Map<String, String> config) {
        // Each field is assigned straight from the map, present or not, before any check runs. A
        // call that throws has therefore still overwritten all four fields, leaving the missing
        // ones null.
        this.accessKeyId = config.get("accessKeyId") != null ? config.get("accessKeyId") : null ;
        this.accessKeySecret = config.get("accessKeySecret") != null ? config.get("accessKeySecret") : null ;
        this.endpoint = config.get("endpoint") != null ? config.get("endpoint") : null ;
        this.bucketName = config.get("bucketName") != null ? config.get("bucketName") : null ;
        if(this.accessKeyId == null || this.accessKeySecret == null)
        {
            throw new IllegalArgumentException("accessKeyId is null or accessKeySecret is null");
        }
        if(this.endpoint == null || this.bucketName == null)
        {
            throw new IllegalArgumentException("endpoint is null or bucketName is null");
        }
        return true;
    }

}
