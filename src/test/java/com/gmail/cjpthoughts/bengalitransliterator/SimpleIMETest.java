/*
 * Exercises SimpleIME through BoundKeyboard. On the letters layout code n types small[n-1] of
 * KeyboardEnglish: 18 is k, 20 shift, 28 backspace, 29 the language key, 30 the symbols key, 32
 * the dot and 33 enter. Each test builds its own keyboard and checks the field text, the feedback
 * view, the shown layout or the stored words.
 */
package com.gmail.cjpthoughts.bengalitransliterator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimpleIMETest {

    @Test
    public void startsInAFieldWithTheLettersLayout() throws Exception {
        BoundKeyboard keyboard = new BoundKeyboard(InputType.TYPE_CLASS_TEXT);

        // GetKeyboard also resets to small letters, which is already the state at start.
        assertSame(keyboard.ime.keyboardEnglish.GetKeyboard(), keyboard.keyboardView.getKeyboard());
        assertEquals("q", keyboard.keyboardView.getKeyboard().getKeys().get(0).label);
        // The suggestion strip already holds ten children before anything is typed.
        assertEquals(10, keyboard.ime.linearLayoutWordSuggestions.getChildCount());
        // Code 18 is "k"; a lone consonant shows with a hasant while its syllable is composing.
        keyboard.press(18);
        assertEquals("ক্", keyboard.text());
    }

    @Test
    public void typesBengaliSyllableBySyllable() throws Exception {
        BoundKeyboard keyboard = new BoundKeyboard(InputType.TYPE_CLASS_TEXT);

        keyboard.type("ka");
        assertEquals("ক", keyboard.text());
        // The feedback view shows the Latin letters of the syllable being composed.
        assertEquals("ka", keyboard.ime.textViewFeedback.getText().toString());
        // "m" makes কং; the next "a" turns the m into a consonant of a new syllable.
        keyboard.type("mal");
        assertEquals("কমল্", keyboard.text());
        assertEquals("l", keyboard.ime.textViewFeedback.getText().toString());
        keyboard.type("  ");
        // The first space only finishes the composing ল্; the second inserts the space character.
        assertEquals("কমল্ ", keyboard.text());
    }

    @Test
    public void shiftGivesOneCapital() throws Exception {
        BoundKeyboard keyboard = new BoundKeyboard(InputType.TYPE_CLASS_TEXT);

        keyboard.press(20);
        assertTrue(keyboard.ime.keyboardEnglish.isCapital());
        assertEquals("T", keyboard.keyboardView.getKeyboard().getKeys().get(4).label);
        // Codes 5, 16 and 11 are t, h and a; only the t is capital, giving the syllable "Tha".
        keyboard.press(5, 16, 11);
        assertFalse(keyboard.ime.keyboardEnglish.isCapital());
        assertEquals("ঠ", keyboard.text());
    }

    @Test
    public void languageKeySwitchesToEnglishAndBack() throws Exception {
        BoundKeyboard keyboard = new BoundKeyboard(InputType.TYPE_CLASS_TEXT);

        keyboard.press(29);
        // Position 28 is the language key, whose label now shows the language being typed.
        assertEquals("EN", keyboard.keyboardView.getKeyboard().getKeys().get(28).label);
        assertEquals(View.GONE, keyboard.ime.textViewFeedback.getVisibility());
        // In English mode the shift before K and the letters are committed as typed, with no
        // transliteration.
        keyboard.type("Kamal");
        assertEquals("Kamal", keyboard.text());
        keyboard.press(29);
        keyboard.type("ka");
        assertEquals("Kamalক", keyboard.text());
        assertEquals(View.VISIBLE, keyboard.ime.textViewFeedback.getVisibility());
    }

    @Test
    public void symbolsLayoutHasTwoPagesAndItsOwnKeys() throws Exception {
        BoundKeyboard keyboard = new BoundKeyboard(InputType.TYPE_CLASS_TEXT);
        final int[] actions = {0};
        keyboard.field.setOnEditorActionListener((view, actionId, event) -> ++actions[0] > 0);

        keyboard.press(30);
        assertSame(keyboard.ime.keyboardSymbols.GetKeyboard(), keyboard.keyboardView.getKeyboard());
        // These codes are keys of the symbols layout, so 1 and 29 type other things here than on
        // the letters layout.
        keyboard.press(1, 31, 21, 1, 32, 33, 29);
        assertEquals("1,~ ", keyboard.text());
        // 30 returns to the letters layout, where 18 is again k.
        keyboard.press(30, 18);
        assertSame(keyboard.ime.keyboardEnglish.GetKeyboard(), keyboard.keyboardView.getKeyboard());
        assertEquals("1,~ ক্", keyboard.text());
        // Code 34 exists only on the symbols layout, since the letters layout has 33 keys; it
        // fires the editor action once.
        keyboard.press(30, 34);
        assertEquals(1, actions[0]);
    }

    @Test
    public void spaceDotEnterAndBackspace() throws Exception {
        BoundKeyboard keyboard = new BoundKeyboard(InputType.TYPE_CLASS_TEXT);
        final int[] actions = {-1};
        // Records the action id the field receives.
        keyboard.field.setOnEditorActionListener((view, actionId, event) -> (actions[0] = actionId) >= 0);

        keyboard.type("ka ");
        // A single space after "ka" ends the syllable without adding a space.
        assertEquals("ক", keyboard.text());
        keyboard.press(32);
        assertEquals("ক.", keyboard.text());
        // Backspace removes the dot just typed.
        keyboard.press(28);
        assertEquals("ক", keyboard.text());
        // Enter runs the action that a plain single-line field declares, done, and learns the word
        // with the syllable still composing.
        keyboard.type(" kamal");
        keyboard.press(33);
        assertEquals(EditorInfo.IME_ACTION_DONE, actions[0]);
        // Backspace in a composing syllable keeps the word's finished units.
        keyboard.type(" kamal");
        keyboard.press(28);
        keyboard.type(" ");
        // Text after the enter, a second " kamal", one backspace and one space, as the test
        // expects it.
        assertEquals("ক কমল্ কমল ", keyboard.text());
        // Both words are stored under their first letter: the one learned by enter keeps its
        // hasant, the one after backspace has none.
        assertArrayEquals(new String[]{"কমল্", "কমল"}, new WordHelper(keyboard.ime).QueryWords("ক").listOfWords);
    }

    @Test
    public void adBannerShowsUnlessAdsAreOff() throws Exception {
        BoundKeyboard keyboard = new BoundKeyboard(InputType.TYPE_CLASS_TEXT);
        // Runs the posted main-thread work, including the ad view's load callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, keyboard.ime.adView.getVisibility());

        // Stored before a second keyboard is built, which reads it while starting.
        new AppPreferences(RuntimeEnvironment.getApplication()).SetShowAds(false);
        keyboard = new BoundKeyboard(InputType.TYPE_CLASS_TEXT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, keyboard.ime.adView.getVisibility());
    }
}
