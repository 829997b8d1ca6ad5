/*
 * Shared base for storage providers: listener slots for upload and download results, a main-thread
 * handler that shows toast messages, and the last action type. Subclasses implement the transfers
 * and call onOSSException on failure, which notifies the upload listener only when the current
 * action is an upload. uploadObject(File) reads a file into memory, names it with a generated key
 * and passes it to the map-based upload.
 */
package com.galnovex.ossmanager.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class OSSProvider {
    /**
     * 提示信息标志
     */
    public static final int FLAG_TOASTMSG = 1;

    /**
     * One holder for all four listeners; async callbacks read these fields when they fire, so a
     * listener replaced mid-transfer is the one called.
     */
    public static class ListenerInfo {
        public OnOSSUploadEndListener mOnOSSUploadEndListener;
        public OnOSSDownloadEndListener mOnOSSDownloadEndListener;
        public OnOSSUploadProgressListener mOnOSSUploadProgressListener;
        public OnOSSDownloadProgressListener mOnOSSDownloadProgressListener;
    }

    /**
     * 上传接口监听器
     */
    public interface OnOSSUploadEndListener {
        /**
         * 上传成功回调函数
         * @param key 上传成功后的key
         */
        void onEnd(String[] key);

        /**
         * 上传失败回调函数
         */
        void afterException();
    }

    /**
     * 上传接口进度监听器
     */
    public interface OnOSSUploadProgressListener {

        void onProgress(Integer... values);
    }

    /**
     * 下载接口结束监听器
     */
    public interface OnOSSDownloadEndListener {
        /**
         * @param data 接收到的数据集
         */
        void onEnd(List<byte[]> data);
    }

    /**
     * 下载接口进度监听器
     */
    public interface OnOSSDownloadProgressListener {
        void onProgress(Integer... values);
    }

    protected ListenerInfo listenerInfo = new ListenerInfo();

    protected Context mContext;

    protected Handler handler;

    /**
     * Holds the OSSActionType code of the most recent upload or download call, 0 before any;
     * onOSSException reads it to pick a listener.
     */
    protected int action;

    public OSSProvider(Context context) {
        mContext = context;
        // Bound to the main looper so toasts posted from worker threads are shown on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case FLAG_TOASTMSG:
                        // Integer 消息为字符串资源 ID
                        if (msg.obj instanceof Integer) {
                            Toast.makeText(mContext, (Integer) msg.obj, Toast.LENGTH_LONG).show();
                        } else {
                            // Non-resource payloads, such as exception messages, are shown as
                            // text; a null message becomes the word null via String.valueOf.
                            Toast.makeText(mContext, String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
                        }
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
    }

    /**
     * 设置Context
     * @param context 应用的context
     */
    public void setContext(Context context) {
        // Replaces the context used for new clients and toasts; the factory calls this each time
        // the shared provider is fetched.
        mContext = context;
    }

    public abstract List<String> getObjectUrls(List<String> keys);

    public String getObjectUrl(String key) {
        List<String> keys = new ArrayList<>();
        keys.add(key);
        // Wraps the key in a one-element list and returns the first URL from getObjectUrls.
        return getObjectUrls(keys).get(0);
    }

    /**
     * 上传工具函数，参数是要上传的文件
     * 里面主要是文件的读取操作
     * @param file 要上传的文件
     * @throws IOException 读取文件异常抛出异常
     */
    public void uploadObject(File file) throws IOException {
        Map<String, byte[]> map = new HashMap<>();

        //文件转化为二进制流
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);

        byte[] buff = new byte[1024];
        int n;
        while ((n = in.read(buff)) != -1) {
            baos.write(buff, 0, n);
        }
        in.close();
        baos.flush();
        baos.close();

        //生成OSS平台key
        String fileName = file.getName();
        // The suffix is the text after the last dot: photo.jpg gives jpg, and a name with no dot
        // gives the whole name, since lastIndexOf returns -1.
        String suffixName = fileName.substring(fileName.lastIndexOf(".") + 1);
        String ossKey = OSSUtils.generateOSSKey(suffixName);

        //放入到map中
        map.put(ossKey, baos.toByteArray());
        uploadObject(map);
    }

    /**
     * 上传
     * @param data 要上传的数据集
     */
    public abstract void uploadObject(Map<String, byte[]> data);

    /**
     * 下载
     * @param keys 要下载的key
     */
    public abstract void downloadObject(List<String> keys);

    /**
     * 获取到Provider对应的配置
     * @return 获取配置
     */
    public abstract OSSConfiguration getConfig();

    /**
     * 设置上传接口监听器
     * @param listener 监听器
     */
    public void setOnUploadEndListener(OnOSSUploadEndListener listener) {
        listenerInfo.mOnOSSUploadEndListener = listener;
    }

    /**
     * 设置下载接口监听器
     * @param listener 监听器
     */
    public void setOnDownloadEndListener(OnOSSDownloadEndListener listener) {
        listenerInfo.mOnOSSDownloadEndListener = listener;
    }

    public void onOSSException(Exception e) {
        // Only PUT has a case, so download failures reach no listener from here.
        switch (action) {
            case OSSActionType.PUT:
                if(listenerInfo.mOnOSSUploadEndListener != null) {
                        listenerInfo.mOnOSSUploadEndListener.afterException();
                }
                break;
        }
    }
}
