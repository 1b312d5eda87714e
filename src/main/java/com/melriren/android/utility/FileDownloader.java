package com.melriren.android.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking download of a URL into a file. Call it off the main thread.
 */
public class FileDownloader {

    private static final OkHttpClient sClient = new OkHttpClient();

    /**
     * Writes the body of a successful response over the file. A failed request leaves any
     * existing file as it was and is only printed.
     */
    public static void downloadFile(String url, File file) {
        try {
            Response response = sClient.newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful()) {
                    throw new java.io.IOException("HTTP " + response.code() + " for " + url);
                }
                file.getParentFile().mkdirs();
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.body().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
