/*
 * Converts typed Latin keys into Bengali script one key at a time, through a state machine driven
 * by process. Lookup tables map single keys and two-key combinations to several kinds of output:
 * consonants ending in ্, vowel signs, conjunct tails, independent vowels and the signs ং, ঃ and
 * ঁ. currentString holds the Latin keys of the syllable being built and transliteratedString holds
 * its Bengali rendering; each handled call updates both. The state each call leaves behind decides
 * which tables the next key is tried against, and a false return means the key did not extend the
 * current syllable.
 */
package com.gmail.cjpthoughts.bengalitransliterator;

import java.util.HashMap;

public class Transliterator {

    /**
     * Names what ended the current syllable. NONE starts fresh, CHARACTER follows a consonant,
     * GUDINTA and SPECIAL_GUDINTA follow a one- or two-key vowel sign, and VATTU follows a
     * conjunct tail. ALPHABET follows an independent vowel, SPECIAL_CHARACTER a trailing ং, ঃ or
     * ঁ, and SPECIALMODE marks a pending reparse of that sign's key as a consonant.
     */
    private enum STATE {

        NONE,
        ALPHABET,
        CHARACTER,
        GUDINTA,
        SPECIAL_GUDINTA,
        SPECIAL_CHARACTER,
        VATTU,
        SPECIALMODE
    }

    /**
     * Tables are built once when the class loads, and process only reads them. Keys are
     * case-sensitive, so t and T, or d and D, give different consonants.
     */
    public static final HashMap<String, String> alphabetsMap = createAlphabetsMap();
    public static final HashMap<String, String> specialAlphabetsMap = createSpecialAlphabetsMap();
    /**
     * Consonant values such as ক্ end in the one-char sign ্. Branches that add a vowel sign or a
     * tail drop that last char first, so k then i gives কি.
     */
    public static final HashMap<String, String> characterMap = createCharMap();
    public static final HashMap<String, String> additionalCharacterMap = createAdditionalCharacterMap();
    /**
     * a maps to an empty string, so after a consonant it only removes the ্ and leaves the
     * inherent vowel: k, a gives ক. r is here as well as in vattuMap, and CHARACTER tries this
     * table first, so k, r gives কৃ.
     */
    public static final HashMap<String, String> gudintaMap = createGudintaMap();
    public static final HashMap<String, String> vattuMap = createVattuMap();
    public static final HashMap<String, String> specialVattuMap = createSpecialVattuMap();
    public static final HashMap<String, String> additionalVattuluMap = createAdditionalVattuluMap();
    /**
     * Keys pair the previous vowel key with the new one; GUDINTA builds them from the last char of
     * currentString plus the new key.
     */
    public static final HashMap<String, String> specialGudintaMap = createSpecialGudintaMap();
    /**
     * m and N are also in characterMap, which NONE tries first, so from NONE only H reaches this
     * table; after a vowel or a vattu all three apply.
     */
    public static final HashMap<String, String> specialCharacters = createSpecialCharacters();

    /**
     * Chooses the branch of process for the next key; reset and SoftReset both return it to NONE.
     */
    private STATE state = STATE.NONE;

    /**
     * Latin keys of the syllable being built; later branches read its last char to form two-key
     * lookups.
     */
    public String currentString = "";
    /**
     * Bengali text for currentString, trimmed and extended in place by process.
     */
    public String transliteratedString = "";

    /**
     * Consonant key saved by SPECIAL_CHARACTER for SPECIALMODE to restart from; reset leaves it
     * untouched.
     */
    private String previousCharacter = "";

    /**
     * Clears both buffers and the state, so the next key starts a new syllable from empty text.
     */
    public void reset() {

        currentString = "";
        transliteratedString = "";
        state = STATE.NONE;
    }

    /**
     * Only the state is cleared and the buffers keep their text. A consonant or vowel in NONE then
     * overwrites them, but an H in NONE appends to the kept text.
     */
    public void SoftReset() {

        state = STATE.NONE;
    }

    private static HashMap<String, String> createAlphabetsMap() {

        HashMap<String, String> tempMap = new HashMap<>();
        tempMap.put("a", "অ");
        tempMap.put("i", "ই");
        tempMap.put("u", "উ");
        tempMap.put("e", "এ");
        tempMap.put("o", "ও");
        tempMap.put("R", "ঋ");
        return tempMap;
    }

    private static HashMap<String, String> createSpecialAlphabetsMap() {

        HashMap<String, String> tempMap = new HashMap<>();
        tempMap.put("aa", "আ");
        tempMap.put("ii", "ঈ");
        tempMap.put("uu", "ঊ");
        tempMap.put("ai", "ঐ");
        tempMap.put("au", "ঔ");
        return tempMap;
    }

    private static HashMap<String, String> createCharMap() {

        HashMap<String, String> tempMap = new HashMap<>();
        tempMap.put("k", "ক্");
        tempMap.put("g", "গ্");
        tempMap.put("G", "ঙ্");
        tempMap.put("J", "ঞ্");
        tempMap.put("c", "চ্");
        tempMap.put("j", "জ্");
        tempMap.put("T", "ট্");
        tempMap.put("D", "ড্");
        tempMap.put("N", "ণ্");
        tempMap.put("t", "ত্");
        tempMap.put("d", "দ্");
        tempMap.put("n", "ন্");
        tempMap.put("p", "প্");
        tempMap.put("b", "ব্");
        tempMap.put("m", "ম্");
        tempMap.put("y", "য্");
        tempMap.put("r", "র্");
        tempMap.put("l", "ল্");
        tempMap.put("s", "স্");
        tempMap.put("h", "হ্");
        tempMap.put("Y", "\u09af\u09bc\u09cd");
        tempMap.put("v", "ব্");
        tempMap.put("P", "\u09a1\u09bc\u09cd");
        tempMap.put("S", "ষ্");
        return tempMap;
    }

    private static HashMap<String, String> createAdditionalCharacterMap() {

        HashMap<String, String> tempMap = new HashMap<>();
        tempMap.put("kh", "খ্");
        tempMap.put("gh", "ঘ্");
        tempMap.put("ch", "ছ্");
        tempMap.put("jh", "ঝ্");
        tempMap.put("Th", "ঠ্");
        tempMap.put("th", "থ্");
        tempMap.put("dh", "ধ্");
        tempMap.put("ph", "ফ্");
        tempMap.put("bh", "ভ্");
        tempMap.put("sh", "শ্");
        tempMap.put("Dh", "ঢ্");
        tempMap.put("Ph", "\u09a2\u09bc\u09cd");
        tempMap.put("ks", "ক্ষ্");
        tempMap.put("jn", "জ্ঞ্");
        tempMap.put("sr", "শ্র্");
        return tempMap;
    }

    private static HashMap<String, String> createGudintaMap() {

        HashMap<String, String> tempMap = new HashMap<>();
        tempMap.put("a", "");
        tempMap.put("i", "ি");
        tempMap.put("u", "ু");
        tempMap.put("r", "ৃ");
        tempMap.put("e", "ে");
        tempMap.put("o", "\u09cb");
        return tempMap;
    }

    /**
     * Tails that follow a consonant, made of ্ plus the consonant: k, t gives ক plus ্ত, which is
     * ক্ত.
     */
    private static HashMap<String, String> createVattuMap() {

        HashMap<String, String> tempMap = new HashMap<>();
        tempMap.put("k", "্ক");
        tempMap.put("g", "্গ");
        tempMap.put("G", "্ঙ");
        tempMap.put("J", "্ঞ");
        tempMap.put("c", "্চ");
        tempMap.put("j", "্জ");
        tempMap.put("T", "্ট");
        tempMap.put("D", "্ড");
        tempMap.put("N", "্ণ");
        tempMap.put("t", "্ত");
        tempMap.put("d", "্দ");
        tempMap.put("n", "্ন");
        tempMap.put("p", "্প");
        tempMap.put("b", "্ব");
        tempMap.put("m", "্ম");
        tempMap.put("y", "্য");
        tempMap.put("r", "্র");
        tempMap.put("l", "্ল");
        tempMap.put("s", "্স");
        tempMap.put("h", "্হ");
        tempMap.put("Y", "\u09cd\u09af\u09bc");
        tempMap.put("v", "্ব");
        tempMap.put("P", "\u09cd\u09a1\u09bc");
        tempMap.put("S", "্ষ");
        return tempMap;
    }

    /**
     * These replace the last vattu when its letter and the next one form an aspirate or compound.
     * The VATTU branch removes that vattu's chars before appending.
     */
    private static HashMap<String, String> createSpecialVattuMap() {

        HashMap<String, String> tempMap = new HashMap<>();
        tempMap.put("kh", "্খ");
        tempMap.put("gh", "্ঘ");
        tempMap.put("ch", "্ছ");
        tempMap.put("jh", "্ঝ");
        tempMap.put("Th", "্ঠ");
        tempMap.put("th", "্থ");
        tempMap.put("dh", "্ধ");
        tempMap.put("ph", "্ফ");
        tempMap.put("bh", "্ভ");
        tempMap.put("sh", "্শ");
        tempMap.put("Dh", "্ঢ");
        tempMap.put("Ph", "\u09cd\u09a2\u09bc");
        tempMap.put("ks", "্ক্ষ");
        tempMap.put("jn", "্জ্ঞ");
        tempMap.put("sr", "্শ্র");
        return tempMap;
    }

    /**
     * Only y, r, l and v may follow an existing vattu as a further tail, so k, t, r gives ক্ত্র.
     */
    private static HashMap<String, String> createAdditionalVattuluMap() {

        HashMap<String, String> tempMap = new HashMap<>();
        tempMap.put("y", "্য");
        tempMap.put("r", "্র");
        tempMap.put("l", "্ল");
        tempMap.put("v", "্ব");
        return tempMap;
    }

    private static HashMap<String, String> createSpecialGudintaMap() {

        HashMap<String, String> tempMap = new HashMap<>();
        tempMap.put("aa", "া");
        tempMap.put("ii", "ী");
        tempMap.put("uu", "ূ");
        tempMap.put("rr", "ৄ");
        tempMap.put("ai", "ৈ");
        tempMap.put("au", "\u09cc");
        return tempMap;
    }

    private static HashMap<String, String> createSpecialCharacters() {

        HashMap<String, String> tempMap = new HashMap<>();
        tempMap.put("m", "ং");
        tempMap.put("H", "ঃ");
        tempMap.put("N", "ঁ");
        return tempMap;
    }

    /**
     * Feeds one Latin key into the current syllable and returns true when the key was absorbed.
     * Unmatched keys set state to NONE, except the SPECIAL_CHARACTER reparse, which sets
     * SPECIALMODE. In NONE an unmatched key changes nothing.
     */
    public boolean process(String inputCharacter) {

        boolean handled = false;

        switch (state) {

            case NONE: {

                // Consonants are tried before independent vowels, and both replace the buffers
                // rather than append.
                if (characterMap.containsKey(inputCharacter)) {

                    currentString = inputCharacter;
                    transliteratedString = characterMap.get(inputCharacter);
                    state = STATE.CHARACTER;
                    handled = true;
                } else if (alphabetsMap.containsKey(inputCharacter)) {

                    currentString = inputCharacter;
                    transliteratedString = alphabetsMap.get(inputCharacter);
                    state = STATE.ALPHABET;
                    handled = true;
                } else if (specialCharacters.containsKey(inputCharacter)) {

                    currentString += inputCharacter;
                    transliteratedString += specialCharacters.get(inputCharacter);
                    state = STATE.SPECIAL_CHARACTER;
                    handled = true;
                }
            }
            break;

            case CHARACTER: {

                // Two-key consonants win over vowel signs and tails, so after k an h makes খ্
                // rather than a ্হ tail. The lookup uses all of currentString, so it can only
                // match while the syllable is a single key.
                if (additionalCharacterMap.containsKey(currentString + inputCharacter)) {

                    currentString += inputCharacter;
                    transliteratedString = additionalCharacterMap.get(currentString);
                    state = STATE.CHARACTER;
                    handled = true;
                } else if (gudintaMap.containsKey(inputCharacter)) {

                    currentString += inputCharacter;
                    // Drops the consonant's trailing ্ so the vowel sign attaches; with a this
                    // leaves ক from ক্.
                    transliteratedString = transliteratedString.substring(0, transliteratedString.length() - 1);
                    transliteratedString += gudintaMap.get(inputCharacter);
                    state = STATE.GUDINTA;
                    handled = true;
                } else if (vattuMap.containsKey(inputCharacter)) {

                    currentString += inputCharacter;
                    // The tail starts with its own ্, so the consonant's ্ is dropped first to
                    // avoid doubling it.
                    transliteratedString = transliteratedString.substring(0, transliteratedString.length() - 1);
                    transliteratedString += vattuMap.get(inputCharacter);
                    state = STATE.VATTU;
                    handled = true;
                } else {

                    // The key is not absorbed: the syllable ends and the buffers keep their text.
                    state = STATE.NONE;
                }
            }
            break;

            case VATTU: {

                // Here the last key is always a vattuMap key, because every way into or through
                // VATTU ends currentString with one, so the get below finds the length to cut.
                String stringToCheck = currentString.substring(currentString.length() - 1, currentString.length());
                if (specialVattuMap.containsKey(stringToCheck + inputCharacter)) {

                    currentString += inputCharacter;
                    // Worked example: after k, t the text is ক্ত. An h forms th, so the two chars
                    // of ্ত are cut and ্থ is appended, giving ক্থ. State stays VATTU.
                    transliteratedString = transliteratedString.substring(0, transliteratedString.length() - vattuMap.get(stringToCheck).length());
                    transliteratedString += specialVattuMap.get(stringToCheck + inputCharacter);
                    handled = true;
                } else if (additionalVattuluMap.containsKey(inputCharacter)) {

                    currentString += inputCharacter;
                    transliteratedString += additionalVattuluMap.get(inputCharacter);
                    handled = true;
                } else if (gudintaMap.containsKey(inputCharacter)) {

                    currentString += inputCharacter;
                    // A tail ends in a full consonant with no ্, so the vowel sign is appended
                    // without trimming: k, t, i gives ক্তি.
                    transliteratedString += gudintaMap.get(inputCharacter);
                    state = STATE.GUDINTA;
                    handled = true;
                } else if (specialCharacters.containsKey(inputCharacter)) {

                    currentString += inputCharacter;
                    transliteratedString += specialCharacters.get(inputCharacter);
                    state = STATE.SPECIAL_CHARACTER;
                    handled = true;
                } else {

                    state = STATE.NONE;
                }
            }
            break;

            case GUDINTA: {

                // Pairs the previous vowel key with the new one, e.g. a then a becomes aa.
                String stringToCheck = currentString.substring(currentString.length() - 1, currentString.length());
                if (specialGudintaMap.containsKey(stringToCheck + inputCharacter)) {

                    // After a the text holds no vowel sign, so nothing is trimmed. After i, u or
                    // r, the one-char sign that key added is removed first. Worked examples: k, i,
                    // i gives কি, then ক plus ী; k, a, i gives ক plus ৈ.
                    if (currentString.charAt(currentString.length() - 1) != 'a') {
                        transliteratedString = transliteratedString.substring(0, transliteratedString.length() - 1);
                    }
                    currentString += inputCharacter;
                    transliteratedString += specialGudintaMap.get(stringToCheck + inputCharacter);
                    state = STATE.SPECIAL_GUDINTA;
                    handled = true;
                } else if (specialCharacters.containsKey(inputCharacter)) {

                    currentString += inputCharacter;
                    transliteratedString += specialCharacters.get(inputCharacter);
                    state = STATE.SPECIAL_CHARACTER;
                    handled = true;
                } else {

                    state = STATE.NONE;
                }
            }
            break;

            case SPECIAL_GUDINTA: {

                // A long vowel sign ends the syllable unless a ং, ঃ or ঁ follows.
                if (specialCharacters.containsKey(inputCharacter)) {

                    currentString += inputCharacter;
                    transliteratedString += specialCharacters.get(inputCharacter);
                    state = STATE.SPECIAL_CHARACTER;
                    handled = true;
                } else {

                    state = STATE.NONE;
                }
            }
            break;

            case SPECIAL_CHARACTER: {

                // A vowel or vattu after ং or ঁ means the letter was meant as a consonant, so it
                // is remembered and the one-char sign is dropped. handled stays false, and the
                // buffers are rebuilt on the next call. The H of ঃ is no consonant, so ঃ stays.
                if ((gudintaMap.containsKey(inputCharacter) || vattuMap.containsKey(inputCharacter))
                        && characterMap.containsKey(currentString.substring(currentString.length() - 1))) {

                    // Worked example: k, a, m gives কং. An a next finds m in characterMap, saves
                    // m, and trims ং to leave ক.
                    previousCharacter = currentString.substring(currentString.length() - 1, currentString.length());
                    transliteratedString = transliteratedString.substring(0, transliteratedString.length() - 1);
                    state = STATE.SPECIALMODE;
                }
                else {

                    state = STATE.NONE;
                }
            }
            break;

            case SPECIALMODE: {

                // Both buffers restart from the saved consonant alone, and the earlier syllable's
                // text is dropped: a saved m gives ম্, and an a then gives ম.
                currentString = previousCharacter;
                transliteratedString = characterMap.get(currentString);

                if (gudintaMap.containsKey(inputCharacter)) {

                    currentString += inputCharacter;
                    transliteratedString = transliteratedString.substring(0, transliteratedString.length() - 1);
                    transliteratedString += gudintaMap.get(inputCharacter);
                    state = STATE.GUDINTA;
                    handled = true;
                } else if (vattuMap.containsKey(inputCharacter)) {

                    currentString += inputCharacter;
                    transliteratedString = transliteratedString.substring(0, transliteratedString.length() - 1);
                    transliteratedString += vattuMap.get(inputCharacter);
                    state = STATE.VATTU;
                    handled = true;
                } else {

                    state = STATE.NONE;
                }
            }
            break;

            case ALPHABET: {

                // a, m gives অং. The sign moves the state to SPECIAL_CHARACTER, where a later
                // vowel can turn m back into a consonant.
                if (specialCharacters.containsKey(inputCharacter)) {

                    currentString += inputCharacter;
                    transliteratedString += specialCharacters.get(inputCharacter);
                    state = STATE.SPECIAL_CHARACTER;
                    handled = true;
                } else if (specialAlphabetsMap.containsKey(currentString + inputCharacter)) {

                    currentString += inputCharacter;
                    // The two-key vowel replaces the one-key vowel outright: a, a gives আ and a, i
                    // gives ঐ. No key here is three chars long, so after this only a sign can
                    // follow.
                    transliteratedString = specialAlphabetsMap.get(currentString);
                    state = STATE.ALPHABET;
                    handled = true;
                } else {

                    state = STATE.NONE;
                }
            }
            break;
        }

        return handled;
    }
}
