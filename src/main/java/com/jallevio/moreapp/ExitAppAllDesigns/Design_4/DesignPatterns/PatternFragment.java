/*
 * Shows one of five randomly chosen layout variants of a promotional screen: a background, a main
 * image, four category tiles, a horizontal strip of hashtag chips and a banner for one featured
 * app. onCreateView picks the variant, inflates its layout and sets up the toolbar, then
 * setupViews finds the views and loads images from the asset folder "d4/<patternId>/". It also
 * fills the chip list and picks the featured app. The picked variant is stored both in patternId
 * and in AppUtils.selectedPattern, and TagAdapter reads patternId to style each chip. Taps on
 * tiles and chips write AppUtils.selectedCategory (chips also write AppUtils.selectedTag) before
 * starting the next screen; a tap on the banner passes the featured app to AppUtils.
 */
package com.jallevio.moreapp.ExitAppAllDesigns.Design_4.DesignPatterns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallevio.moreapp.R;
import com.jallevio.moreapp.ExitAppAllDesigns.Design_4.FourthDesignActivity;
import com.jallevio.moreapp.model.AppItem;
import com.jallevio.moreapp.model.TagItem;
import com.jallevio.moreapp.adapter.AdProvider;
import com.jallevio.moreapp.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Acts as the click listener for the four category tiles and the banner container, telling them
 * apart by view id in onClick.
 */
public class PatternFragment extends Fragment implements View.OnClickListener {
    View rootView;

    /**
     * Every app returned by AdProvider.getAppList(), used as the banner source only when
     * AppUtils.cachedApps is empty.
     */
    ArrayList<AppItem> allApps;

    AdProvider dataHelper;

    /**
     * Points to the same list object as AppUtils.cachedApps or allApps; it is shuffled in place,
     * so index 0 is the app the banner shows and the one its click reports.
     */
    ArrayList<AppItem> shownApps;

    /**
     * Variant number from 1 to 5; it picks the layout, the asset folder and the chip drawable.
     */
    int patternId;

    ImageView imgBack, imgMain, imgImpressive, imgTrending, imgCreative, imgTop, imgMenu,imgAppLogo;
    FrameLayout adContainer;
    TextView appName, appDesc;
    RecyclerView tagList;

    /**
     * Raw display width in pixels, read in adjustLayout and used to size the tiles as percentages
     * of the screen.
     */
    int screenWidth;

    /**
     * Inclusive bounds of the variant numbers, which match the five layouts inflated in
     * onCreateView.
     */
    final int patternMin = 1, patternMax = 5;

    /**
     * Builds the whole screen once per view creation, so a new variant is picked every time the
     * fragment's view is recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Filled before setupViews runs, because setupViews falls back to this list for the
        // banner.
        allApps = new ArrayList<AppItem>();
        dataHelper = new AdProvider(getActivity());

        allApps.addAll(dataHelper.getAppList());

        // pick one of the layout patterns at random
        AppUtils.selectedPattern = new Random().nextInt((patternMax - patternMin) + 1) + patternMin;
        // nextInt((5 - 1) + 1) returns 0 to 4, and adding 1 gives 1 to 5; for example a draw of 2
        // yields variant 3 and fragment_pattern_three.
        patternId = AppUtils.selectedPattern;
        if (patternId == 1) {
            rootView = inflater.inflate(R.layout.fragment_pattern_one, container, false);
        } else if (patternId == 2) {
            rootView = inflater.inflate(R.layout.fragment_pattern_two, container, false);
        } else if (patternId == 3) {
            rootView = inflater.inflate(R.layout.fragment_pattern_three, container, false);
        } else if (patternId == 4) {
            rootView = inflater.inflate(R.layout.fragment_pattern_four, container, false);
        } else if (patternId == 5) {
            rootView = inflater.inflate(R.layout.fragment_pattern_five, container, false);
        }
        // Any exception in toolbar or view setup is only printed, so the partly set up rootView is
        // still returned.
        try {
            final Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            // Goes through the static FourthDesignActivity.instance rather than getActivity(), so
            // that instance must already be set when this view is built.
            FourthDesignActivity.instance.setSupportActionBar(toolbar);
            FourthDesignActivity.instance.getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            setupViews(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Each inflated layout must contain every id looked up here; a missing one gives null and a
     * NullPointerException that onCreateView catches, leaving later steps undone.
     */
    private void setupViews(View v) {
        imgBack = (ImageView) v.findViewById(R.id.ImgBack);
        imgMain = (ImageView) v.findViewById(R.id.imgMain);
        imgImpressive = (ImageView) v.findViewById(R.id.imgImpressive);
        imgTrending = (ImageView) v.findViewById(R.id.imgTrending);
        imgCreative = (ImageView) v.findViewById(R.id.imgCreative);
        imgTop = (ImageView) v.findViewById(R.id.imgTop);

        imgImpressive.setOnClickListener(this);
        imgTrending.setOnClickListener(this);
        imgCreative.setOnClickListener(this);
        imgTop.setOnClickListener(this);

        adContainer = (FrameLayout) v.findViewById(R.id.FL_Ad);
        appName = (TextView) v.findViewById(R.id.txtAppName);
        appDesc = (TextView) v.findViewById(R.id.txtAppDesc);

        // A marquee only scrolls while its TextView is selected, hence setSelected(true).
        appDesc.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        appDesc.setSelected(true);

        imgMenu = (ImageView) v.findViewById(R.id.imgMenu);
        imgAppLogo=(ImageView)v.findViewById(R.id.imgAppLogo);

        tagList = (RecyclerView) v.findViewById(R.id.recyclerView_catTag);

        // Called after the tile fields are assigned, because adjustLayout replaces their layout
        // params.
        adjustLayout();

        // The numbered webp names are fixed per role: 10 is the background, 1 the main image and
        // 6, 5, 7 and 8 the four tiles.
        imgBack.setImageBitmap(AppUtils.getBitmapFromAssets(getActivity(), "d4/" + patternId + "/10.webp"));
        imgMain.setImageBitmap(AppUtils.getBitmapFromAssets(getActivity(), "d4/" + patternId + "/1.webp"));

        imgTop.setImageBitmap(AppUtils.getBitmapFromAssets(getActivity(), "d4/" + patternId + "/6.webp"));
        imgCreative.setImageBitmap(AppUtils.getBitmapFromAssets(getActivity(), "d4/" + patternId + "/5.webp"));
        imgTrending.setImageBitmap(AppUtils.getBitmapFromAssets(getActivity(), "d4/" + patternId + "/7.webp"));
        imgImpressive.setImageBitmap(AppUtils.getBitmapFromAssets(getActivity(), "d4/" + patternId + "/8.webp"));

        // Gathers the files in the variant's icons folder and shuffles them so a random one
        // becomes the logo; an empty folder makes get(0) throw, which onCreateView catches.
        ArrayList<String> iconPath=new ArrayList<>();
        iconPath.addAll(AppUtils.listAssetFiles(getActivity(),"d4/" + patternId + "/icons"));
        Collections.shuffle(iconPath);
        imgMenu.setImageBitmap(AppUtils.getBitmapFromAssets(getActivity(), "d4/" + patternId + "/3.webp"));
        imgAppLogo.setImageBitmap(AppUtils.getBitmapFromAssets(getActivity(), iconPath.get(0)));

        // Chips come from AdProvider.getAllTags() in the order it returns them and are shown in a
        // left-to-right horizontal row.
        ArrayList<TagItem> tagItemArr = new ArrayList<TagItem>();

        tagItemArr.addAll(dataHelper.getAllTags());

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(
                getActivity(),
                LinearLayoutManager.HORIZONTAL,
                false);
        tagList.setLayoutManager(layoutManager);

        TagAdapter adapter = new TagAdapter(tagItemArr, getActivity());
        tagList.setAdapter(adapter);
        tagList.setHasFixedSize(true);

        // Prefers AppUtils.cachedApps when it holds any app; otherwise it uses the full list read
        // from AdProvider.
        if (AppUtils.cachedApps.size() != 0) {
            shownApps = AppUtils.cachedApps;
        } else {
            shownApps = allApps;
        }
        // Shuffling the shared list changes its order for every other user of AppUtils.cachedApps
        // as well; after it, index 0 supplies the banner's name and description.
        Collections.shuffle(shownApps);
        appName.setText(shownApps.get(0).getName());
        appDesc.setText(shownApps.get(0).getDescription());

        adContainer.setOnClickListener(this);
    }
    /**
     * Changes tile widths only when density is at least 1.0 and below 1.5; any other density keeps
     * the sizes from the XML layout.
     */
    private void adjustLayout() {
        double density = getResources().getDisplayMetrics().density;

        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        if (density >= 1.0f && density < 1.5f) {
            Log.e("D ", "mdpi");
            // The top tile takes 20% of the width and the other three 30% each; on a 480 px screen
            // that is 96 px and 144 px, with integer division.
            LinearLayout.LayoutParams lParamstop = new LinearLayout.LayoutParams(20 * screenWidth / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
            imgTop.setLayoutParams(lParamstop);

            LinearLayout.LayoutParams lParamsOther = new LinearLayout.LayoutParams(30 * screenWidth / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
            imgCreative.setLayoutParams(lParamsOther);
            imgTrending.setLayoutParams(lParamsOther);
            imgImpressive.setLayoutParams(lParamsOther);

        }
    }
    /**
     * The four tile branches differ only in the category string they store in
     * AppUtils.selectedCategory before opening PatternDetailFragment with a slide transition.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgTop) {
            AppUtils.selectedCategory = "Top 10 Collections";
            Intent intent = new Intent(getActivity(), PatternDetailFragment.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
        } else if (view.getId() == R.id.imgCreative) {
            AppUtils.selectedCategory = "Top Charts";
            Intent intent = new Intent(getActivity(), PatternDetailFragment.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
        } else if (view.getId() == R.id.imgTrending) {
            AppUtils.selectedCategory = "Trending";
            Intent intent = new Intent(getActivity(), PatternDetailFragment.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
        } else if (view.getId() == R.id.imgImpressive) {
            AppUtils.selectedCategory = "Hot Apps";
            Intent intent = new Intent(getActivity(), PatternDetailFragment.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
        } else if(view.getId() == R.id.FL_Ad){
            new AppUtils.AdClickTask(shownApps.get(0).getId(), shownApps.get(0).getPackageName(),getActivity()).execute();
            AppUtils.recordClick(getActivity(),shownApps.get(0).getPackageName());
        }
    }

   /**
    * Inner (non-static) adapter, so the chip click handlers can call the fragment's startActivity
    * and getActivity, and styleTag can read patternId.
    */
   public class TagAdapter extends RecyclerView.Adapter {
        int screenWidth;
        Context context;
        ArrayList<TagItem> tags;
        /**
         * The context is cast to Activity to reach its WindowManager, so a non-Activity context
         * would throw ClassCastException.
         */
        public TagAdapter(ArrayList<TagItem> tagItems, Context applicationContext) {
            tags = tagItems;
            context = applicationContext;

            WindowManager windowManager = ((Activity) context).getWindowManager();

            screenWidth = windowManager.getDefaultDisplay().getWidth();
        }
        @Override
        public TagViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            return createTagHolder(parent, viewType);
        }

        public TagViewHolder createTagHolder(final ViewGroup parent, final int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.d4_cat_tag_adapter, parent, false);

            return new TagViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            bindTag((TagViewHolder) viewHolder, position);
        }

        public void bindTag(final TagViewHolder viewHolder, final int position) {
            try {
                // Only the first chip gets a left margin of 3% of the screen width; on a 480 px
                // screen that is 1440 / 100 = 14 px.
                if (position == 0) {
                    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lParams.leftMargin =3 * screenWidth/100;
                    viewHolder.tagLayout.setLayoutParams(lParams);
                } else {
                    // A recycled holder may have been the first chip.
                    ((ViewGroup.MarginLayoutParams) viewHolder.tagLayout.getLayoutParams()).leftMargin = 0;
                    viewHolder.tagLayout.requestLayout();
                }
                // Runs on every bind and first resets the text colour, so a recycled chip never
                // keeps the dark colour used by variant 2.
                styleTag(viewHolder.tagText);

                viewHolder.tagText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                viewHolder.tagText.setSelected(true);

                viewHolder.tagText.setText("#" + tags.get(position).getTag());

                // The listener captures the position from bind time and reads the chip's category
                // and tag from the list when tapped; it stores them in AppUtils before starting
                // TagDetailFragment.
                viewHolder.tagText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.selectedCategory = tags.get(position).getCategory();
                        AppUtils.selectedTag=tags.get(position).getTag();
                        Intent intent=new Intent(getActivity(), TagDetailFragment.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }

        /**
         * tagImage is looked up but not used by this adapter's bind code.
         */
        public class TagViewHolder extends RecyclerView.ViewHolder {
            ImageView tagImage;
            TextView tagText;
            FrameLayout tagLayout;

            public TagViewHolder(View itemView) {
                super(itemView);
                tagImage = (ImageView) itemView.findViewById(R.id.imgTag);

                tagText = (TextView) itemView.findViewById(R.id.txtInstall);
                tagLayout = (FrameLayout) itemView.findViewById(R.id.Fl_Main);
            }
        }

        /**
         * Picks the chip background by patternId; densities from 1.0 up to but not including 1.5
         * use 35 px side padding and all others 70 px, and only variant 2 switches to dark text.
         */
        private void styleTag(TextView tagText) {
            double density = getResources().getDisplayMetrics().density;
            tagText.setTextColor(Color.parseColor("#fcfefe"));
            if (density >= 1.0f && density < 1.5f) {
                Log.e("D ", "mdpi");
                if (patternId == 1) {
                    tagText.setBackgroundResource(R.drawable.d41_install);
                    tagText.setPadding(35, 0, 35, 0);
                } else if (patternId == 2) {
                    tagText.setBackgroundResource(R.drawable.d42_install);
                    tagText.setPadding(35, 0, 35, 0);
                    tagText.setTextColor(Color.parseColor("#292D1C"));
                } else if (patternId == 3) {
                    tagText.setBackgroundResource(R.drawable.d43_install);
                    tagText.setPadding(35, 0, 35, 0);
                } else if (patternId == 4) {
                    tagText.setBackgroundResource(R.drawable.d44_install);
                    tagText.setPadding(35, 0, 35, 0);
                } else if (patternId == 5) {
                    tagText.setBackgroundResource(R.drawable.d45_install);
                    tagText.setPadding(35, 0, 35, 0);
                }
            } else if (patternId == 1) {
                tagText.setBackgroundResource(R.drawable.d41_install);
                tagText.setPadding(70, 0, 70, 0);
            } else if (patternId == 2) {
                tagText.setBackgroundResource(R.drawable.d42_install);
                tagText.setPadding(70, 0, 70, 0);
                tagText.setTextColor(Color.parseColor("#292D1C"));
            } else if (patternId == 3) {
                tagText.setBackgroundResource(R.drawable.d43_install);
                tagText.setPadding(70, 0, 70, 0);
            } else if (patternId == 4) {
                tagText.setBackgroundResource(R.drawable.d44_install);
                tagText.setPadding(70, 0, 70, 0);
            } else if (patternId == 5) {
                tagText.setBackgroundResource(R.drawable.d45_install);
                tagText.setPadding(70, 0, 70, 0);
            }
        }
    }
}
