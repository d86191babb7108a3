package com.ixtenix.gamewall.utils;

import android.content.Context;
import android.media.SoundPool;

import com.ixtenix.gamewall.R;

public class SoundPoolManager {

    private static SoundPoolManager instance;
    private static Context context;

    private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(1).build();
    private final int clickSound;

    private SoundPoolManager(Context context) {
        clickSound = soundPool.load(context, R.raw.click, 1);
    }

    /** Only the first call loads the sound; every call keeps the application context. */
    public static void initialize(Context context) {
        SoundPoolManager.context = context.getApplicationContext();
        if (instance == null) {
            instance = new SoundPoolManager(context);
        }
    }

    public static SoundPoolManager getInstance() {
        return instance;
    }

    /** Plays only while the game's sound setting is on; nothing stored counts as on. */
    public void playClickSound() {
        if (CommonUtils.getBooleanPreference(context, "soundEnabled", true)) {
            soundPool.play(clickSound, 1f, 1f, 1, 0, 1f);
        }
    }
}
