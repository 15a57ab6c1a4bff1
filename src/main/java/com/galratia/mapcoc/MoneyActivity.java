package com.galratia.mapcoc;

import java.util.Locale;

/**
 * Gems to cash: what the gem packs for that many gems cost, in dollars.
 */
public class MoneyActivity extends GoldElixirActivity {

    @Override
    protected String calculate(int amount) {
        return String.format(Locale.US, "$%.2f", Gems.doCalcGemToCash(amount));
    }
}
