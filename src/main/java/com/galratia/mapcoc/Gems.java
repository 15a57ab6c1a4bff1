/*
 * Converts quantities into gem counts, and gem counts into a cash price, through static helpers
 * with no shared state. The three gem converters use piecewise linear interpolation between fixed
 * breakpoint tables. Every step is done in integer arithmetic, so each division truncates before
 * Math.round or Math.floor is applied. GemsActivity calls calcTimeToGems.
 */
package com.galratia.mapcoc;

public class Gems {
	
	/**
	 * An input of 0 or less gives 0, and an input of exactly 1 gives 1 gem. Inputs up to 200000
	 * interpolate within the table; larger inputs split into whole 200000 chunks plus a remainder,
	 * each priced recursively. Example with 50: the segment is 10 to 100, the step is 90/20=4, and
	 * 40/4+5 gives 15 gems.
	 */
	public static double doCalcDarkElixirToGems(long darkElixir) {
		double gems = 0;
		int[] aDarkElixir = {1, 10, 100, 1000, 10000, 100000};
		int[] aDarkElixirGems = {1, 5, 25, 125, 600, 3000};
		int l = aDarkElixirGems.length;
		
		if (darkElixir < 0) {
			gems = 0;
		} else if (darkElixir == 0) {
			gems = 0;
		} else if(darkElixir <= aDarkElixir[0]) {			
			gems = aDarkElixirGems[0];
		} else if(darkElixir <= 200000) {					
			for(int i = 1; i < l - 1; i++) {
				if(darkElixir <= aDarkElixir[i]) {
					gems	= 	Math.round(
					((darkElixir - aDarkElixir[i - 1])
						/ ((aDarkElixir[i] - aDarkElixir[i - 1]) / (aDarkElixirGems[i] - aDarkElixirGems[i - 1])))
						+ aDarkElixirGems[i - 1]);
					break;
				}
			}
			// Values above 10000 skip the loop and use the 10000 to 100000 segment, extended past
			// its end up to the 200000 cap.
			if(darkElixir > aDarkElixir[l-2])
				gems	=	Math.round(
				((darkElixir - aDarkElixir[l-2])
					/ ((aDarkElixir[l-1] - aDarkElixir[l-2]) / (aDarkElixirGems[l-1] - aDarkElixirGems[l-2])))
					+ aDarkElixirGems[l-2]);
		} else {																
			// For example, 450000 costs 2 × f(200000) + f(50000); a remainder of 0 adds f(0) = 0.
			gems = (Math.floor(darkElixir / 200000) * doCalcDarkElixirToGems(200000)) + doCalcDarkElixirToGems(darkElixir % 200000);
		}	
		return gems;
	}
	
	/**
	 * Uses the same scheme on a table 100 times larger, with chunks of 8001000. Example with 500:
	 * the segment is 100 to 1000, the step is 900/4=225, and 400/225=1 plus 1 gives 2 gems.
	 */
	public static double doCalcResourceToGems(long resource) {
		double gems = 0;
		int[] aResource = {100, 1000, 10000, 100000, 1000000, 10000000};
		int[] aResourceGems = {1, 5, 25, 125, 600, 3000};
		int l = aResourceGems.length;
		
		if (resource < 0) {
			gems = 0;
		} else if(resource == 0) {
			gems	= 0;
		} else if(resource <= aResource[0]) {			
			gems	=	aResourceGems[0];
		} else if(resource <= 8001000) {					
			for(int i = 1; i < l - 1; i++) {
				if(resource <= aResource[i]) {
					gems	= 	Math.round(
					((resource - aResource[i - 1])
						/ ((aResource[i] - aResource[i - 1]) / (aResourceGems[i] - aResourceGems[i - 1])))
						+ aResourceGems[i - 1]);
					break;
				}
			}
			if(resource > aResource[l - 2])
				gems	=	Math.round(
				((resource - aResource[l - 2])
					/ ((aResource[l - 1] - aResource[l - 2]) / (aResourceGems[l - 1] - aResourceGems[l - 2])))
					+ aResourceGems[l - 2]);
		} else {												
			gems = (Math.floor(resource / 8001000) * doCalcResourceToGems(8001000)) + doCalcResourceToGems(resource % 8001000);
		}
		return gems;
	}
	
	/**
	 * Adds the parts up into seconds as a long, then interpolates over minute, hour, day and week
	 * breakpoints. Beyond a day, the day-to-week segment is extended with no cap. Example with
	 * 3600 s: the step is 3540/19=186, and 3540/186=19 plus 1 gives 20 gems.
	 */
	public static long calcTimeToGems(int days, int hours, int minutes, int seconds) {
		double gems = 0;
		long iTotalSeconds = 0;
		int[] aTimeToGems = {60, 3600, 86400, 604800};
		int[] aGems = {1, 20, 260, 1000};

		// calculation total seconds
		iTotalSeconds = seconds +
				(60L * minutes) +
				(3600L * hours) +
				(86400L * days);

		// calculation time in seconds to gems
		if(iTotalSeconds < 0)
			gems = 0;
		else if(iTotalSeconds == 0)
			gems = 0;
		else if(iTotalSeconds <= aTimeToGems[0])
			gems = 1;
		else if(iTotalSeconds <= aTimeToGems[1])
			gems = Math.floor((iTotalSeconds - aTimeToGems[0]) / ((aTimeToGems[1] - aTimeToGems[0]) / (aGems[1] - aGems[0])) + aGems[0]);
		else if(iTotalSeconds <= aTimeToGems[2])
			gems = Math.floor((iTotalSeconds - aTimeToGems[1]) / ((aTimeToGems[2] - aTimeToGems[1]) / (aGems[2] - aGems[1])) + aGems[1]);
		else
			gems = Math.floor((iTotalSeconds - aTimeToGems[2]) / ((aTimeToGems[3] - aTimeToGems[2]) / (aGems[3] - aGems[2])) + aGems[2]);

		// gems rounding
		return Math.round(gems);
	}

	/**
	 * Uses greedy recursion over pack prices. Working from the largest pack down, it takes pack i
	 * once the count exceeds twice the next smaller pack; otherwise it takes the smallest pack. It
	 * then recurses on the rest until that drops to 0 or below. Example with 600: no larger pack
	 * qualifies, so the cost is 4.99 + f(100) = 4.99 + 4.99 + f(-400) = 9.98.
	 */
	public static double doCalcGemToCash(int gem) {
		double cash = 0;
		double[] aCash = {4.99, 9.99, 19.99, 49.99, 99.99};
		int[] aGem = {500, 1200, 2500, 6500, 14000};
		
		if (gem <= 0) {
			cash = 0;
		} else {				
			for(int i = aGem.length - 1; i > 0; i--) {
				if(gem > aGem[i - 1] * 2) {
					cash = aCash[i] + doCalcGemToCash(gem - aGem[i]);
					break;
				}
			}
			if(cash == 0) {
				cash = aCash[0] + doCalcGemToCash(gem - aGem[0]);
			}
			
		}
		return cash;
	}

	/**
	 * Returns 50·(exp−1) for a positive exp, so 5 gives 200; an exp of 0 or less gives 0.
	 */
	public static int doExperience(int exp) {
		if (exp < 0) {
			return 0;
		} else if(exp == 0) {
			return 0;
		} else {
			return (50 * exp) - 50;
		}
	}

	/**
	 * Returns the running total of doExperience from 1 to exp, which is 50·exp·(exp−1)/2. The
	 * product of two consecutive integers is even, so the halving is exact; exp 4 gives 6·50 =
	 * 300.
	 */
	public static int doExperience2(int exp) {
		if (exp < 0) {
			return 0;
		} else if(exp == 0) {
			return 0;
		} else {
			return ((exp * (exp - 1)) / 2) * 50;
		}
	}
}
