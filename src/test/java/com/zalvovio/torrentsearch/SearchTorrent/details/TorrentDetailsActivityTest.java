/*
 * Drives TorrentDetailsActivity and VideoPlayerActivity under Robolectric, starting each from an
 * Intent that carries a built TorrentInfo under the TORRENT extra. open builds the screen and
 * advances the main looper until background work has set an adapter on the file list. The tests
 * then check the shown fields and buttons, the fetch of a .torrent from a local MockWebServer, and
 * the path from tapping a file through the storage permission request and the player's pre-buffer
 * dialog, and back. With an empty source, the file shown comes from the magnet's dn part.
 */
package com.zalvovio.torrentsearch.SearchTorrent.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.zalvovio.torrentsearch.R;
import com.zalvovio.torrentsearch.SearchTorrent.model.TorrentCategory;
import com.zalvovio.torrentsearch.SearchTorrent.model.TorrentInfo;
import com.zalvovio.torrentsearch.SearchTorrent.ui.activities.TorrentDetailsActivity;
import com.zalvovio.torrentsearch.SearchTorrent.ui.activities.VideoPlayerActivity;
import com.zalvovio.torrentsearch.SearchTorrent.ui.dialog.PreBufferDialogFragment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The details screen and streaming, opened from a search result as SearchMainActivity does. */
@RunWith(RobolectricTestRunner.class)
public class TorrentDetailsActivityTest {

    /**
     * The dn value Big.Movie.mkv is what the screen shows as the file title when no .torrent
     * source is given.
     */
    private static final String MAGNET = "magnet:?xt=urn:btih:0123456789abcdef&dn=Big.Movie.mkv";

    private static TorrentDetailsActivity open(String source) throws Exception {
        // As the parsers fill it: hash holds the size, size the seeds, seeds the leechs.
        TorrentInfo torrent = new TorrentInfo.Builder().setTitle("Big Movie").setSize("1.4 GB").setSeeds("120")
                .setLeechs("35").setLink("https://example.org/big-movie").setDescription(MAGNET)
                .setSource(source).setCategory(TorrentCategory.MOVIE).build();
        Intent next = new Intent(RuntimeEnvironment.getApplication(), TorrentDetailsActivity.class);
        // SearchMainActivity passes the chosen row under this same key, read back there with
        // getSerializableExtra.
        next.putExtra("TORRENT", torrent);
        final TorrentDetailsActivity details = Robolectric.buildActivity(TorrentDetailsActivity.class, next).setup().get();
        // setup returns before the background loading ends, so tests must wait before reading the
        // list.
        waitUntil(() -> files(details).getAdapter() != null);
        return details;
    }

    /** Lets the background tasks finish while the main looper's clock runs. */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds, each sleeping 10 ms of real time for background threads and advancing
        // the paused looper 100 ms so posted work and delays run, which is about 3 s real and 30 s
        // looper time; the final assert fails the test on timeout.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.call());
    }

    private static RecyclerView files(Activity details) {
        return details.findViewById(R.id.playableRecyclerView);
    }

    private static void tapFirstFile(Activity details) {
        // A second of looper time lets the RecyclerView lay out its rows; until then
        // findViewHolderForAdapterPosition(0) returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        files(details).findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static VideoPlayerActivity openPlayer(TorrentDetailsActivity details) {
        // With the permission already granted, the tap starts the player instead of asking for the
        // permission as in the streaming test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapFirstFile(details);
        // The player is started for a result, which lets its cancel reach the details screen
        // through receiveResult.
        Intent player = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        return Robolectric.buildActivity(VideoPlayerActivity.class, player).setup().get();
    }

    private static PreBufferDialogFragment preBuffer(VideoPlayerActivity player) {
        return (PreBufferDialogFragment) player.getSupportFragmentManager().findFragmentByTag("preBuffer");
    }

    @Test
    public void detailsShowTheTorrentAndItsActionsWork() throws Exception {
        TorrentDetailsActivity details = open("");
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("Big Movie", ((android.support.v7.widget.Toolbar) details.findViewById(R.id.toolbar)).getTitle());
        assertEquals("1.4 GB", text(details, R.id.sizeText));
        assertEquals("120", text(details, R.id.seedsText));
        assertEquals("35", text(details, R.id.leechsText));
        // The MOVIE category gives a red toolbar background and the movie drawable.
        assertEquals(ContextCompat.getColor(app, R.color.red),
                ((ColorDrawable) details.findViewById(R.id.collapsing_toolbar).getBackground()).getColor());
        assertEquals(R.drawable.movie,
                shadowOf(((ImageView) details.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        assertEquals(android.view.View.GONE, details.findViewById(R.id.loadingLayout).getVisibility());
        assertEquals(android.view.View.VISIBLE, details.findViewById(R.id.contentLayout).getVisibility());

        details.findViewById(R.id.browserButton).performClick();
        // Browser opens the link, copy puts the magnet on the clipboard, and share sends the
        // magnet followed by two \n\r pairs and more text.
        assertEquals("https://example.org/big-movie", shadowOf(details).getNextStartedActivity().getDataString());
        details.findViewById(R.id.copyButton).performClick();
        assertEquals(MAGNET, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        details.findViewById(R.id.shareButton).performClick();
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(MAGNET + "\n\r\n\r"));

        details.findViewById(R.id.fab).performClick();
        Intent download = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(MAGNET, download.getDataString());
        // After checkActivities(true), starting an unresolvable activity throws, so the second fab
        // tap finds no torrent client and shows a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        details.findViewById(R.id.fab).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Install a Torrent client"));
    }

    @Test
    public void torrentFileFromLocalhostIsStreamedAndItsVideoPlayed() throws Exception {
        MockWebServer server = new MockWebServer();
        // Two files: the text file is left out of the list but keeps index 0.
        server.enqueue(new MockResponse().setBody(new Buffer().writeUtf8("d4:infod5:filesl"
                + "d6:lengthi10e4:pathl10:readme.txtee"
                + "d6:lengthi3145728e4:pathl9:Movie.mkveee4:name4:Showee")));
        server.start();
        TorrentDetailsActivity details = open(server.url("/show.torrent").toString());
        // One request and the cached download.torrent show the source was fetched once and stored
        // in the cache directory.
        assertEquals(1, server.getRequestCount());
        assertTrue(new File(details.getCacheDir(), "download.torrent").exists());
        assertEquals(1, files(details).getAdapter().getItemCount());
        tapFirstFile(details);
        // Without the permission, the first tap only asks for it; the activity it starts has no
        // component, so the player was not opened.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(details).getNextStartedActivityForResult().intent.getComponent());
        assertEquals("Movie.mkv", text(details, R.id.title));

        VideoPlayerActivity player = openPlayer(details);
        DialogFragment dialog = preBuffer(player);
        // After 600 ms the dialog shows progress 25, and a second later it is gone; the player
        // then plays the file under Downloads/TorrentSearch, followed by the torrent name and the
        // file name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(25, preBuffer(player).getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(dialog.getDialog());
        File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "TorrentSearch/Show/Movie.mkv");
        JzvdStd videoPlayer = player.findViewById(R.id.videoplayer);
        assertEquals(video.toString(), videoPlayer.jzDataSource.getCurrentUrl());
        assertFalse(player.isFinishing());
        server.shutdown();
    }

    @Test
    public void closingThePreBufferStopsTheStreamAndTheReturnListsFilesAgain() throws Exception {
        TorrentDetailsActivity details = open("");
        // Kept so the test can show by identity that returning from the player builds a new
        // adapter.
        RecyclerView.Adapter before = files(details).getAdapter();
        assertEquals("Big.Movie.mkv", text(details, R.id.title));
        VideoPlayerActivity player = openPlayer(details);
        ((android.support.v7.app.AlertDialog) preBuffer(player).getDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());

        // Robolectric does not deliver the result by itself, so the cancel is handed to the
        // details screen, which then lists the files again.
        shadowOf(details).receiveResult(player.getIntent(), Activity.RESULT_CANCELED, null);
        waitUntil(() -> files(details).getAdapter() != before);
        assertNotSame(before, files(details).getAdapter());
        assertEquals(1, files(details).getAdapter().getItemCount());
    }
}
