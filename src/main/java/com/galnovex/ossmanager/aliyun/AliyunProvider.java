/*
 * Implements upload, download and URL lookup against the object storage service through its
 * Android SDK, using the settings from an AliyunConfiguration. Upload and download first record
 * their action type, then check that the configuration finished initialization, build one request
 * per key and run the requests on an AsyncTask. Progress and completion reach the base class's
 * listeners through the AsyncTask callbacks, while failures go through onOSSException, which posts
 * a toast message and lets the base class notify the upload listener.
 */
package com.galnovex.ossmanager.aliyun;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.galnovex.ossmanager.R;
import com.galnovex.ossmanager.common.OSSActionType;
import com.galnovex.ossmanager.common.OSSConfiguration;
import com.galnovex.ossmanager.common.OSSProvider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AliyunProvider extends OSSProvider {
    private final AliyunConfiguration config;

    public AliyunProvider(Context context, OSSConfiguration config) {
        super(context);
        // The cast fails with ClassCastException when given any other configuration subclass.
        this.config = (AliyunConfiguration) config;
    }

    /**
     * Builds a fresh client from the stored key pair and endpoint on every call; returns null only
     * when no configuration was supplied.
     */
    private OSS createOSS() {
        OSS oss = null;

        if(config != null) {
            OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(config.getAccessKeyId(), config.getAccessKeySecret());
            oss = new OSSClient(mContext, config.getEndpoint(), credentialProvider);
        }

        return oss;
    }

    @Override
    public void uploadObject(final Map<String, byte[]> datas) {
        // Set before any check so that the failures below are routed by the base handler to the
        // upload listener's afterException.
        action = OSSActionType.PUT;
        if(datas == null) {
            onOSSException(new IllegalArgumentException("上传数据不能为空"));
            return;
        }
        if(config != null && config.bIsInitalConfig()) {
            // Requests follow the map's iteration order, which also sets the order of the progress
            // counts.
            PutObjectRequest[] puts = new PutObjectRequest[datas.size()];

            int i = 0;
            for (Map.Entry<String, byte[]> entry : datas.entrySet()) {
                puts[i++] = new PutObjectRequest(config.getBucketName(), entry.getKey(), entry.getValue());
            }

            AsyncTask<PutObjectRequest, Integer, Boolean> task = new AsyncTask<PutObjectRequest, Integer, Boolean>() {
                @Override
                protected Boolean doInBackground(PutObjectRequest... params) {
                    // One try wraps the whole loop, so the first failing object stops the
                    // remaining uploads and the task reports false.
                    Boolean isSuccess = false;
                    try {
                        OSS oss = createOSS();
                        for (int i = 0; i < params.length; i++) {
                            oss.putObject(params[i]);
                            // Publishes the count of objects finished so far: with three objects
                            // the listener sees 1, 2 and 3.
                            publishProgress(i + 1);
                        }
                        isSuccess = true;
                    } catch (Exception e) {
                        // Runs on the worker thread; the toast still appears on the main thread
                        // because onOSSException posts it through the handler, but afterException
                        // is called directly from here.
                        onOSSException(e);
                        e.printStackTrace();
                    }

                    return isSuccess;
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    if(listenerInfo.mOnOSSUploadProgressListener != null) {
                        listenerInfo.mOnOSSUploadProgressListener.onProgress(values);
                    }
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    // onEnd fires only after every object uploaded, and receives the keys of the
                    // original map.
                    if(listenerInfo.mOnOSSUploadEndListener != null && result) {
                        listenerInfo.mOnOSSUploadEndListener.onEnd(datas.keySet().toArray(new String[0]));
                    }
                }
            };
            task.execute(puts);
        } else {
            onOSSException(new IllegalStateException("云存储未初始化"));
        }
    }

    @Override
    public void downloadObject(List<String> keys) {
        action = OSSActionType.GET;
        // A null key list is ignored without calling any listener.
        if(keys != null) {
            if(config != null && config.bIsInitalConfig()) {
                GetObjectRequest[] gets = new GetObjectRequest[keys.size()];
                int i = 0;
                for (String key : keys) {
                    gets[i++] = new GetObjectRequest(config.getBucketName(), key);
                }

                // Filled on the worker thread and handed to the end listener only after
                // doInBackground returns, in the same order as the keys.
                final List<byte[]> datas = new ArrayList<>();
                AsyncTask<GetObjectRequest, Integer, Void> task = new AsyncTask<GetObjectRequest, Integer, Void>() {
                    @Override
                    protected Void doInBackground(GetObjectRequest... params) {
                        OSS oss = createOSS();
                        for (int i = 0; i < params.length; i++) {
                            // Failures are caught per object, so one bad key does not stop the
                            // rest; the result list then holds null for it so it still lines up
                            // with the keys.
                            try {
                                GetObjectResult getResult = oss.getObject(params[i]);

                                InputStream inputStream = getResult.getObjectContent();
                                // Copies the whole object into memory in 1024-byte reads.
                                byte[] buffer = new byte[1024];
                                int len = -1;
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                while ((len = inputStream.read(buffer)) != -1) {
                                    baos.write(buffer, 0, len);
                                }
                                baos.flush();
                                baos.close();

                                datas.add(baos.toByteArray());

                                // Progress is published only for objects that succeeded, so a
                                // failed key leaves a gap in the counts, for example 1 then 3.
                                publishProgress(i + 1);
                            } catch (Exception e) {
                                datas.add(null);
                                onOSSException(e);
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onProgressUpdate(Integer... values) {
                        if(listenerInfo.mOnOSSDownloadProgressListener != null) {
                            listenerInfo.mOnOSSDownloadProgressListener.onProgress(values);
                        }
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        // Called whether or not any download failed; callers find failures as null
                        // entries.
                        if(listenerInfo.mOnOSSDownloadEndListener != null) {
                            listenerInfo.mOnOSSDownloadEndListener.onEnd(datas);
                        }
                    }
                };
                task.execute(gets);
            } else {
                onOSSException(new IllegalStateException("云存储未初始化"));
            }

        }
    }

    @Override
    public List<String> getObjectUrls(List<String> keys) {
        // Stays null when keys is null or the configuration is not initialized.
        List<String> urls = null;
        if(keys != null) {
            if(config != null && config.bIsInitalConfig()) {
                urls = new ArrayList<>();
                for (String key : keys) {
                        // A new client is created for each key.
                        String url = createOSS().presignPublicObjectURL(config.getBucketName(), key);
                        urls.add(url);
                }
            } else {
                // This method does not update action, so the base handler treats this error
                // according to the last upload or download call.
                onOSSException(new IllegalStateException("云存储未初始化"));
            }
        }
        return urls;
    }

    @Override
    public OSSConfiguration getConfig() {
        return config;
    }

    @Override
    public void onOSSException(Exception e) {
        // Each branch posts a toast request rather than showing it, since this may run on the
        // AsyncTask worker thread.
        if(e instanceof ClientException) {
            handler.obtainMessage(FLAG_TOASTMSG, R.string.networkunavailable).sendToTarget();
        } else if(e instanceof ServiceException) {
            ServiceException se = (ServiceException)e;
            // Service errors other than 403 show no toast.
            if(se.getStatusCode() == 403 ) {
                handler.obtainMessage(FLAG_TOASTMSG, R.string.unsupportcode).sendToTarget();
            }
        } else {
            // Other exceptions toast their message text.
            handler.obtainMessage(FLAG_TOASTMSG, e.getMessage()).sendToTarget();
        }
        super.onOSSException(e);
    }
}
