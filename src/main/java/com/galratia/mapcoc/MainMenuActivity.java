/*
 * A home screen with a grid of eight tiles, each opening one section of the app. generateMenuData
 * builds the tiles, and MainMenuAdapter binds them and calls back into viewContent with the tapped
 * item. viewContent uses the item's id string to pick the activity to start. On creation the
 * screen also subscribes to a Firebase messaging topic, shows a rating dialog when started with
 * the "showRate" extra, and reads a stored Firebase registration id. The toolbar menu offers
 * rating the app in the store and opening the policy page in a browser.
 */
package com.galratia.mapcoc;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

public class MainMenuActivity extends MasterActivity {
    /**
     * Id of the last tapped tile, set by viewContent.
     */
    private String mMode = "";
    private TextView mTitleText;
    private boolean mIsShowRate = false;
    private GridView mGridView;
    private ArrayList<MainMenu> mData;
    private MainMenuAdapter mAdapter;
    private String mShowRate = "";
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    private String mDeviceId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mTitleText = (TextView)toolbar.findViewById(R.id.toolbar_title);

        mGridView = (GridView) findViewById(R.id.list);

        getSupportActionBar().setTitle("");
        mTitleText.setText("CoC Maps & Guide");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));

        // Must fill mData before the adapter is built from it.
        generateMenuData();

        mAdapter = new MainMenuAdapter(this, mData);
        mGridView.setAdapter(mAdapter);

        // Subscribes this install to the "global" messaging topic.
        FirebaseMessaging.getInstance().subscribeToTopic("global")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        task.isSuccessful();
                    }
                });

        // MainActivity's home item opens this screen with "showRate" set to true.
        mIsShowRate = getIntent().getBooleanExtra("showRate", false);
        if (mIsShowRate) {
            showRatingDialog();
        }

        registerFirebaseRegId();
    }

    private void generateMenuData() {
        // The ids set here are the keys viewContent matches. A new tile needs a matching branch
        // there, or it falls through to the gems screen.
        MainMenu item = new MainMenu();
        mData = new ArrayList<>();

        item.setId("base");
        item.setTitle("Top Maps");
        item.setImage(R.drawable.ic_m_top_base);
        mData.add(item);

        item = new MainMenu();
        item.setId("builder");
        item.setTitle("Builder Base");
        item.setImage(R.drawable.ic_m_builder_base);
        mData.add(item);

        item = new MainMenu();
        item.setId("funny");
        item.setTitle("Funny Layouts");
        item.setImage(R.drawable.ic_m_funny);
        mData.add(item);

        item = new MainMenu();
        item.setId("gems");
        item.setTitle("Gems Tips");
        item.setImage(R.drawable.ic_m_free_gems);
        mData.add(item);

        item = new MainMenu();
        item.setId("guide");
        item.setTitle("News & Guide");
        item.setImage(R.drawable.ic_m_guide);
        mData.add(item);

        item = new MainMenu();
        item.setId("video");
        item.setTitle("Videos");
        item.setImage(R.drawable.ic_m_video);
        mData.add(item);

        item = new MainMenu();
        item.setId("combo");
        item.setTitle("Army Compositions");
        item.setImage(R.drawable.ic_m_troops);
        mData.add(item);

        item = new MainMenu();
        item.setId("xp");
        item.setTitle("XP Calculator");
        item.setImage(R.drawable.ic_m_xp);
        mData.add(item);
    }

    private void showRatingDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_rating);
        dialog.setTitle("Rate Us");

        // Both buttons dismiss the dialog, and only "rate" goes on to open the store page.
        Button rate = (Button) dialog.findViewById(R.id.rate);
        Button later = (Button) dialog.findViewById(R.id.later);

        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openApp(MainMenuActivity.this, "com.galratia.mapcoc");
            }
        });

        dialog.show();
    }

    public void viewContent(MainMenu item) {

        // Each id opens one activity. An unknown id opens the gems screen, the same as "gems".
        mMode = item.getId();

        if (mMode.equals("gems")) {
            Intent intent = new Intent(MainMenuActivity.this, GemsCalculationModeActivity.class);
            startActivity(intent);
        } else if (mMode.equals("guide")) {
            Intent intent = new Intent(MainMenuActivity.this, GuideCategoryActivity.class);
            startActivity(intent);
        } else if (mMode.equals("base")) {
            Intent intent = new Intent(MainMenuActivity.this, MainActivity.class);
            startActivity(intent);
        } else if (mMode.equals("builder")) {
            Intent intent = new Intent(MainMenuActivity.this, BuilderBaseCategoryActivity.class);
            startActivity(intent);
        } else if (mMode.equals("video")) {
            Intent intent = new Intent(MainMenuActivity.this, VideoActivity.class);
            startActivity(intent);
        } else if (mMode.equals("combo")) {
            Intent intent = new Intent(MainMenuActivity.this, ComboActivity.class);
            startActivity(intent);
        } else if (mMode.equals("xp")) {
            Intent intent = new Intent(MainMenuActivity.this, XPCalculatorActivity.class);
            startActivity(intent);
        } else if (mMode.equals("funny")) {
            Intent intent = new Intent(MainMenuActivity.this, FunnyLayoutActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(MainMenuActivity.this, GemsCalculationModeActivity.class);
            startActivity(intent);
        }


    }

    /**
     * Tries the store app through the market scheme first. If no activity handles it,
     * startActivity throws ActivityNotFoundException and the web store page opens instead.
     */
    public void openApp(Context context, String packageName) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName));
            startActivity(i);

        } catch (ActivityNotFoundException anfe) {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            startActivity(i);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toolbar_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false after handling either item, just as it does for any other id.
        switch (item.getItemId()) {
            case R.id.action_rate_us:
                openApp(this, "com.galratia.mapcoc");
                break;
            case R.id.action_policy:
                openPolicy();
                break;
            default:
        }

        return false;

    }

    private void openPolicy() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://policy.example/home"));
            startActivity(i);

        } catch (ActivityNotFoundException anfe) {
            // When no app can show the page, the error is only logged.
            anfe.printStackTrace();
        }
    }

    private void registerFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        // Null when nothing is stored under "regId"; the log records only whether an id exists.
        mDeviceId = pref.getString("regId", null);
        Log.e("NOTIFY", "Firebase reg id present: " + (mDeviceId != null));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        MultiDex.install(this);
    }
}
