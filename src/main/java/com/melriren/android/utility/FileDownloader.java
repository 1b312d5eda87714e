package com.melriren.android.utility;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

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
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                file.getParentFile().mkdirs();
                BufferedSink sink = Okio.buffer(Okio.sink(file));
                try {
                    sink.writeAll(response.body().source());
                } finally {
                    sink.close();
                }
            } finally {
                response.body().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
