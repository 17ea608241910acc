/*
 * Shows the top apps from AdProvider as a two-column grid of cards. onCreateView loads the apps
 * before bindViews, which finds the RecyclerView and calls setupRecyclerView to attach a
 * TopAdapter. Each card loads its image with Glide from AppUtils.BASE_URL followed by the app's
 * image path, and a tap starts an AdClickTask and opens the app's link. Unlike the special row,
 * this list is not shuffled, and the number of cards follows the app list.
 */
package com.jallevio.moreapp.ExitAppAllDesigns.Design_3.designs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallevio.moreapp.R;
import com.jallevio.moreapp.adapter.AdProvider;
import com.jallevio.moreapp.model.AppItem;
import com.jallevio.moreapp.utils.AppUtils;

import java.util.ArrayList;

public class TopFragment extends Fragment {

    RecyclerView recyclerView;

    AdProvider appRepository;
    ArrayList<AppItem> apps;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_top, container, false);
        // Any exception in this block is printed, and the inflated view is still returned with
        // whatever had been bound.
        try {
            appRepository = new AdProvider(getActivity());
            apps = new ArrayList<>();
            // This must happen before bindViews, whose setupRecyclerView reads apps.
            apps.addAll(appRepository.getTopApps());

            // Bind xml views
            bindViews(view);
        } catch (Exception e) {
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
     * adapter shares the fragment's own apps list, which nothing here reorders.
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

        // Two columns. The grid sets each card's width, and the holder sets the image height from
        // the screen width.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        TopAdapter adapter = new TopAdapter(iconPaths, list, getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
    }

    public class TopAdapter extends RecyclerView.Adapter {

        ArrayList<String> iconPaths;
        ArrayList<AppItem> apps;
        Context context;
        /**
         * Display width in pixels, read in the constructor and used for each card's image height.
         */
        int screenWidth;

        public class TopViewHolder extends RecyclerView.ViewHolder {

            ImageView themeImage;
            ImageView backgroundImage;
            TextView appName;
            TextView shortDesc;
            TextView installLabel;
            LinearLayout mainLayout;

            /**
             * The image fills the card's width and is one third of the screen width tall, which is
             * 360 px at a width of 1080 px. CENTER_CROP fills that box and crops whatever
             * overflows, keeping the aspect ratio.
             */
            public TopViewHolder(View itemView) {
                super(itemView);

                themeImage = itemView.findViewById(R.id.ImgPopularTheme);
                backgroundImage = itemView.findViewById(R.id.ImgView);
                appName = itemView.findViewById(R.id.txtAppName);
                shortDesc = itemView.findViewById(R.id.txtShortDesc);
                installLabel = itemView.findViewById(R.id.txtInstall);
                mainLayout = itemView.findViewById(R.id.LL_Main);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / 3);
                params.gravity = Gravity.TOP;
                themeImage.setLayoutParams(params);
                themeImage.setAdjustViewBounds(true);
                themeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        public TopAdapter(ArrayList<String> iconPaths, ArrayList<AppItem> apps, Context context) {
            this.iconPaths = iconPaths;
            this.apps = apps;
            this.context = context;
            // The context must be an Activity or this cast throws; the fragment passes
            // getActivity().
            screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        public TopViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.d3_theme_top_adapter, parent, false);
            TopViewHolder holder = new TopViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            populateHolder((TopViewHolder) holder, position);
        }

        /**
         * Binds the texts, images and click listener for one position. Any exception is printed,
         * and the card keeps whatever it showed before.
         */
        public void populateHolder(TopViewHolder holder, int position) {
            try {
                holder.shortDesc.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                holder.shortDesc.setSelected(true);

                holder.backgroundImage.setImageBitmap(AppUtils.getBitmapFromAssets(context, "d3/8.webp"));

                // Glide loads the image in the background and puts it into themeImage when it is
                // ready. The URL is BASE_URL with the app's image path appended.
                Glide.with(context)
                        .asBitmap()
                        .load(AppUtils.BASE_URL + apps.get(position).getImageUrl())
                        .into(holder.themeImage);

                holder.appName.setText(apps.get(position).getName());
                holder.shortDesc.setText(apps.get(position).getDescription());

                // A new listener is set on every bind, so a recycled holder opens the app at its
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
            detachViewHolder((TopViewHolder) holder);
        }

        /**
         * Runs for each card that leaves the window, for example when it is scrolled out of the
         * grid.
         */
        public void detachViewHolder(TopViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            holder.itemView.clearAnimation(); // It stops any animation for the current viewHolder reference
        }

        @Override
        public int getItemCount() {
            // One card per entry of the list being shown.
            return apps.size();
        }
    }
}
