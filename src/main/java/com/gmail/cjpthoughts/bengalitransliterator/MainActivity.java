/*
 * Chooses the screen in R.id.container from the system's input method settings each time the
 * activity resumes. When SimpleIME is not in the enabled list it shows ActionFragment with screen
 * 1; when enabled but not the default, ActionFragment with screen 2; otherwise WordListFragment.
 */
package com.gmail.cjpthoughts.bengalitransliterator;

import android.content.ComponentName;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Guides the user to enable and select the keyboard, then lists the transliteration table.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * Runs each time the activity comes to the front, so the screen follows what the user changed
     * in the system's settings meanwhile. ActionFragment reads the screen number from the intent.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The package/class short form, the form the enabled and default settings are compared
        // against below.
        String id = new ComponentName(this, SimpleIME.class).flattenToShortString();
        String enabled = Settings.Secure.getString(getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS);
        String current = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

        Fragment fragment;
        // The enabled setting is null when nothing has been stored, which counts as not enabled.
        if (enabled == null || !enabled.contains(id)) {
            // Stored on the activity's own intent, so it is still there on later resumes until the
            // next choice overwrites it.
            getIntent().putExtra("context", 1);
            fragment = new ActionFragment();
        } else if (!id.equals(current)) {
            getIntent().putExtra("context", 2);
            fragment = new ActionFragment();
        } else {
            fragment = new WordListFragment();
        }
        // replace removes the previous fragment, so repeated resumes never stack screens.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
