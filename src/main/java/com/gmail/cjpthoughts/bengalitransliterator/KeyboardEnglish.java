/*
 * Keeps one Keyboard inflated from R.xml.qwerty and rewrites the labels of its keys in place, from
 * the small or the capital array by the current state, then puts the language label on the
 * language key. Toggle, changeLanguage and GetKeyboard all end in setLabels, so the labels shown
 * always follow status and languageLabel. GetCharacter reads the same array by code, so the
 * character typed is the one the key shows.
 */
package com.gmail.cjpthoughts.bengalitransliterator;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/**
 * Letters layout with small and capital labels on the same keys. The language key shows the
 * language being typed.
 */
public class KeyboardEnglish {

    /**
     * One label per key, in the order getKeys returns them. Entry i is also the character for
     * primaryCode i+1. Entry 28 is the language key, relabelled by changeLanguage.
     */
    private static final String[] small={"q","w","e","r","t","y","u","i","o","p","a","s","d","f","g","h","j","k","l","⇧","z","x","c","v","b","n","m","←","","?123","\u02fd",".","↵"};
    /**
     * Must keep the same length and order as small, since both are indexed by key position and by
     * primaryCode-1.
     */
    private static final String[] capital={"Q","W","E","R","T","Y","U","I","O","P","A","S","D","F","G","H","J","K","L","⇧","Z","X","C","V","B","N","M","←","","?123","\u02fd",".","↵"};

    /**
     * A 0-based position in getKeys, so the language key is the 29th key and sends primaryCode 29.
     */
    private static final int LANGUAGE_KEY=28;

    enum SELECTION{
        SMALL, CAPITAL
    }

    private SELECTION status=SELECTION.SMALL;

    /**
     * Starts as the Bengali label and is replaced only by changeLanguage.
     */
    private String languageLabel="বাং";

    /**
     * The only Keyboard this class builds; setLabels edits its keys, so every holder of this
     * reference sees new labels without a new object.
     */
    private Keyboard keyboard;

    KeyboardEnglish(Context context){
        this.keyboard=new Keyboard(context,R.xml.qwerty);
    }

    /**
     * Flips between small and capital labels. The caller must redraw the keys.
     */
    public void Toggle(){
        if(status==SELECTION.SMALL){
            status=SELECTION.CAPITAL;
        }
        else{
            status=SELECTION.SMALL;
        }
        setLabels();
    }

    public boolean isCapital(){
        return status==SELECTION.CAPITAL;
    }

    public void changeLanguage(SimpleIME.LANGUAGE language){
        if(language==SimpleIME.LANGUAGE.BENGALI){
            languageLabel="বাং";
        }
        else{
            languageLabel="EN";
        }
        setLabels();
    }

    /**
     * Always starts with small letters.
     */
    public Keyboard GetKeyboard(){
        // Resetting here drops a capital state left from earlier use each time the keyboard is
        // fetched.
        status=SELECTION.SMALL;
        setLabels();
        return this.keyboard;
    }

    /**
     * primaryCode is 1-based: code 1 gives "q", or "Q" while capitals are shown.
     */
    public String GetCharacter(int primaryCode){
        if(status==SELECTION.SMALL){
            // A code of 0 or above 33 throws ArrayIndexOutOfBoundsException; code 30 gives "?123",
            // code 20 gives "⇧".
            return small[primaryCode-1];
        }
        return capital[primaryCode-1];
    }

    private void setLabels(){
        String[] labels=status==SELECTION.SMALL?small:capital;
        int count = 0;
        // Assumes getKeys lists keys in the arrays' order; a layout with more than 33 keys throws
        // here.
        for(Keyboard.Key key : keyboard.getKeys())
        {
            key.label=labels[count];
            count++;
        }
        // Runs after the loop so the language label replaces the array entry at that position.
        keyboard.getKeys().get(LANGUAGE_KEY).label=languageLabel;
    }
}
