/*
 * Starts SplashActivity twice: on a first launch, with no ad unit ids in Preferences, and again
 * with ids already stored. In both cases MainActivity comes next, and the first case also leaves
 * the fetched interstitial id in Preferences.
 */
package com.apps.kuki;

import static org.junit.Assert.assertEquals;

import com.apps.kuki.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends KukiHost {

    @Test
    public void firstLaunchStoresAdIdsAndOpensMain() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), name(started()));
        assertEquals("ca-app-pub-0000000000000000/1000000001", new Preferences(app).getInterstitial());
    }

    @Test
    public void storedAdIdsMeetNoFillAndOpenMain() throws Exception {
        new Preferences(app).setAds("inters", "banner", "reward");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), name(started()));
    }
}
