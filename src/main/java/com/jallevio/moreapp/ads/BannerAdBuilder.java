/*
 * Builds a banner view of five app tiles. It inflates a layout and copies AdProvider's list,
 * trimming it through AppUtils.selectApps when the count is not five or falling back to a copy of
 * AppUtils.defaultAppList, and then shuffles it. Each tile gets an image loaded with Glide and a
 * click listener that starts an AppUtils.AdClickTask and opens the item's link through
 * AppUtils.openLink. Every call builds a fresh view and list and overwrites the field ads.
 */
package com.jallevio.moreapp.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jallevio.moreapp.R;
import com.jallevio.moreapp.model.AppItem;
import com.jallevio.moreapp.adapter.AdProvider;
import com.jallevio.moreapp.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

public class BannerAdBuilder {

    /**
     * The list of the latest build. Each banner's click listeners keep their own build's list.
     */
    ArrayList<AppItem> ads;

    public View createBannerView(final Context context){
        View v = null;

        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the returned view is not attached anywhere and the
        // parent-dependent layout parameters of the layout root are not applied here.
        v = vi.inflate(R.layout.our_banner_ad_layout, null , false );

        AdProvider adProvider = new AdProvider(context);
        ArrayList<AppItem> temp = new ArrayList<>();
        // The items go into a new list first, so when exactly five come back, the shuffle reorders
        // this copy and not the collection AdProvider returned.
        temp.addAll(adProvider.getAppList());
        // Exactly five items skip selection. Any other count, including zero, goes through
        // AppUtils.selectApps, and its result is checked again below.
        if(temp.size()!=5){
            temp = AppUtils.selectApps(5, temp);
        }
        // The banner needs exactly five apps; otherwise use the default list
        if(temp.size()!=5){
            ads = new ArrayList<>();
            // If the default list holds fewer than five items, a later get(n) throws
            // IndexOutOfBoundsException inside the try below.
            ads.addAll(AppUtils.defaultAppList);
        }else{
            ads = temp;
        }
        // Shuffles this banner's own list; on the default path a copy of AppUtils.defaultAppList.
        Collections.shuffle(ads);
        // Shadows the field with a final local that the anonymous listeners can capture, so every
        // ads reference below reads this call's list even after another call reassigns the field.
        final ArrayList<AppItem> ads = this.ads;
        ImageView img1 = (ImageView) v.findViewById(R.id.imageview);
        ImageView img2 = (ImageView) v.findViewById(R.id.imageview1);
        ImageView img3 = (ImageView) v.findViewById(R.id.imageview2);
        ImageView img4 = (ImageView) v.findViewById(R.id.imageview3);
        ImageView img5 = (ImageView) v.findViewById(R.id.imageview4);
        // All five images are requested before any listener is set. An exception in any image
        // step, such as a null image URL or a short list, leaves all five tiles without click
        // handling, and the view is still returned.
        try {
            // An empty image URL falls back to the fallback URL. Both are appended to
            // AppUtils.BASE_URL.
            if(ads.get(0).getImageUrl().equals("")){
                // Glide loads asynchronously and shows the ad1 drawable until the bitmap arrives.
                Glide.with(context).asBitmap().load(AppUtils.BASE_URL+ads.get(0).getFallbackImageUrl()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ad1)).into(img1);
            }else{
                Glide.with(context).asBitmap().load(AppUtils.BASE_URL + ads.get(0).getImageUrl()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ad1)).into(img1);
            }
            if(ads.get(1).getImageUrl().equals("")){
                Glide.with(context).asBitmap().load(AppUtils.BASE_URL+ads.get(1).getFallbackImageUrl()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ad1)).into(img2);
            }else{
                Glide.with(context).asBitmap().load(AppUtils.BASE_URL + ads.get(1).getImageUrl()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ad1)).into(img2);
            }
            if(ads.get(2).getImageUrl().equals("")){
                Glide.with(context).asBitmap().load(AppUtils.BASE_URL+ads.get(2).getFallbackImageUrl()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ad1)).into(img3);
            }else{
                Glide.with(context).asBitmap().load(AppUtils.BASE_URL + ads.get(2).getImageUrl()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ad1)).into(img3);
            }
            if(ads.get(3).getImageUrl().equals("")){
                Glide.with(context).asBitmap().load(AppUtils.BASE_URL+ads.get(3).getFallbackImageUrl()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ad1)).into(img4);
            }else{
                Glide.with(context).asBitmap().load(AppUtils.BASE_URL + ads.get(3).getImageUrl()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ad1)).into(img4);
            }
            if(ads.get(4).getImageUrl().equals("")){
                Glide.with(context).asBitmap().load(AppUtils.BASE_URL+ads.get(4).getFallbackImageUrl()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ad1)).into(img5);
            }else{
                Glide.with(context).asBitmap().load(AppUtils.BASE_URL + ads.get(4).getImageUrl()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ad1)).into(img5);
            }

            // Slot n opens ads.get(n) of this banner's list, then records the click with that app's
            // link.
            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click task is created and started first, and then the link opens. Both
                    // use the same item's link, so the recorded click and the opened target match.
                    new AppUtils.AdClickTask(ads.get(0).getPackageName(), ads.get(0).getLink(), context).execute();
                    AppUtils.openLink(context, ads.get(0).getLink());
                }
            });
            img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AppUtils.AdClickTask(ads.get(1).getPackageName(), ads.get(1).getLink(), context).execute();
                    AppUtils.openLink(context, ads.get(1).getLink());
                }
            });
            img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AppUtils.AdClickTask(ads.get(2).getPackageName(), ads.get(2).getLink(), context).execute();
                    AppUtils.openLink(context, ads.get(2).getLink());
                }
            });
            img4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AppUtils.AdClickTask(ads.get(3).getPackageName(), ads.get(3).getLink(), context).execute();
                    AppUtils.openLink(context, ads.get(3).getLink());
                }
            });
            img5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AppUtils.AdClickTask(ads.get(4).getPackageName(), ads.get(4).getLink(), context).execute();
                    AppUtils.openLink(context, ads.get(4).getLink());
                }
            });
        }catch (Exception e){
            // Failures are only printed, and the caller gets the partly filled view rather than
            // null.
            e.printStackTrace();
        }


        return v;
    }

}
