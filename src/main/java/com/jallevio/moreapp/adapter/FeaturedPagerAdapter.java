/*
 * Shows featured app tiles inflated from d2_pager_adapter, the same layout CarouselAdapter uses,
 * but with a fixed size. Each tile is half the screen width wide and 65% of it tall, for example
 * 540 by 702 at a 1080 pixel width. Each tile gets a bitmap from assets at imagePaths[position]
 * and the name and description of apps[position]. The holder constructor sets the default size,
 * margins and text offset, and bindHolder changes only the left margin by position. Taps start an
 * AdClickTask and open the app's link, and detaching a tile clears its animation.
 */
package com.jallevio.moreapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallevio.moreapp.R;
import com.jallevio.moreapp.model.AppItem;
import com.jallevio.moreapp.utils.AppUtils;

import java.util.ArrayList;

public class FeaturedPagerAdapter extends RecyclerView.Adapter<FeaturedPagerAdapter.FeaturedViewHolder> {

    ArrayList<String> imagePaths;
    ArrayList<AppItem> apps;
    Context context;
    /**
     * Pixel width of the default display, read once; every size below is a truncated integer
     * percentage of it.
     */
    int screenWidth;

    public FeaturedPagerAdapter(ArrayList<String> imagePaths, ArrayList<AppItem> apps, Context context) {
        this.imagePaths = imagePaths;
        this.apps = apps;
        this.context = context;

        // Casting requires an Activity context; any other Context makes the constructor throw
        // ClassCastException.
        this.screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
    }

    public void detachHolder(FeaturedViewHolder holder) {
        // Clearing the animation keeps a tile detached mid-animation from resuming it when the
        // view is reused.
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    public FeaturedViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.d2_pager_adapter, parent, false);
        return new FeaturedViewHolder(itemView);
    }

    public void bindHolder(final FeaturedViewHolder holder, final int position) {
        try {
            // the first item gets a wider left margin; the others get back the 2% one, as a
            // recycled holder may have been the first
            if (position == 0) {
                // New params keep the fixed 50% by 65% size; at 1080 wide the first tile's left
                // margin is 32 and its right margin 21.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth * 50 / 100, screenWidth * 65 / 100);
                params.leftMargin = screenWidth * 3 / 100;
                params.rightMargin = screenWidth * 2 / 100;
                holder.container.setLayoutParams(params);
            } else {
                ((ViewGroup.MarginLayoutParams) holder.container.getLayoutParams()).leftMargin = screenWidth * 2 / 100;
                holder.container.requestLayout();
            }

            holder.descText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.descText.setSelected(true);
            // The asset bitmap is decoded at every bind, and a bad path or index throws into the
            // catch below.
            holder.icon.setImageBitmap(AppUtils.getBitmapFromAssets(context, imagePaths.get(position)));

            holder.nameText.setText(apps.get(position).getName());

            holder.descText.setText(apps.get(position).getDescription());

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id and link are read at tap time from the item at the bind-time
                    // position.
                    new AppUtils.AdClickTask(apps.get(position).getId(), apps.get(position).getLink(), context).execute();
                    AppUtils.openLink(context, apps.get(position).getLink());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow(FeaturedViewHolder featuredViewHolder) {
        detachHolder(featuredViewHolder);
    }

    @Override
    public FeaturedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FeaturedViewHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        // The count follows imagePaths, so apps needs at least as many entries or the extra binds
        // throw and are caught.
        return imagePaths.size();
    }

    public class FeaturedViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView nameText, descText, installText;
        LinearLayout container, textArea;

        public FeaturedViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.imgAppIcon);
            nameText = (TextView) itemView.findViewById(R.id.txtAppName);
            descText = (TextView) itemView.findViewById(R.id.txtAppDesc);
            installText = (TextView) itemView.findViewById(R.id.txtInstall);
            container = (LinearLayout) itemView.findViewById(R.id.LL_Main);
            textArea = (LinearLayout) itemView.findViewById(R.id.LL_AppTextArea);

            // Unlike the carousel card, the height is fixed and no bottom padding is set.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((screenWidth * 50 / 100), (screenWidth * 65 / 100));
            params.leftMargin = screenWidth * 2 / 100;
            params.rightMargin = screenWidth * 2 / 100;

            container.setLayoutParams(params);

            textArea.setX(screenWidth * 13 / 100);
            // The text area sits lower than in the carousel card, at 37% of the screen width (399
            // at 1080), to suit the taller fixed height.
            textArea.setY(screenWidth * 37 / 100);
        }

    }
}
