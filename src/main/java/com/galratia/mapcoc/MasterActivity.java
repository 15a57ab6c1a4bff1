package com.galratia.mapcoc;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public class MasterActivity extends AppCompatActivity {
}
