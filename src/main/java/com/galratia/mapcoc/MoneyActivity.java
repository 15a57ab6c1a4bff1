package com.galratia.mapcoc;

import java.util.Locale;

/**
 * Gems to cash: what the gem packs for that many gems cost, in dollars.
 */
public class MoneyActivity extends GoldElixirActivity {

    {
        // doCalcGemToCash recurses once per pack bought: a billion gems overflows the stack.
        mMaxAmount = 10000000;
    }

    @Override
    protected String calculate(int amount) {
        return String.format(Locale.US, "$%.2f", Gems.doCalcGemToCash(amount));
    }
}
