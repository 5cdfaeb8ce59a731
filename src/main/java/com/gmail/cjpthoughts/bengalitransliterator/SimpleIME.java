/*
 * Runs the soft keyboard as an Android input method. onCreateInputView builds the view,
 * onStartInputView resets state for each field, and onKey routes each key code to the
 * English/Bengali handler or the symbols handler according to status. In Bengali mode, letters go
 * through the Transliterator, whose output sits in the editor as composing text until a later key
 * finishes it. Meanwhile the typed word is tracked so that WordHelper can learn it and offer up to
 * ten suggestions; tapping one replaces the partial word. On creation, a word database is copied
 * from the assets once per app version on a background thread.
 */
package com.gmail.cjpthoughts.bengalitransliterator;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener,View.OnClickListener {

    KeyboardSymbols keyboardSymbols;

    KeyboardEnglish keyboardEnglish;

    Transliterator transliterator;

    TextView textView;

    View rootView;

    /**
     * Keyboard view from the inflated layout. showKeyboard swaps its keyboard between the English
     * and symbols layouts.
     */
    private KeyboardView kv;

    /**
     * True while the editor holds transliterator output as composing text. Space, enter and back
     * check it to decide whether that text must first be finished and added to the tracked word.
     */
    private boolean isComposingText=false;

    public enum LANGUAGE{
        ENGLISH,BENGALI
    }

    public enum KEYBOARD_STATUS{
        ENGLISH,SYMBOLS
    }

    /**
     * Bengali sends letter keys through the transliterator, while English commits them as typed.
     * Starts as Bengali.
     */
    private LANGUAGE language= LANGUAGE.BENGALI;

    /**
     * Chooses which handler onKey uses. Key codes differ between the two layouts: for example,
     * back is 28 on the English keyboard and 29 on the symbols one.
     */
    private KEYBOARD_STATUS status= KEYBOARD_STATUS.ENGLISH;

    /**
     * First unit of the current word, saved by suggestionCharacter. It is the suggestion query
     * and, in onClick, the key for learning a word while firstCharacter is still empty.
     */
    private String suggestionCharacterValue="";

    private String firstCharacter="";

    /**
     * The word tracked for learning. addCharacter appends each unit, which is a whole syllable in
     * Bengali or one character otherwise, so characterCount counts units: adding "ab" then "c"
     * gives "abc" with a count of 2.
     */
    private String currentString ="";

    private int characterCount=0;

    private WordHelper wordHelper;

    LinearLayout linearLayoutWordSuggestions;
    TextView textViewFeedback;
    /**
     * Scratch list that addSuggestions fills from both queries and clears after showing them.
     */
    ArrayList<String> list=new ArrayList<String>();

    AppPreferences appPreferences;
    /**
     * Installed version code, set in onCreate and saved by copyDatabase once the copy finishes.
     */
    int verCode=0;

    private void suggestionCharacter(String character){
        // Suggestions refresh only on a word's first unit, and later units leave the shown
        // suggestions unchanged. Any failure drops word tracking.
        try {
            if (characterCount == 0) {
                suggestionCharacterValue=character;
                addSuggestions();
            }
        }
        catch (Exception ex){
            characterReset();
        }
    }

    private void addCharacter(String character){
        try {
            // The first unit of a word is kept separately as the key under which the word is later
            // learned.
            if (characterCount == 0) {
                firstCharacter=character;
            }
            currentString=currentString+character;
            characterCount=characterCount+1;
        }
        catch (Exception ex){
            characterReset();
        }
    }

    private void removeCharacter(){

        try {

            if (characterCount!= 0) {
                // Removing the only unit ends the word, so both tracking and suggestions are
                // cleared.
                if (characterCount == 1) {
                    suggestionCharacterValue="";
                    characterCount=0; currentString ="";
                    clearTextViews();
                    firstCharacter="";
                }
                else{

                    currentString = currentString.substring(0, currentString.length() - 1);
                    characterCount=characterCount-1;
                }
            }
        }
        catch(Exception ex){
            characterReset();
        }
    }

    private void characterReset(){
        // Errors are swallowed. Before onCreateInputView fills textViews, clearTextViews fails on
        // the empty slots, but the fields above are reset before that call, so they are cleared
        // either way.
        try {
            suggestionCharacterValue="";
            currentString ="";
            characterCount=0; firstCharacter="";
            clearTextViews();
        }
        catch (Exception ex){

        }
    }

     private void addSuggestions(){
        try {
            // Skipped in password fields and once the word has more than one unit.
            if (isPassword || characterCount > 1) {
                return;
            }

            // Old suggestions are cleared first, so slots beyond the new results end up empty.
            clearTextViews();

             // Results from QueryWords come first, then any QueryCommonWords results not already
             // in the list.
             WordHelper.WordList wordList= wordHelper.QueryWords(suggestionCharacterValue);
             if(wordList!=null){
                         for( String item:wordList.listOfWords){
                             list.add(item);
                         }
             }

             WordHelper.WordList wordListCommon=wordHelper.QueryCommonWords(suggestionCharacterValue);
             if(wordListCommon !=null){
                         for(String item:wordListCommon.listOfWords){
                             if(!list.contains(item)){
                                 list.add(item);
                             }
                         }
             }

            for (int i = 0; i < list.size(); i++) {
                // Only the first ten results fit the ten slots. Each gets a trailing space, which
                // onClick commits with the word and strips before learning it.
                if (i <= 9) {
                    textViews[i].setText(list.get(i)+" ");
                }
            }
            list.clear();
        }
        catch (Exception ex){
            clearTextViews();
        }
    }

    /**
     * Ten suggestion slots, filled in order by initTextViews. addSuggestions writes result i to
     * slot i.
     */
    private TextView[] textViews = new TextView[10];

    /**
     * Set per field in onStartInputView. When true, addSuggestions shows nothing, and space and
     * enter learn no words.
     */
    boolean isPassword=false;

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        getCurrentInputConnection();
        switch (status){
            case ENGLISH:{
                handleEnglish(primaryCode);
                break;
            }

            case SYMBOLS:{
                handleSymbols(primaryCode);
                break;
            }
        }
    }

    KeyEvent enterKeyEvent=new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);

    /**
     * Tapping a suggestion deletes the partly typed word back to the previous space, newline or dot,
     * or the start of the text. It then commits the suggestion with its trailing space.
     */
    @Override
    public void onClick(View view) {
        try {
            TextView textView = (TextView) view;
            // Finishing the composition first means the backward scan deletes the pending syllable
            // along with the rest of the partial word.
            getCurrentInputConnection().finishComposingText();
            isComposingText = false;

            String s = getCurrentInputConnection().getTextBeforeCursor(1, 0).toString();
            if (!s.isEmpty()) {
                // Stops on a space, newline or dot, or when nothing is left before the cursor. The
                // space, newline or dot itself stays.
                while (!s.equals(" ") && !s.equals("\n") && !s.equals(".")) {
                    getCurrentInputConnection().deleteSurroundingText(1, 0);
                    s = getCurrentInputConnection().getTextBeforeCursor(1, 0).toString();
                    if (s.isEmpty()) {
                        break;
                    }
                }
            }

            getCurrentInputConnection().commitText(textView.getText().toString(), 1);

             // The committed suggestion without the trailing space that addSuggestions gave it.
             String word=textView.getText().toString().substring(0,textView.getText().toString().length()-1);

            // The word is learned under the word's first tracked unit. While the first syllable is
            // still composing and nothing is tracked yet, it is learned under the saved suggestion
            // query instead.
            if(firstCharacter.equals("")) {
                if(!suggestionCharacterValue.equals("")) {
                   wordHelper.AddWord(suggestionCharacterValue, word, word.length());
                }
            }
            else{
                wordHelper.AddWord(firstCharacter,word,word.length());
            }

            characterReset();
            textViewFeedback.setText("");
            transliterator.reset();

            showKeyboard(KEYBOARD_STATUS.ENGLISH,"");

        }
        catch(Exception ex){
            // On failure, the suggestion slots and the same state are reset, and the English
            // layout is shown.
            clearTextViews();
            characterReset();
            textViewFeedback.setText("");
            transliterator.reset();
            showKeyboard(KEYBOARD_STATUS.ENGLISH,"");
        }
    }

    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeUp() {

    }

    @Override
    public void swipeDown() {

    }

    /**
     * Copies the word database from the app's assets into its databases directory on a new thread,
     * 1 KB at a time.
     */
    private void copyDatabase(){

        final  Thread t=new Thread(new Runnable() {
            @Override
            public void run() {
                try{

                    String DB_PATH =  getDatabasePath("cjpbengalicommonwords.db").getParent() + "/";
                    File  mainDir = new File(DB_PATH);
                    // Makes sure the databases directory exists before the file is opened there.
                    mainDir.mkdir();

                    File outputFile = new File(mainDir,"cjpbengalicommonwords.db");

                    InputStream inputStream = getApplicationContext().getAssets().open("cjpbengalicommonwords.db");
                    OutputStream outputStream = new FileOutputStream(outputFile);

                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = inputStream.read(buffer)) > 0){
                        outputStream.write(buffer, 0, length);
                    }
                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();

                    // Saved only after the whole copy. If anything throws, the old version stays
                    // stored and the next onCreate copies again.
                    appPreferences.SetVersionCode(verCode);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
        // The copy runs in the background, and onCreate does not wait for it.
        t.start();
    }

    @Override
    public void onCreate() {
        try {
            super.onCreate();
            transliterator = new Transliterator();
            wordHelper = new WordHelper(getApplicationContext());
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appPreferences = new AppPreferences(getApplicationContext());
            verCode = pInfo.versionCode;
            // A stored code that differs from the installed one, including 0 on a fresh install,
            // triggers a copy. For example, stored 3 and installed 4 copies, while stored 4 and
            // installed 4 does not.
            if(appPreferences.GetVersionCode()!=verCode){
                copyDatabase();
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    AdView adView;

    /**
     * Looks up the ten suggestion views and makes this service their click listener, so a tap
     * reaches onClick.
     */
    private void initTextViews(){
        textViews[0]=rootView.findViewById(R.id.textView_Suggestion0);
        textViews[1]=rootView.findViewById(R.id.textView_Suggestion1);
        textViews[2]=rootView.findViewById(R.id.textView_Suggestion2);
        textViews[3]=rootView.findViewById(R.id.textView_Suggestion3);
        textViews[4]=rootView.findViewById(R.id.textView_Suggestion4);
        textViews[5]=rootView.findViewById(R.id.textView_Suggestion5);
        textViews[6]=rootView.findViewById(R.id.textView_Suggestion6);
        textViews[7]=rootView.findViewById(R.id.textView_Suggestion7);
        textViews[8]=rootView.findViewById(R.id.textView_Suggestion8);
        textViews[9]=rootView.findViewById(R.id.textView_Suggestion9);

        for(int i=0;i<textViews.length;i++){
            textViews[i].setOnClickListener(this);
        }
    }

    /**
     * Needs initTextViews to have run first, because until then the slots are null.
     */
    private void clearTextViews(){
        //Set all the textviews with empty text
        for(int i=0;i<textViews.length;i++){
            textViews[i].setText("");
        }
    }

    @Override
    public View onCreateInputView() {
        status= KEYBOARD_STATUS.ENGLISH;

        rootView= getLayoutInflater().inflate(R.layout.keyboard, null);

        if(appPreferences.GetShowAds()) {
            showBanner();
        }

        linearLayoutWordSuggestions=rootView.findViewById(R.id.linearLayout_wordSuggestions);

        textViewFeedback=rootView.findViewById(R.id.textView_Feedback);

        initTextViews();

        ImageView imageView=rootView.findViewById(R.id.image_Settings);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //open app
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                // An activity started from a service needs a new task.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });

        kv=rootView.findViewById(R.id.keyboard);
        keyboardEnglish=new KeyboardEnglish(getApplicationContext());
        keyboardSymbols=new KeyboardSymbols(getApplicationContext());

        kv.setOnKeyboardActionListener(this);
        showKeyboard(KEYBOARD_STATUS.ENGLISH,"");
        return rootView;
    }


    private void hideBanner(){
        adView = rootView.findViewById(R.id.adView);
        adView.setVisibility(View.GONE);
    }

    /**
     * Requests an ad. The listener shows the banner once one loads and hides it again when the ad
     * closes.
     */
    private void showBanner(){

        adView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        AdListener googleAdListener=new AdListener(){

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adView = rootView.findViewById(R.id.adView);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(){
                super.onAdLoaded();

                adView = rootView.findViewById(R.id.adView);
                adView.setVisibility(View.VISIBLE);

            }
        };

        adView.setAdListener(googleAdListener);
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info,restarting);
        try {
            characterReset();

            showKeyboard(KEYBOARD_STATUS.ENGLISH, "");
            transliterator.reset();
            textViewFeedback.setText("");

            // inputType combines class and variation bits, so compare them separately
            int inputClass = info.inputType & InputType.TYPE_MASK_CLASS;
            int variation = info.inputType & InputType.TYPE_MASK_VARIATION;
            // For example, text with the password variation sets isPassword, while text with the
            // email variation or a plain number does not.
            if ((inputClass == InputType.TYPE_CLASS_TEXT && (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD))
                    || (inputClass == InputType.TYPE_CLASS_NUMBER && variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                isPassword=true;
            }
            else{
                isPassword=false;
            }

            // Checked again for each field, so a change to the ads setting applies without
            // rebuilding the view.
            if(appPreferences.GetShowAds()) {
                showBanner();
            }
            else{
                hideBanner();
            }

        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Swaps the shown keyboard and records which one is active. The symbols keyboard always comes
     * back on its first page.
     */
    private void showKeyboard(KEYBOARD_STATUS input, String password){
        switch (input){
            case ENGLISH:
                kv.setKeyboard(keyboardEnglish.GetKeyboard());
                status=KEYBOARD_STATUS.ENGLISH;
                kv.invalidate();
                break;

            case SYMBOLS:
                kv.setKeyboard(keyboardSymbols.GetKeyboard());
                status=KEYBOARD_STATUS.SYMBOLS;
                kv.invalidate();
                break;
        }
    }


    private void handleEnterKey(){

        // A pending syllable is finished and joins the word, as on the first space.
        if(isComposingText) {
            getCurrentInputConnection().finishComposingText();
            isComposingText=false;
            addCharacter(transliterator.transliteratedString);
        }
        transliterator.reset();
        textViewFeedback.setText("");

        // No newline is committed. The field's own action, for example send or search, runs
        // instead: its custom action when it has one, else the action in its IME options.
        EditorInfo editorInfo=getCurrentInputEditorInfo();
        getCurrentInputConnection().performEditorAction(editorInfo.actionId!=0 ? editorInfo.actionId : editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION);

        // The finished word, including any syllable just added above, is learned unless the field
        // is a password field.
        if(!currentString.isEmpty()) {
            if(!isPassword) {
                wordHelper.AddWord(firstCharacter, currentString, characterCount);
            }
        }


        characterReset();

        showKeyboard(KEYBOARD_STATUS.ENGLISH,"");

    }

    private void handleSpace(){
        // The first space after a syllable only finishes it and adds it to the word; no space is
        // written. A second space writes the space, learns the word and starts a new one.
        if(isComposingText) {
            getCurrentInputConnection().finishComposingText();
            isComposingText=false;
            addCharacter(transliterator.transliteratedString);
            transliterator.SoftReset();
        }
        else{
            getCurrentInputConnection().commitText(" ",1);
            transliterator.reset();
            textViewFeedback.setText("");
            if(!currentString.isEmpty()) {
                if(!isPassword) {
                    wordHelper.AddWord(firstCharacter, currentString, characterCount);
                }
            }
            characterReset();

        }
    }

    private void handleBackButton(){
        // Read before the composing text is finished and the transliterator is reset.
        boolean wasComposingText=isComposingText;
        String pendingText=transliterator.transliteratedString;
        getCurrentInputConnection().finishComposingText();
        isComposingText=false;
        // Removes one character before the cursor. While composing, that is the last character of
        // the pending syllable.
        getCurrentInputConnection().deleteSurroundingText(1, 0);
        transliterator.reset();
        textViewFeedback.setText("");
        // Word tracking is shortened to match. A pending syllable was never tracked, so what is
        // left of it joins the word instead.
        if(wasComposingText) {
            // For example, a pending syllable of three characters leaves two, which join the word.
            // A one-character syllable leaves nothing to add.
            if(pendingText.length()>1) {
                addCharacter(pendingText.substring(0, pendingText.length() - 1));
            }
        }
        else {
            removeCharacter();
        }
    }

    private void handleEnglish(int primaryCode){
        // Special codes on the English layout are 20 Toggle, 28 back, 29 language switch, 30
        // symbols, 31 space, 32 dot and 33 enter. Any other code is a character.
        if(primaryCode == 20){
                keyboardEnglish.Toggle();
                kv.invalidateAllKeys();
        }
        else if (primaryCode == 28) {
            handleBackButton();
        }
        else if (primaryCode == 29) {
            // Switching language ends any pending syllable and word first, so no text carries over
            // between modes. The feedback line is shown only for Bengali.
            getCurrentInputConnection().finishComposingText();
            isComposingText=false;
            clearTextViews();
            characterReset();
            textViewFeedback.setText("");
            transliterator.reset();
            if (language == LANGUAGE.ENGLISH) {
                language = LANGUAGE.BENGALI;
                transliterator.reset();
                textViewFeedback.setVisibility(View.VISIBLE);
            } else {
                language = LANGUAGE.ENGLISH;
                transliterator.reset();
                textViewFeedback.setVisibility(View.GONE);
            }
            keyboardEnglish.changeLanguage(language);
            showKeyboard(status,"");
        }
        else if (primaryCode == 30) {
            // Going to symbols finishes any pending text and ends word tracking. The feedback line
            // hides because symbols are not transliterated.
            clearTextViews();
            characterReset();
            getCurrentInputConnection().finishComposingText();
            isComposingText=false;
            textViewFeedback.setVisibility(View.GONE);
            textViewFeedback.setText("");
            transliterator.reset();
            showKeyboard(KEYBOARD_STATUS.SYMBOLS,"");
        }
        else if (primaryCode==31){
            handleSpace();
        }
        else if(primaryCode==32){
            handleDot();
        }
        else if(primaryCode==33){
            handleEnterKey();

        }
        else{

            String selectedCharacter =keyboardEnglish.GetCharacter(primaryCode);
            if (language == LANGUAGE.BENGALI) {
                // When process accepts the letter, the transliterator's output becomes the
                // composing text and its input string shows in the feedback line.
                boolean transliterationResult=transliterator.process(selectedCharacter);

                if(transliterationResult){

                    suggestionCharacter(transliterator.transliteratedString);
                    getCurrentInputConnection().setComposingText(transliterator.transliteratedString,1);
                    isComposingText=true;
                    textViewFeedback.setText(transliterator.currentString);
                }
                else if(transliterator.currentString.length()>0){

                    getCurrentInputConnection().setComposingText(transliterator.transliteratedString,1);
                    getCurrentInputConnection().finishComposingText();
                    isComposingText=false;

                    suggestionCharacter(transliterator.transliteratedString);
                    addCharacter(transliterator.transliteratedString);

                    transliterator.currentString="";
                    transliterator.transliteratedString="";

                    transliterationResult=transliterator.process(selectedCharacter);

                    if(transliterationResult){
                        suggestionCharacter(transliterator.transliteratedString);
                        getCurrentInputConnection().setComposingText(transliterator.transliteratedString,1);
                        isComposingText=true;
                        textViewFeedback.setText(transliterator.currentString);
                    }
                    else{
                        textViewFeedback.setText("");
                    }
                }
                else{
                    textViewFeedback.setText("");
                }
            }
            else {
                // English letters are committed at once and tracked as one character per unit.
                suggestionCharacter(selectedCharacter);
                addCharacter(selectedCharacter);
                getCurrentInputConnection().commitText(selectedCharacter, 1);
            }

            // Shift lasts for one character: after any character key, the keyboard toggles back if
            // it is capital.
            if(keyboardEnglish.isCapital()){
                keyboardEnglish.Toggle();
                kv.invalidateAllKeys();
            }
        }
    }

    /**
     * Finishes any pending text and writes a dot, keeping the word being tracked. The dot also
     * stops onClick's backward scan, so a suggestion tapped later replaces only the text after it.
     */
    private void handleDot(){
        getCurrentInputConnection().finishComposingText();
        isComposingText=false;
        textViewFeedback.setText("");
        transliterator.reset();
        getCurrentInputConnection().commitText(".",1);
    }

    private void handleSymbols(int primaryCode){
        String selectedCharacter;

        // Codes on the symbols layout are 21 page Toggle, 29 back, 30 back to English, 32 space,
        // 33 dot and 34 enter. Other codes are looked up as symbols.
        if(primaryCode==21){
                keyboardSymbols.Toggle();
                kv.invalidateAllKeys();
        }
        else if (primaryCode == 29) {
            handleBackButton();
        }
        else {

            if(primaryCode==30){
                // The feedback line returns only if Bengali was the language before symbols were
                // opened.
                textViewFeedback.setVisibility(language == LANGUAGE.BENGALI ? View.VISIBLE : View.GONE);
                textViewFeedback.setText("");
                transliterator.reset();
                showKeyboard(KEYBOARD_STATUS.ENGLISH,"");
            }
            else if(primaryCode==32){
                handleSpace();
            }
            else if(primaryCode==33){
                handleDot();
            }
            else if(primaryCode==34){
                handleEnterKey();
            }
            else {
                // Symbols are committed at once and tracked like English characters, so a symbol
                // can start a word and its suggestions.
                selectedCharacter = keyboardSymbols.GetCharacter(primaryCode);
                suggestionCharacter(selectedCharacter);
                addCharacter(selectedCharacter);
                getCurrentInputConnection().commitText(selectedCharacter, 1);
            }
        }
    }
}
