/*
 * Shows horizontal app cards from d5_applications_adapter, each with a pulsing ripple around a
 * center image from imagePaths[position]. Behind each card is a background picked in rotation from
 * the asset files listed under d5/app_grad. The rotation index, currentIndex, is shared by the
 * whole adapter and moves on at every bind. So which background a card gets depends on the order
 * of binds, not on its position, and scrolling back can show a different one. Sizes are fractions
 * of the screen width read once in the constructor. Taps start an AdClickTask and open the app's
 * link.
 */
package com.jallevio.moreapp.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.skyfishjy.library.RippleBackground;
import com.jallevio.moreapp.model.AppItem;
import com.jallevio.moreapp.utils.AppUtils;

import java.util.ArrayList;

public class RippleAdapter extends RecyclerView.Adapter<RippleAdapter.RippleViewHolder> {

    ArrayList<String> imagePaths;
    ArrayList<AppItem> apps;
    Context context;
    /**
     * Pixel width of the default display; at 1080 the ripple is 324 square and a card 810 wide.
     */
    int screenWidth;
    /**
     * Filled once in the constructor from the asset listing; its size sets how currentIndex wraps.
     */
    ArrayList<String> backgrounds;
    /**
     * Starts at 0 but is advanced before use, so the first bind shows backgrounds[1] and index 0
     * is used only after a wrap.
     */
    int currentIndex = 0;

    public RippleAdapter(ArrayList<String> imagePaths, ArrayList<AppItem> apps, Context context) {
        this.imagePaths = imagePaths;
        this.apps = apps;
        this.context = context;

        // The context must be an Activity, or this cast throws ClassCastException.
        this.screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

        backgrounds = new ArrayList<>();
        backgrounds.addAll(AppUtils.listAssetFiles(context, "d5/app_grad"));
    }

    public void detachHolder(RippleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clearing the animation on detach stops a recycled card's view animation from carrying
        // over; the ripple is restarted at each bind.
        holder.itemView.clearAnimation();
    }

    public RippleViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.d5_applications_adapter, parent, false);
        return new RippleViewHolder(itemView);
    }

    public void bindHolder(final RippleViewHolder holder, final int position) {
        try {
            // the first item gets a wider left margin; the others get back the 2% one, as a
            // recycled holder may have been the first
            if (position == 0) {
                // The first card's params are replaced outright, with a 3% left margin instead of
                // the holder's 2%.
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
            // Started on every bind, including binds of holders whose ripple is already running.
            holder.ripple.startRippleAnimation();

            // cycle through the background images, wrapping at the end
            if (currentIndex == backgrounds.size() - 1) {
                currentIndex = 0;
            } else {
                currentIndex = currentIndex + 1;
            }

            // icon carries the rotating background, while centerImage below shows the app's own
            // image.
            holder.icon.setImageBitmap(AppUtils.getBitmapFromAssets(context, backgrounds.get(currentIndex)));

            holder.centerImage.setImageBitmap(AppUtils.getBitmapFromAssets(context, imagePaths.get(position)));

            holder.nameText.setText(apps.get(position).getName());

            holder.descText.setText(apps.get(position).getDescription());

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AppUtils.AdClickTask(apps.get(position).getId(), apps.get(position).getLink(), context).execute();
                    // The listener reads the item at the bind-time position when tapped.
                    AppUtils.openLink(context, apps.get(position).getLink());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RippleViewHolder rippleViewHolder) {
        detachHolder(rippleViewHolder);
    }

    @Override
    public RippleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RippleViewHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        // The count follows imagePaths; positions past the end of apps throw at getName and are
        // caught, after the images are already set.
        return imagePaths.size();
    }

    public class RippleViewHolder extends RecyclerView.ViewHolder {

        ImageView icon, centerImage;
        TextView nameText, descText, installText;
        LinearLayout container, textArea;
        RippleBackground ripple;

        public RippleViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.imgAppIcon);
            centerImage = (ImageView) itemView.findViewById(R.id.centerImage);
            nameText = (TextView) itemView.findViewById(R.id.txtAppName);
            descText = (TextView) itemView.findViewById(R.id.txtAppDesc);
            installText = (TextView) itemView.findViewById(R.id.txtInstall);
            container = (LinearLayout) itemView.findViewById(R.id.LL_Main);
            textArea = (LinearLayout) itemView.findViewById(R.id.LL_AppTextArea);
            ripple = (RippleBackground) itemView.findViewById(R.id.content);

            // The ripple view is made a square 30% of the screen width.
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams((screenWidth * 30 / 100), (screenWidth * 30 / 100));
            ripple.setLayoutParams(params1);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth * 75 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = screenWidth * 2 / 100;
            params.rightMargin = screenWidth * 2 / 100;

            container.setLayoutParams(params);
            container.setPadding(0, 0, 0, (screenWidth * 2 / 100));

            // The text area is offset near the top left, at 43 and 54 for a 1080 pixel width.
            textArea.setX(screenWidth * 4 / 100);
            textArea.setY(screenWidth * 5 / 100);
        }

    }

}
