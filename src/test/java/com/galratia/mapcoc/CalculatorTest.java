package com.galratia.mapcoc;

import android.app.Activity;
import android.text.SpannedString;
import android.widget.EditText;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CalculatorTest extends AppTestCase {

    private static String calculate(Activity screen, int field, String value, int button, int result) {
        ((EditText) screen.findViewById(field)).setText(value);
        click(screen, button);
        return text(screen, result);
    }

    @Test
    public void gemMenuOpensEachCalculator() {
        GemsCalculationModeActivity menu = start(GemsCalculationModeActivity.class);
        assertEquals("Gems for Clash of Clans", text(menu, R.id.toolbar_title));
        click(menu, R.id.time);
        next(menu, GemsActivity.class);
        click(menu, R.id.gold_elixir);
        assertEquals("Gold & Elixir to Gems", text(next(menu, GoldElixirActivity.class), R.id.toolbar_title));
        click(menu, R.id.dark);
        next(menu, DarkElixirActivity.class);
        click(menu, R.id.usd);
        next(menu, MoneyActivity.class);
        back(menu);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void timeToGems() {
        GemsActivity screen = start(GemsActivity.class);
        assertEquals("0 Gems", calculate(screen, R.id.hours, "", R.id.calculate, R.id.result));
        assertEquals("20 Gems", calculate(screen, R.id.hours, "1", R.id.calculate, R.id.result));
    }

    @Test
    public void goldElixirToGems() {
        GoldElixirActivity screen = start(GoldElixirActivity.class);
        assertEquals("0 Gems", calculate(screen, R.id.amount, "", R.id.calculate, R.id.result));
        assertEquals("5 Gems", calculate(screen, R.id.amount, "1000", R.id.calculate, R.id.result));
    }

    @Test
    public void darkElixirToGems() {
        DarkElixirActivity screen = start(DarkElixirActivity.class);
        assertEquals("15 Gems", calculate(screen, R.id.amount, "50", R.id.calculate, R.id.result));
    }

    @Test
    public void gemsToCash() {
        MoneyActivity screen = start(MoneyActivity.class);
        assertEquals("$9.98", calculate(screen, R.id.amount, "600", R.id.calculate, R.id.result));
        EditText amount = screen.findViewById(R.id.amount);
        amount.setText("20000000");
        assertEquals("", amount.getText().toString());
    }

    @Test
    public void experienceBothWays() {
        XPCalculatorActivity screen = start(XPCalculatorActivity.class);
        assertEquals("150 XP", calculate(screen, R.id.level, "4", R.id.calculate, R.id.result));
        assertEquals("300 XP", calculate(screen, R.id.level2, "4", R.id.calculate2, R.id.result2));
        assertEquals("0 XP", calculate(screen, R.id.level2, "", R.id.calculate2, R.id.result2));
    }

    @Test
    public void amountFieldsRefuseWhatIsOutOfRangeOrNotANumber() {
        InputFilterMinMax filter = new InputFilterMinMax(1, 100);
        assertNull(filter.filter("5", 0, 1, new SpannedString("1"), 1, 1));
        assertNull(filter.filter("", 0, 0, new SpannedString("7"), 0, 1));
        assertEquals("", filter.filter("0", 0, 1, new SpannedString(""), 0, 0));
        assertEquals("", filter.filter("1", 0, 1, new SpannedString("100"), 3, 3));
        assertEquals("", filter.filter("0", 0, 1, new SpannedString("19"), 1, 1));
        assertEquals("", filter.filter("x", 0, 1, new SpannedString("1"), 1, 1));
    }
}
