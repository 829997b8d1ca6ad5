/*
 * Builds object storage keys that group uploads by the day they were made and give each one a
 * random name.
 */
package com.galnovex.ossmanager.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 云存储工具
 */
public class OSSUtils {

    /**
     * 生成云存储的key: 日期目录/随机名.后缀, 如 20261214/0f8fad5b....jpg
     * @param suffix 文件后缀
     * @return key
     */
    public static String generateOSSKey(String suffix) {
        // Locale.US keeps the date digits ASCII whatever the device locale is; the day is taken in
        // the default time zone.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // Dropping the four hyphens leaves the 32 hex digits of a random UUID.
        String name = UUID.randomUUID().toString().replace("-", "");
        // suffix is appended after a dot as given, so a null suffix yields a key ending in
        // ".null".
        return day + "/" + name + "." + suffix;
    }
}
