package com.jallevio.moreapp.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.jallevio.moreapp.adapter.AdProvider;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Fetches the more-apps data of one app (package name and the server's app id) in the background
 * as soon as it is created, and stores it where AdProvider reads it. When the server cannot be
 * reached the stored data stays as it was.
 */
public class SDKInitForServerData extends AsyncTask<String, Void, String> {

    Context context;

    public SDKInitForServerData(Context context, String packageName, String appId) {
        this.context = context.getApplicationContext();
        execute(AppUtils.BASE_URL + "apps?package=" + packageName + "&id=" + appId);
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
                return scanner.useDelimiter("\\A").next();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String json) {
        if (json != null) {
            AdProvider.store(context, json);
            AppUtils.cachedApps = new AdProvider(context).getAppList();
        }
    }
}
