/*
 * Builds a SimpleIME under Robolectric, waits for its database copy, creates its input view and
 * binds an EditText's input connection to it, in that order. press sends key codes straight to
 * onKey; type finds each character's code by searching the labels of the keyboard the view
 * currently shows.
 */
package com.gmail.cjpthoughts.bengalitransliterator;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * SimpleIME created by Robolectric and bound to an EditText as Android binds the focused field,
 * with keys pressed as KeyboardView presses them.
 */
class BoundKeyboard {

    final SimpleIME ime;
    final EditText field;
    final KeyboardView keyboardView;

    BoundKeyboard(int inputType) throws InterruptedException {
        // create() runs the service's onCreate.
        ime = Robolectric.buildService(SimpleIME.class).create().get();
        // onCreate copies the common-word database on a thread that stores the version code last.
        AppPreferences appPreferences = new AppPreferences(ime);
        // Polls at most 100 times at 20 ms, about two seconds; if the version code never matches,
        // construction goes on anyway.
        for (int i = 0; i < 100 && appPreferences.GetVersionCode() != ime.verCode; i++) {
            Thread.sleep(20);
        }
        // Runs before rootView is read on the next line.
        ime.onCreateInputView();
        keyboardView = ime.rootView.findViewById(R.id.keyboard);
        field = new EditText(RuntimeEnvironment.getApplication());
        field.setInputType(inputType);
        EditorInfo editorInfo = new EditorInfo();
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(editorInfo), editorInfo);
        // restarting is false, as for a newly focused field.
        ime.onStartInputView(editorInfo, false);
    }

    void press(int... codes) {
        for (int code : codes) {
            // keyCodes is null; onKey gets only the primary code.
            ime.onKey(code, null);
        }
    }

    /**
     * Presses the key labelled with each character, shift before a capital, the space key for a
     * space.
     */
    void type(String text) {
        for (char character : text.toCharArray()) {
            if (Character.isUpperCase(character)) {
                // Code 20 is the letters layout's shift key, pressed once for each capital.
                press(20);
            }
            String label = character == ' ' ? "\u02fd" : String.valueOf(character);
            // Searches the keyboard shown at this moment; a character with no matching label is
            // skipped without a press.
            for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
                if (label.equals(key.label)) {
                    press(key.codes[0]);
                    break;
                }
            }
        }
    }

    String text() {
        return field.getText().toString();
    }

    /** The strip's words, each with the trailing space that SimpleIME gives it. */
    String suggestions() {
        StringBuilder strip = new StringBuilder();
        for (int i = 0; i < ime.linearLayoutWordSuggestions.getChildCount(); i++) {
            strip.append(((TextView) ime.linearLayoutWordSuggestions.getChildAt(i)).getText());
        }
        return strip.toString();
    }
}
