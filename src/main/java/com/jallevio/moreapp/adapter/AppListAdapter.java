/*
 * Shows a vertical-style list of apps from a list of AppItem records, one row per item, inflated
 * from d2_detail_adapter. RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand
 * off to inflateHolder and bindHolder. Binding fills the name, a scrolling description and an icon
 * fetched with Glide from AppUtils.BASE_URL joined to the item's image path. Tapping a row starts
 * an AdClickTask with the item's id and link and then opens that link.
 */
package com.jallevio.moreapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallevio.moreapp.R;
import com.jallevio.moreapp.model.AppItem;
import com.jallevio.moreapp.utils.AppUtils;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    /**
     * Held by reference as passed in; getItemCount and every bind read it by adapter position, so
     * changes to it show only after the adapter is notified.
     */
    ArrayList<AppItem> apps;
    Context context;

    public AppListAdapter(ArrayList<AppItem> apps, Context context) {
        this.apps = apps;
        this.context = context;

    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AppViewHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView nameText, descText;
        LinearLayout container;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.imgAppIcon);
            nameText = (TextView) itemView.findViewById(R.id.txtAppName);
            descText = (TextView) itemView.findViewById(R.id.txtAppDesc);
            container=(LinearLayout)itemView.findViewById(R.id.LL_Main);
        }

    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself; the parent is
     * passed only so the row's layout params are built for it.
     */
    public AppViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.d2_detail_adapter, parent, false);
        return new AppViewHolder(itemView);
    }

    /**
     * Any exception while binding is caught and printed, so the row stays partly filled; for
     * example a null image URL throws at equals, leaving the icon unloaded and no click listener
     * set.
     */
    public void bindHolder(final AppViewHolder holder, final int position) {
        try {
            // Marquee scrolling runs only while the TextView is selected, so both calls are needed
            // for long descriptions to scroll.
            holder.descText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.descText.setSelected(true);

            holder.nameText.setText(apps.get(position).getName());

            holder.descText.setText(apps.get(position).getDescription());

            // fall back to the alternative icon when no icon is set
            if(apps.get(position).getImageUrl().equals("")){
                Glide.with(context).asBitmap().load(AppUtils.BASE_URL + apps.get(position).getFallbackImageUrl()).into(holder.icon);
            }else {
                Glide.with(context).asBitmap().load(AppUtils.BASE_URL + apps.get(position).getImageUrl()).into(holder.icon);
            }

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener looks up the item at the position captured when the row was
                    // bound, and reads its id and link at tap time.
                    new AppUtils.AdClickTask(apps.get(position).getId(), apps.get(position).getLink(), context).execute();
                    AppUtils.openLink(context, apps.get(position).getLink());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

}
