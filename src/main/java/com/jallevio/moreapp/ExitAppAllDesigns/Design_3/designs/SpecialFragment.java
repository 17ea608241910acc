/*
 * Shows three fixed app slots above a horizontally scrolling row of cards, both filled from the
 * special apps that AdProvider returns. onCreateView loads the apps into the apps field first and
 * then calls bindViews, which fills the slots from indexes 0 to 2 and ends by calling
 * setupRecyclerView, so the row is built from the same, possibly topped-up list. Tapping a slot or
 * a card starts an AdClickTask for that app and opens its link. SpecialAdapter sizes every card
 * from the screen width and shows one card per asset icon path.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallevio.moreapp.R;
import com.jallevio.moreapp.adapter.AdProvider;
import com.jallevio.moreapp.model.AppItem;
import com.jallevio.moreapp.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

public class SpecialFragment extends Fragment {

    /**
     * Holds the horizontal card row; it is a RecyclerView found under the viewPager id and set up
     * in setupRecyclerView.
     */
    RecyclerView viewPager;
    TextView firstAppName, secondAppName, thirdAppName;
    TextView firstShortDesc, secondShortDesc, thirdShortDesc;
    LinearLayout firstAdLayout, secondAdLayout, thirdAdLayout;
    ImageView firstAppIcon, secondAppIcon, thirdAppIcon;

    AdProvider appRepository;
    /**
     * Filled in onCreateView and read at indexes 0 to 2 by bindViews and the slot listeners, then
     * passed on to setupRecyclerView.
     */
    ArrayList<AppItem> apps;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_special, container, false);
        // Any exception in this block is printed, and the inflated view is still returned with
        // whatever had been bound before the failure.
        try {
            appRepository = new AdProvider(getActivity());
            apps = new ArrayList<>();
            // This must happen before bindViews, which reads apps right away.
            apps.addAll(appRepository.getSpecialApps());

            // Bind xml views
            bindViews(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Looks up the views, draws the three slots, wires their clicks and only then builds the card
     * row. The row has to come last because it reads apps after the size check below may have
     * replaced the list.
     */
    private void bindViews(View view) {
        firstAppIcon = view.findViewById(R.id.imgAppIcon1);
        secondAppIcon = view.findViewById(R.id.imgAppIcon2);
        thirdAppIcon = view.findViewById(R.id.imgAppIcon3);
        viewPager = view.findViewById(R.id.viewPager);
        firstAppName = view.findViewById(R.id.txtAppName1);
        secondAppName = view.findViewById(R.id.txtAppName2);
        thirdAppName = view.findViewById(R.id.txtAppName3);
        firstShortDesc = view.findViewById(R.id.txtShortDesc1);
        secondShortDesc = view.findViewById(R.id.txtShortDesc2);
        thirdShortDesc = view.findViewById(R.id.txtShortDesc3);
        firstAdLayout = view.findViewById(R.id.LL_ad1);
        secondAdLayout = view.findViewById(R.id.LL_ad2);
        thirdAdLayout = view.findViewById(R.id.LL_ad3);

        // The slot icons come from fixed asset files, not from the apps, so each icon is set
        // independently of the name and description shown beside it.
        firstAppIcon.setImageBitmap(AppUtils.getBitmapFromAssets(getActivity(), "d3/4.webp"));
        secondAppIcon.setImageBitmap(AppUtils.getBitmapFromAssets(getActivity(), "d3/5.webp"));
        thirdAppIcon.setImageBitmap(AppUtils.getBitmapFromAssets(getActivity(), "d3/6.webp"));

        // A MARQUEE ellipsis only scrolls while the TextView is selected, which is why the
        // setSelected calls follow. A long description then scrolls instead of being cut off.
        firstShortDesc.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        secondShortDesc.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        thirdShortDesc.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        firstShortDesc.setSelected(true);
        secondShortDesc.setSelected(true);
        thirdShortDesc.setSelected(true);

        // The slots read indexes 0 to 2 unconditionally. selectApps is relied on to bring a
        // shorter list up to three entries, so one or two special apps still fill every slot.
        if (apps.size() < 3) {
            apps = AppUtils.selectApps(3, apps);
        }

        firstAppName.setText(apps.get(0).getName());
        secondAppName.setText(apps.get(1).getName());
        thirdAppName.setText(apps.get(2).getName());
        firstShortDesc.setText(apps.get(0).getDescription());
        secondShortDesc.setText(apps.get(1).getDescription());
        thirdShortDesc.setText(apps.get(2).getDescription());

        // Each slot listener reads the apps field when it is tapped, so it sees the list as left
        // by the size check above.
        firstAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AppUtils.AdClickTask(apps.get(0).getPackageName(), apps.get(0).getLink(), getActivity()).execute();
                AppUtils.openLink(getActivity(), apps.get(0).getLink());
            }
        });

        secondAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AppUtils.AdClickTask(apps.get(1).getPackageName(), apps.get(1).getLink(), getActivity()).execute();
                AppUtils.openLink(getActivity(), apps.get(1).getLink());
            }
        });

        thirdAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AppUtils.AdClickTask(apps.get(2).getPackageName(), apps.get(2).getLink(), getActivity()).execute();
                AppUtils.openLink(getActivity(), apps.get(2).getLink());
            }
        });

        setupRecyclerView();
    }

    /**
     * Builds the row list from the asset icon paths and the apps, shuffles it, and attaches a
     * horizontal SpecialAdapter.
     */
    private void setupRecyclerView() {

        ArrayList<String> iconPaths = new ArrayList<>();
        iconPaths.addAll(AppUtils.listAssetFiles(getActivity(), "d3/icons"));

        ArrayList<AppItem> list = new ArrayList<>();
        // With more icons than apps, buildIconItems builds the list from both. Otherwise the list
        // is a copy of the fragment's own apps, so the shuffle below leaves the slots' apps alone.
        if (iconPaths.size() > apps.size()) {
            list = AppUtils.buildIconItems(iconPaths, apps);
        } else {
            list.addAll(apps);
        }
        // Only the app list is shuffled, so which app each card shows changes every time the view
        // is built, while the icons keep their order.
        Collections.shuffle(list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        viewPager.setLayoutManager(layoutManager);

        // The adapter takes the unshuffled iconPaths for its images and item count, and the
        // shuffled list for names, descriptions and links.
        SpecialAdapter adapter = new SpecialAdapter(iconPaths, list, getActivity());
        viewPager.setAdapter(adapter);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // changes to the items need not relayout the whole row.
        viewPager.setHasFixedSize(true);
        viewPager.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Each card at position n shows icon n and app n of the two lists it is given.
     */
    public class SpecialAdapter extends RecyclerView.Adapter {

        ArrayList<String> iconPaths;
        ArrayList<AppItem> apps;
        Context context;
        /**
         * Display width in pixels, read once in the constructor. Every card dimension is an
         * integer percentage of it.
         */
        int screenWidth;

        public class SpecialViewHolder extends RecyclerView.ViewHolder {

            ImageView themeImage;
            ImageView backgroundImage;
            TextView appName;
            TextView shortDesc;
            TextView installLabel;
            LinearLayout mainLayout;

            /**
             * Holders are created only after the adapter constructor has set screenWidth, which
             * this inner class reads from its adapter. At 1080 px a card is 540 wide and 864 tall,
             * with 21 px side margins, because 1080 * 2 / 100 truncates 21.6.
             */
            public SpecialViewHolder(View itemView) {
                super(itemView);

                themeImage = itemView.findViewById(R.id.ImgPopularTheme);
                backgroundImage = itemView.findViewById(R.id.ImgView);
                appName = itemView.findViewById(R.id.txtAppName);
                shortDesc = itemView.findViewById(R.id.txtShortDesc);
                installLabel = itemView.findViewById(R.id.txtInstall);
                mainLayout = itemView.findViewById(R.id.LL_Main);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 50 / 100, screenWidth * 80 / 100);
                params.leftMargin = screenWidth * 2 / 100;
                params.rightMargin = screenWidth * 2 / 100;
                mainLayout.setLayoutParams(params);
            }
        }

        public SpecialAdapter(ArrayList<String> iconPaths, ArrayList<AppItem> apps, Context context) {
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

        public SpecialViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.d3_theme_special_adapter, parent, false);
            SpecialViewHolder holder = new SpecialViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            populateHolder((SpecialViewHolder) holder, position);
        }

        /**
         * Sets the card's margins, images, texts and click listener for one position. Any
         * exception is printed, and the card keeps whatever it showed before.
         */
        public void populateHolder(SpecialViewHolder holder, int position) {
            try {
                // The first card gets a 3% left margin instead of 2%. At 1080 px that is 32
                // instead of 21. The others get back the 2%, as a recycled holder may have been
                // the first.
                if (position == 0) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 50 / 100, screenWidth * 80 / 100);
                    params.leftMargin = screenWidth * 3 / 100;
                    params.rightMargin = screenWidth * 2 / 100;
                    holder.mainLayout.setLayoutParams(params);
                } else {
                    ((ViewGroup.MarginLayoutParams) holder.mainLayout.getLayoutParams()).leftMargin = screenWidth * 2 / 100;
                    holder.mainLayout.requestLayout();
                }
                holder.shortDesc.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                holder.shortDesc.setSelected(true);

                // The icon comes from iconPaths and the texts from apps, both at the same
                // position.
                holder.themeImage.setImageBitmap(AppUtils.getBitmapFromAssets(context, iconPaths.get(position)));
                holder.backgroundImage.setImageBitmap(AppUtils.getBitmapFromAssets(context, "d3/8.webp"));
                holder.appName.setText(apps.get(position).getName());
                holder.shortDesc.setText(apps.get(position).getDescription());

                // A new listener is set on every bind, so a recycled holder opens the app at its
                // current position and not the one it was first bound to.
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
            detachViewHolder((SpecialViewHolder) holder);
        }

        /**
         * Runs for each card that leaves the window, for example when it is scrolled off the row.
         */
        public void detachViewHolder(SpecialViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            holder.itemView.clearAnimation(); // It stops any animation for the current viewHolder reference
        }

        @Override
        public int getItemCount() {
            // The row has one card per asset icon path, whatever the length of the app list.
            return iconPaths.size();
        }
    }
}
