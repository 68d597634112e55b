package com.ixnetia.recip.marathi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnetia.recip.marathi.MyApplication;

import java.io.IOException;
import java.util.ArrayList;

/**
 * All values live in one private SharedPreferences file named "MyApplication". Every setter uses
 * commit(), which writes synchronously on the calling thread.
 */
public class Preferences {

    private static final String BANNERKEY = "BannerKey";
    private static final String FULLSCREENKEY = "FullScreenkey";

    private static final String Today_30MinDialogOpen = "Today30MinuteDialogOpen";
    private static final String LANGUAGE = "Language";
    private static final String KEY1 = "key1";
    private static final String KEY2 = "key2";
    private static final String KEY3 = "key3";
    private static final String KEY4 = "key4";


    private static final String userstatus = "userstatus";
    private static final String ImpressionSecond = "ImpressionSecond";
    private static final String MinSecond = "MinSecond";
    private static final String MaxSecond = "MaxSecond";
    private static final String timer = "timer";

    private static final String IMEI1 = "IMEI1";
    private static final String IMEI2 = "IMEI2";

    private static SharedPreferences get() {
        return MyApplication.getAppContext().getSharedPreferences("MyApplication", Context.MODE_PRIVATE);
    }

    /**
     * The list is stored as one string through ObjectSerializer.
     */
    public static boolean setBannerKeyList(ArrayList<String> bannerKeys) throws IOException {
        return get().edit().putString(BANNERKEY, ObjectSerializer.serialize(bannerKeys)).commit();
    }

    public static ArrayList<String> getBannerKeyList() throws ClassNotFoundException, IOException {
        ArrayList<String> emptyList = new ArrayList<>();
        // The default is a serialized empty list, so an unset key returns an empty list instead of
        // null.
        return (ArrayList<String>) ObjectSerializer
                .deserialize(get().getString(BANNERKEY, ObjectSerializer.serialize(emptyList)));
    }

    public static boolean setFullScreenKeyList(ArrayList<String> fullScreenKeys) throws IOException {
        return get().edit().putString(FULLSCREENKEY, ObjectSerializer.serialize(fullScreenKeys)).commit();
    }

    public static ArrayList<String> getFullScreenKeyList() throws ClassNotFoundException, IOException {
        ArrayList<String> emptyList = new ArrayList<>();
        return (ArrayList<String>) ObjectSerializer
                .deserialize(get().getString(FULLSCREENKEY, ObjectSerializer.serialize(emptyList)));
    }

    public static void setDateDialogOpen(String CurrDate) {
        get().edit().putString(Today_30MinDialogOpen, CurrDate).commit();
    }

    public static String getDateDialogOpen() {
        // Returns an empty string when no date has been stored.
        return get().getString(Today_30MinDialogOpen, "");
    }

    public static boolean setLanguage(String language) throws IOException {
        return get().edit().putString(LANGUAGE, language).commit();
    }

    public static String getLanguage() throws ClassNotFoundException, IOException {
        // Falls back to Utils.english until a language is saved.
        return get().getString(LANGUAGE, Utils.english);
    }

    public static String getKey1() {
        return get().getString(KEY1, "");
    }

    public static void setKey1(String key1) {
        get().edit().putString(KEY1, key1).commit();
    }

    public static String getKey2() {
        return get().getString(KEY2, "");
    }

    public static void setKey2(String key2) {
        get().edit().putString(KEY2, key2).commit();
    }

    public static String getKey3() {
        return get().getString(KEY3, "");
    }

    public static void setKey3(String key3) {
        get().edit().putString(KEY3, key3).commit();
    }

    public static String getKey4() {
        return get().getString(KEY4, "");
    }

    public static void setKey4(String key4) {
        get().edit().putString(KEY4, key4).commit();
    }

    public static String getuserstatus() {
        // The status is kept as a string and reads "0" until set.
        return get().getString(userstatus, "0");
    }

    public static void setuserstatus(String status) {
        get().edit().putString(userstatus, status).commit();
    }


    /**
     * Seconds go in and milliseconds are stored, so the getters return milliseconds. For example,
     * setMinSecond(30) stores 30000, the same as the default of getMinSecond.
     */
    public static void setImpressionSecond(long impressionSecond) {
        get().edit().putLong(ImpressionSecond, impressionSecond * 1000).commit();
    }

    public static long getImpressionSecond() {
        return get().getLong(ImpressionSecond, 0l);
    }


    public static void setMinSecond(long minSecond) {
        get().edit().putLong(MinSecond, minSecond * 1000).commit();
    }

    public static long getMinSecond() {
        // These defaults apply until a value is saved: 30000 ms (30 s) for the minimum and 480000
        // ms (8 min) for the maximum.
        return get().getLong(MinSecond, 30000l);
    }

    public static void setMaxSecond(long maxSecond) {
        get().edit().putLong(MaxSecond, maxSecond * 1000).commit();
    }

    public static long getMaxSecond() {
        return get().getLong(MaxSecond, 480000l);
    }

    /**
     * Unlike the seconds setters, this stores the value as given with no conversion.
     */
    public static void setTimer(long time) {
        get().edit().putLong(timer, time).commit();
    }

    public static long getTimer() {
        return get().getLong(timer, 0l);
    }

    public static String getIMEI1() {
        return get().getString(IMEI1, "");
    }

    public static void setIMEI1(String imei1) {
        get().edit().putString(IMEI1, imei1).commit();
    }

    public static String getIMEI2() {
        return get().getString(IMEI2, "");
    }

    public static void setIMEI2(String imei2) {
        get().edit().putString(IMEI2, imei2).commit();
    }

}
