/*
 * Checks the suggestion strip and the learned-word store: order of learned against common words,
 * no suggestions or learning in password fields, replacing a partly typed word by a tap, and the
 * frequency rules of WordHelper.AddWord. The last test checks that a recorded version code skips
 * the database copy.
 */
package com.gmail.cjpthoughts.bengalitransliterator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.text.InputType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {

    @Test
    public void learnedWordsComeBeforeCommonOnesAndNoWordTwice() throws Exception {
        BoundKeyboard keyboard = new BoundKeyboard(InputType.TYPE_CLASS_TEXT);
        keyboard.type("ka");
        // Five common words starting with ক, each followed by the space SimpleIME appends.
        assertEquals("কথা কলম কমল কবি করা ", keyboard.suggestions());

        // Completes "kamala"; the two spaces end and learn কমল, then "ka" asks again and the
        // learned word leads with no copy left among the common ones.
        keyboard.type("mala  ka");
        assertEquals("কমল কথা কলম কবি করা ", keyboard.suggestions());
    }

    @Test
    public void passwordFieldsGetNoSuggestionsAndTeachNothing() throws Exception {
        // The password variation makes SimpleIME show nothing and store nothing.
        BoundKeyboard keyboard = new BoundKeyboard(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        keyboard.type("kamal  ka");

        assertEquals("", keyboard.suggestions());
        // QueryWords gives null when no word is stored under ক.
        assertNull(new WordHelper(keyboard.ime).QueryWords("ক"));
    }

    @Test
    public void tappedSuggestionReplacesThePartlyTypedWordAndIsLearned() throws Exception {
        BoundKeyboard keyboard = new BoundKeyboard(InputType.TYPE_CLASS_TEXT);
        keyboard.type("aami  kath");
        // The two spaces end আমি, and "kath" is still composing as কথ্.
        assertEquals("আমি কথ্", keyboard.text());

        // Child 0 is the strip's first suggestion, কথা for this prefix.
        keyboard.ime.onClick(keyboard.ime.linearLayoutWordSuggestions.getChildAt(0));
        assertEquals("আমি কথা ", keyboard.text());
        assertArrayEquals(new String[]{"কথা"}, new WordHelper(keyboard.ime).QueryWords("ক").listOfWords);

        // A dot ends the word that a tap replaces, as a space does.
        keyboard.type("ka");
        keyboard.press(32);
        keyboard.type("ka");
        keyboard.ime.onClick(keyboard.ime.linearLayoutWordSuggestions.getChildAt(0));
        // The dot ends ক, so the tap replaces only the second "ka".
        assertEquals("আমি কথা ক.কথা ", keyboard.text());
    }

    @Test
    public void newWordsOfMoreThanOneUnitStartAt100AndKnownOnesGainOne() {
        WordHelper wordHelper = new WordHelper(RuntimeEnvironment.getApplication());
        // A word of one unit is not stored, so the query finds nothing.
        wordHelper.AddWord("ক", "ক", 1);
        assertNull(wordHelper.QueryWords("ক"));

        // The third argument is the unit count; three units store the new word at frequency 100,
        // and each repeat adds one.
        wordHelper.AddWord("ক", "কমল", 3);
        assertEquals(100, wordHelper.QueryWords("ক").listOfFrequencies[0]);
        wordHelper.AddWord("ক", "কমল", 3);
        assertEquals(101, wordHelper.QueryWords("ক").listOfFrequencies[0]);
    }

    @Test
    public void databaseIsCopiedOnlyForANewVersionCode() throws Exception {
        // Recorded before the service starts, so onCreate finds this version code already stored,
        // and the test expects no copy.
        new AppPreferences(RuntimeEnvironment.getApplication()).SetVersionCode(1);
        BoundKeyboard keyboard = new BoundKeyboard(InputType.TYPE_CLASS_TEXT);

        assertFalse(keyboard.ime.getDatabasePath("cjpbengalicommonwords.db").exists());
    }
}
