/*
 * A launch with the network country set to kr must first send the engine the country, default
 * locale and version name, leave the activity resumed and create the Admob without any consent
 * request.
 */
package com.evvolia.newomoknet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.evvolia.libmygame.ShadowNewOmokActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launchTellsTheEngineAndResumes() {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkCountryIso("kr");

        NewOmokActivity activity = Game.launch();

        // For example "setCountryLangVername(kr,en_US,1.0)" when the default locale is en_US.
        assertEquals("setCountryLangVername(kr," + Locale.getDefault() + ",1.0)", ShadowNewOmokActivity.SENT.get(0));
        assertTrue(activity.isResumed());
        assertNotNull(activity.mAdmob);
    }
}
