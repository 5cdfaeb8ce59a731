/*
 * Supplies the two-page symbols keyboard built from the sym layout. It relabels that layout's keys
 * in place from one of two label arrays and remembers which page is showing. GetKeyboard always
 * returns to the first page, Toggle flips pages, and GetCharacter maps a key code to the label on
 * the page currently shown.
 */
package com.gmail.cjpthoughts.bengalitransliterator;

import android.content.Context;
import android.inputmethodservice.Keyboard;

public class KeyboardSymbols {

    /**
     * Labels for each page, in key order. Key code n maps to index n-1, so code 1 gives "1" on the
     * first page and "~" on the second.
     */
    private static final String[] symbols1={"1","2","3","4","5","6","7","8","9","0","@","#","$","_","&","-","+","(",")","/","=\\<","*","\"","'",":",";","!","?","←","ABC",",","\u02fd",".","↵"};
    private static final String[] symbols2={"~","`","|",".","√","π","÷","×","₹","\u0394","£","€","₽","¢","^","°","=","{","}","\\","?123","%","©","®","™","℅","[","]","⌫","ABC","<","\u02fd",">","↵"};

    enum SELECTION{
        SYMBOLS1, SYMBOLS2
    }

    private SELECTION status=SELECTION.SYMBOLS1;

    private Keyboard keyboard;

    KeyboardSymbols(Context context){
        this.keyboard=new Keyboard(context,R.xml.sym);
    }

    public void Toggle(){

        if(status==SELECTION.SYMBOLS1){

            status=SELECTION.SYMBOLS2;

            int count = 0;
            // Labels are assigned by position, so the layout must have no more keys than an array
            // has entries.
            for(Keyboard.Key key : keyboard.getKeys())
            {
                key.label=symbols2[count];
                count++;
            }
        }
        else{
            status=SELECTION.SYMBOLS1;
            int count=0;
            for(Keyboard.Key key : keyboard.getKeys())
            {
                key.label=symbols1[count];
                count++;
            }
        }
    }

    public Keyboard GetKeyboard(){
        status=SELECTION.SYMBOLS1;
        int count = 0;
        for(Keyboard.Key key : keyboard.getKeys())
        {
            key.label=symbols1[count];
            count++;
        }
        return this.keyboard;
    }

    public String GetCharacter(int primaryCode){
        if(status==SELECTION.SYMBOLS1){
            return symbols1[primaryCode-1];
        }
        return symbols2[primaryCode-1];
    }
}
