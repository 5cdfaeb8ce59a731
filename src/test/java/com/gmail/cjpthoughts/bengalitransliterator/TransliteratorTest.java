/*
 * Plain JUnit tests of Transliterator, fed one Latin letter at a time. syllable asserts that every
 * letter is taken into the current syllable and returns the composed Bengali. The last two tests
 * check the letters that process refuses, which start a new syllable.
 */
package com.gmail.cjpthoughts.bengalitransliterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TransliteratorTest {

    /** One syllable: every letter has to be taken. */
    private static String syllable(String latin) {
        // A fresh Transliterator each call, so no state carries between cases.
        return syllable(new Transliterator(), latin);
    }

    private static String syllable(Transliterator transliterator, String latin) {
        for (char letter : latin.toCharArray()) {
            // process returns true when the letter joins the current syllable; false fails the
            // assert with the Latin text as message.
            assertTrue(latin, transliterator.process(String.valueOf(letter)));
        }
        return transliterator.transliteratedString;
    }

    @Test
    public void vowelsAndVowelSigns() {
        assertEquals("অ", syllable("a"));
        assertEquals("আ", syllable("aa"));
        assertEquals("ক", syllable("ka"));
        assertEquals("কা", syllable("kaa"));
        assertEquals("কি", syllable("ki"));
        assertEquals("কী", syllable("kii"));
        // "r" after a consonant gives the ৃ vowel sign, not র.
        assertEquals("কৃ", syllable("kr"));
    }

    @Test
    public void aspiratesAndCompounds() {
        assertEquals("খ্", syllable("kh"));
        assertEquals("ঠ্", syllable("Th"));
        // "ks" gives the compound ক্ষ with a hasant.
        assertEquals("ক্ষ্", syllable("ks"));
        assertEquals("খা", syllable("khaa"));
    }

    @Test
    public void vattuSpecialVattuAndAFurtherVattu() {
        assertEquals("স্ক", syllable("sk"));
        assertEquals("স্কি", syllable("ski"));
        // The "h" turns the k under the vattu into its aspirate.
        assertEquals("স্খ", syllable("skh"));
        // A second vattu joins after the first.
        assertEquals("স্ত্র", syllable("str"));
    }

    @Test
    public void anusvaraVisargaAndChandrabindu() {
        assertEquals("কং", syllable("kam"));
        assertEquals("কঃ", syllable("kaH"));
        assertEquals("কঁ", syllable("kaN"));
        // Anusvara also attaches to a bare vowel.
        assertEquals("অং", syllable("am"));
    }

    @Test
    public void aVowelAfterAnusvaraRestartsWithItsConsonant() {
        Transliterator transliterator = new Transliterator();
        syllable(transliterator, "kam");
        // Refused: the syllable drops the anusvara and falls back to ক, since the m goes to the
        // next syllable.
        assertFalse(transliterator.process("a"));
        assertEquals("ক", transliterator.transliteratedString);
        assertTrue(transliterator.process("a"));
        // The same "a" given again is taken, with the m as the new syllable's consonant.
        assertEquals("ম", transliterator.transliteratedString);
    }

    @Test
    public void aLetterAfterVisargaStartsANewSyllable() {
        Transliterator transliterator = new Transliterator();
        syllable(transliterator, "duH");
        assertFalse(transliterator.process("k"));
        // The refused letter leaves the syllable as it was.
        assertEquals("দুঃ", transliterator.transliteratedString);
    }
}
