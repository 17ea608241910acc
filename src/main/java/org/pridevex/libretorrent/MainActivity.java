/*
 * Hands a magnet link or a picked .torrent file to whatever installed app can view it. onCreate
 * reads the stored button name from Preferances. "addTorrent" hides the link form and opens the
 * file picker at once. Any other value, including the default "addLink", hides the pick button
 * instead. The picker's answer returns through onActivityResult under PICK_TORRENT and is
 * forwarded as an ACTION_VIEW intent. Both paths finish the activity only after the start
 * succeeds, and show a toast when no app accepts the intent.
 */
package org.pridevex.libretorrent;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvovio.torrentsearch.R;

import org.pridevex.libretorrent.appusage.Preferances;

/**
 * Add link / add torrent screen, by the button name stored in Preferances. What is added is handed
 * to the device's torrent client.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult checks, so results of other requests are ignored.
     */
    static final int PICK_TORRENT = 1;
    /**
     * Used both to filter the picker and to label the URI forwarded to the torrent app.
     */
    static final String TORRENT_TYPE = "application/x-bittorrent";

    EditText etMagnet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        etMagnet = (EditText) findViewById(R.id.etMagnet);
        findViewById(R.id.btnAddLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming lets a pasted " magnet:?xt=..." with surrounding spaces pass the prefix
                // check in addLink.
                addLink(etMagnet.getText().toString().trim());
            }
        });
        findViewById(R.id.btnPickTorrent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickTorrent();
            }
        });

        if ("addTorrent".equals(new Preferances(this).getButtonName())) {
            findViewById(R.id.linkForm).setVisibility(View.GONE);
            pickTorrent();
        } else {
            findViewById(R.id.btnPickTorrent).setVisibility(View.GONE);
        }
    }

    private void addLink(String magnet) {
        // The prefix check is case-sensitive and rejects an empty field, so "MAGNET:?..." or ""
        // only shows the toast and the screen stays open.
        if (!magnet.startsWith("magnet:?")) {
            Toast.makeText(this, R.string.client_invalid_magnet, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            MainApplication.getInstance().openMagneturi(magnet, this);
            // This is reached only if openMagneturi did not throw.
            finish();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.client_no_torrent_app, Toast.LENGTH_LONG).show();
        }
    }

    private void pickTorrent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(TORRENT_TYPE);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, PICK_TORRENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a foreign request code or a result without a URI returns silently and
        // leaves the screen open.
        if (requestCode != PICK_TORRENT || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(data.getData(), TORRENT_TYPE);
        // Passes this app's read access to the picked content URI on to the receiving app, which
        // could not open it otherwise.
        view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(view);
            finish();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.client_no_torrent_app, Toast.LENGTH_LONG).show();
        }
    }
}
