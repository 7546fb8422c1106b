package com.zallavan.soft.astraders;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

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

    // ObjUserCredentials of the stored login, as every call sends it
    public static JSONObject credentials(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", prefs.getString("User", null));
        map.put("userpassword", prefs.getString("Password", null));
        return new JSONObject(map);
    }

    // Posts url's parameters as a form and returns the reply's text, empty when the call fails
    public static String post(String url) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        StringBuilder sb = new StringBuilder();
        try {
            HttpResponse response = httpClient.execute(formPost(url));
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        httpClient.getConnectionManager().shutdown();
        // Log only the endpoint, never the credentials in the query
        Log.e("String :", url.substring(0, url.indexOf('?')));
        return sb.toString();
    }
}
