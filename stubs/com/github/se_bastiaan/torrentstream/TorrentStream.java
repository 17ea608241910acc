/*
 * Here startStream only parses its source on the main looper and downloads nothing, while the real
 * library fetches and streams the data from peers.
 */
package com.github.se_bastiaan.torrentstream;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.github.se_bastiaan.torrentstream.listeners.TorrentListener;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for TorrentStream-Android's TorrentStream, a torrent streaming engine that is not
 * served (nor are jlibtorrent's native libraries). It reaches no peers: from a .torrent file
 * (file URI or path) it reads the file list of the bencoded info, from a magnet link the file
 * named by its dn parameter, then reports through the listeners on the main thread as the
 * engine does: prepared, started (with autoDownload), progress and ready (see Torrent), stopped.
 */
public class TorrentStream {
    private final TorrentOptions options;
    private final List<TorrentListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean streaming;
    private Torrent currentTorrent;

    private TorrentStream(TorrentOptions options) {
        this.options = options;
    }

    public static TorrentStream init(TorrentOptions options) {
        return new TorrentStream(options);
    }

    public void addListener(TorrentListener listener) {
        listeners.add(listener);
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void startStream(final String torrentUrl) {
        streaming = true;
        handler.post(() -> {
            try {
                currentTorrent = load(torrentUrl);
            } catch (Exception e) {
                for (TorrentListener listener : listeners) listener.onStreamError(null, e);
                return;
            }
            for (TorrentListener listener : listeners) listener.onStreamPrepared(currentTorrent);
            if (options.autoDownload) currentTorrent.startDownload();
        });
    }

    public void stopStream() {
        streaming = false;
        handler.removeCallbacksAndMessages(null);
        if (currentTorrent != null) currentTorrent.stop();
        currentTorrent = null;
        for (TorrentListener listener : listeners) listener.onStreamStopped();
    }

    @SuppressWarnings("unchecked")
    private Torrent load(String torrentUrl) throws IOException {
        if (torrentUrl.startsWith("magnet:")) {
            for (String param : torrentUrl.substring(torrentUrl.indexOf('?') + 1).split("&")) {
                if (param.startsWith("dn=")) {
                    String[] name = {URLDecoder.decode(param.substring(3), "UTF-8")};
                    return new Torrent(name, name, new long[]{0}, options.saveLocation, listeners);
                }
            }
            // A magnet with no dn parameter fails in this stub, reported through onStreamError,
            // whereas the real library waits for peers to send the metadata.
            throw new IOException("No peers to fetch the metadata of " + torrentUrl);
        }
        // Only a local path or file URI works here; an http link to a .torrent, which the real
        // library downloads, gives no readable path.
        RandomAccessFile file = new RandomAccessFile(Uri.parse(torrentUrl).getPath(), "r");
        byte[] data = new byte[(int) file.length()];
        file.readFully(data);
        file.close();
        Map<String, Object> info = (Map<String, Object>) ((Map<String, Object>) decode(data, new int[1])).get("info");
        String name = (String) info.get("name");
        List<Map<String, Object>> files = (List<Map<String, Object>>) info.get("files");
        if (files == null) return new Torrent(new String[]{name}, new String[]{name}, new long[]{(Long) info.get("length")}, options.saveLocation, listeners);
        String[] names = new String[files.size()];
        String[] paths = new String[files.size()];
        long[] lengths = new long[files.size()];
        for (int i = 0; i < names.length; i++) {
            List<String> path = (List<String>) files.get(i).get("path");
            names[i] = path.get(path.size() - 1);
            paths[i] = name + "/" + TextUtils.join("/", path);
            lengths[i] = (Long) files.get(i).get("length");
        }
        return new Torrent(names, paths, lengths, options.saveLocation, listeners);
    }

    /** Bencode: i<n>e, <len>:<bytes> (read as UTF-8), l...e, d...e. */
    private static Object decode(byte[] data, int[] pos) {
        char type = (char) data[pos[0]];
        if (type == 'i' || type == 'l' || type == 'd') pos[0]++;
        if (type == 'l' || type == 'd') {
            List<Object> items = new ArrayList<>();
            while (data[pos[0]] != 'e') items.add(decode(data, pos));
            pos[0]++;
            if (type == 'l') return items;
            Map<String, Object> dict = new HashMap<>();
            for (int i = 0; i < items.size(); i += 2) dict.put((String) items.get(i), items.get(i + 1));
            return dict;
        }
        int end = pos[0];
        while (data[end] != (type == 'i' ? 'e' : ':')) end++;
        String number = new String(data, pos[0], end - pos[0], StandardCharsets.US_ASCII);
        if (type == 'i') {
            pos[0] = end + 1;
            return Long.parseLong(number);
        }
        pos[0] = end + 1 + Integer.parseInt(number);
        return new String(data, end + 1, Integer.parseInt(number), StandardCharsets.UTF_8);
    }
}
