/*
 * Loads the app's settings JSON and hands the parsed JsonData to a CompleteCallback on the main
 * thread. The text is either downloaded from the URL in the linkJSON01 string resource or read
 * from the copy kept in the private file settings.json. The static update flag is true when the
 * process starts, so the first getData call downloads. A parsed download is written to the file,
 * which clears the flag, so later calls in the same process read the file. A failed download falls
 * back to the file for that one call and leaves the flag set, so the next call tries the network
 * again.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.utility;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.garralix.mcpemod.jennygirlmodmcpe.R;
import com.garralix.mcpemod.jennygirlmodmcpe.model.Admob;
import com.garralix.mcpemod.jennygirlmodmcpe.model.AppodealAds;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class DataLoader {

    public interface CompleteCallback {
        void onComplete(JsonData data, Context mContext);
    }

    /**
     * Filled by Gson from field names, so each field's name must match its JSON key. One built
     * with new has every field null, false or 0.
     */
    public static class JsonData {
        Map<String, Map<String, String>> categoryData;
        Map<String, Map<String, String>> contentData;
        private Admob admob;
        private AppodealAds appodeal;
        private String subscriptionId;
        private boolean paywallShowSplash;
        private List<String> paywallShowData;
        private String paywallImg;
        private String paywallColor;
        private boolean startInter;
        private int countInter;
        private String policyurl;
        private String termsurl;
        private String linkdevstore;
        private String devmail;
        private String metrickey;
        private String onesignal;
        private String defaultlang;
        private int listingCommonBannerRow;

        public Admob getAdmob() {
            return admob;
        }

        public AppodealAds getAppodealAds(){
            return appodeal;
        }

        public String getSubscriptionId() {
            return subscriptionId;
        }

        public  boolean isPayWallShowSplash() {
            return paywallShowSplash;
        }

        public  List<String> getPaywallShowData() {
            return paywallShowData;
        }

        public  String getPaywallImg() {
            return paywallImg;
        }

        public  String getPaywallColor() {
            return paywallColor;
        }

        public boolean isStartInter() {
            return startInter;
        }

        public int getCountInter() {
            return countInter;
        }

        public String getPolicyurl() {
            return policyurl;
        }

        public String getTermsurl() {
            return termsurl;
        }

        public String getLinkdevstore() {
            return linkdevstore;
        }

        public String getDevmail() {
            return devmail;
        }

        public String getMetrickey() {
            return metrickey;
        }

        public String getOnesignal() {
            return onesignal;
        }

        public String getDefaultlang() {
            // Never returns null, unlike the other String getters.
            if(defaultlang == null) return "";
            return defaultlang;
        }

        public int getListingCommonBannerRow() {
            return listingCommonBannerRow;
        }

        public Map<String, Map<String, String>> getDataContent() {
            return contentData;
        }
        public Map<String, Map<String, String>> getCategoryData() {
            return categoryData;
        }

        /**
         * Only contentData counts, so settings parsed without content still report empty, as does
         * the blank JsonData from a failed read.
         */
        public boolean isEmpty() {
            return contentData == null;
        }
    }

    private Activity activity;
    /**
     * Static, so it outlives each DataLoader and is shared by every instance in the process;
     * setData clears it.
     */
    private static boolean update = true;
    public DataLoader(Activity activity) {
        this.activity = activity;
    }

    public void getData(final CompleteCallback callback) {
        // Without a download, the kept copy is parsed and handed to the callback, posted like a
        // download's answer so that it runs after the splash has started. Without a kept copy the
        // callback gets settings without content.
        if (update) {
            new DownloadJSON(callback).execute();
            return;
        }
        try {
            StringBuilder builder = new StringBuilder();
            FileInputStream fin = activity.openFileInput("settings.json");
            InputStreamReader isr = new InputStreamReader(fin);
            BufferedReader buffreader = new BufferedReader(isr);
            String line;
            while ((line = buffreader.readLine()) != null) {
                // Lines are joined with no separator. JSON treats line breaks between tokens as
                // whitespace, so the parse is unaffected.
                builder.append(line);
            }
            buffreader.close();
            // Any error, from a missing file to text Gson rejects, lands in the catch below.
            JsonData data = new Gson().fromJson(builder.toString(), JsonData.class);
            new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(data, activity));
        } catch (Exception ignored) {
            // The callback still runs, with a blank JsonData whose isEmpty is true.
            new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(new JsonData(), activity));
        }
    }

    private void setData(String json) {
        // The flag is cleared only once the copy is written, so a failed write downloads again.
        try (FileOutputStream outputStream = activity.openFileOutput("settings.json", Context.MODE_PRIVATE)) {
            // MODE_PRIVATE replaces any earlier contents, and try-with-resources closes the stream
            // whether or not the write succeeds.
            outputStream.write(json.getBytes());
            update = false;
        } catch (Exception ignored) {
        }
    }

    /**
     * Downloads and parses off the main thread, then acts on the result on the main thread in
     * onPostExecute.
     */
    private class DownloadJSON extends AsyncTask<Void, Void, Void> {

        /**
         * json stays null after any download or read error, and data also when the text is not
         * JSON.
         */
        private String json;
        private JsonData data;
        private final CompleteCallback completeCallback;

        DownloadJSON(CompleteCallback completeCallback) {
            this.completeCallback = completeCallback;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            URL url;
            BufferedReader reader = null;
            try {
                url = new URL(activity.getResources().getString(R.string.linkJSON01));
                reader = new BufferedReader(new InputStreamReader(url.openStream()));
                StringBuilder buffer = new StringBuilder();
                int read;
                // Reads in 1024-char chunks until read returns -1 at the end of the stream.
                char[] chars = new char[1024];
                while ((read = reader.read(chars)) != -1)
                    buffer.append(chars, 0, read);
                json = buffer.toString();
                // Parsed here, off the main thread, so onPostExecute only has to check data.
                data = new Gson().fromJson(json, JsonData.class);
            } catch (Exception ignored) {
            } finally {
                try {
                    // reader is still null when building the URL or opening the stream failed, so
                    // there is nothing to close.
                    if (reader != null)
                        reader.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Only text that has parsed replaces the file. After a failed download the kept copy
            // is read as on a later start, and the next start downloads again.
            if (data != null) {
                setData(json);
                completeCallback.onComplete(data, activity);
            } else {
                // The flag is cleared just for the nested call, so that it reads the file instead
                // of starting another download. Because getData posts its callback, the flag is
                // already set again by the time the callback runs.
                update = false;
                getData(completeCallback);
                update = true;
            }
        }
    }
}
