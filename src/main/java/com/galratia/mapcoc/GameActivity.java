/*
 * Serves as the app's home screen, where each button and its matching image pick a section by a
 * short key such as "base", "guide" or "gems". A tap stores that key in mMode and calls
 * showInterstitial, which forwards to viewContent; viewContent maps the key to an activity and
 * starts it. onResume steps a stored "showRate" counter so the rating dialog shows once, and the
 * dialog's rate button opens the app's store page through openApp. On creation the screen also
 * reads a saved Firebase registration id from shared preferences and logs it.
 */
package com.galratia.mapcoc;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.multidex.MultiDex;

import com.google.android.gms.ads.AdView;

public class GameActivity extends AppCompatActivity {

    /**
     * Log tag built from the class's simple name, used when registerFirebaseRegId logs the stored
     * id.
     */
    private static final String TAG = GameActivity.class.getSimpleName();
    private TextView mTitleText;
    private ImageView mBaseImage,
            mGuideImage,
            mComboImage,
            mVideoImage,
            mGemsImage,
            mXPImage,
            mFunnyImage,
            mBuilderBaseImage;
    private Button mBaseButton, mGuideButton, mComboButton, mVideoButton,
            mGemsButton,
            mXPButton,
            mFunnyButton,
            mBuilderBaseButton;
    private LinearLayout mGuideLayout, mBaseLayout;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Section key written by every click handler just before showInterstitial and read by
     * viewContent; the initial "" and any unmatched key fall through to FunnyLayoutActivity.
     */
    private String mMode = "";
    private boolean mIsShowRate = false;
    private TextView mPrivacyPolicyText;
    /**
     * Last value read from the "showRate" preference in onResume; it drives whether the rating
     * dialog appears.
     */
    private String mShowRate = "";
    private AdView mAdView;
    /**
     * Registration id loaded in registerFirebaseRegId; it stays null when nothing was saved,
     * because null is the default passed to getString.
     */
    private String mDeviceId = "";
    private String mIsSaved = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A permitAll policy for this thread means StrictMode flags none of the disk or network
        // work done on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        setContentView(R.layout.activity_game);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The title TextView sits inside the toolbar layout, so it is looked up on the toolbar
        // rather than on the activity.
        mTitleText = (TextView)toolbar.findViewById(R.id.toolbar_title);
        mGuideButton = (Button)findViewById(R.id.guide);
        mBaseButton = (Button)findViewById(R.id.base);
        mBaseImage = (ImageView)findViewById(R.id.baseImage);
        mGuideImage = (ImageView)findViewById(R.id.guideImage);
        mGemsImage = (ImageView)findViewById(R.id.gemsImage);
        mGemsButton = (Button)findViewById(R.id.gems);

        mXPButton = (Button)findViewById(R.id.xp);
        mXPImage = (ImageView)findViewById(R.id.xpImage);

        mComboImage = (ImageView)findViewById(R.id.comboImage);
        mComboButton = (Button)findViewById(R.id.combo);

        mVideoImage = (ImageView)findViewById(R.id.videoImage);
        mVideoButton = (Button)findViewById(R.id.video);

        mFunnyImage = (ImageView)findViewById(R.id.funnyImage);
        mFunnyButton = (Button)findViewById(R.id.funny);

        mBuilderBaseImage = (ImageView)findViewById(R.id.builderImage);
        mBuilderBaseButton = (Button)findViewById(R.id.builder);

        mPrivacyPolicyText = (TextView) findViewById(R.id.privacy);



        // Clears the action bar's own title so only the custom toolbar_title text shows; this must
        // come after setSupportActionBar, which makes the toolbar the bar this call edits.
        getSupportActionBar().setTitle("");
        mTitleText.setText("CoC Maps & Guide");

        mPrivacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://policy.example/home";
                // Opens the policy address in whatever app handles ACTION_VIEW for a web URL.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        // All the button and image handlers below follow one pattern: set mMode, then call
        // showInterstitial. A button and its image use the same key, so either one opens the same
        // screen.
        mBaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "base";
                showInterstitial();
            }
        });

        mGuideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "guide";
                showInterstitial();
            }
        });

        mComboButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "combo";
                showInterstitial();
            }
        });

        mVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "video";
                showInterstitial();
            }
        });

        mGemsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "gems";
                showInterstitial();
            }
        });

        mXPButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "xp";
                showInterstitial();
            }
        });

        mFunnyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "funny";
                showInterstitial();
            }
        });

        mBuilderBaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "builder";
                showInterstitial();
            }
        });

        mBaseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "base";
                showInterstitial();
            }
        });

        mGuideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "guide";
                showInterstitial();
            }
        });

        mGemsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "gems";
                showInterstitial();
            }
        });

        mVideoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "video";
                showInterstitial();

            }
        });

        mXPImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "xp";
                showInterstitial();

            }
        });

        mComboImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "combo";
                showInterstitial();

            }
        });
        mFunnyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "funny";
                showInterstitial();

            }
        });
        mBuilderBaseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = "builder";
                showInterstitial();

            }
        });
        // setStatusBarColor exists from API 21 (Lollipop) and only takes effect once the window
        // draws the system bar backgrounds, which is why the flag is added first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        // Runs after all the views are wired, so the id is read and logged once per creation.
        registerFirebaseRegId();
    }


    /**
     * Builds a new dialog from dialog_rating on each call. "Later" only dismisses it; "rate"
     * dismisses it and then opens this package's store page through openApp. onResume calls this
     * only when showRate is "1".
     */
    private void showRatingDialog() {
        final Dialog dialog = new Dialog(GameActivity.this);
        dialog.setContentView(R.layout.dialog_rating);
        dialog.setTitle("Rate Us");
        Button rateButton = (Button)dialog.findViewById(R.id.rate);
        Button laterButton = (Button)dialog.findViewById(R.id.later);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openApp(GameActivity.this,
                        "com.galratia.mapcoc");
            }
        });
        dialog.show();
    }

    /**
     * Matches mMode by exact, case-sensitive string comparison in the order gems, guide, base,
     * video, combo, xp, builder. Every other value, including "funny" and the initial "", reaches
     * the final else.
     */
    private void viewContent() {
            if (mMode.equals("gems")) {
                Intent intent = new Intent(GameActivity.this, GemsCalculationModeActivity.class);
                startActivity(intent);
            } else if (mMode.equals("guide")) {
                Intent intent = new Intent(GameActivity.this, GuideCategoryActivity.class);
                startActivity(intent);
            } else if (mMode.equals("base")) {
                Intent intent = new Intent(GameActivity.this, MainActivity.class);
                startActivity(intent);
            } else if (mMode.equals("video")) {
                Intent intent = new Intent(GameActivity.this,
                        VideoActivity.class);
                startActivity(intent);
            } else if (mMode.equals("combo")) {
                Intent intent = new Intent(GameActivity.this,
                        ComboActivity.class);
                startActivity(intent);
            }else if (mMode.equals("xp")) {
                Intent intent = new Intent(GameActivity.this,
                        XPCalculatorActivity.class);
                startActivity(intent);
            } else if (mMode.equals("builder")) {
                Intent intent = new Intent(GameActivity.this,
                        BuilderBaseCategoryActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(GameActivity.this,
                        FunnyLayoutActivity.class);
                startActivity(intent);
            }
    }

    /**
     * Common entry for every section tap; it forwards straight to viewContent, so the chosen
     * section opens at once.
     */
    private void showInterstitial() {
        viewContent();
    }

    /**
     * Tries the market: scheme first, which an installed store app handles. If no activity
     * resolves it, startActivity throws ActivityNotFoundException, and the same package id is
     * opened as an https store page instead.
     */
    public void openApp(Context context, String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + packageName)));
        }
    }

    private void registerFirebaseRegId() {
        // Reads "regId" from the private "ah_firebase" preferences file through the application
        // context.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        mDeviceId = pref.getString("regId", null);
        // Logged at error level; a missing id prints as null.
        Log.e(TAG, "Firebase reg id: " + mDeviceId);
    }

    /**
     * showRate works as a three-state counter: "" or "0" becomes "1" with no dialog, "1" shows the
     * dialog and becomes "2", and "2" or any other value does nothing. Because this runs on every
     * resume, returning from a section screen also counts. For example, the first launch stores
     * "1", and coming back from any section then shows the dialog once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mShowRate = Utils.getPrefValue("showRate", this);
        if (mShowRate.equals("0") || mShowRate.equals("")) {
            Utils.savePrefValue("showRate", "1", this);
        } else if (mShowRate.equals("1")) {
            showRatingDialog();
            Utils.savePrefValue("showRate", "2", this);
        }
    }

    /**
     * Returns true whenever the system reports an active network, whatever its connection state;
     * it returns false only when getActiveNetworkInfo gives null.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return false;
        } else
            return true;
    }

    /**
     * MultiDex.install runs here, before the rest of the activity's code loads classes that may
     * sit in secondary dex files on older devices.
     */
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
