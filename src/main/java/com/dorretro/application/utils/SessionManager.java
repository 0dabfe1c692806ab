/*
 * Keeps session values in one private SharedPreferences file named sessionPreference. The context,
 * preferences and editor are static, so every instance shares them and each new constructor call
 * replaces them; one instance must exist before the static getInt is used. Writes go through the
 * single editor taken in the constructor, and reads go through the preferences object.
 */
package com.dorretro.application.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    private static Context context;
    private static final String isLogin = "isLogin";
    private static SharedPreferences pref;
    @SuppressLint("CommitPrefEdits")
    private static SharedPreferences.Editor editor;
    private static final String PREF_NAME = "sessionPreference";
    private static final String keyImageUrl = "img_url";
    public static final String WRONG_PAIR = "Key-Value pair cannot be blank or null";

    public SessionManager(Context context) {
        SessionManager.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }


    /**
     * A null or empty key throws IllegalArgumentException before anything is written; the result
     * is the boolean from commit, true once the value has been written to storage.
     */
    public boolean put(String key, String value) {
        if (key == null || key.equals(""))
            throw new IllegalArgumentException(WRONG_PAIR);
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor.putString(key, value);
        return editor.commit();
    }

    public boolean putBoolean(String key, boolean value) {
        if (key == null || key.equals(""))
            throw new IllegalArgumentException(WRONG_PAIR);
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static int getInt(String key) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getInt(key, 0);
    }

    /**
     * Unlike the other writes, apply returns at once and saves in the background, while commit
     * blocks and reports success.
     */
    public void remove(String key) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor.remove(key);
        editor.apply();
    }

    public Boolean getBoolean(String key) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean(key, false);
    }


    public void createLoginSession() {
        editor.putString(isLogin, "true");
        editor.commit();
    }

    public void save(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }


    /**
     * A key that was never written reads as the literal nothing rather than null; getUserImageURL
     * instead defaults to the empty string.
     */
    public String getString(String key) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(key, "nothing");
    }


    public void putLatitude(String lat) {
        editor.putString("LATITUDE", lat);
        editor.commit();
    }

    public void putLongitude(String lon) {
        editor.putString("LONGITUDE", lon);
        editor.commit();
    }

    public void saveUserImageURL(String userImageUrl) {
        editor.putString(keyImageUrl, userImageUrl);
        editor.commit();
    }

    public String getUserImageURL() {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(keyImageUrl, "");
    }

    /**
     * Only a stored isLogin string equal to true, in any letter case, counts as logged in; a
     * missing key reads as the empty string and gives false.
     */
    public boolean checkLogin() {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (pref.getString(isLogin, "").equalsIgnoreCase("true"))
            return true;
        else
            return false;
    }

    /**
     * Removes every key in the file, the login flag included, so checkLogin returns false
     * afterwards.
     */
    public void clearSession() {
        editor.clear();
        editor.commit();
    }
}
