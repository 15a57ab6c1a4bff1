package com.galratia.mapcoc;

import android.os.Bundle;

/**
 * The News & Guide section. The title is the activity's label in the manifest, so the sections
 * built on this screen show their own.
 */
public class GuideCategoryActivity extends MasterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section);

        setUpToolbar();
    }
}
