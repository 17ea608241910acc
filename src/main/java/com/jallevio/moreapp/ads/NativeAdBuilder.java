/*
 * Builds single-app ad views in two shapes: a native ad with a randomly chosen layout and a promo
 * image, and a native banner with one fixed layout. Both methods inflate a layout, copy
 * AdProvider's list (or a copy of AppUtils.defaultAppList when that list is empty), shuffle it and
 * show only the first item. Colors come from the instance fields and are applied in their own try
 * block, so a bad color cannot stop the content and click listener from being set.
 */
package com.jallevio.moreapp.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallevio.moreapp.R;
import com.jallevio.moreapp.model.AppItem;
import com.jallevio.moreapp.adapter.AdProvider;
import com.jallevio.moreapp.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class NativeAdBuilder {

    /**
     * For each color, a non-empty hex string wins over the matching int field, and an empty string
     * makes the code use the int instead. Any non-empty value must be accepted by
     * Color.parseColor, or the call throws.
     */
    String backgroundColorHex, titleColorHex, bodyColorHex, sponsoredColorHex, closeColorHex, closeBackgroundHex;
    /**
     * Background and close background treat -1 as unset, the text colors treat 0 as unset, and a
     * closeBackgroundRes of 0 means no drawable.
     */
    int backgroundColorInt, titleColorInt, bodyColorInt, sponsoredColorInt, closeColorInt, closeBackgroundInt, closeBackgroundRes;

    /**
     * The list of the latest build. Each view's click listener keeps its own build's list.
     */
    ArrayList<AppItem> ads;

    /**
     * Every default hex is non-empty and closeBackgroundRes is non-zero, so with these defaults
     * the hex colors and the custom_button1 drawable are applied. The fields have package access,
     * so code in this package can change them between builds.
     */
    public NativeAdBuilder() {
        backgroundColorHex = "#ffffff";
        titleColorHex = "#202020";
        bodyColorHex = "#747474";
        sponsoredColorHex = "#acacac";
        closeColorHex = "#ff346f";
        closeBackgroundHex = "#ff346f";
        backgroundColorInt = Color.WHITE;
        titleColorInt = Color.BLACK;
        bodyColorInt = Color.DKGRAY;
        sponsoredColorInt = Color.GRAY;
        closeColorInt = Color.RED;
        closeBackgroundInt = Color.WHITE;
        closeBackgroundRes = R.drawable.custom_button1;
    }

    public View createNativeAdView(final Context context) {

        View v = null;

        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Pick one of the two native layouts at random
        Random ran = new Random();
        // nextInt(2) returns 0 or 1, so x is 1 or 2, and each layout is chosen about half the
        // time.
        int x = ran.nextInt(2) + 1;
        if(x==1){
            v = vi.inflate(R.layout.our_native_ad_layout_01, null, false);
        }else{
            v = vi.inflate(R.layout.our_native_ad_layout_02, null, false);
        }

        AdProvider adProvider = new AdProvider(context);
        ArrayList<AppItem> temp = new ArrayList<>();
        temp.addAll(adProvider.getAppList());
        // Unlike the banner builder, this accepts any non-empty list as is. Only one item is
        // shown, so the shuffle below decides which app appears.
        if(temp.size()==0){
            ads = new ArrayList<>();
            ads.addAll(AppUtils.defaultAppList);
        }else{
            ads = temp;
        }
        // Shuffles this view's own list; on the default path a copy of AppUtils.defaultAppList.
        Collections.shuffle(ads);
        final ArrayList<AppItem> ads = this.ads;

        LinearLayout adView = (LinearLayout) v.findViewById(R.id.LL_MainAddArea1);
        ImageView appPromo = (ImageView) v.findViewById(R.id.fl_adplaceholder1);
        ImageView appImage = (ImageView) v.findViewById(R.id.imageview);
        TextView msg = (TextView) v.findViewById(R.id.txtMessage);
        TextView cl = (TextView) v.findViewById(R.id.txtClose);
        TextView title = (TextView) v.findViewById(R.id.AddAppName);
        TextView spon = (TextView) v.findViewById(R.id.txtSpon);
        // If a color throws, for example on an unparseable hex or a view id missing from the
        // chosen layout, the remaining colors in this block are skipped, but the content block
        // below still runs.
        try{
            if(!backgroundColorHex.equals("")){
                adView.setBackgroundColor(Color.parseColor(backgroundColorHex));
            }else if(backgroundColorInt != -1){
                adView.setBackgroundColor(backgroundColorInt);
            }

            if(!titleColorHex.equals("")){
                title.setTextColor(Color.parseColor(titleColorHex));
            }else if(titleColorInt != 0){
                title.setTextColor(titleColorInt);
            }

            if(!bodyColorHex.equals("")){
                msg.setTextColor(Color.parseColor(bodyColorHex));
            }else if(bodyColorInt != 0){
                msg.setTextColor(bodyColorInt);
            }

            if(!closeColorHex.equals("")){
                cl.setTextColor(Color.parseColor(closeColorHex));
            }else if(closeColorInt != 0){
                cl.setTextColor(closeColorInt);
            }

            if(!sponsoredColorHex.equals("")){
                spon.setTextColor(Color.parseColor(sponsoredColorHex));
            }else if(sponsoredColorInt != 0){
                spon.setTextColor(sponsoredColorInt);
            }

            // The close button checks the drawable resource first, then the hex and then the int,
            // so with the constructor's defaults it gets custom_button1.
            if(closeBackgroundRes != 0){
                cl.setBackgroundResource(closeBackgroundRes);
            }else if(!closeBackgroundHex.equals("")){
                cl.setBackgroundColor(Color.parseColor(closeBackgroundHex));
            }else if(closeBackgroundInt != -1){
                cl.setBackgroundColor(closeBackgroundInt);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // If this block throws before setOnClickListener, the text and images already set stay,
        // but the ad area gets no click listener.
        try {
            title.setText(ads.get(0).getName());
            msg.setText(ads.get(0).getDescription());
            // Only this method loads the promo image: AppUtils.BASE_URL plus the item's banner
            // path, with app_promo shown until it loads.
            Glide.with(context).asBitmap().load(AppUtils.BASE_URL + ads.get(0).getBanner()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.app_promo)).into(appPromo);
            // An empty image URL falls back to the fallback URL. Both are appended to
            // AppUtils.BASE_URL. A null image URL throws and skips the click listener.
            if(ads.get(0).getImageUrl().equals("")){
                Glide.with(context).asBitmap().load(AppUtils.BASE_URL+ads.get(0).getFallbackImageUrl()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ad1)).into(appImage);
            }else{
                Glide.with(context).asBitmap().load(AppUtils.BASE_URL + ads.get(0).getImageUrl()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ad1)).into(appImage);
            }
            // The whole ad area is the click target, and it opens item 0, the same item whose text
            // and images were set above.
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AppUtils.AdClickTask(ads.get(0).getPackageName(), ads.get(0).getLink(), context).execute();
                    AppUtils.openLink(context,ads.get(0).getLink());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        return v;
    }

    /**
     * Follows createNativeAdView's flow with one fixed layout and no promo image, reading the same
     * view ids except fl_adplaceholder1.
     */
    public View createNativeBannerView(final Context context) {
        View v = null;

        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        v = vi.inflate(R.layout.our_native_banner_ad_layout_01, null, false);

        AdProvider adProvider = new AdProvider(context);
        ArrayList<AppItem> temp = new ArrayList<>();
        temp.addAll(adProvider.getAppList());
        if(temp.size()==0){
            ads = new ArrayList<>();
            ads.addAll(AppUtils.defaultAppList);
        }else{
            ads = temp;
        }
        Collections.shuffle(ads);
        final ArrayList<AppItem> ads = this.ads;

        LinearLayout adView = (LinearLayout) v.findViewById(R.id.LL_MainAddArea1);
        ImageView appImage = (ImageView) v.findViewById(R.id.imageview);
        TextView msg = (TextView) v.findViewById(R.id.txtMessage);
        TextView cl = (TextView) v.findViewById(R.id.txtClose);
        TextView title = (TextView) v.findViewById(R.id.AddAppName);
        TextView spon = (TextView) v.findViewById(R.id.txtSpon);
        try{
            if(!backgroundColorHex.equals("")){
                adView.setBackgroundColor(Color.parseColor(backgroundColorHex));
            }else if(backgroundColorInt != -1){
                adView.setBackgroundColor(backgroundColorInt);
            }

            if(!titleColorHex.equals("")){
                title.setTextColor(Color.parseColor(titleColorHex));
            }else if(titleColorInt != 0){
                title.setTextColor(titleColorInt);
            }

            if(!bodyColorHex.equals("")){
                msg.setTextColor(Color.parseColor(bodyColorHex));
            }else if(bodyColorInt != 0){
                msg.setTextColor(bodyColorInt);
            }

            if(!closeColorHex.equals("")){
                cl.setTextColor(Color.parseColor(closeColorHex));
            }else if(closeColorInt != 0){
                cl.setTextColor(closeColorInt);
            }

            if(!sponsoredColorHex.equals("")){
                spon.setTextColor(Color.parseColor(sponsoredColorHex));
            }else if(sponsoredColorInt != 0){
                spon.setTextColor(sponsoredColorInt);
            }

            // Here the int is checked before the hex, the reverse of createNativeAdView. With
            // closeBackgroundRes left at its default, neither branch is reached.
            if(closeBackgroundRes != 0){
                cl.setBackgroundResource(closeBackgroundRes);
            }else if(closeBackgroundInt != -1){
                cl.setBackgroundColor(closeBackgroundInt);
            }else if(!closeBackgroundHex.equals("")){
                cl.setBackgroundColor(Color.parseColor(closeBackgroundHex));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            title.setText(ads.get(0).getName());
            msg.setText(ads.get(0).getDescription());
            if(ads.get(0).getImageUrl().equals("")){
                Glide.with(context).asBitmap().load(AppUtils.BASE_URL+ads.get(0).getFallbackImageUrl()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ad1)).into(appImage);
            }else{
                Glide.with(context).asBitmap().load(AppUtils.BASE_URL + ads.get(0).getImageUrl()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ad1)).into(appImage);
            }
            // Set last, so an earlier exception in this try, such as a null image URL at the
            // equals check, leaves the view without click handling.
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AppUtils.AdClickTask(ads.get(0).getPackageName(), ads.get(0).getLink(), context).execute();
                    AppUtils.openLink(context,ads.get(0).getLink());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        return v;
    }

}
