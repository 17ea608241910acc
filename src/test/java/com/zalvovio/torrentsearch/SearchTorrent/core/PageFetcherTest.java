/*
 * Checks the HTTP helpers against a MockWebServer that the JUnit rule starts and stops around each
 * test. fetch must return the served body and send a User-Agent starting with a Windows browser
 * string, downloadFile must write the served bytes unchanged into the given file, and isVideo must
 * judge a name by its extension regardless of case.
 */
package com.zalvovio.torrentsearch.SearchTorrent.core;

import com.zalvovio.torrentsearch.SearchTorrent.download.FileDownloader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PageFetcherTest {

    /**
     * The field is created anew for each test, so each enqueued response is taken by the one
     * request that test makes.
     */
    @Rule
    public MockWebServer server = new MockWebServer();

    @Test
    public void fetchReturnsBodyAndSendsUserAgent() throws Exception {
        server.enqueue(new MockResponse().setBody("<html>results</html>"));
        assertEquals("<html>results</html>", new PageFetcher().fetch(server.url("/search").toString()));
        assertTrue(server.takeRequest().getHeader("User-Agent").startsWith("Mozilla/5.0 (Windows NT 10.0"));
    }

    @Test
    public void downloadFileWritesServedFile() throws Exception {
        server.enqueue(new MockResponse().setBody("d8:announce3:urle"));
        File file = File.createTempFile("download", ".torrent");
        file.deleteOnExit();
        FileDownloader.downloadFile(server.url("/t.torrent").toString(), file);
        assertEquals("d8:announce3:urle", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void isVideoTellsVideoFromText() {
        assertTrue(FileDownloader.isVideo("clip.MP4"));
        assertFalse(FileDownloader.isVideo("notes.txt"));
    }
}
