package com.galratia.mapcoc;

/**
 * Detail screen for one town hall layout: the builder base detail screen, titled "Town Hall" and
 * served from the server's "contents" section.
 */
public class MapDetailActivity extends BuilderBaseDetailActivity {

    {
        mTitleWord = "Town Hall ";
        mSection = "contents";
    }
}
