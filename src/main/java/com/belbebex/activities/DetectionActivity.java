package com.belbebex.activities;

import android.os.Bundle;

import stubs.SongRecognizer;

/**
 * A screen that recognises the song playing: start() begins one recognition unless one is
 * running, and the recognizer's JSON answer reaches onResult on the main thread.
 */
public class DetectionActivity extends BaseActivity implements SongRecognizer.Listener {
    private SongRecognizer mRecognizer;
    private boolean mProcessing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecognizer = new SongRecognizer(this);
    }

    public void start() {
        if (!mProcessing) {
            mProcessing = true;
            mRecognizer.startRecognize();
        }
    }

    @Override
    public void onResult(String result) {
        mProcessing = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRecognizer.release();
    }
}
