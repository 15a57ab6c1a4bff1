package com.galratia.mapcoc;

/**
 * The Army Compositions section, titled by its manifest label.
 */
public class ComboActivity extends GuideCategoryActivity {
}
