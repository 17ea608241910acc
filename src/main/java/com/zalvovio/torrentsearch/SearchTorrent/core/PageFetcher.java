/*
 * Downloads a page body as a string through one lazily created OkHttpClient that every PageFetcher
 * instance shares via the static holder. fetch sends a GET with a fixed desktop-browser User-Agent
 * and reads the whole body, while evictConnections closes the pooled connections of that same
 * shared client.
 */
package com.zalvovio.torrentsearch.SearchTorrent.core;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PageFetcher {

    private static class HttpClientHolder {
        private static OkHttpClient client;

        /**
         * Creates the client on first use only; later calls from any fetcher reuse it and its
         * connection pool.
         */
        public static OkHttpClient getClient() {
            if (client == null)
                client = new OkHttpClient();
            return client;
        }
    }

    public PageFetcher() {

    }

    public String fetch(String url) throws IOException {
        OkHttpClient client = HttpClientHolder.getClient();
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/70.0.3538.67 Safari/537.36")
                .build();
        // Blocks until the response arrives and returns the body whatever the HTTP status, so an
        // error page comes back as ordinary text.
        return client.newCall(request).execute().body().string();
    }

    public void evictConnections() {
        HttpClientHolder.getClient().connectionPool().evictAll();
    }
}
