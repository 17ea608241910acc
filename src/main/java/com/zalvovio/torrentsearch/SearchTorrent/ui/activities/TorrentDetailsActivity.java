/*
 * Shows one torrent's details and lets the user stream a video from it. The activity takes a
 * TorrentInfo from the launching intent, styles and fills the header from it, then loads fuller
 * details on a thread-pool AsyncTask. Once the details arrive, it downloads the torrent source
 * into the cache directory. It then gives the shared PlayTorrentManager either that file's URI or,
 * on failure, the description string. The manager calls back onFilesFound, which lists the video
 * files. Picking one opens VideoPlayerActivity, and returning from it resets the manager and
 * streams again.
 */
package com.zalvovio.torrentsearch.SearchTorrent.ui.activities;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovio.torrentsearch.R;
import com.zalvovio.torrentsearch.SearchTorrent.core.TorrentSearcher;
import com.zalvovio.torrentsearch.SearchTorrent.download.FileDownloader;
import com.zalvovio.torrentsearch.SearchTorrent.model.TorrentInfo;
import com.zalvovio.torrentsearch.SearchTorrent.ui.FileDownloadTask;
import com.zalvovio.torrentsearch.SearchTorrent.ui.PlayTorrentManager;
import com.zalvovio.torrentsearch.SearchTorrent.ui.TorrentCategoryStyle;
import com.zalvovio.torrentsearch.SearchTorrent.ui.adapter.PlayableFilesAdapter;
import com.zalvovio.torrentsearch.ads.BannerAds;
import com.zalvovio.torrentsearch.ads.InterstitialAds;

import java.io.File;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.pridevex.libretorrent.MainApplication;

/**
 * Implements FileListener so that PlayTorrentManager can report a torrent's file names. The
 * listener is registered in setupUi and again in onActivityResult, each time on a fresh manager
 * instance.
 */
public class TorrentDetailsActivity extends AppCompatActivity implements PlayTorrentManager.FileListener {
    private TorrentSearcher torrentFetcher;
    private TorrentInfo torrent;
    private TorrentCategoryStyle categoryStyle;
    private Toolbar toolbar;
    private View sizeView;
    private TextView sizeText;
    private TextView leechsText;
    private TextView seedsText;
    private ImageView posterImage;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView browserButton;
    private FloatingActionButton floatingButton;
    private View loadingLayout;
    private View contentLayout;
    private LinearLayout playableProgressLayout;
    private ExpandableLayout playableRecyclerContainer;
    private RecyclerView playableRecyclerView;
    private ImageView shareButton;
    private PlayTorrentManager playerController;
    private FileDownloadTask.Callback downloadListener = new FileDownloadTask.Callback() {
        @Override
        public void onSuccess(File file) {
            playerController.startStream(Uri.fromFile(file).toString());
        }

        @Override
        public void onFailure(IOException error) {
            playerController.startStream(torrent.getDescription());
        }
    };
    private ImageView copyButton;
    /**
     * color is a resource id, not an ARGB value. ContextCompat resolves it before it is applied.
     */
    private void setStatusBarColor(int color) {
        // Make sure that the device is running Android Lollipop or Above. This implementation only works on Lollipop above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), color));
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_collapsing);
        torrentFetcher = new TorrentSearcher();
        // The launching intent must carry a serializable TorrentInfo under "TORRENT". A missing
        // extra leaves torrent null, and the next line then throws.
        torrent = (TorrentInfo) getIntent().getSerializableExtra("TORRENT");
        categoryStyle = TorrentCategoryStyle.fromCategory(torrent.getCategory());




        // These lookups must follow setContentView and come before setupUi, which uses every one
        // of these views.
        toolbar  = findViewById(R.id.toolbar);
        sizeView = findViewById(R.id.sizeView);
        sizeText = findViewById(R.id.sizeText);
        leechsText = findViewById(R.id.leechsText);
        seedsText = findViewById(R.id.seedsText);
        posterImage = findViewById(R.id.image);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        browserButton = findViewById(R.id.browserButton);
        copyButton = findViewById(R.id.copyButton);
        shareButton = findViewById(R.id.shareButton);
        floatingButton = findViewById(R.id.fab);
        loadingLayout = findViewById(R.id.loadingLayout);
        contentLayout = findViewById(R.id.contentLayout);
        playableProgressLayout = findViewById(R.id.playableProgressLayout);
        playableRecyclerContainer = findViewById(R.id.playableRecyclerContainer);
        playableRecyclerView = findViewById(R.id.playableRecyclerView);


        InterstitialAds.initAllAds(TorrentDetailsActivity.this,"Fail");
        BannerAds.showBannerAd(TorrentDetailsActivity.this,findViewById(R.id.adViewContainer));
        // setupUi runs before loadTorrentDetails, so the manager and its listener exist before the
        // background load can finish.
        setupUi();
        loadTorrentDetails();

    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether the activity closes depends on
        // InterstitialAds.finishWithAd.
        InterstitialAds.finishWithAd(TorrentDetailsActivity.this);
    }

    private void setupUi() {
        // resetInstance gives a fresh manager in place of any earlier one. The listener is
        // attached right away so file callbacks reach this activity.
        playerController = PlayTorrentManager.resetInstance();
        playerController.setFileListener(this);
        // Toolbar
        toolbar.setTitle(torrent.getTitle());
        setSupportActionBar(toolbar);


        // The scrim takes the resource id directly, but setBackgroundColor needs the resolved
        // color int.
        collapsingToolbar.setContentScrimResource(categoryStyle.getColor());
        collapsingToolbar.setBackgroundColor(ContextCompat.getColor(this, categoryStyle.getColor()));
        setStatusBarColor(categoryStyle.getDarkColor());
        // The category image is set only when the style has an icon; otherwise the layout's own
        // image stays.
        if (categoryStyle.getIcon() != null) posterImage.setImageResource(categoryStyle.getIcon());

        sizeText.setText(torrent.getSize());
        seedsText.setText(torrent.getSeeds());
        leechsText.setText(torrent.getLeechs());


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }

        // INVISIBLE hides the button but keeps its space in the row. The click handler still
        // checks for an empty link because torrent may be replaced by the loaded details.
        if(torrent.getLink().isEmpty()) {
            browserButton.setVisibility(View.INVISIBLE);
        }
        browserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                String link = torrent.getLink();
                if(!link.equals("")) {
                    i.setData(Uri.parse(link));
                    startActivity(i);
                }
            }
        });
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Magnet", torrent.getDescription());

                // If the clipboard service is unavailable, a 1000 ms Snackbar reports the error
                // instead.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    Toast toast = Toast.makeText(TorrentDetailsActivity.this, "Magnet link copied to clipboard", Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    Snackbar.make(findViewById(R.id.coordinatorLayout), "Error while copying magnet link to clipboard", 1000).show();
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String download = getResources().getString(R.string.download_app);
                // The shared text is the description, then "\n\r\n\r", the download_app string,
                // another separator and a store link.
                sendIntent.putExtra(Intent.EXTRA_TEXT, torrent.getDescription()+"\n\r\n\r" + download + "\n\r\n\r"+ "https://play.google.com/store/apps/details?id=com.example.app");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new MainApplication is created for this call. Any exception it throws is
                // swallowed and turned into a toast asking the user to install a torrent client.
                try {
                    new MainApplication().openMagneturi(torrent.getDescription(),TorrentDetailsActivity.this);
                }
                catch(Exception ignored)
                {
                    Toast toast = Toast.makeText(TorrentDetailsActivity.this, "No app was found to handle this action. Install a Torrent client app like BitTorrent, uTorrent, tTorrent etc... and try again to open this magnet", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });
    }


    private void loadTorrentDetails(){
        // THREAD_POOL_EXECUTOR runs the task in parallel instead of queueing it on AsyncTask's
        // serial executor. The null argument is never read by fetchTorrent.
        new TorrentLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,(Object)null);
    }

    /**
     * doInBackground runs fetchTorrent on a worker thread, and onPostExecute runs showTorrent on
     * the main thread with the result.
     */
    private class TorrentLoadTask extends AsyncTask<Object,Object,Object>{

        @Override
        public Object doInBackground(Object... params) {
            return fetchTorrent(params);
        }

        @Override
        public void onPostExecute(Object tInfo) {
            showTorrent((TorrentInfo) tInfo);
        }

        public TorrentInfo fetchTorrent(Object... params){
            // A positive value lowers this worker thread's priority below the default.
            Process.setThreadPriority(9);
            try {
                return torrentFetcher.loadDetails(torrent);
            } catch (IOException e) {
                // Only IOException is caught; null is returned, so showTorrent shows nothing.
                return null;
            }
        }

        public void showTorrent(final TorrentInfo torrent){
            if(torrent!= null){
                // The field is replaced before the download starts, so the failure fallback in
                // downloadListener streams the loaded description.
                TorrentDetailsActivity.this.torrent = torrent;
                // The source is saved as download.torrent in the cache directory, and
                // downloadListener receives the outcome.
                new FileDownloadTask(torrent.getSource(), new File(getCacheDir(), "download.torrent"), downloadListener).execute();
                // The reveal waits 500 ms. The content then fades in over 500 ms, and size, seeds
                // and leechs each animate for 300 ms after delays of 300, 400 and 500 ms, so they
                // appear one after another.
                contentLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TorrentDetailsActivity.this.torrent = torrent;

                        loadingLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        contentLayout.animate().alpha(1).setDuration(500).start();
                        sizeView.animate().setStartDelay(300).alpha(1).scaleX(1).scaleY(1).setDuration(300).start();
                        seedsText.animate().setStartDelay(400).alpha(1).scaleX(1).scaleY(1).setDuration(300).start();
                        leechsText.animate().setStartDelay(500).alpha(1).scaleX(1).scaleY(1).setDuration(300).start();
                        floatingButton.show();
                    }
                },500);
            }
        }
    }

    /**
     * Each video name is paired with its index in files, so a selection maps back to the manager's
     * own numbering. For example, ["a.txt","b.mp4"] yields [("b.mp4",1)]. The list is revealed
     * even when no name passes isVideo.
     */
    @Override
    public void onFilesFound(String[] files) {
        // Prima selezione file
        List<AbstractMap.SimpleEntry<String,Integer>> mediaFiles = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            String filename = files[i];
            if (FileDownloader.isVideo(filename)) {
                AbstractMap.SimpleEntry<String, Integer> mediaElement = new AbstractMap.SimpleEntry<>(filename, i);
                mediaFiles.add(mediaElement);
            }
        }
        // Mostrare la lista di media selezionabili
        showMediaList(mediaFiles);
    }
    /**
     * Mostra la lista di elementi multimediali selezionabili
     * */
    private void showMediaList(List<AbstractMap.SimpleEntry<String,Integer>> list){
        // Nested scrolling is turned off so this horizontal list does not take part in the
        // parent's collapsing scroll.
        playableRecyclerView.setNestedScrollingEnabled(false);
        playableRecyclerView.setLayoutManager(new LinearLayoutManager(TorrentDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
        PlayableFilesAdapter adapter = new PlayableFilesAdapter(list, new PlayableFilesAdapter.FileClickListener() {
            @Override
            public void onFileSelected(int index) {
                // Without WRITE_EXTERNAL_STORAGE, permission is requested with code 0 and nothing
                // plays. The user has to tap the file again after granting.
                int permissionCheck = ContextCompat.checkSelfPermission(TorrentDetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if(permissionCheck != PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(TorrentDetailsActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0 );
                }
                else {
                    playerController.selectFile(index);
                    playerController.selectFile(index);
                    // Request code 0 makes onActivityResult run when the player returns.
                    startActivityForResult(new Intent(TorrentDetailsActivity.this, VideoPlayerActivity.class), 0);

                }
            }
        });
        playableRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        revealPlayable();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        hidePlayable();
        playerController = PlayTorrentManager.resetInstance();
        playerController.setFileListener(this);
        playerController.startStream(torrent.getDescription());
    }

    /**
     * Nothing happens when the manager clears its files; the list already shown stays as it is.
     */
    @Override
    public void onFilesCleared() {

    }

    @Override
    public void onDestroy() {
        // stopStream is called only while a stream is active.
        if(playerController.isStreaming()){
            playerController.stopStream();
        }
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rivela l'area di selezione elementi multimediali
     * */
    private void revealPlayable(){
        // The progress area is hidden while the list container expands into its place.
        playableProgressLayout.setVisibility(View.INVISIBLE);
        playableRecyclerContainer.expand(true);
        playableRecyclerContainer.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                // The list fades in only when the listener reports EXPANDED; hidePlayable sets
                // alpha back to 0 so the next reveal fades again.
                if (state == ExpandableLayout.State.EXPANDED) {
                    playableRecyclerView.animate().alpha(1).setDuration(300).start();
                }
            }
        });
    }
    /**
     * Nascondi l'area di selezione elementi multimediali
     * */
    private void hidePlayable(){
        // This reverses revealPlayable: the progress area returns while the list collapses.
        playableProgressLayout.setVisibility(View.VISIBLE);
        playableRecyclerContainer.collapse();
        playableRecyclerView.setAlpha(0);
        playableRecyclerContainer.setOnExpansionUpdateListener(null);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button finishes directly, without the interstitial ad used by onBackPressed.
        // Every item is reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return true;
    }

}
