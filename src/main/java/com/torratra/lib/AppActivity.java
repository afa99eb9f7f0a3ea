/*
 * Forwards each lifecycle step of the launcher activity to GameHelper, after the engine's own
 * handling on create, resume and pause.
 */
package com.torratra.lib;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: hands its lifecycle to GameHelper.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameHelper.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameHelper.onPause();
    }

    @Override
    protected void onDestroy() {
        // GameHelper goes first here, the reverse of the other steps, so it is torn down while the
        // activity is still alive.
        GameHelper.onDestroy();
        super.onDestroy();
    }
}
