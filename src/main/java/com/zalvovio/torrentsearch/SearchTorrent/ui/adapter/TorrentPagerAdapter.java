/*
 * Keeps one TorrentSiteFragment per site tab for a ViewPager, in the order the sites were added.
 * Callers add a site, fill it through setSiteResults and then call notifyDataSetChanged
 * themselves. clearSites empties the list and moves an id offset forward, so fragments created
 * afterwards get item ids not used before.
 */
package com.zalvovio.torrentsearch.SearchTorrent.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalvovio.torrentsearch.SearchTorrent.core.parser.Parser.TorrentSite;
import com.zalvovio.torrentsearch.SearchTorrent.model.TorrentInfo;
import com.zalvovio.torrentsearch.SearchTorrent.ui.TorrentSiteFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Un gestore di pagine, che gestisce i tab per ogni sito.
 */

public class TorrentPagerAdapter extends FragmentPagerAdapter {
    private int pageIdOffset = 0;
    private List<TorrentSiteFragment> fragments = new ArrayList<>();

    public TorrentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addSite(TorrentSite site) {
        fragments.add(TorrentSiteFragment.newInstance(site));
    }

    public void clearSites() {
        int previousSize = fragments.size();
        fragments.clear();

        // After the clear getCount is 0, so the offset grows by the old size. With three tabs
        // holding ids 0, 1 and 2, the offset becomes 3 and the next tabs get ids 3, 4 and so on.
        advanceIdOffset(previousSize);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter names its fragments by item id, so fresh ids keep it from handing
        // back a fragment from an earlier search at the same position.
        return pageIdOffset + position;
    }

    public void advanceIdOffset(int previousSize) {
        pageIdOffset += getCount() + previousSize;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getSite().getDisplayName();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public boolean isEmpty() {
        return fragments.isEmpty();
    }

    public void setSiteResults(TorrentSite site, List<TorrentInfo> results) {
        for (TorrentSiteFragment fragment : fragments) {
            // Sites are compared by identity, and every fragment for that site receives the
            // results.
            if (site == fragment.getSite())
                fragment.addTorrents(results);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager rebuild all pages on each
        // notifyDataSetChanged.
        return POSITION_NONE;
    }
}
