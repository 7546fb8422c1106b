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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBalance extends Fragment implements View.OnClickListener {
    EditText et_amount;
    Button btn_request;
    View v;
    String str_user, str_password, amount;
    JSONObject obj;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_request_balance, container, false);
        et_amount = (EditText) v.findViewById(R.id.et_amount);
        btn_request = (Button) v.findViewById(R.id.btn_request);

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

        btn_request.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        amount = et_amount.getText().toString();
        if (amount.equals("")) {
            Toast.makeText(getContext(), "Enter All Field", Toast.LENGTH_LONG).show();
            return;
        }
        String url = "https://www.service.example/adminwebservices/jsonpost.asmx/JSONPostRequestBalance?ObjUserCredentials="
                + URLEncoder.encode(obj.toString()) + "&Amount=" + URLEncoder.encode(amount);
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
            String msg = new JSONObject(sb.toString()).getString("msg");
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyPref1", 0).edit();
            editor.putString("msg", msg);
            editor.commit();
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.conatiner, new messageShow()).addToBackStack(null).commit();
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
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Request Balance");
    }
}
