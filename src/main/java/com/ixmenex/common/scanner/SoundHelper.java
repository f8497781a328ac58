/*
 * Plays short effect sounds through a shared static SoundPool. Init must run before any play call.
 * It loads one raw resource per Type, looked up by the lower-cased enum name, and keeps the
 * returned sound IDs in a map that the background play tasks read.
 */
package com.ixmenex.common.scanner;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 효과음 제어 Helper
 */
public class SoundHelper {
    private static SoundPool mSoundPool;
    private static Map<Type, Integer> soundPoolMap = new HashMap<>();
    private static SoundTask mSoundTask;

    public static void Init(Context context) {
        // Re-initialising releases the old pool and clears its IDs first, because those IDs are
        // only valid for the pool that loaded them.
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
            soundPoolMap.clear();
        }
        mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        Resources resources = context.getResources();
        Type[] types = Type.values();
        // raw 리소스 이름은 Type 이름의 소문자
        for (Type type : types)
            soundPoolMap.put(type, mSoundPool.load(context, resources.getIdentifier(type.name().toLowerCase(), "raw", context.getPackageName()), 1));
    }

    public static void Release() {
        mSoundPool.release();
    }

    /**
     * Only one task is tracked at a time. If the previous task has finished, it is discarded and
     * this call recurses once to start a new one; a call made while that task is still pending or
     * running plays nothing.
     */
    public static void Play(Type type, float volume) {
        if (mSoundTask == null) {
            mSoundTask = new SoundTask(type, volume);
            mSoundTask.execute();
        } else if (mSoundTask.getStatus() == AsyncTask.Status.FINISHED) {
            mSoundTask.cancel(true);
            mSoundTask = null;
            Play(type, volume);
        }
    }

    /**
     * Starts an untracked task, so it plays even while a Play task is still active.
     */
    public static void playAddition(Type type, float volume) {
        new SoundTask(type, volume).execute();
    }

    public enum Type {
        FAIL, READING, SUCCESS, TAG_FOUND, BEEP_BARCODE, BEEP_RFID;
    }

    private static class SoundTask extends AsyncTask<Void, Void, Void> {

        final float volume;
        final Type type;

        public SoundTask(Type type, float volume) {
            this.type = type;
            this.volume = volume;
        }

        @Override
        protected Void doInBackground(Void... params) {
            mSoundPool.play(soundPoolMap.get(type), volume, volume, 0, 0, 1f);
            try {
                Thread.sleep(5);
            } catch (Exception ignore) {
            }
            return null;
        }
    }
}
