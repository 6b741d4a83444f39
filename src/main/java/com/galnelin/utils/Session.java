/*
 * Stores and reads five strings (two sync values, two JSON texts and a date) in the app's default
 * SharedPreferences, each under its own fixed key through a setter and getter pair.
 */
package com.galnelin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Session {

    private SharedPreferences prefs;

    public Session(Context context) {
        // Every instance built from the same app's context reads and writes the same default
        // preferences file.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }


    public void setSync1(String s) {
        // commit() writes to disk before returning, unlike apply(); every setter here does the
        // same.
        prefs.edit().putString("sync1", s).commit();
    }

    public String getSync1() {
        // A key that was never set returns an empty string, so callers cannot tell it apart from a
        // stored empty value.
        return prefs.getString("sync1", "");
    }

    public void setSync2(String s) {
        prefs.edit().putString("sync2", s).commit();
    }

    public String getSync2() {
        return prefs.getString("sync2", "");
    }

    public void setJSON1(String s) {
        prefs.edit().putString("json1", s).commit();
    }

    public String getJSON1() {
        return prefs.getString("json1", "");
    }

    public void setJSON2(String s) {
        prefs.edit().putString("json2", s).commit();
    }

    public String getJSON2() {
        return prefs.getString("json2", "");
    }

    public void setDate(String s) {
        prefs.edit().putString("date", s).commit();
    }

    public String getDate() {
        return prefs.getString("date", "");
    }





}
