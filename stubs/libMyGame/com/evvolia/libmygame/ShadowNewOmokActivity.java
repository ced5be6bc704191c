// Stand-in for libMyGame, the game's native half on cocos2d-x (stubs/): a Robolectric shadow of
// NewOmokActivity's native methods, registered in robolectric.properties. It keeps each call the
// engine is sent, as "name(arguments)", and logs it.
package com.evvolia.libmygame;

import android.util.Log;

import com.evvolia.newomoknet.NewOmokActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Implements(NewOmokActivity.class)
public class ShadowNewOmokActivity extends ShadowActivity {
    private static final String TAG = "libMyGame";
    public static final List<String> SENT = new ArrayList<>();

    private static void sent(String call) {
        SENT.add(call);
        Log.i(TAG, call);
    }

    @Implementation
    protected static void setCountryLangVername(byte[] country, byte[] lang, byte[] version) {
        sent("setCountryLangVername(" + new String(country) + "," + new String(lang) + "," + new String(version) + ")");
    }

    @Implementation
    protected static void setSavedData(int win, int lose, int draw, int ai_score, int undo_item, byte[] data) {
        sent("setSavedData(" + win + "," + lose + "," + draw + "," + ai_score + "," + undo_item + "," + Arrays.toString(data) + ")");
    }

    @Implementation
    protected static void setGooPlayMessage(byte[] data) {
        sent("setGooPlayMessage(" + Arrays.toString(data) + ")");
    }

    @Implementation
    protected static void setAchievement(int data) {
        sent("setAchievement(" + data + ")");
    }

    @Implementation
    protected static void setRewardAdUndo(int n) {
        sent("setRewardAdUndo(" + n + ")");
    }

    @Implementation
    protected static void setRewardAdLoaded() {
        sent("setRewardAdLoaded()");
    }
}
