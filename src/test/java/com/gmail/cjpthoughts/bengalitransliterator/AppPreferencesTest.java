/*
 * Checks AppPreferences against the app's shared preferences under Robolectric: the ads flag read
 * back after SetShowAds and after a raw write, and the whole-day count since a stored purchase
 * time.
 */
package com.gmail.cjpthoughts.bengalitransliterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    private final AppPreferences appPreferences = new AppPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void adsAreOffOnlyWhenStoredAsFive() {
        assertTrue(appPreferences.GetShowAds());
        appPreferences.SetShowAds(false);
        assertFalse(appPreferences.GetShowAds());
        // Writes the raw int 4 under "ShowAds", bypassing SetShowAds, to show that a stored value
        // other than five still reads as ads on.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppPreferences.MyPREFERENCES, Context.MODE_PRIVATE)
                .edit().putInt("ShowAds", 4).commit();
        assertTrue(appPreferences.GetShowAds());
    }

    @Test
    public void elapsedTimeCountsWholeDaysSinceThePurchase() {
        // 90,000,000 ms is 25 hours, one whole day with an hour to spare.
        appPreferences.SetPurchaseDate(System.currentTimeMillis() - 90000000L);
        assertEquals(1, appPreferences.GetElaspsedTime());
    }
}
