/*
 * Shows base layouts for one hall level, split into war, farming, trophy and hybrid tabs.
 * processData resets the tab to war and starts GetDataTask, which fetches and parses all four
 * lists for mHall on a worker thread into shared fields. Its onPostExecute then calls loadData,
 * which binds the list for mCurrent to the grid. Picking a hall from the drawer list or the
 * navigation menu changes mHall and fetches again, while a tab click only rebinds lists already
 * fetched. Tapping a map goes through viewData, which may show an interstitial first and opens the
 * detail screen when the ad closes.
 */
package com.galratia.mapcoc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.multidex.MultiDex;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class MainActivity extends MasterActivity implements NavigationView
        .OnNavigationItemSelectedListener {

    public static final String LOG_TAG = "MainActivity";
    /**
     * Map chosen by viewData and read later by onAdClosed, so it must be set before an
     * interstitial is shown.
     */
    private BaseMap mMap;
    InterstitialAd mInterstitialAd;
    ArrayList<BaseMap> mData;
    private TextView mTitleText;
    NavigationView navigationView;
    ArrayList<TownHall> mTownHallList;
    private ListView mGridView;
    /**
     * Per-tab lists, written by GetDataTask on its worker thread and read by loadData on the UI
     * thread; all four are null before the first fetch ends and after a failed one.
     */
    ArrayList<BaseMap> mWar, mTrophy, mFarming, mHybrid;
    TextView mWarText, mFarmingText, mTrophyText, mHybridText;
    ListView mDrawerListView;
    ProgressBar mProgress;
    /**
     * Highest hall level: the drawer list starts here, and mHall starts one below it, at "12".
     */
    static int MAX_TOWNHALL = 13;
    String mHall = String.valueOf(MAX_TOWNHALL - 1);
    Button mReloadButton;
    /**
     * Tab key, one of "war", "farming", "trophy" or "hybrid"; loadData binds nothing new for any
     * other value.
     */
    private String mCurrent = "war";
    private LinearLayout mRetryLayout;
    MapAdapter mAdapter;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.popup_ad_unit_id));
        // One request object serves the first load and every reload after an ad closes.
        final AdRequest adRequest = new AdRequest.Builder()
               .addTestDevice(getString(R.string.test_device_id))
                .build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }
            
            @Override
            public void onAdClosed() {
                // The next interstitial is preloaded before the map opens, so a later
                // showInterstitial can find one ready.
                mInterstitialAd.loadAd(adRequest);
                viewMap(mMap);
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Sets the toolbar drawer icon to match the drawer's current open or closed state.
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        // Must run before the MenuAdapter below is built, because that adapter takes
        // mTownHallList.
        populateTownHallData();

        mDrawerListView = (ListView) navigationView.findViewById(R.id.left_drawer);
        MenuAdapter menuAdapter = new MenuAdapter(this, mTownHallList, "hall");
        mDrawerListView.setAdapter(menuAdapter);

        mProgress = (ProgressBar) findViewById(R.id.progress);
        mProgress.setVisibility(View.VISIBLE);

        mGridView = (ListView) findViewById(R.id.gridview);

        mWarText = (TextView) findViewById(R.id.war);
        mFarmingText = (TextView) findViewById(R.id.farming);
        mTrophyText = (TextView) findViewById(R.id.trophy);
        mHybridText = (TextView) findViewById(R.id.hybrid);

        mReloadButton = (Button) findViewById(R.id.reload);

        mRetryLayout = (LinearLayout) findViewById(R.id.retryLayout);

        mReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processData();
            }
        });

        mTitleText = (TextView)toolbar.findViewById(R.id.toolbar_title);

        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Position 0 is hall "13", because populateTownHallData lists halls from
                // MAX_TOWNHALL down to 2.
                mHall = mTownHallList.get(position).getHall();
                processData();
                DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        // Each tab click highlights its own label, greys the other three and rebinds from the
        // lists already fetched, with no network call.
        mWarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWarText.setBackgroundDrawable(getResources().getDrawable(R.drawable.textline));
                mFarmingText.setBackgroundColor(Color.parseColor("#cccccc"));
                mTrophyText.setBackgroundColor(Color.parseColor("#cccccc"));
                mHybridText.setBackgroundColor(Color.parseColor("#cccccc"));
                mCurrent = "war";
                loadData();
            }
        });

        mFarmingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFarmingText.setBackgroundDrawable(getResources().getDrawable(R.drawable.textline));
                mWarText.setBackgroundColor(Color.parseColor("#cccccc"));
                mTrophyText.setBackgroundColor(Color.parseColor("#cccccc"));
                mHybridText.setBackgroundColor(Color.parseColor("#cccccc"));
                mCurrent = "farming";
                loadData();
            }
        });

        mTrophyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTrophyText.setBackgroundDrawable(getResources().getDrawable(R.drawable.textline));
                mFarmingText.setBackgroundColor(Color.parseColor("#cccccc"));
                mWarText.setBackgroundColor(Color.parseColor("#cccccc"));
                mHybridText.setBackgroundColor(Color.parseColor("#cccccc"));
                mCurrent = "trophy";
                loadData();
            }
        });

        mHybridText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHybridText.setBackgroundDrawable(getResources().getDrawable(R.drawable.textline));
                mFarmingText.setBackgroundColor(Color.parseColor("#cccccc"));
                mTrophyText.setBackgroundColor(Color.parseColor("#cccccc"));
                mWarText.setBackgroundColor(Color.parseColor("#cccccc"));
                mCurrent = "hybrid";
                loadData();
            }
        });

        getSupportActionBar().setTitle("");
        mTitleText.setText("Town Hall " + mHall);

        // Runs last because processData and selectWarTab use the views found above.
        processData();

    }

    /**
     * Positions 0, 4, 7 and 11 go to showInterstitial. Tapping the fifth item (position 4) may
     * show an ad, while position 5 opens the map at once.
     */
    public void viewData(BaseMap map, int position) {
        mMap = map;
        // Every few positions an interstitial is shown before the map opens
        if (position == 0 || position == 4 ||
                position == 7 || position == 11) {
            showInterstitial();
        } else {
            viewMap(mMap);
        }
    }

    private void viewMap(BaseMap map) {
        viewMap(this, MapDetailActivity.class, map);
    }

    /**
     * Each field goes out as an extra under a fixed key. Renaming a key changes what the detail
     * screen receives.
     * The builder base list opens its detail screen here too.
     */
    static void viewMap(Activity activity, Class<?> detail, BaseMap map) {
        Intent intent = new Intent(activity, detail);

        intent.putExtra("image", map.getImage());
        intent.putExtra("hall", map.getHall());
        intent.putExtra("type", map.getType());
        intent.putExtra("download", map.getDownload());
        intent.putExtra("view", map.getView());
        intent.putExtra("id", map.getId());
        intent.putExtra("like", map.getLike());
        intent.putExtra("layout_link", map.getLayoutLink());
        Log.d("Layout Link", map.getLayoutLink());

        activity.startActivity(intent);
    }

    private void showInterstitial() {
        // When no ad is ready the map opens straight away, so a tap never waits for an ad to load.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            viewMap(mMap);
        }
    }

    private void populateTownHallData() {
        mTownHallList = new ArrayList<TownHall>();
        TownHall townHall;

        // Builds 12 entries, halls 13 down to 2. Name, icon key and hall string all come from i;
        // for example, i = 9 gives "Town Hall 9", "h9" and "9".
        for (int i = MAX_TOWNHALL; i >= 2; i--) {
            townHall = new TownHall();
            townHall.setName("Town Hall " + i);
            townHall.setIcon("h" + i);
            townHall.setHall(Integer.toString(i));
            mTownHallList.add(townHall);
        }
    }


    /**
     * Applies the same highlight as a war tab click but skips loadData, so processData can reset
     * the tab before new data arrives.
     */
    private void selectWarTab () {
        mWarText.setBackgroundDrawable(getResources().getDrawable(R.drawable.textline));
        mFarmingText.setBackgroundColor(Color.parseColor("#cccccc"));
        mTrophyText.setBackgroundColor(Color.parseColor("#cccccc"));
        mHybridText.setBackgroundColor(Color.parseColor("#cccccc"));
        mCurrent = "war";
    }

    /**
     * A null array gives an empty list. Each element must be an object holding a "Layout" object,
     * otherwise this throws. doInBackground catches that and clears all four lists.
     */
    static ArrayList<BaseMap> getMapData(JsonArray array) {
        ArrayList<BaseMap> map = new ArrayList<BaseMap>();

        //Now we can create the Gson obj
        Gson gson = new Gson();
        //Foreach obj of the array
        if (array != null) {
            for (int i=0; i< array.size(); i++){
                //We define JsonElement and fill that
                JsonElement elementFromArray = array.get(i);
                //Transform the JsonElement into JsonObject
                JsonObject obj = elementFromArray.getAsJsonObject();
                //JsonObject for layout data.
                JsonObject layout = obj.getAsJsonObject("Layout");

                // Gson fills BaseMap fields from the Layout object's keys by name. An array of
                // three entries yields three maps in the same order.
                BaseMap m = gson.fromJson(layout.toString(), BaseMap.class);
                map.add(m);

            }
        }

        return map;
    }

    /**
     * Picks the list for mCurrent and binds a fresh MapAdapter. When that list is null, as after a
     * failed fetch, the grid keeps whatever adapter it had; onPostExecute clears it first in that
     * case.
     */
    private void loadData() {
        mData = new ArrayList<>();

        if (mCurrent.equals("war")) {
            mData = mWar;
        } else if (mCurrent.equals("farming")){
            mData = mFarming;
        } else if (mCurrent.equals("trophy")) {
            mData = mTrophy;
        } else if (mCurrent.equals("hybrid")) {
            mData = mHybrid;
        }

        if (mData != null) {
            mAdapter = new MapAdapter(this, mData);
            mGridView.setAdapter(mAdapter);
        }

    }

    /**
     * Fetches all four tab lists for mHall in one request. The result is 1, or 0 when the fetch
     * or its parsing fails; then the lists are cleared and onPostExecute offers the retry layout.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Integer> {


        @Override
        protected Integer doInBackground(Void... params) {

            try {


                Json json = new Json();
                // A blocking fetch; the hall string is appended as the last path segment, so mHall
                // "12" asks for the path ending in /12.
                String data = json.getData("http://coc.example/contents/get_data/" + mHall);
                Log.d("Data", mHall);
                //First we create a JsonParser object
                JsonParser parser = new JsonParser();
                //Then we store the root object in to a JsonObject
                JsonObject rootObj = parser.parse(data).getAsJsonObject();

                // A null or non-object response already throws in parse or getAsJsonObject, and
                // the catch below handles it.
                if (rootObj != null) {
                    //Now we read one array per base type
                    JsonArray war = rootObj.getAsJsonArray("war");
                    JsonArray farming = rootObj.getAsJsonArray("farming");
                    JsonArray trophy = rootObj.getAsJsonArray("trophy");
                    JsonArray hybrid = rootObj.getAsJsonArray("hybrid");

                    mWar = getMapData(war);
                    mFarming = getMapData(farming);
                    mTrophy = getMapData(trophy);
                    mHybrid = getMapData(hybrid);
                }

            } catch (Exception e) {
                // All four lists are cleared together, so a partial parse never shows mixed lists.
                mWar = mFarming = mTrophy = mHybrid = null;
                return 0;
            }

            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            try {
                // Runs on the UI thread, and the progress bar hides on both outcomes.
                mProgress.setVisibility(View.GONE);
                if (result != 1) {
                    mGridView.setAdapter(null);
                    mRetryLayout.setVisibility(View.VISIBLE);
                }

                // On failure the lists are null, so this leaves the grid empty and the retry
                // layout visible.
                loadData();

                // be sure to call the super class.
                super.onPostExecute(result);
            } catch (Exception e) {
                ;
            }
        }
    }



    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first, and only a closed one lets the activity
        // handle it.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each menu id sets a hall string. An id not listed leaves mHall as it was, and
        // processData still fetches it again.
        if (id == R.id.hall12) {
            mHall = "12";
        } else if (id == R.id.hall11) {
            mHall = "11";
        } else if (id == R.id.hall10) {
            mHall = "10";
        } else if (id == R.id.hall9) {
            mHall = "9";
        } else if (id == R.id.hall8) {
            mHall = "8";
        } else if (id == R.id.hall7) {
            mHall = "7";
        } else if (id == R.id.hall6) {
            mHall = "6";
        } else if (id == R.id.hall5) {
            mHall = "5";
        } else if (id == R.id.hall4) {
            mHall = "4";
        } else if (id == R.id.hall3) {
            mHall = "3";
        } else if (id == R.id.hall2) {
            mHall = "2";
        } else if (id == R.id.hall1) {
            mHall = "1";
        }

        processData();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void processData() {
        // Every fetch starts on the war tab, since the new lists replace the ones the other tabs
        // showed.
        selectWarTab();

        mCurrent = "war";
        if (isNetworkConnected()) {
            mRetryLayout.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);

            // The title changes only when a fetch starts, so offline it keeps the previous hall.
            mTitleText.setText("Town Hall " + mHall);

            new GetDataTask().execute();

        } else {
            mRetryLayout.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            Toast.makeText(MainActivity.this, "No network connection!", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true whenever an active network is reported, even if the server is unreachable.
        // Such failures reach GetDataTask's catch and the retry layout.
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.home, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.home) {
            // MainMenuActivity reads "showRate" and shows its rating dialog.
            Intent intent = new Intent(MainActivity.this, MainMenuActivity.class);
            intent.putExtra("showRate", true);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Installed right after the base context attaches, before other classes load, so secondary
        // dex files are available on older platforms.
        MultiDex.install(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
