/*
 * Builds ACTION_VIEW intents for Google Play: one app's details page from a package id, or the
 * fixed developer page.
 */
package com.evvolia.newomoknet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class callShop {
    private static final String GOOGLE_PRODUCT_URL = "https://play.google.com/store/apps/details?id=";
    private static final String GOOGLE_HOMEPAGE_URL = "https://play.google.com/store/apps/developer?id=Evvolia";

    /**
     * The id is appended unescaped, so com.evvolia.othergame gives
     * details?id=com.evvolia.othergame.
     */
    public static Intent shopProductGoogle(String productId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_PRODUCT_URL + productId));
    }

    public static Intent shopHomepageGoogle(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_HOMEPAGE_URL));
    }
}
