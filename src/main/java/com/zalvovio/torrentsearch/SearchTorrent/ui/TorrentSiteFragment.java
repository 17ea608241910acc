/*
 * Shows one torrent site's results in a RecyclerView and loads further pages as the user scrolls.
 * The host activity must implement PageRequestListener and OnTorrentSelectedListener, because
 * onCreateView casts it to both. The endless scroll listener asks the activity for a page, and the
 * answer comes back through onLoaded or onError, which append results or stop further loading. The
 * results list belongs to the fragment and is handed to the adapter once, so addTorrents only
 * appends and asks for a redraw.
 */
package com.zalvovio.torrentsearch.SearchTorrent.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvovio.torrentsearch.R;
import com.zalvovio.torrentsearch.SearchTorrent.core.parser.Parser;
import com.zalvovio.torrentsearch.SearchTorrent.model.TorrentInfo;
import com.zalvovio.torrentsearch.SearchTorrent.ui.adapter.TorrentResultsAdapter;
import com.zalvovio.torrentsearch.SearchTorrent.ui.list.EndlessScrollListener;
import com.zalvovio.torrentsearch.SearchTorrent.ui.list.OnTorrentSelectedListener;
import com.zalvovio.torrentsearch.SearchTorrent.ui.list.TorrentLoadListener;

import java.util.ArrayList;
import java.util.List;

public class TorrentSiteFragment extends Fragment implements TorrentLoadListener {

	private static String SITE_KEY = "torrentsite";
	private static String LIST_KEY = "list";

	private List<TorrentInfo> torrents = new ArrayList<>();
	private TorrentResultsAdapter adapter;
	private ViewGroup rootView;
	private PageRequestListener listener;
	private Parser.TorrentSite site;
	private RecyclerView recyclerView;

	public TorrentSiteFragment() {}

	/**
	 * site is set directly and also stored in the arguments, from which onCreate reads it back
	 * when the fragment is recreated.
	 */
	public static TorrentSiteFragment newInstance(Parser.TorrentSite site) {
		TorrentSiteFragment f = new TorrentSiteFragment();
		Bundle b = new Bundle();
		b.putSerializable(SITE_KEY, site);
		f.setArguments(b);
		f.site = site;
		return f;
	}

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		if(getArguments() != null) {
			site = (Parser.TorrentSite) getArguments().getSerializable(SITE_KEY);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
		// The view is built only once and kept in rootView, so later calls reuse the same list,
		// adapter and scroll listener instead of starting over.
		if(rootView == null) {
			rootView = (ViewGroup) inflater.inflate(R.layout.search_torrent_website_fragment, container, false);


			recyclerView = (RecyclerView)  rootView.findViewById(R.id.recyclerView);

			adapter = new TorrentResultsAdapter(torrents, (OnTorrentSelectedListener)this.getActivity());

			LinearLayoutManager llm = new LinearLayoutManager(rootView.getContext());

			listener = (PageRequestListener) getActivity();
			recyclerView.setLayoutManager(llm);
			recyclerView.setAdapter(adapter);

			adapter.notifyDataSetChanged();

			addScrollListener(llm);
		}

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		adapter.notifyDataSetChanged();
	}

	public void addTorrents(List<TorrentInfo> torrents) {
		this.torrents.addAll(torrents);
		// Results can arrive before onCreateView has made the adapter; they are kept in the list
		// and shown once the adapter is created.
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public Parser.TorrentSite getSite() {
		return site;
	}

	private void addScrollListener(final LinearLayoutManager llm) {
		recyclerView.addOnScrollListener(new EndlessScrollListener(llm) {
			@Override
			public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
				// After onLoaded gets an empty page or onError runs, loading is disabled, so
				// further scrolling stops asking for pages.
				if (adapter.isLoadingEnabled() && isResumed()) {
					listener.requestPage(page, site, TorrentSiteFragment.this);
				}
			}
		});
	}

	@Override
	public void onLoaded(List<TorrentInfo> newResults) {
		addTorrents(newResults);
		// An empty page is taken as the end of the results.
		if(newResults.isEmpty()) {
			adapter.disableLoading();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onError(Exception e) {
		adapter.disableLoading();
		adapter.notifyDataSetChanged();
	}
}
