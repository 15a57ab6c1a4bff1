package com.galratia.mapcoc;

/**
 * The Funny Layouts section, titled by its manifest label.
 */
public class FunnyLayoutActivity extends GuideCategoryActivity {
}
