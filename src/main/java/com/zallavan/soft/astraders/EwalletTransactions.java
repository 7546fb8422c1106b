package com.zallavan.soft.astraders;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EwalletTransactions extends Fragment {
    ListView lst_transactions;
    View v;
    String str_user, str_password;
    JSONObject obj;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_ewallet_transactions, container, false);
        lst_transactions = (ListView) v.findViewById(R.id.lst_transactions);

        // Network calls below run on the main thread
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        SharedPreferences prefs = getActivity().getSharedPreferences("MyPref1", 0);
        str_user = prefs.getString("User", null);
        str_password = prefs.getString("Password", null);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", str_user);
        map.put("userpassword", str_password);
        obj = new JSONObject(map);

        String url = "https://www.service.example/adminwebservices/jsonget.asmx/GetEWalletTransactionData?ObjUserCredentials="
                + URLEncoder.encode(obj.toString());
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = App.formPost(url);
        StringBuilder sb = new StringBuilder();
        try {
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            JSONArray jsonArray = new JSONArray(sb.toString());
            ArrayList<JSONObject> list = new ArrayList<JSONObject>();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getJSONObject(i));
            }
            lst_transactions.setAdapter(new myListAdapter(getActivity(), R.layout.ewallet_transaction_row, R.id.txt_descr, list));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpClient.getConnectionManager().shutdown();
        // Log only the endpoint, never the credentials in the query
        Log.e("String :", url.substring(0, url.indexOf('?')));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("E Wallet Transactions");
    }
}
