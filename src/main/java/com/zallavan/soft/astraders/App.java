package com.zallavan.soft.astraders;

import android.app.Application;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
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

    // Sends the parameters of url as a form body, so that the passwords among them stay out of the request line
    public static HttpPost formPost(String url) {
        int query = url.indexOf('?');
        HttpPost post = new HttpPost(url.substring(0, query));
        ByteArrayEntity form = new ByteArrayEntity(url.substring(query + 1).getBytes());
        form.setContentType("application/x-www-form-urlencoded");
        post.setEntity(form);
        return post;
    }
}
