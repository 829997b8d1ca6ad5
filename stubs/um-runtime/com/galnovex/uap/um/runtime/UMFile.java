// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.runtime;

import android.os.Handler;
import android.os.Looper;

import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.service.ServiceCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Files: download into a folder with progress, and unzip. */
public class UMFile {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Downloads "url" into "locate"/"filename" on a background thread. The callback object gets
     * {percent, fileSize} while it runs and {savePath} at the end, on the main thread; a failure goes to error.
     */
    public static void download(final UMEventArgs args) {
        final String url = args.getString("url");
        final String filename = args.getString("filename");
        final String locate = args.getString("locate", "");
        final boolean override = args.getBoolean("override", false);
        final ServiceCallback callback = (ServiceCallback) args.get("callback_object");
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(locate);
                File target = new File(dir, filename);
                try {
                    if (target.exists() && !override) {
                        post(callback, done(target));
                        return;
                    }
                    dir.mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    int code = conn.getResponseCode();
                    if (code != 200) {
                        conn.disconnect();
                        fail(callback, String.valueOf(code), "HTTP " + code);
                        return;
                    }
                    long total = conn.getContentLength();
                    InputStream in = new BufferedInputStream(conn.getInputStream());
                    OutputStream out = new FileOutputStream(target);
                    byte[] buf = new byte[8192];
                    long read = 0;
                    int n;
                    int lastPercent = -1;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        read += n;
                        int percent = total > 0 ? (int) (read * 100 / total) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            JSONObject p = new JSONObject();
                            p.put("percent", String.valueOf(percent));
                            p.put("fileSize", String.valueOf(total));
                            post(callback, p);
                        }
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    post(callback, done(target));
                } catch (IOException e) {
                    fail(callback, "-1", String.valueOf(e.getMessage()));
                } catch (JSONException e) {
                    fail(callback, "-2", e.getMessage());
                }
            }
        }).start();
    }

    private static JSONObject done(File target) throws JSONException {
        JSONObject r = new JSONObject();
        r.put("savePath", target.getPath());
        return r;
    }

    private static void post(final ServiceCallback callback, final JSONObject result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.execute(result);
            }
        });
    }

    private static void fail(final ServiceCallback callback, final String code, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.error(code, message);
            }
        });
    }

    /** Unzips the file "path" into the folder "folderpath". */
    public static void upZipFile(UMEventArgs args) {
        String path = args.getString("path");
        File folder = new File(args.getString("folderpath"));
        try {
            ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new java.io.FileInputStream(path)));
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File f = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                f.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(f);
                int n;
                while ((n = zin.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                out.close();
            }
            zin.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
