/*
 * Shows horizontal app cards inflated from d2_pager_adapter, each with a bitmap read from assets
 * at imagePaths[position] and the name and description of apps[position]. All sizes are fractions
 * of the screen width, read once in the constructor. The holder constructor sets the default card
 * size, margins and text position. bindHolder then adjusts only the left margin by position before
 * filling the content. A tap starts an AdClickTask and opens the app's link, and detaching a card
 * clears any animation on it.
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

/**
 * Horizontal cards 75% of the screen wide, with height left to the content.
 * The item count follows imagePaths, so apps must have at least as many entries.
 */
public class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.CarouselViewHolder> {

    ArrayList<String> imagePaths;
    ArrayList<AppItem> apps;
    Context context;
    /**
     * Pixel width of the default display; integer math truncates, so at 1080 a card is 810 wide,
     * the first left margin 32 (32.4) and the others 21 (21.6).
     */
    int screenWidth;

    public CarouselAdapter(ArrayList<String> imagePaths, ArrayList<AppItem> apps, Context context) {
        this.imagePaths = imagePaths;
        this.apps = apps;
        this.context = context;

        // The context must be an Activity; any other Context throws ClassCastException here.
        this.screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
    }

    public void detachHolder(CarouselViewHolder holder) {
        // Clearing the animation stops an item that scrolls off mid-animation from carrying it
        // when the view is reused.
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    public CarouselViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.d2_pager_adapter, parent, false);
        return new CarouselViewHolder(itemView);
    }

    public void bindHolder(final CarouselViewHolder holder, final int position) {
        try {
            // the first item gets a wider left margin; the others get back the 2% one, as a
            // recycled holder may have been the first
            if (position == 0) {
                // Replaces the params outright, so this card loses the holder constructor's values
                // and takes these, with the same 75% width and WRAP_CONTENT height.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth * 75 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = screenWidth * 3 / 100;
                params.rightMargin = screenWidth * 2 / 100;
                holder.container.setLayoutParams(params);
            } else {
                ((ViewGroup.MarginLayoutParams) holder.container.getLayoutParams()).leftMargin = screenWidth * 2 / 100;
                holder.container.requestLayout();
            }

            holder.descText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.descText.setSelected(true);
            // Decodes the bitmap on the binding thread at every bind; an out-of-range position
            // throws and is caught below.
            holder.icon.setImageBitmap(AppUtils.getBitmapFromAssets(context, imagePaths.get(position)));

            holder.nameText.setText(apps.get(position).getName());

            holder.descText.setText(apps.get(position).getDescription());

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each bind sets a new listener that reads the item at the bind-time position
                    // when tapped.
                    new AppUtils.AdClickTask(apps.get(position).getId(), apps.get(position).getLink(), context).execute();
                    AppUtils.openLink(context, apps.get(position).getLink());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow(CarouselViewHolder carouselViewHolder) {
        detachHolder(carouselViewHolder);
    }

    @Override
    public CarouselViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CarouselViewHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        // If apps is shorter, binds past its end throw IndexOutOfBoundsException and are caught,
        // leaving those cards showing only their image.
        return imagePaths.size();
    }

    public class CarouselViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView nameText, descText, installText;
        LinearLayout container, textArea;

        public CarouselViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.imgAppIcon);
            nameText = (TextView) itemView.findViewById(R.id.txtAppName);
            descText = (TextView) itemView.findViewById(R.id.txtAppDesc);
            installText = (TextView) itemView.findViewById(R.id.txtInstall);
            container = (LinearLayout) itemView.findViewById(R.id.LL_Main);
            textArea = (LinearLayout) itemView.findViewById(R.id.LL_AppTextArea);

            // Default card sizing for every new holder; at 1080 wide this is 810 wide with 21 px
            // margins and 21 px bottom padding.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth * 75 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = screenWidth * 2 / 100;
            params.rightMargin = screenWidth * 2 / 100;

            container.setLayoutParams(params);
            container.setPadding(0, 0, 0, (screenWidth * 2 / 100));

            // Places the text area absolutely by screen width rather than by layout, at 140, 302
            // for a 1080 wide screen.
            textArea.setX(screenWidth * 13 / 100);
            textArea.setY(screenWidth * 28 / 100);
        }

    }


}
