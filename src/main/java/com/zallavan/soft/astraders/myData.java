/*
 * Keeps a level number and a JSON array in static fields, so any code in the process can share
 * them without holding the Application instance; level_no starts at 0 and the array at null until
 * set.
 */
package com.zallavan.soft.astraders;

import android.app.Application;

import org.json.JSONArray;

public class myData extends Application {

    private static int level_no;
    private static JSONArray memJsonArray;

    public static int getLevel_no() {
        return level_no;
    }

    public static void setLevel_no(int level_no) {
        myData.level_no = level_no;
    }

    public static JSONArray getMemJsonArray() {
        return memJsonArray;
    }

    public static void setMemJsonArray(JSONArray memJsonArray) {
        myData.memJsonArray = memJsonArray;
    }
}
