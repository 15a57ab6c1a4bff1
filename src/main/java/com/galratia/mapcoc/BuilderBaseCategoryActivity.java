package com.galratia.mapcoc;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * Lists the builder bases; tapping one opens its detail screen.
 */
public class BuilderBaseCategoryActivity extends MasterActivity {

    private ListView mListView;
    private ProgressBar mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        setUpToolbar();

        mListView = (ListView) findViewById(R.id.list);
        mProgress = (ProgressBar) findViewById(R.id.progress);

        new GetDataTask().execute();
    }

    /**
     * Opens the tapped base with the extras the layouts screen sends.
     */
    public void viewData(BaseMap map) {
        MainActivity.viewMap(this, BuilderBaseDetailActivity.class, map);
    }

    /**
     * Fetches every builder base; null when the fetch or its parsing fails.
     */
    private class GetDataTask extends AsyncTask<Void, Void, ArrayList<BaseMap>> {

        @Override
        protected ArrayList<BaseMap> doInBackground(Void... params) {
            try {
                String data = new Json().getData("http://coc.example/builder_bases/get_data");
                return MainActivity.getMapData(new JsonParser().parse(data).getAsJsonArray());
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<BaseMap> result) {
            mProgress.setVisibility(View.GONE);
            if (result == null) {
                Toast.makeText(BuilderBaseCategoryActivity.this, "No network connection!", Toast.LENGTH_SHORT).show();
            } else {
                mListView.setAdapter(new MapAdapter(BuilderBaseCategoryActivity.this, result));
            }
        }
    }
}
