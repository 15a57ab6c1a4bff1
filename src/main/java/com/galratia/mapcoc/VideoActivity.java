package com.galratia.mapcoc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * Lists the videos; Play opens one in the video app, or in the browser when there is none.
 */
public class VideoActivity extends MasterActivity {

    private InterstitialAd mInterstitialAd;
    private ListView mListView;
    private ProgressBar mProgress;
    /**
     * The video to play once the interstitial closes.
     */
    private Video mVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        setUpToolbar();

        mListView = (ListView) findViewById(R.id.list);
        mProgress = (ProgressBar) findViewById(R.id.progress);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.popup_ad_unit_id));
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.test_device_id))
                .build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(adRequest);
                playVideo(mVideo);
            }
        });

        new GetDataTask().execute();
    }

    /**
     * Positions 0, 4, 7 and 11 go through the interstitial, as on the layouts screen; every other
     * position plays the video directly.
     */
    public void viewContent(Video video, int position) {
        mVideo = video;
        if (position == 0 || position == 4 ||
                position == 7 || position == 11) {
            showInterstitial();
        } else {
            playVideo(mVideo);
        }
    }

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            playVideo(mVideo);
        }
    }

    /**
     * The vnd.youtube: scheme opens the video app; when nothing handles it, the web page opens.
     */
    private void playVideo(Video video) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("vnd.youtube:" + video.getVideoId())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/watch?v=" + video.getVideoId())));
        }
    }

    /**
     * Fetches every video; null when the fetch or its parsing fails.
     */
    private class GetDataTask extends AsyncTask<Void, Void, ArrayList<Video>> {

        @Override
        protected ArrayList<Video> doInBackground(Void... params) {
            try {
                String data = new Json().getData("http://coc.example/videos/get_data");
                ArrayList<Video> videos = new ArrayList<>();
                Gson gson = new Gson();
                for (JsonElement element : new JsonParser().parse(data).getAsJsonArray()) {
                    videos.add(gson.fromJson(element.getAsJsonObject().get("Video"), Video.class));
                }
                return videos;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<Video> result) {
            mProgress.setVisibility(View.GONE);
            if (result == null) {
                Toast.makeText(VideoActivity.this, "No network connection!", Toast.LENGTH_SHORT).show();
            } else {
                mListView.setAdapter(new BuilderBaseVideoAdapter(VideoActivity.this, result));
            }
        }
    }
}
