/*
 * Saves and loads a MyBean as a Gson JSON string under a caller-chosen key in the private
 * preferences file "my_preferences". Saving uses commit, which writes synchronously on the calling
 * thread. Loading returns null when nothing was saved under the key, so callers must handle null.
 */
package com.solletor.hongwai;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class MySharedPreferences {
    public static MyBean fromJson(String json) {
        return new Gson().fromJson(json, MyBean.class);
    }
    public static String toJson(MyBean myBean) {
        return new Gson().toJson(myBean);
    }
    public static void saveToSharedPreferences(Context context, String key, MyBean myBean) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String json = toJson(myBean);
        editor.putString(key, json);
        editor.commit();
    }
    public static MyBean loadFromSharedPreferences(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString(key, null);
        if (json != null) {
            return fromJson(json);
        } else {
            return null;
        }
    }
}
