package com.miretec.moregames;

import android.app.Activity;

/**
 * Stand-in for the maker's more-games/offers library, an ad service that is not rebuilt here.
 * It shows no offers and earns no gold: isShowTime() answers false and the gold earned is 0,
 * unless a test sets them.
 */
public class ExitView {
	private static boolean showTime = false;
	private static int earnedGold = 0;

	/**
	 * Whether the free-gold offer may be shown now.
	 */
	public static boolean isShowTime() {
		return showTime;
	}

	/**
	 * Opens the offers; the stand-in has none to open.
	 */
	public static void showOffers(Activity activity) {
	}

	/**
	 * The gold earned from offers since the last call, which takes it.
	 */
	public static int takeEarnedGold() {
		int gold = earnedGold;
		earnedGold = 0;
		return gold;
	}

	/** For tests: whether the offer is due. */
	public static void setShowTime(boolean isShowTime) {
		showTime = isShowTime;
	}

	/** For tests: the gold that the offers have earned. */
	public static void setEarnedGold(int gold) {
		earnedGold = gold;
	}
}
