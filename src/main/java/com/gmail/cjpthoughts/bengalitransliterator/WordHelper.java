/*
 * Keeps a user word store and reads a common word store. Both are SQLite tables whose rows hold a
 * word, a frequency and an integer hash of the Latin key that produced it. Lookups hash the key
 * with myHashCode and return every row with that hash as parallel arrays in a WordList. AddWord
 * builds on QueryWords to raise the frequency of a word already stored under that hash, or to
 * insert it. Each method closes its database before returning and swallows failures, so a null
 * WordList stands for no rows, a missing database or an error alike.
 */
package com.gmail.cjpthoughts.bengalitransliterator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class WordHelper {

    Context context;
    DbHelper dbHelper;
    CommonDbHelper commonDbHelper;

    public WordHelper(Context _context) {

        context = _context;
        dbHelper = new DbHelper(context);
        commonDbHelper = new CommonDbHelper(context);
    }

    /**
     * Every existing row under the key's hash with an equal word gets its frequency raised by one.
     * Otherwise the word is inserted at frequency 100, but only when charCount is above 1. A null
     * from QueryWords counts as no match, so a failed lookup leads to an insert.
     */
    public void AddWord(String key, String word, int charCount) {

        boolean isDuplicate = false;
        try {
            WordList list = QueryWords(key);
            if (list != null) {
                for (int count = 0; count < list.listOfWords.length; count++) {
                    if (list.listOfWords[count].equals(word)) {
                        isDuplicate = true;
                        int frequency = list.listOfFrequencies[count];
                        long id = list.listOfIDs[count];
                        frequency++;
                        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(WordEntry.COLUMN_FREQUENCY, frequency);
                        // Updates by row id, so only the matched row changes.
                        sqLiteDatabase.update(WordEntry.TABLE_NAME, contentValues, WordEntry._ID + "=" + String.valueOf(id), null);
                        sqLiteDatabase.close();
                    }
                }
            }
            if (!isDuplicate && charCount > 1) {
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put(WordEntry.COLUMN_HASHCODE, myHashCode(key));
                contentValues.put(WordEntry.COLUMN_STRING, word);
                contentValues.put(WordEntry.COLUMN_FREQUENCY, 100);
                sqLiteDatabase.insert(WordEntry.TABLE_NAME, null, contentValues);
                sqLiteDatabase.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sums, over each char, the char code times 31 XORed with the number of chars after it; ^ is
     * XOR, not a power. Worked example: ab gives (97*31)^1 = 3006 plus (98*31)^0 = 3038, for 6044.
     * Different keys can share a value, so lookups may return words stored for another key. A null
     * text throws inside the try and yields 0.
     */
    public static Integer myHashCode(String text) {

        Integer hash = 0;
        try {
            for (int count = 0; count < text.length(); count++) {
                hash += (text.toCharArray()[count] * 31) ^ (text.length() - (count + 1));
            }
        } catch (Exception e) {
            hash = 0;
        }
        return hash;
    }

    /**
     * Same lookup as QueryWords against the common-words file. CommonDbHelper creates no table, so
     * if that file lacks BengaliCommonWords the query throws and null is returned.
     */
    public WordList QueryCommonWords(String key) {

        WordList words;

        try {
            words = null;
            Integer hashCode = myHashCode(key);
            SQLiteDatabase sqLiteDatabase = commonDbHelper.getReadableDatabase();
            if (sqLiteDatabase == null) {
                return null;
            }
            // The hash is joined into the selection text as a number, with no bound arguments.
            Cursor cursor = sqLiteDatabase.query(WordEntryCommon.TABLE_NAME, WordEntryCommon.WORD_COLUMNS,
                    WordEntryCommon.COLUMN_HASHCODE + "=" + hashCode.toString(), null, null, null, null);
            if (cursor == null) {
                sqLiteDatabase.close();
                return null;
            }
            cursor.moveToFirst();
            // With no rows, words stays null rather than becoming an empty WordList.
            if (cursor.getCount() > 0) {
                words = new WordList(cursor.getCount());
                int index = 0;
                try {
                    // The do-while reads the row moveToFirst selected before advancing; index
                    // fills the three arrays in step.
                    do {
                        words.listOfWords[index] = cursor.getString(cursor.getColumnIndex(WordEntryCommon.COLUMN_STRING));
                        words.listOfFrequencies[index] = cursor.getInt(cursor.getColumnIndex(WordEntryCommon.COLUMN_FREQUENCY));
                        words.listOfIDs[index] = cursor.getLong(cursor.getColumnIndex(WordEntryCommon._ID));
                        index++;
                    } while (cursor.moveToNext());
                }
                catch (Exception e) {
                    // A failure partway through discards the rows already read.
                    cursor.close();
                    sqLiteDatabase.close();
                    return null;
                }
            }
            cursor.close();
            sqLiteDatabase.close();
        } catch (Exception e) {
            // sqLiteDatabase is scoped to the try block, so this catch closes the helper instead.
            commonDbHelper.close();
            return null;
        }
        return words;
    }

    /**
     * Returns all user rows whose hash matches key. It returns null when none match, when the
     * database or cursor is null, or when anything throws.
     */
    public WordList QueryWords(String key) {

        WordList words;

        try {
            words = null;
            Integer hashCode = myHashCode(key);
            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
            if (sqLiteDatabase == null) {
                return null;
            }
            Cursor cursor = sqLiteDatabase.query(WordEntry.TABLE_NAME, WordEntry.WORD_COLUMNS,
                    WordEntry.COLUMN_HASHCODE + "=" + hashCode.toString(), null, null, null, null);
            if (cursor == null) {
                sqLiteDatabase.close();
                return null;
            }
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                words = new WordList(cursor.getCount());
                int index = 0;
                try {
                    do {
                        words.listOfWords[index] = cursor.getString(cursor.getColumnIndex(WordEntry.COLUMN_STRING));
                        words.listOfFrequencies[index] = cursor.getInt(cursor.getColumnIndex(WordEntry.COLUMN_FREQUENCY));
                        words.listOfIDs[index] = cursor.getLong(cursor.getColumnIndex(WordEntry._ID));
                        index++;
                    } while (cursor.moveToNext());
                }
                catch (Exception e) {
                    cursor.close();
                    sqLiteDatabase.close();
                    return null;
                }
            }
            cursor.close();
            sqLiteDatabase.close();
        } catch (Exception e) {
            dbHelper.close();
            return null;
        }
        return words;
    }

    /**
     * Column names of the user table, with _ID from BaseColumns; WORD_COLUMNS is the projection
     * both query loops read by name.
     */
    public static final class WordEntry implements BaseColumns {
        public static final String TABLE_NAME = "BengaliWords";
        public static final String COLUMN_HASHCODE = "hash_code";
        public static final String COLUMN_STRING = "string_value";
        public static final String COLUMN_FREQUENCY = "frequency";
        public static final String[] WORD_COLUMNS = {
                                                        WordEntry.TABLE_NAME + "." + WordEntry._ID,
                                                        WordEntry.COLUMN_HASHCODE,
                                                        WordEntry.COLUMN_STRING,
                                                        WordEntry.COLUMN_FREQUENCY
                                                    };
    }

    /**
     * Same column layout for the common table, which differs only in table name and database file.
     */
    public static final class WordEntryCommon implements BaseColumns {
        public static final String TABLE_NAME = "BengaliCommonWords";
        public static final String COLUMN_HASHCODE = "hash_code";
        public static final String COLUMN_STRING = "string_value";
        public static final String COLUMN_FREQUENCY = "frequency";
        public static final String[] WORD_COLUMNS = {
                                                        WordEntryCommon.TABLE_NAME + "." + WordEntryCommon._ID,
                                                        WordEntryCommon.COLUMN_HASHCODE,
                                                        WordEntryCommon.COLUMN_STRING,
                                                        WordEntryCommon.COLUMN_FREQUENCY
                                                    };
    }

    /**
     * Opens the user database file and creates its table on first open. onUpgrade is empty, so the
     * schema is only what onCreate builds at version 1.
     */
    public class DbHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "cjpbengaliwords.db";
        private static final int DATABASE_VERSION = 1;

        public DbHelper(Context context) {

            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // Ids autoincrement and are what AddWord's update matches on. hash_code is not unique,
            // so many words can share one hash.
            final String SQL_CREATE_WORDS_TABLE = "CREATE TABLE " + WordEntry.TABLE_NAME + " (" +
                    WordEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    WordEntry.COLUMN_HASHCODE + " INTEGER NOT NULL, " +
                    WordEntry.COLUMN_STRING + " TEXT NOT NULL, " +
                    WordEntry.COLUMN_FREQUENCY + " INTEGER NOT NULL" + ");";

            db.execSQL(SQL_CREATE_WORDS_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Opens the common-words file; onCreate and onUpgrade are empty, so this helper never creates
     * or alters the table.
     */
    public class CommonDbHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "cjpbengalicommonwords.db";
        private static final int DATABASE_VERSION = 1;

        public CommonDbHelper(Context context) {

            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Three arrays of equal length, one slot per row; index i of each belongs to the same row.
     */
    public class WordList {

        public String[] listOfWords;
        public int[] listOfFrequencies;
        public long[] listOfIDs;

        public WordList(int count) {

            listOfWords = new String[count];
            listOfFrequencies = new int[count];
            listOfIDs = new long[count];
        }
    }
}
