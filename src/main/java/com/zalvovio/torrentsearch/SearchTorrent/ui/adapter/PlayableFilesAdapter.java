/*
 * Shows a list of text labels, each paired with an integer, and reports the integer of a tapped
 * row to a FileClickListener. Each entry's key becomes the row title and its value is bound to the
 * row's click handler.
 */
package com.zalvovio.torrentsearch.SearchTorrent.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvovio.torrentsearch.R;

import java.util.AbstractMap;
import java.util.List;

public class PlayableFilesAdapter extends RecyclerView.Adapter {

    private List<AbstractMap.SimpleEntry<String, Integer>> items;
    private FileClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only PlayableFileHolder rows, through
        // createHolder.
        bindHolder((PlayableFileHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createHolder(parent, type);
    }

    public PlayableFilesAdapter(List<AbstractMap.SimpleEntry<String, Integer>> items, FileClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public PlayableFileHolder createHolder(ViewGroup parent, int type) {
        // Inflating against the parent without attaching gives the row the RecyclerView's layout
        // parameters and leaves insertion to the RecyclerView.
        return new PlayableFileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_playable_file_item, parent, false));
    }

    public void bindHolder(PlayableFileHolder holder, int position) {
        final AbstractMap.SimpleEntry<String, Integer> entry = items.get(position);
        holder.titleView.setText(entry.getKey());

        holder.cardView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick (View v){
                // Passes the entry's integer value, not the adapter position, even though the
                // listener parameter is named position.
                listener.onFileSelected(entry.getValue());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface FileClickListener {
        void onFileSelected(int position);
    }

    public class PlayableFileHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View cardView;

        public PlayableFileHolder(View root) {
            super(root);
            titleView = (TextView) root.findViewById(R.id.title);
            cardView = root.findViewById(R.id.cardView);
        }
    }
}
