package com.zalvovio.torrentsearch.SearchTorrent.download;

import android.webkit.MimeTypeMap;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public class FileDownloader {

    /**
     * A new OkHttpClient is built on every call. The copy loop runs until the read returns -1,
     * then the sink is flushed; both ends are closed, also when the copy fails.
     */
    public static void downloadFile(String url, File file) throws IOException {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        ResponseBody response = client.newCall(request).execute().body();
        BufferedSource source = response.source();
        try {
            BufferedSink sink = Okio.buffer(Okio.sink(file));
            try {
                Buffer buffer = sink.buffer();
                while (source.read(buffer, 8192) != -1) {
                    sink.emit();
                }
                sink.flush();
            } finally {
                sink.close();
            }
        } finally {
            source.close();
        }
    }

    /**
     * Decides by the text after the last dot, looked up with MimeTypeMap. For example, "clip.MP4"
     * becomes "mp4", maps to "video/mp4" and gives true. Unknown extensions give false. A name
     * with no dot is looked up whole.
     */
    public static boolean isVideo(String file) {
        String[] parts = file.split("\\.");
        // Only a name made of dots alone, such as "...", splits into nothing.
        if (parts.length == 0)
            return false;
        String ext = MimeTypeMap.getSingleton().getMimeTypeFromExtension(parts[parts.length - 1].toLowerCase());
        if (ext == null)
            return false;
        return ext.toLowerCase().startsWith("video");
    }
}
