/*
 * Keeps the login identity and tokens in memory and mirrors each one into a private preferences
 * file so they survive restarts. getInstance builds the single object on first use, takes the
 * application context, and loads the username, password and logged-in flag at once. The user id
 * and both tokens load lazily on their first read. Every setter turns null into an empty string,
 * updates memory, then writes the value with a blocking commit. A separate preferences file holds
 * the parental password.
 */
package com.google.android.exoplayer2.demo.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.exoplayer2.demo.DemoApplication;

import java.lang.ref.WeakReference;

public class StalkerInfo {

    /**
     * Keys inside the login preferences file; the setters write under them and the loaders read
     * the same keys back.
     */
    private static final String STALKER_ID = "user_id";
    private static final String STALKER_LOGGED_IN = "logged_in";
    private static final String STALKER_REFRESH_TOKEN = "refresh_token";
    private static final String STALKER_TOKEN = "access_token";
    private static final String STALKER_PARENTAL_PASSOWRD = "parental_password";

    public static final String STALKER_PREFS_LOGIN = "STALKERlogin";
    public static final String STALKER_USERNAME = "sUsername";
    public static final String STALKER_PASSWORD = "sPassword";

    public static final String STALKER_PREFS_PARENTAL = "STALKERparental";



    /**
     * Opened by the first getInstance call; the lazy token and id getters read from it.
     */
    private static SharedPreferences sPrefs;

    /**
     * Weak, so this holder does not keep the context alive. Only getInstance sets it, so
     * setParentalPassword needs getInstance to have run first.
     */
    private static WeakReference<Context> mContext;
    private static String sUsername;
    private static String sPassword;
    private static boolean isLoggedIn;

    private String mUserId;
    private String mToken;
    private String mRefreshToken;
    private String parentalPassword;

    private static StalkerInfo instance = null;

    public static StalkerInfo getInstance() {
        if (instance == null) {
            mContext = new WeakReference<>(DemoApplication.getAppContext());
            instance = new StalkerInfo();
            sPrefs = mContext.get().getSharedPreferences(STALKER_PREFS_LOGIN, Context.MODE_PRIVATE);
            sUsername = sPrefs.getString(STALKER_USERNAME, "");
            sPassword = sPrefs.getString(STALKER_PASSWORD, "");
            isLoggedIn = sPrefs.getBoolean(STALKER_LOGGED_IN, false);
        }
        return instance;
    }

    public static String getParentalPassword(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(STALKER_PREFS_PARENTAL, Context.MODE_PRIVATE);
        // Reads the separate parental file through the given context and returns a fixed default
        // when nothing has been stored yet.
        return prefs.getString(STALKER_PARENTAL_PASSOWRD, "0000");
    }

    public static void setParentalPassword(String password) {
        SharedPreferences prefs = mContext.get().getSharedPreferences(STALKER_PREFS_PARENTAL, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(STALKER_PARENTAL_PASSOWRD, password);
        // commit writes synchronously before returning, so a following read of the file sees the
        // new password.
        edit.commit();
    }


    private StalkerInfo() {
    }

    public String getPassword() {
        return sPassword;
    }

    public String getRefreshToken() {
        // An empty string is non-null, so after the first read the file is not read again.
        // setRefreshToken keeps memory and file in step.
        if (mRefreshToken == null) {
            mRefreshToken = sPrefs.getString(STALKER_REFRESH_TOKEN, "");
        }
        return mRefreshToken;
    }

    public String getToken() {
        if (mToken == null) {
            mToken = sPrefs.getString(STALKER_TOKEN, "");
        }
        return mToken;
    }

    public String getUserId() {
        if (mUserId == null) {
            mUserId = sPrefs.getString(STALKER_ID, "");
        }
        return mUserId;
    }

    public String getUsername() {
        return sUsername;
    }

    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        // Memory is updated before the write, so isLoggedIn returns the new value even if the
        // commit does not succeed.
        isLoggedIn = loggedIn;

        // Opens the same file that sPrefs refers to, so the values loaded on a later run match
        // this write.
        SharedPreferences prefs = mContext.get().getSharedPreferences(STALKER_PREFS_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(STALKER_LOGGED_IN, loggedIn);
        edit.commit();
    }

    public void setPassword(String password) {
        // Null is stored as an empty string, which is the same default the loader uses when the
        // key is absent.
        if (password == null) {
            password = "";
        }

        sPassword = password;

        SharedPreferences prefs = mContext.get().getSharedPreferences(STALKER_PREFS_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(STALKER_PASSWORD, password);
        edit.commit();
    }

    public void setRefreshToken(String refreshToken) {
        if (refreshToken == null) {
            refreshToken = "";
        }
        mRefreshToken = refreshToken;

        SharedPreferences prefs = mContext.get().getSharedPreferences(STALKER_PREFS_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(STALKER_REFRESH_TOKEN, refreshToken);
        edit.commit();
    }

    public void setToken(String token) {
        if (token == null) {
            token = "";
        }
        mToken = token;

        SharedPreferences prefs = mContext.get().getSharedPreferences(STALKER_PREFS_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(STALKER_TOKEN, token);
        edit.commit();
    }

    public void setUserId(String userId) {
        if (userId == null) {
            userId = "";
        }
        mUserId = userId;

        SharedPreferences prefs = mContext.get().getSharedPreferences(STALKER_PREFS_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(STALKER_ID, userId);
        edit.commit();
    }

    public void setUsername(String username) {
        if (username == null) {
            username = "";
        }

        sUsername = username;

        SharedPreferences prefs = mContext.get().getSharedPreferences(STALKER_PREFS_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(STALKER_USERNAME, username);
        edit.commit();
    }
}
