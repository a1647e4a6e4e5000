package com.allanex.pianozipperlockscreen;

import android.app.Activity;
import android.os.Bundle;

import com.prinolix.OnTopService;

/**
 * The launcher entry: shows the lock screen and closes.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnTopService.StartLockScreen(this, true);
        finish();
    }
}
