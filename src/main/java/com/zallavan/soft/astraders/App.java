package com.zallavan.soft.astraders;

import android.app.Application;

import org.json.JSONArray;

public class App extends Application {

    public static int getLevel_no() {
        return level_no;
    }

    public static void setLevel_no(int level_no) {
        App.level_no = level_no;
    }

    private static int level_no;

    public static JSONArray getMemJsonArray() {
        return MemJsonArray;
    }

    public static void setMemJsonArray(JSONArray memJsonArray) {
        MemJsonArray = memJsonArray;
    }

    private static JSONArray MemJsonArray;
}
