/*
 * Feeds a RecyclerView with one card per torrent result, followed by a loading row while loading
 * is enabled. View type 1 is a result card and type 2 is the loading row; getItemViewType returns
 * 2 only for the position just past the last result. Cards at positions 0, 5, 10 and so on also
 * show a native banner in their ad container. Tapping a card passes its result to the
 * OnTorrentSelectedListener.
 */
package com.zalvovio.torrentsearch.SearchTorrent.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovio.torrentsearch.R;
import com.zalvovio.torrentsearch.SearchTorrent.model.TorrentInfo;
import com.zalvovio.torrentsearch.SearchTorrent.ui.list.OnTorrentSelectedListener;
import com.zalvovio.torrentsearch.ads.BannerAds;

import java.util.List;

import org.pridevex.libretorrent.MainApplication;

public class TorrentResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnTorrentSelectedListener listener;
    private List<TorrentInfo> results;
    /**
     * Starts true and disableLoading only flips it, so the caller must notify the adapter before
     * the loading row disappears.
     */
    private boolean loadingEnabled = true;

    public TorrentResultsAdapter(List<TorrentInfo> results, OnTorrentSelectedListener listener) {
        this.results = results;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == 1) {
            // Any type other than 1 gets the loading layout. Inflating with a null parent leaves
            // the row without layout parameters from the RecyclerView.
            return new TorrentHolder(View.inflate(parent.getContext(), R.layout.search_torrent_element, null));
        } else {
            return new LoadingHolder(View.inflate(parent.getContext(), R.layout.search_loading_circle, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Loading rows need no binding.
        if (holder instanceof TorrentHolder) {
            final TorrentHolder tHolder = (TorrentHolder) holder;
            try {
                // Un banner nativo ogni 5 elementi
                if (position % 5 == 0){
                    // Position 0 qualifies, so the first card always carries a banner.
                    tHolder.adContainer.setVisibility(View.VISIBLE);
                    BannerAds.showNativeBannerAd(MainApplication.getInstance(), tHolder.adContainer);
                }
                else tHolder.adContainer.setVisibility(View.GONE);
            } catch (Exception e) {
                // If showing the banner fails, its container is hidden rather than left as an
                // empty slot, and the card is still bound below.
                tHolder.adContainer.setVisibility(View.GONE);
                e.printStackTrace();
            }
            tHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time, so the click looks up whatever result
                    // is at that index when the click happens.
                    listener.onTorrentSelected(results.get(position));
                }
            });

            TorrentInfo currentResult = results.get(position);
            tHolder.titleView.setText(currentResult.getTitle());
            tHolder.sizeView.setText(currentResult.getSize());
            tHolder.addedView.setText(currentResult.getDate());
            tHolder.seedsView.setText(currentResult.getSeeds());
            tHolder.leechsView.setText(currentResult.getLeechs());
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (!loadingEnabled)
            return 1;

        // For example, with three results and loading enabled, getItemCount is 4 and position 3 is
        // the loading row.
        if (results.size() == position)
            return 2;
        else
            return 1;
    }

    @Override
    public int getItemCount() {
        // While loading is enabled the last position is the loading row.
        return loadingEnabled ? results.size() + 1 : results.size();
    }

    public void disableLoading() {
        loadingEnabled = false;
    }

    public boolean isLoadingEnabled() {
        return loadingEnabled;
    }

    public static class TorrentHolder extends RecyclerView.ViewHolder {
        private final View cardView;
        private final TextView titleView;
        private final TextView seedsView;
        private final TextView leechsView;
        private final TextView sizeView;
        private final TextView addedView;
        private RelativeLayout adContainer;

        public TorrentHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.card_view);
            titleView = (TextView) view.findViewById(R.id.title);
            seedsView = (TextView) view.findViewById(R.id.seeds);
            leechsView = (TextView) view.findViewById(R.id.leechs);
            sizeView = (TextView) view.findViewById(R.id.size);
            addedView = (TextView) view.findViewById(R.id.added);
            adContainer = (RelativeLayout) view.findViewById(R.id.NativeBannerAd);
        }
    }

    public static class LoadingHolder extends RecyclerView.ViewHolder {
        public LoadingHolder(View itemView) {
            super(itemView);
        }
    }
}
