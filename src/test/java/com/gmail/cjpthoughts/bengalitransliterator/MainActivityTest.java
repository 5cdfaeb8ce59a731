/*
 * Drives MainActivity's screen choice by writing the enabled and default input method settings
 * before building the activity, then checks what each screen's button starts. ShadowPicker
 * replaces InputMethodManager's picker call with a flag. One test also clicks the keyboard's
 * settings icon and reads the activity it started.
 */
package com.gmail.cjpthoughts.bengalitransliterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ShadowPicker.class)
public class MainActivityTest {

    /** Records the input method picker, which the system shows outside the app. */
    @Implements(InputMethodManager.class)
    public static class ShadowPicker extends ShadowInputMethodManager {
        /**
         * Static so the test can read it without reaching the shadow instance.
         */
        static boolean shown;

        @Implementation
        protected void showInputMethodPicker() {
            shown = true;
        }
    }

    /**
     * Built the same way MainActivity builds its id, so the strings written below contain exactly
     * what it searches for.
     */
    private static final String ID = new ComponentName(RuntimeEnvironment.getApplication(), SimpleIME.class).flattenToShortString();

    private static Fragment screen(String enabled, String current) {
        // Both settings must be written before buildActivity, because setup runs onResume, which
        // reads them.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, enabled);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, current);
        // setup() takes the activity through create, start and resume, so the fragment is already
        // placed.
        return Robolectric.buildActivity(MainActivity.class).setup().get().getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void settingsIconOpensTheApp() throws Exception {
        BoundKeyboard keyboard = new BoundKeyboard(InputType.TYPE_CLASS_TEXT);
        keyboard.ime.rootView.findViewById(R.id.image_Settings).performClick();

        // The click's intent is recorded by the application shadow rather than starting anything.
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void enableScreenOpensInputMethodSettings() {
        // Only another keyboard is enabled, so SimpleIME's id is missing and screen 1 is chosen.
        ActionFragment fragment = (ActionFragment) screen("other/.Keyboard", "other/.Keyboard");
        assertEquals(1, fragment.context);

        fragment.buttonBody.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(fragment.getActivity()).getNextStartedActivity().getAction());
    }

    @Test
    public void selectScreenShowsThePicker() {
        // SimpleIME is enabled after the colon but another keyboard is the default, giving screen
        // 2.
        ActionFragment fragment = (ActionFragment) screen("other/.Keyboard:" + ID, "other/.Keyboard");
        assertEquals(2, fragment.context);

        fragment.buttonBody.performClick();
        // The picker is system UI, so the shadow's flag is the only sign the call was made.
        assertTrue(ShadowPicker.shown);
    }

    @Test
    public void readyAppListsEveryPairOfTheMaps() {
        // Enabled and default are both SimpleIME, so WordListFragment is shown.
        Fragment fragment = screen(ID, ID);

        // One list row per pair across these ten Transliterator maps; adding an entry to any of
        // them changes the expected count.
        int pairs = Transliterator.alphabetsMap.size() + Transliterator.specialAlphabetsMap.size()
                + Transliterator.characterMap.size() + Transliterator.additionalCharacterMap.size()
                + Transliterator.gudintaMap.size() + Transliterator.specialGudintaMap.size()
                + Transliterator.vattuMap.size() + Transliterator.specialVattuMap.size()
                + Transliterator.additionalVattuluMap.size() + Transliterator.specialCharacters.size();
        assertEquals(pairs, ((ListView) fragment.getView().findViewById(R.id.listView_Words)).getCount());
    }
}
