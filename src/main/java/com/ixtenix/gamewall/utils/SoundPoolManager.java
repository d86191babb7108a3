package com.ixtenix.gamewall.utils;

import android.content.Context;
import android.media.SoundPool;

import com.ixtenix.gamewall.R;

public class SoundPoolManager {

    private static SoundPoolManager instance;

    private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(1).build();
    private final int clickSound;

    private SoundPoolManager(Context context) {
        clickSound = soundPool.load(context, R.raw.click, 1);
    }

    /** Only the first call loads the sound. */
    public static void initialize(Context context) {
        if (instance == null) {
            instance = new SoundPoolManager(context);
        }
    }

    public static SoundPoolManager getInstance() {
        return instance;
    }

    public void playClickSound() {
        soundPool.play(clickSound, 1f, 1f, 1, 0, 1f);
    }
}
