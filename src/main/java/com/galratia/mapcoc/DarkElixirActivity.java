package com.galratia.mapcoc;

/**
 * Dark elixir to gems.
 */
public class DarkElixirActivity extends GoldElixirActivity {

    @Override
    protected String calculate(int amount) {
        return Math.round(Gems.doCalcDarkElixirToGems(amount)) + " Gems";
    }
}
