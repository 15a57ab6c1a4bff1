/*
 * Shows one base layout entry whose image name, layout link, hall, counts and id arrive as intent
 * extras, loads its large image from a URL built from mSection, the hall and the image name, and
 * reports the view to the server in the background. Each button first sets mMode, and the choice
 * is acted on later: download goes through a storage permission check to startDownload, the editor
 * button goes through the interstitial, and a like updates the shown count locally. The
 * interstitial's close listener reads mMode again to decide whether to show the download dialog,
 * open the layout link or start the overlay editor. Per-id flags in default shared preferences
 * make a like, and the download counter bump, happen once per device for each id.
 */
package com.galratia.mapcoc;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.multidex.MultiDex;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class BuilderBaseDetailActivity extends MasterActivity {

    /**
     * With ROTATE_TO one rotation cycle sweeps ten full turns counterclockwise, so the 35000 ms
     * duration in rotateImage gives 3.5 s per turn.
     */
    private final static float ROTATE_FROM = 0.0f;
    private final static float ROTATE_TO = -3600.0f;
    /**
     * Request code that onRequestPermissionsResult matches before starting a download.
     */
    private final static int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Request code for the overlay settings screen, matched in onActivityResult.
     */
    private final static int SYSTEM_ALERT_WINDOW_PERMISSION = 2084;
    /**
     * Both permissions are requested together, although verifyStoragePermissions checks only the
     * write permission.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Loaded in onCreate and reloaded after each close, so a later tap can show it again.
     */
    InterstitialAd mInterstitialAd;
    private ImageView mLikeButton;
    private ImageView mDownloadButton;
    private String mHall;
    /**
     * Both are overwritten from intent extras in onCreate; mLayoutLink being empty or not decides
     * between the base editor and opening the link.
     */
    private String mImage = "", mLayoutLink = "";
    private String mDownload;
    private String mView;
    private String mId;
    /**
     * Like count shown on screen; after a saved like it is replaced by the count stored under
     * "like_" plus mId.
     */
    private String mLike = "0";
    private String mUrl;
    private ImageView mImageView;
    private Button mDownloadNowButton, mBaseEditorButton;
    private TextView mDownloadCountText, mLikeCountText, mViewCountText;
    private String mType;
    /**
     * Set by each click to "download", "base_editor" or "thumb" and read afterwards by doAction,
     * showInterstitial and the ad close listener, so it must be set before those run.
     */
    private String mMode = "";
    /**
     * Unit id for the large native ad inside the download dialog.
     */
    private static String ADMOB_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    /**
     * Unit id for the native ad in the page placeholder created in onCreate.
     */
    private static String ADMOB_AD_DOWNLOAD_UNIT_ID = "YOUR_AD_UNIT_ID";
    private AdView mAdView;
    private UnifiedAdsManager mAdManager;

    /**
     * Toolbar title; onCreate sets it to mTitleWord, hall and id.
     */
    TextView mTitleText;
    /**
     * What differs for a subclass showing another section: the title's word and the server section
     * of the image and count URLs.
     */
    protected String mTitleWord = "Builder Hall ";
    protected String mSection = "builder_bases";

    /**
     * Marks the like button as selected so its state drawable shows the liked look; used both for
     * a saved like and for a new one.
     */
    private void selectThumbButton(){
        mLikeButton.setSelected(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // Extras are read before the layout is set, because mId is needed for the title, the
        // preference keys and the server URLs.
        mImage = intent.getStringExtra("image");
        mLayoutLink = intent.getStringExtra("layout_link");
        mHall = intent.getStringExtra("hall");
        mDownload = intent.getStringExtra("download");
        mView = intent.getStringExtra("view");
        mId = intent.getStringExtra("id");
        mLike = intent.getStringExtra("like");


        // Missing counts default to "0" so the text views show a number and Integer.parseInt in
        // the counter updates gets a numeric string.
        if(mDownload == null) {
            mDownload = "0";
        }

        if(mView == null) {
            mView = "0";
        }

        if(mLike == null) {
            mLike = "0";
        }


        setContentView(R.layout.activity_map);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's back arrow simply closes this screen.
                finish();
            }
        });

        //Text Header Logo
        mTitleText = (TextView) toolbar.findViewById(R.id.toolbar_title);

        // Builds a native ad in the page placeholder; any failure is printed and the screen keeps
        // working without the ad.
        try {
            FrameLayout adPlaceholder = (FrameLayout)findViewById(R.id.fl_adplaceholder);
            LayoutInflater layoutInflater = getLayoutInflater();
            UnifiedNativeAdView adLayoutView = (UnifiedNativeAdView) layoutInflater.inflate(R.layout.ad_unified, null);
            UnifiedAdsManager ads = new UnifiedAdsManager(this, ADMOB_AD_DOWNLOAD_UNIT_ID, adLayoutView);
            ads.refreshAd(adPlaceholder);
        }catch (Exception e){
            e.printStackTrace();
        }


        // Prepare the Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);

        // Insert the Ad Unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.popup_ad_unit_id));

        // This same request is reused when the ad is reloaded after it closes.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("")
                .build();
        mInterstitialAd.loadAd(adRequest);

        // The action chosen by the click runs only after the ad closes, e.g. Download sets
        // "download", startDownload shows the ad, and on close the download dialog appears.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                // Reloads first so the next action has an ad ready, whatever branch follows.
                mInterstitialAd.loadAd(adRequest);
                //Proceed with the selected action
                if(mMode.equals("base_editor")){
                    if(mLayoutLink.equals("")){
                        openBaseEditor();
                    } else {
                        copyLayout();
                    }

                } else {
                    showDownloadMessage();
                }
            }

            @Override
            public void onAdLoaded() {
                // Do nothing
            }
        });


        // Empties the built-in title so only the custom toolbar TextView shows text.
        getSupportActionBar().setTitle("");

        // With the default word, hall "5" and id "12" this reads "Builder Hall 5: #12".
        mTitleText.setText(mTitleWord+mHall+": #"+mId);




        // Status bar colouring needs API 21 or higher, so older devices keep the theme's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        mImageView = (ImageView) findViewById(R.id.image);
        mDownloadButton = (ImageView) findViewById(R.id.download);
        mDownloadCountText = (TextView) findViewById(R.id.download_count);
        mViewCountText = (TextView) findViewById(R.id.view_count);
        mLikeCountText = (TextView) findViewById(R.id.like_count);
        mLikeButton = (ImageView) findViewById(R.id.thumb_up);
        mDownloadNowButton = (Button) findViewById(R.id.btnDownload);
        mBaseEditorButton = (Button) findViewById(R.id.btnOpenEditor);

        mDownloadCountText.setText(mDownload);
        mViewCountText.setText(mView);

        // The same empty-link test later picks openBaseEditor or copyLayout, so label and action
        // stay matched.
        if(mLayoutLink.equals("")){
            mBaseEditorButton.setText("Base Editor");
        } else {
            mBaseEditorButton.setText("Copy Base");
        }

        //Check for saved like
        if(isLiked()){
            // With a saved like the stored count replaces the extra, so the shown number still
            // includes this device's like even if the server value passed in is older;
            // getPrefValue falls back to "0".
            selectThumbButton();
            mLike =getPrefValue("like_" + mId);
        }
        mLikeCountText.setText(mLike);

        // The text button and the icon take the same download path.
        mDownloadNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mMode = "download";

                doAction();
            }
        });

        mDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mMode = "download";

                doAction();
            }
        });


        // The editor path skips the storage check and goes straight to the interstitial.
        mBaseEditorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mMode = "base_editor";

                showInterstitial();
            }
        });

        // "thumb" is any mode other than "download", so doAction routes it to doThumbUp.
        mLikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mMode = "thumb";

                doAction();

            }
        });

        // With the default section, hall "5" and image "a.jpg" the path ends in
        // builder_bases/large/hall5/a.jpg; the same URL is downloaded and saved for the editor.
        mUrl =  "http://coc.example/img/uploads/" + mSection + "/large/hall" + mHall +"/"+ mImage;

        Picasso.get().load(mUrl)
                .placeholder(R.drawable.ic_placeholder_large)
                .into(mImageView);


        (new UpdateViewsTask()).execute();


        //Rate us dialog
        String rated = Utils.getPrefValue("showMapRate", this);
        // Both flags are read as strings, and an unset value comes back as an empty string.
        String watchedAds = Utils.getPrefValue("showPromoteAds", this);

        // The first opening shows the rating dialog and stores "1"; the next opening, seeing "1",
        // shows the promo dialog once and marks it; after that neither dialog appears.
        if(rated.equals("0") || rated.equals("")){
            Utils.savePrefValue("showMapRate", "1", this);
            showRatingDialog();
        } else {
            if(rated.equals("1")){
                if(watchedAds.equals("") || watchedAds.equals("0")){
                    Utils.savePrefValue("showPromoteAds", "1", this);
                    showAdsDialog();
                }
            }
        }



    }

    /**
     * Copying a base means opening its layout link.
     */
    private void copyLayout() {
        openLink();
    }

    private void openLink(){
        try {
            // If no app can handle the link, the exception is only printed and nothing visible
            // happens.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mLayoutLink)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks if the app has permission to write to device storage
     * <p>
     * If the app does not has permission then the user will be prompted to grant permissions
     *
     * @param activity
     */
    public void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // When write permission is already held the download starts at once; otherwise the answer
        // arrives later in onRequestPermissionsResult.
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        } else {
            //start download
            startDownload();
        }
    }

    /**
     * A download starts only if the first result is granted; denial or cancellation (an empty
     * array) does nothing, and other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    //start download
                    startDownload();
                }
                return;
            }
        }
    }

    /**
     * Only "download" needs storage permission; every other mode is handled as a like.
     */
    private void doAction(){
        if(mMode.equals("download")) {
            verifyStoragePermissions(this);
        } else {
            //check for duplicate
            doThumbUp();
        }
    }


    /**
     * Guarded by the saved like flag so repeated taps count once per id, e.g. mLike "7" shows 8,
     * stores "8" under "like_" plus mId, and reports one like to the server.
     */
    private void doThumbUp(){
        if(!isLiked()){
            saveLike();
            //Update counter
            int count = Integer.parseInt(mLike);
            count++;

            mLikeCountText.setText(Integer.toString(count));
            selectThumbButton();
            savePrefValue("like_" + mId, Integer.toString(count));

            //Update counter on server
            (new UpdateLikeCountTask()).execute();
        }
    }

    /**
     * When the ad is shown, the same branch runs from onAdClosed instead, so both copies must stay
     * in step.
     */
    private void showInterstitial() {
        // Show the ad if it's ready. Otherwise proceed with the selected action.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {

            if(mMode.equals("base_editor")){
                if(mLayoutLink.equals("")){
                    openBaseEditor();
                } else {
                    copyLayout();
                }

            } else {
                showDownloadMessage();
            }
        }
    }



    /**
     * Per-id flag in the default preferences, false when never set.
     */
    private boolean isDownloaded(){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean isDownloaded = settings.getBoolean("isDownloaded_" + mId, false);

        if (isDownloaded==true) return true;

        return false;
    }

    /**
     * commit writes synchronously, so the flag is stored before the counter update that follows
     * it.
     */
    private void saveDownload(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isDownloaded_" + mId, true);
        editor.commit();
    }

    /**
     * Stored before the count is updated, so a later isLiked check sees it.
     */
    private void saveLike(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isLiked_" + mId, true);
        editor.commit();
    }

    private boolean isLiked(){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean isLiked = settings.getBoolean("isLiked_" + mId, false);

        if (isLiked==true) return true;

        return false;
    }

    /**
     * Default "0" keeps the value parseable as a count when the key is missing.
     */
    private String getPrefValue(String prefName){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return  settings.getString(prefName, "0");
    }

    private void savePrefValue(String prefName, String value){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(prefName, value);
        editor.commit();
    }


    /**
     * The file is fetched on every call, but the shown count and the server report happen only the
     * first time for this id on this device.
     */
    private  void startDownload(){
        //Show interstitial
        showInterstitial();
        //Download from url
        (new DownloadTask()).execute();

        boolean isDownloaded = isDownloaded();

        if(isDownloaded==false){

            saveDownload();

            //Update counter
            updateDownloadCount();

            //Update counter on server
            updateDownloadServer();
        }


    }

    /**
     * Only the text view changes: mDownload stays at the value passed in, e.g. "41" shows 42.
     */
    private  void updateDownloadCount(){

        //Update counter
        int count = Integer.parseInt(mDownload);
        count++;

        mDownloadCountText.setText(Integer.toString(count));
    }

    /**
     * Fire-and-forget report; the result is not read.
     */
    private  void updateDownloadServer(){

        (new UpdateDownloadCountTask()).execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu, which holds the share item, visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        // Shares whatever bitmap the image view shows at that moment; if it has no bitmap drawable
        // the URI is null and nothing is shared.
        if(id == R.id.share){
            Uri uri = getLocalBitmapUri(mImageView);
            if (uri != null) {
                // Construct a ShareIntent with link to image
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("image/*");
                // Launch sharing dialog for image
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        }

        // The share branch does not consume the event, so the superclass still decides the return
        // value.
        return super.onOptionsItemSelected(menuItem);
    }

    // Returns the URI path to the Bitmap displayed in specified ImageView
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Each call writes a new timestamped PNG in the app's external pictures directory; PNG is
        // lossless, so the quality of 90 has no effect, and an IOException leaves the result null.
        Uri bmpUri = null;
        Drawable drawable = imageView.getDrawable();

        if (drawable instanceof BitmapDrawable) {
            Bitmap bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            try {
                File file = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
                FileOutputStream out = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();

                bmpUri = Uri.fromFile(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bmpUri;
    }

    /**
     * Runs on DownloadTask's background thread and saves the file under the image name in the
     * external Download directory.
     */
    public void DownloadFromUrl(String url, String fileName) {  //this is the downloader method

        try {

            URL download=new URL(url);
            File downloadDir = new File(Environment.getExternalStorageDirectory()+"/Download");
            File file = new File(downloadDir, fileName);
            // Comparing canonical paths rejects names that leave the directory, e.g. "../x.jpg"
            // resolves outside Download and fails with an IOException.
            if (!file.getCanonicalPath().startsWith(downloadDir.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid file name: " + fileName);
            }

            long startTime=System.currentTimeMillis();
            URLConnection ucon = download.openConnection();

            // try-with-resources closes both streams even when the copy fails.
            try (InputStream is=ucon.getInputStream();
                 FileOutputStream fileOutputStream=new FileOutputStream(file)) {
                BufferedInputStream bufferedInputStream=new BufferedInputStream(is);

                int current;

                // Copies one byte at a time; the buffered stream keeps this from becoming one
                // network read per byte.
                while ((current=bufferedInputStream.read())!=-1){

                    fileOutputStream.write(current);
                }
            }

        } catch (final IOException e) {
            // Any IO failure, including a bad URL, ends with a short toast and no partial-file
            // cleanup.
            e.printStackTrace();
            // Toasts must be shown from the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(
                            BuilderBaseDetailActivity.this,
                            "Download fail...", Toast.LENGTH_SHORT).show();
                }
            });

        }


    }


    //Show download dialog
    private void showDownloadMessage(){
        // Skips the dialog when the activity is finishing, since showing a window for a closing
        // activity fails.
        if (!BuilderBaseDetailActivity.this.isFinishing()) {

            final Dialog dialog = new Dialog(BuilderBaseDetailActivity.this,
                    android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(R.layout.dialog_download);
            dialog.setTitle("Map download");

            Button okButton = (Button) dialog.findViewById(R.id.ok);
            Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
            ImageView closeButton = (ImageView) dialog.findViewById(R.id.close);


            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // The ad is built after show() so its placeholder is looked up in the dialog's
            // inflated content.
            dialog.show();

            try {
                FrameLayout adPlaceholder = (FrameLayout)dialog.findViewById(R.id.fl_adplaceholder);
                LayoutInflater layoutInflater = getLayoutInflater();
                UnifiedNativeAdView adLayoutView = (UnifiedNativeAdView) layoutInflater.inflate(R.layout.ad_unified_large, null);
                UnifiedAdsManager ads = new UnifiedAdsManager(this, ADMOB_AD_UNIT_ID, adLayoutView);
                ads.refreshAd(adPlaceholder);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }






    /**
     * Later just dismisses; Rate dismisses and opens this app's own store page through openApp.
     */
    private void showRatingDialog() {

        final Dialog dialog = new Dialog(BuilderBaseDetailActivity.this);
        dialog.setContentView(R.layout.dialog_rating);
        dialog.setTitle("Rate Us");


        Button laterButton = (Button) dialog.findViewById(R.id.later);
        Button rateButton = (Button) dialog.findViewById(R.id.rate);

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                //Open Rate us
                //Open Google play store of the app

                openApp(BuilderBaseDetailActivity.this, "com.galratia.mapcoc");

            }
        });


        dialog.show();
    }

    /**
     * Cancel only dismisses, while OK opens the store page of the package named in its listener;
     * the image spins via rotateImage.
     */
    private void showAdsDialog() {

        final Dialog dialog = new Dialog(BuilderBaseDetailActivity.this);
        dialog.setContentView(R.layout.dialog_ads_gems);
        dialog.setTitle("Download Now");


        Button okButton = (Button) dialog.findViewById(R.id.ok);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
        final ImageView img = (ImageView) dialog.findViewById(R.id.image);
        TextView text = (TextView) dialog.findViewById(R.id.text);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                //Open Google play store of the promoted app

                openApp(BuilderBaseDetailActivity.this, "com.topappstudios.cocgems");

            }
        });


        dialog.show();

        rotateImage(img);
    }

    /**
     * Pivots at the view's centre (0.5, 0.5 relative to itself) and repeats without end.
     */
    private void rotateImage(ImageView img)
    {
        RotateAnimation rotate = new RotateAnimation(
                ROTATE_FROM, ROTATE_TO,
                Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(35000);
        img.startAnimation(rotate);
    }

    /**
     * Tries the store app's market scheme first and falls back to the web store page when no app
     * handles it.
     */
    public void openApp(Context context, String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // MultiDex.install needs the base context attached, so it must follow
        // super.attachBaseContext.
        MultiDex.install(this);
    }

    /**
     * Moves the network download off the main thread; the returned 1 is not used.
     */
    private class DownloadTask extends AsyncTask<Void, Void, Integer> {

        DownloadTask() {

        }

        protected Integer doInBackground(Void... params) {

            try {
                //Download from url
                DownloadFromUrl(mUrl, mImage);

            } catch (Exception e) {

                Log.d("ERROR", e.getMessage());
            }

            return 1;
        }

        protected void onPostExecute(Integer result) {
            try {
                super.onPostExecute(result);
            } catch (Exception e) {

            }
        }

    }


    /**
     * Sends the user to this package's overlay permission screen; the answer arrives in
     * onActivityResult.
     */
    private void askPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, SYSTEM_ALERT_WINDOW_PERMISSION);
    }

    /**
     * On API 23+ without overlay permission it only opens the settings screen and resumes in
     * onActivityResult; otherwise it stores the image URL under "editor_img", starts the editor
     * and launches the other app.
     */
    private void openBaseEditor(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, SYSTEM_ALERT_WINDOW_PERMISSION);
            } else {
                savePrefValue("editor_img", mUrl);
                openEditor();
                openCOC();
            }
        } else {
            savePrefValue("editor_img", mUrl);
            openEditor();
            openCOC();
        }
    }


    /**
     * The settings screen's result code does not say whether overlays were allowed, so
     * canDrawOverlays is checked again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SYSTEM_ALERT_WINDOW_PERMISSION) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                savePrefValue("editor_img", mUrl);
                openEditor();
                openCOC();
            } else {
                Toast.makeText(this, "Draw over other app permission not available.", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Starting FloatingViewService also finishes this screen; without overlay permission on API
     * 23+ it asks again and shows a toast.
     */
    public void openEditor() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startService(new Intent(BuilderBaseDetailActivity.this, FloatingViewService.class));
            finish();
        } else {
            if (Settings.canDrawOverlays(this)) {
                startService(new Intent(BuilderBaseDetailActivity.this, FloatingViewService.class));
                finish();
            } else {
                askPermission();
                Toast.makeText(this, "You need System Alert Window Permission to do this", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void openCOC() {
        try {
            // getLaunchIntentForPackage returns null when the package is not installed, and the
            // resulting exception is ignored.
            startActivity(getPackageManager().getLaunchIntentForPackage("com.supercell.clashofclans"));
        } catch (Exception e) {

        }
    }

    /**
     * Requests the section's update_downloads URL for this id; the response is ignored and
     * failures are only logged.
     */
    private class UpdateDownloadCountTask extends AsyncTask<Void, Void, Integer> {

        UpdateDownloadCountTask() {

        }

        protected Integer doInBackground(Void... params) {

            try {
                //Report the download to the server
                String url = "http://coc.example/" + mSection + "/update_downloads/"+ mId;

                Json jsonParser = new Json();
                jsonParser.getData(url);

            } catch (Exception e) {

                Log.d("ERROR", e.getMessage());
            }

            return 1;
        }

        protected void onPostExecute(Integer result) {
            try {
                super.onPostExecute(result);
            } catch (Exception e) {

            }
        }

    }

    /**
     * Same request pattern as the download report, aimed at update_likes.
     */
    private class UpdateLikeCountTask extends AsyncTask<Void, Void, Integer> {

        UpdateLikeCountTask() {

        }

        protected Integer doInBackground(Void... params) {

            try {
                //Report the like to the server
                String url = "http://coc.example/" + mSection + "/update_likes/"+ mId;

                Json jsonParser = new Json();
                jsonParser.getData(url);

            } catch (Exception e) {

                Log.d("ERROR", e.getMessage());
            }

            return 1;
        }

        protected void onPostExecute(Integer result) {
            try {
                super.onPostExecute(result);
            } catch (Exception e) {

            }
        }

    }

    /**
     * Same request pattern aimed at update_views; failures are silently ignored.
     */
    private class UpdateViewsTask extends AsyncTask<Void, Void, Integer> {

        UpdateViewsTask() {

        }

        protected Integer doInBackground(Void... params) {

            try {
                //Report the view to the server
                String url = "http://coc.example/" + mSection + "/update_views/"+ mId;

                Json jsonParser = new Json();
                jsonParser.getData(url);

            } catch (Exception e) {

            }

            return 1;
        }

        protected void onPostExecute(Integer result) {
            try {
                super.onPostExecute(result);
            } catch (Exception e) {

            }
        }

    }

}
