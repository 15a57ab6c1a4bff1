/*
 * Pins the Gems conversions with worked amounts: resources, dark elixir and time to gems, gems to
 * cash, and the two experience values. In each, a negative or zero input gives 0.
 */
package com.galratia.mapcoc;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The rules of Gems that the calculators rest on. */
public class GemsTest {

    @Test
    public void resourceToGems() {
        // A delta of 0 makes each double result match exactly; the cash test allows 1e-9 for its
        // decimal sums.
        assertEquals(0, Gems.doCalcResourceToGems(-5), 0);
        assertEquals(0, Gems.doCalcResourceToGems(0), 0);
        assertEquals(1, Gems.doCalcResourceToGems(100), 0);
        assertEquals(2, Gems.doCalcResourceToGems(500), 0);
        assertEquals(866, Gems.doCalcResourceToGems(2000000), 0);
        assertEquals(2 * 2466, Gems.doCalcResourceToGems(16002000), 0);
        assertEquals(2466 + 5, Gems.doCalcResourceToGems(8002000), 0);
    }

    @Test
    public void darkElixirToGems() {
        assertEquals(0, Gems.doCalcDarkElixirToGems(-1), 0);
        assertEquals(0, Gems.doCalcDarkElixirToGems(0), 0);
        assertEquals(1, Gems.doCalcDarkElixirToGems(1), 0);
        assertEquals(15, Gems.doCalcDarkElixirToGems(50), 0);
        assertEquals(5735, Gems.doCalcDarkElixirToGems(200000), 0);
        // Doubling 200000 to 400000 exactly doubles the cost, from 5735 to 11470.
        assertEquals(11470, Gems.doCalcDarkElixirToGems(400000), 0);
    }

    @Test
    public void timeToGems() {
        assertEquals(0, Gems.calcTimeToGems(0, 0, 0, 0));
        assertEquals(0, Gems.calcTimeToGems(0, 0, 0, -30));
        assertEquals(1, Gems.calcTimeToGems(0, 0, 1, 0));
        assertEquals(20, Gems.calcTimeToGems(0, 1, 0, 0));
        // One unit of the first argument costs 260, but seven cost 1000 rather than 1820, so the
        // price per unit falls as the amount grows.
        assertEquals(260, Gems.calcTimeToGems(1, 0, 0, 0));
        assertEquals(1000, Gems.calcTimeToGems(7, 0, 0, 0));
    }

    @Test
    public void gemsToCash() {
        assertEquals(0, Gems.doCalcGemToCash(0), 0);
        assertEquals(4.99, Gems.doCalcGemToCash(1), 1e-9);
        // 600 gems price as two 4.99 amounts, 9.98, and 14001 prices as 99.99 plus 4.99.
        assertEquals(9.98, Gems.doCalcGemToCash(600), 1e-9);
        assertEquals(19.99, Gems.doCalcGemToCash(2500), 1e-9);
        assertEquals(99.99 + 4.99, Gems.doCalcGemToCash(14001), 1e-9);
    }

    @Test
    public void experience() {
        assertEquals(0, Gems.doExperience(-1));
        assertEquals(0, Gems.doExperience(0));
        assertEquals(150, Gems.doExperience(4));
        assertEquals(0, Gems.doExperience2(-1));
        assertEquals(0, Gems.doExperience2(0));
        // For 4, doExperience2 gives twice doExperience: 300 against 150.
        assertEquals(300, Gems.doExperience2(4));
    }
}
