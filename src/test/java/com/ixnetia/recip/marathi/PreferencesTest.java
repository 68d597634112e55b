package com.ixnetia.recip.marathi;

import com.ixnetia.recip.marathi.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void adKeyListsAreKeptThroughObjectSerializerAndEmptyWhenUnset() throws Exception {
        // Unset lists read back empty, not null, since isEmpty is called on them.
        assertTrue(Preferences.getBannerKeyList().isEmpty());
        assertTrue(Preferences.getFullScreenKeyList().isEmpty());

        // A Devanagari entry checks non-ASCII text survives storage.
        Preferences.setBannerKeyList(new ArrayList<>(Arrays.asList("banner-1", "बॅनर-2")));
        assertEquals(Arrays.asList("banner-1", "बॅनर-2"), Preferences.getBannerKeyList());
        // Storing banners leaves the full-screen list unset.
        assertTrue(Preferences.getFullScreenKeyList().isEmpty());
    }

    @Test
    public void secondsSettersStoreMillisecondsWithTheDocumentedDefaults() {
        assertEquals(0, Preferences.getImpressionSecond());
        assertEquals(30000, Preferences.getMinSecond());
        assertEquals(480000, Preferences.getMaxSecond());

        // Setters take seconds; getters give milliseconds, so 45 reads back as 45000.
        Preferences.setImpressionSecond(20);
        Preferences.setMinSecond(45);
        Preferences.setMaxSecond(600);
        assertEquals(20000, Preferences.getImpressionSecond());
        assertEquals(45000, Preferences.getMinSecond());
        assertEquals(600000, Preferences.getMaxSecond());
    }
}
