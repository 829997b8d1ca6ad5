package com.galnovex.ossmanager.business;

/**
 * 这里配置云存储业务类型
 */
public class BusinessDefinition {
    /*签到业务*/
    public static final String SIGNIN = "signin";

}
