/*
 * Walks MainActivity through its three screens by writing the enabled and then the default input
 * method setting, resuming between writes and printing each screen. Then it types the -Dtext
 * property into a bound field and prints the field, feedback and suggestion strip.
 */
package com.gmail.cjpthoughts.bengalitransliterator;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app in Robolectric and types the text given as -Dtext; not part of the plain test
 * run and asserts nothing. The user enables and selects the keyboard in the system's settings
 * between MainActivity's screens, as its screens ask.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws InterruptedException {
        // No setting is written yet, so the first screen is ActionFragment screen 1.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("MainActivity: " + screen(app.get()));
        String id = new ComponentName(app.get(), SimpleIME.class).flattenToShortString();
        // SimpleIME becomes the only enabled input method, while the default is still unset.
        Settings.Secure.putString(app.get().getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, id);
        // Pausing and resuming reruns onResume, which re-reads the settings and replaces the
        // fragment.
        app.pause().resume();
        System.out.println("MainActivity after enabling: " + screen(app.get()));
        // SimpleIME is now also the default, so the next resume shows WordListFragment.
        Settings.Secure.putString(app.get().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
        app.pause().resume();
        System.out.println("MainActivity after selecting: " + screen(app.get()));

        BoundKeyboard keyboard = new BoundKeyboard(InputType.TYPE_CLASS_TEXT);
        // With no text property, an empty string is typed and nothing is pressed.
        keyboard.type(System.getProperty("text", ""));
        // Runs queued main-thread work, such as the ad view's callback, before the results are
        // printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("field: [" + keyboard.text() + "]");
        System.out.println("feedback: [" + keyboard.ime.textViewFeedback.getText() + "]");
        System.out.println("suggestions: [" + keyboard.suggestions() + "]");
    }

    private static String screen(MainActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof ActionFragment) {
            // Prints the screen number ActionFragment holds and its heading text.
            return "ActionFragment " + ((ActionFragment) fragment).context + ": " + ((ActionFragment) fragment).textViewHeading.getText();
        }
        // Any other fragment is read as WordListFragment; one without a view throws here.
        return "WordListFragment, " + ((ListView) fragment.getView().findViewById(R.id.listView_Words)).getCount() + " pairs";
    }
}
