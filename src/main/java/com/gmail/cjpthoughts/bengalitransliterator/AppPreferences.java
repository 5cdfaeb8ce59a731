/*
 * Wraps a private SharedPreferences file. It holds the version code for which the word database
 * was last copied, whether ads show, and a purchase timestamp from which whole elapsed days are
 * worked out. Each setter writes through the single editor made in the constructor and commits at
 * once.
 */
package com.gmail.cjpthoughts.bengalitransliterator;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class AppPreferences {

    public static final String MyPREFERENCES = "MyPrefsBengaliTransliterator" ;

    SharedPreferences sharedPreferences;

    SharedPreferences.Editor  editor;

    AppPreferences(Context ctx){
        sharedPreferences=ctx.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();
    }

    /**
     * Returns 0 when nothing has been saved yet, which is what makes a fresh install differ from
     * the installed version code.
     */
    public int GetVersionCode(){
        return sharedPreferences.getInt("VersionCode", 0);
    }

    public void SetVersionCode(int verCode){
        editor.putInt("VersionCode", verCode);
        editor.commit();
        editor.apply();
    }

    /**
     * Ads are off only when the stored value is 5. The unset default of 0 means ads show.
     */
    public boolean GetShowAds(){
        return sharedPreferences.getInt("ShowAds",0) != 5;
    }

    public void SetShowAds(boolean value){
        if(value){
            editor.putInt("ShowAds",0);
            editor.commit();
            editor.apply();
        }
        else{
            editor.putInt("ShowAds",5);
            editor.commit();
            editor.apply();
        }
    }

    public long GetPurchaseDate(){
        return sharedPreferences.getLong("PurchaseTime",0);
    }

    public void SetPurchaseDate(long value){
        editor.putLong("PurchaseTime", value);
        editor.commit();
        editor.apply();
    }

    public int GetElaspsedTime(){

        long longPurchaseTime=sharedPreferences.getLong("PurchaseTime",0);
        Calendar c= Calendar.getInstance();
        c.setTimeInMillis(longPurchaseTime);
        Calendar c1=Calendar.getInstance();
        long elapsed=c1.getTimeInMillis()-c.getTimeInMillis();
        // Gives whole days since the saved purchase time. The millisecond gap is divided by
        // 86,400,000 in long arithmetic before the cast, so 1.9 days gives 1. With no saved time,
        // the count runs from the epoch.
        Double m=(double)(elapsed/(1000*60*60*24));
        return m.intValue();
    }

}
