/*
 * Shows apps as a vertical list of rows, each with a name, a scrolling description and a banner
 * image. onCreateView loads the apps before bindViews, which finds the RecyclerView and calls
 * setupRecyclerView to attach a TrendingAdapter. Each row loads its banner with Glide and falls
 * back to another image path when the banner is empty. A tap starts an AdClickTask and opens the
 * app's link.
 */
package com.jallevio.moreapp.ExitAppAllDesigns.Design_3.designs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jallevio.moreapp.R;
import com.jallevio.moreapp.adapter.AdProvider;
import com.jallevio.moreapp.model.AppItem;
import com.jallevio.moreapp.utils.AppUtils;

import java.util.ArrayList;

public class TrendingFragment extends Fragment {

    RecyclerView recyclerView;

    AdProvider appRepository;
    ArrayList<AppItem> apps;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Uses the same fragment_top layout as TopFragment, so the RecyclerView is found under the
        // viewPager id.
        View view = inflater.inflate(R.layout.fragment_top, container, false);
        try {
            appRepository = new AdProvider(getActivity());
            apps = new ArrayList<>();
            // Reads getTopApps, the same source TopFragment uses, so this list and that grid draw
            // on the same apps.
            apps.addAll(appRepository.getTopApps());

            // Bind xml views
            bindViews(view);
        } catch (Exception e) {
            // Any exception is printed, and the view is still returned with whatever had been
            // bound.
            e.printStackTrace();
        }

        return view;
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.viewPager);

        setupRecyclerView();
    }

    /**
     * When there are more icon files than apps, buildIconItems supplies the list. Otherwise the
     * adapter shares the fragment's apps list, unshuffled.
     */
    private void setupRecyclerView() {

        ArrayList<String> iconPaths = new ArrayList<>();
        iconPaths.addAll(AppUtils.listAssetFiles(getActivity(), "d3/icons"));

        ArrayList<AppItem> list = new ArrayList<>();
        if (iconPaths.size() > apps.size()) {
            list = AppUtils.buildIconItems(iconPaths, apps);
        } else {
            list = apps;
        }

        // A vertical, top-to-bottom list with one row per entry.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        TrendingAdapter adapter = new TrendingAdapter(iconPaths, list, getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
    }

    public class TrendingAdapter extends RecyclerView.Adapter {

        ArrayList<String> iconPaths;
        ArrayList<AppItem> apps;
        Context context;
        int screenWidth;

        public class TrendingViewHolder extends RecyclerView.ViewHolder {

            ImageView appIcon;
            TextView appName;
            TextView appDesc;
            LinearLayout mainLayout;

            public TrendingViewHolder(View itemView) {
                super(itemView);

                appIcon = itemView.findViewById(R.id.imgAppIcon);
                appName = itemView.findViewById(R.id.txtAppName);
                appDesc = itemView.findViewById(R.id.txtAppDesc);
                mainLayout = itemView.findViewById(R.id.LL_Main);
            }
        }

        /**
         * The context must be an Activity or this cast throws; the fragment passes getActivity().
         */
        public TrendingAdapter(ArrayList<String> iconPaths, ArrayList<AppItem> apps, Context context) {
            this.iconPaths = iconPaths;
            this.apps = apps;
            this.context = context;
            screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        public TrendingViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.d3_theme_tranding_adapter, parent, false);
            TrendingViewHolder holder = new TrendingViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            populateHolder((TrendingViewHolder) holder, position);
        }

        /**
         * Binds the texts, image and click listener for one position. Any exception is printed,
         * and the row keeps whatever it showed before.
         */
        public void populateHolder(TrendingViewHolder holder, int position) {
            try {
                // A MARQUEE ellipsis only scrolls while the TextView is selected, so a long
                // description scrolls instead of being cut off.
                holder.appDesc.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                holder.appDesc.setSelected(true);

                holder.appName.setText(apps.get(position).getName());
                holder.appDesc.setText(apps.get(position).getDescription());

                // An empty banner path switches to the fallback image path. In both cases ad1
                // shows while the image loads and stays if the load fails.
                if (apps.get(position).getBanner().equals("")) {
                    Glide.with(context)
                            .asBitmap()
                            .load(AppUtils.BASE_URL + apps.get(position).getFallbackImageUrl())
                            .apply(new RequestOptions().placeholder(R.drawable.ad1).error(R.drawable.ad1))
                            .into(holder.appIcon);
                } else {
                    Glide.with(context)
                            .asBitmap()
                            .load(AppUtils.BASE_URL + apps.get(position).getBanner())
                            .apply(new RequestOptions().placeholder(R.drawable.ad1).error(R.drawable.ad1))
                            .into(holder.appIcon);
                }

                // A new listener is set on every bind, so a recycled row opens the app at its
                // current position.
                holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new AppUtils.AdClickTask(apps.get(position).getPackageName(), apps.get(position).getLink(), context).execute();
                        AppUtils.openLink(context, apps.get(position).getLink());
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            detachViewHolder((TrendingViewHolder) holder);
        }

        /**
         * Runs for each row that leaves the window, for example when it is scrolled off the list.
         */
        public void detachViewHolder(TrendingViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            holder.itemView.clearAnimation(); // It stops any animation for the current viewHolder reference
        }

        @Override
        public int getItemCount() {
            // One row per entry of the list being shown.
            return apps.size();
        }
    }
}
