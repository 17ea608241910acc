/*
 * Builds a skip screen from skip_14_design: a top image and a skip button drawn from asset bitmaps
 * over a three-column grid of apps. The apps come from AdProvider.getAppList(). createView
 * inflates and wires everything and returns the view for the caller to place. setListener supplies
 * the callback that a tap on the skip button invokes. The inner TrendingAdapter binds each app
 * with a Glide-loaded icon and opens the app's link on tap.
 */
package com.jallevio.moreapp.skip;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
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

public class SkipView {

    Activity activity;
    ArrayList<AppItem> apps;
    /**
     * Set in createView; TrendingAdapter keeps its own copy of the same value.
     */
    int screenWidth;
    RecyclerView recyclerView;
    ImageView topImage, skipButton;
    LinearLayout mainLayout;
    AdProvider loader;
    /**
     * Stays null until setListener; a skip tap with no listener does nothing.
     */
    private SkipCallbacks.OnSkipListener listener = null;

    /**
     * Calling this again inflates a new view and replaces all the fields, including the click
     * binding. The view is inflated with a null root, so its layout params come from whatever
     * container the caller adds it to.
     */
    public View createView(AppCompatActivity activity) {

        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View design = inflater.inflate(R.layout.skip_14_design, null, false);
        screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();

        skipButton = (ImageView) design.findViewById(R.id.txtSkip);
        topImage = (ImageView) design.findViewById(R.id.imgTop);
        mainLayout = (LinearLayout) design.findViewById(R.id.LL_Main);
        recyclerView = (RecyclerView) design.findViewById(R.id.recyclerView_Trending);
        loader = new AdProvider(activity);
        apps = new ArrayList<>();
        // The apps are copied into a fresh list, so the grid does not share the collection
        // returned by the loader.
        apps.addAll(loader.getAppList());

        topImage.setImageBitmap(AppUtils.getBitmapFromAssets(activity, "d14/top.webp"));
        skipButton.setImageBitmap(AppUtils.getBitmapFromAssets(activity, "d14/skip.webp"));

        // The 3 is the column count; each grid icon is a quarter of the screen width square.
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        TrendingAdapter trendingAdapter = new TrendingAdapter(apps, activity);
        recyclerView.setAdapter(trendingAdapter);

        // This must follow findViewById, because the listener is set on skipButton.
        bindSkipClick();

        return design;
    }

    /**
     * Returns this for chaining, as in setListener(l).createView(activity). The listener field is
     * read only at tap time, so the order of the two calls does not matter.
     */
    public SkipView setListener(SkipCallbacks.OnSkipListener listener) {
        this.listener = listener;
        return this;
    }

    private void bindSkipClick() {

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null)
                    listener.onSkip();

            }
        });

    }

    /**
     * A non-static inner class, so each instance holds a reference to its SkipView; its own apps
     * and screenWidth fields hide the outer ones.
     */
    public class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.TrendingHolder> {

        ArrayList<AppItem> apps;
        Context context;
        int screenWidth;

        public TrendingAdapter(ArrayList<AppItem> apps, Context context) {
            this.apps = apps;
            this.context = context;
            // The context must be an Activity; SkipView passes the AppCompatActivity it was given.
            this.screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        }

        public void detachHolder(TrendingHolder holder) {
            super.onViewDetachedFromWindow(holder);
            holder.itemView.clearAnimation();
        }

        public TrendingHolder inflateHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.skip_d14_adapter, parent, false);
            return new TrendingHolder(itemView);
        }

        /**
         * Exceptions during binding are caught and printed, leaving that cell partly filled, for
         * example a null image URL throws at equals before any load.
         */
        public void bindHolder(final TrendingHolder holder, final int position) {
            try {
                holder.descText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                holder.descText.setSelected(true);

                // fall back to the alternative icon when no icon is set
                if(apps.get(position).getImageUrl().equals("")){
                    // ad1 shows while the image loads and replaces it if the load fails.
                    Glide.with(context).asBitmap().load(AppUtils.BASE_URL + apps.get(position).getFallbackImageUrl()).apply(new RequestOptions().placeholder(R.drawable.ad1).error(R.drawable.ad1)).into(holder.icon);
                }else {
                    Glide.with(context).asBitmap().load(AppUtils.BASE_URL + apps.get(position).getImageUrl()).apply(new RequestOptions().placeholder(R.drawable.ad1).error(R.drawable.ad1)).into(holder.icon);
                }

                holder.nameText.setText(apps.get(position).getName());
                holder.descText.setText(apps.get(position).getDescription());

                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new AppUtils.AdClickTask(apps.get(position).getId(), apps.get(position).getLink(), context).execute();
                        // The item's id and link are read at tap time from the bind-time position.
                        AppUtils.openLink(context, apps.get(position).getLink());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onViewDetachedFromWindow(TrendingHolder trendingHolder) {
            detachHolder(trendingHolder);
        }

        @Override
        public TrendingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(TrendingHolder viewHolder, int position) {
            bindHolder(viewHolder, position);
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        public class TrendingHolder extends RecyclerView.ViewHolder {

            ImageView icon;
            TextView nameText, descText;
            LinearLayout container;

            public TrendingHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.ImgPopularTheme);
                nameText = (TextView) itemView.findViewById(R.id.txtAppName);
                descText = (TextView) itemView.findViewById(R.id.txtAppDesc);
                container = (LinearLayout) itemView.findViewById(R.id.LL_Main);

                // The icon is a square quarter of the screen width, with margins and padding of
                // 1%; at 1080 that is 270 px square with 10 px spacing.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 4);
                params.topMargin = screenWidth / 100;
                params.bottomMargin = screenWidth / 100;
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

                icon.setLayoutParams(params);
                icon.setAdjustViewBounds(true);
                icon.setPadding(0, screenWidth / 100, 0, screenWidth / 100);
            }
        }
    }
}
