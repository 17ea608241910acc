/*
 * Plays the stream prepared by the shared PlayTorrentManager. On create it registers as the stream
 * listener and shows the manager's pre-buffer dialog, and onReady loads the source into the
 * JzvdStd view. The accelerometer listener for Jzvd's auto fullscreen is registered in onResume
 * and removed in onPause. A stopped stream finishes the activity, and destroying the activity
 * stops the stream.
 */
package com.zalvovio.torrentsearch.SearchTorrent.ui.activities;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.zalvovio.torrentsearch.R;
import com.zalvovio.torrentsearch.SearchTorrent.ui.PlayTorrentManager;

public class VideoPlayerActivity extends AppCompatActivity implements PlayTorrentManager.StreamListener {
    public static String activityName = "it.nm.ui.activities.VideoPlayerActivity";
    /** Attributi Layout */
    private JzvdStd videoPlayer;



    /** Riferimento al PlayerController, permette di registrare un listener per ricevere notifiche
     * riguardanti il caricamento/riproduzione/terminazione dello streaming  */
    private PlayTorrentManager playerController;

    /** registro sensori */
    SensorManager sensorManager;
    Jzvd.JZAutoFullscreenListener sensorListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplayer);
        // getInstance, not resetInstance, reuses the manager that TorrentDetailsActivity
        // configured and told which file to play.
        playerController = PlayTorrentManager.getInstance();

        videoPlayer = findViewById(R.id.videoplayer);

        videoPlayer.backButton.setVisibility(View.GONE);
        videoPlayer.batteryTimeLayout.setVisibility(View.GONE);

        playerController.setStreamListener(this);
        playerController.showPreBufferDialog(getSupportFragmentManager());

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorListener = new Jzvd.JZAutoFullscreenListener();


    }

    @Override
    public void onResume() {
        super.onResume();
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

    }

    @Override
    public void onReady(String source, String name) {
        videoPlayer.setUp(source,name, Jzvd.SCREEN_NORMAL);
        // Setting seekToInAdvance to 0 makes playback start from the beginning.
        videoPlayer.seekToInAdvance = 0;
    }

    @Override
    public void onStreamError() {

    }

    @Override
    public void onProgress(long progress) {

    }

    @Override
    public void onStreamStopped() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true the press is consumed and the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Jzvd.backPress is called so the player leaves fullscreen or playback when the activity
        // pauses.
        Jzvd.backPress();
        sensorManager.unregisterListener(sensorListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from stopStream is only printed, so destruction carries on.
        try{
            playerController.stopStream();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
