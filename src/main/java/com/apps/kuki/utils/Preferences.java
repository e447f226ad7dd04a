/*
 * Wraps one private SharedPreferences file holding the signed-in user's profile and ad values.
 * setLogin, setEarn and setAds all write through a single shared editor and commit synchronously.
 * Each getter reads its key directly and returns null, or false for isLogin, when nothing has been
 * stored.
 */
package com.apps.kuki.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    /**
     * Every instance opens the same named file, and Android hands out one shared object per name,
     * so a write through one instance is seen by reads through another in the same process.
     */
    private static final String PREF_NAME = "auth";

    /**
     * These strings are the stored key names; renaming one makes values saved under the old key
     * unreadable.
     */
    private static final String IS_LOGIN = "Moms";
    private static final String USERID = "UserID";
    private static final String NAMA = "Nama";
    private static final String PONSEL = "Ponsel";
    private static final String EMAIL = "Email";
    private static final String EARN = "Earn";
    private static final String KODE = "Kode";
    private static final String TOKEN = "Token";
    private static final String INTERS = "Interstitial";
    private static final String BANNER = "Banner";
    private static final String REWARD = "Reward";

    private SharedPreferences pref;
    /**
     * Created once in the constructor and reused by every setter.
     */
    private SharedPreferences.Editor editor;

    public Preferences(Context context){
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.apply();
    }

    public void setLogin(boolean is_login, String user, String nama, String email,
                         String ponsel, String earn, String token, String kode){
        // All eight values go into one commit, so they are saved together.
        editor.putBoolean(IS_LOGIN, is_login);
        editor.putString(USERID, user);
        editor.putString(NAMA, nama);
        editor.putString(PONSEL, ponsel);
        editor.putString(EMAIL, email);
        editor.putString(EARN, earn);
        editor.putString(TOKEN, token);
        editor.putString(KODE, kode);
        // commit writes to storage before returning, unlike apply.
        editor.commit();
    }


    /**
     * Updates earn only; the other login fields stay as they were.
     */
    public void setEarn(String earn){
        editor.putString(EARN, earn);
        editor.commit();
    }

    public void setAds(String inters, String banner, String reward){
        editor.putString(INTERS, inters);
        editor.putString(BANNER, banner);
        editor.putString(REWARD, reward);
        editor.commit();
    }

    public boolean isLogin(){
        // False when no login has ever been stored.
        return pref.getBoolean(IS_LOGIN, false);
    }

    public String getUserid(){
        // Null until setLogin stores a user id; both fragments send this value with their
        // requests.
        return pref.getString(USERID, null);
    }

    public String getNama(){
        return pref.getString(NAMA, null);
    }

    public String getPonsel(){
        return pref.getString(PONSEL, null);
    }

    public String getEmail(){
        return pref.getString(EMAIL, null);
    }

    public String getEarn(){
        return pref.getString(EARN, null);
    }

    public String getKode(){
        return pref.getString(KODE, null);
    }

    public String getToken(){
        return pref.getString(TOKEN, null);
    }

    public String getInterstitial(){
        return pref.getString(INTERS, null);
    }

    public String getBanner(){
        return pref.getString(BANNER, null);
    }

    public String getReward(){
        return pref.getString(REWARD, null);
    }
}
