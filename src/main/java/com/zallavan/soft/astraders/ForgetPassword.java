/*
 * An activity that takes a user ID and a ten-digit mobile number and sends them to a remote
 * password-recovery service. onCreate sets the layout, relaxes the main-thread policy and warns
 * when no network is connected. It then wires two listeners: the back image returns to Login, and
 * the recover button runs the whole recovery flow. That flow validates the inputs, writes them
 * into the "MyPref1" preferences, makes a blocking HTTP GET on the UI thread and reacts to the
 * "msg" field of the JSON reply. Only a "success" reply leaves this screen; every other outcome
 * shows a toast or nothing and keeps the form open.
 */
package com.zallavan.soft.astraders;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword extends AppCompatActivity {

    Button recover;
    EditText userid, mobilenumber;
    String suserid, smobilenumber;
    /**
     * One or more ASCII letters or digits with nothing else: "ab12" passes, while "ab-12" fails on
     * the hyphen and an empty string fails because of the "+".
     */
    String regexUser = "^[a-zA-Z0-9]+$";
    /**
     * Exactly ten digits with no prefix or separators: "9876543210" passes, while "+919876543210"
     * fails on both its '+' and its length of 13.
     */
    String regexMob = "^[0-9]{10}$";
    ImageView back;

    JSONArray ja;
    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_forget_password);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Network calls below run on the main thread, also when this screen opens without Login first
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Warn when neither Wi-Fi nor mobile data is connected
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mi = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // The non-short-circuit '|' evaluates both null tests. This branch covers the case where
        // at least one network type is reported but neither is connected, and the else covers the
        // case where neither type is reported at all; both show the same toast, and the screen
        // still opens.
        if (ni != null | mi != null) {
            if (!((ni != null && ni.isConnected()) | (mi != null && mi.isConnected()))) {
                Toast.makeText(getApplicationContext(), "No Network Connection", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "No Network Connection", Toast.LENGTH_LONG).show();
        }


        userid = (EditText) findViewById(R.id.transfer_userid);
        // The cursor starts in the user ID field, and touch mode keeps that field focusable when
        // it is tapped.
        userid.requestFocus();
        userid.setFocusableInTouchMode(true);
        mobilenumber = (EditText) findViewById(R.id.mobilenumber);
        recover = (Button) findViewById(R.id.recoverPass);
        back = (ImageView) findViewById(R.id.back_button);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Login is started and this activity is finished, so Back from Login does
                // not return to this form.
                Intent intent = new Intent(ForgetPassword.this, Login.class);
                startActivity(intent);
                finish();
            }
        });

        SharedPreferences userD = getApplicationContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        String savedUser = userD.getString("User", null);
        String savedPassword = userD.getString("Password", null);
        SharedPreferences userF = getApplicationContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        String isPay = userF.getString("IsPay", null);
        // Shows the user name saved under "User"; string concatenation turns a missing value into
        // the text "User:-null".
        Toast.makeText(getApplicationContext(), "User:-" + savedUser,
                Toast.LENGTH_LONG).show();
        recover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recover.isPressed()) {

                    SharedPreferences ServerIp = getApplicationContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
                    String serverurl = ServerIp.getString("SERVER_URL", null);
                    suserid = userid.getText().toString();
                    smobilenumber = mobilenumber.getText().toString();
                    // Empty fields are checked before the patterns, so a blank form gets one toast
                    // instead of a field error. After that only one error is shown at a time, the
                    // user ID before the mobile number.
                    if (suserid.equals("") || smobilenumber.equals("")) {

                        Toast.makeText(getApplicationContext(), "Enter All Field",
                                Toast.LENGTH_LONG).show();
                        return;


                    } else {
                        if (!suserid.matches(regexUser)) {
                            userid.setError("UserID is not valid");
                            return;
                        } else if (!smobilenumber.matches(regexMob)) {
                            mobilenumber.setError("Mobile is not valid");
                            return;
                        } else {

                            // This is reached only when both patterns match. commit() writes
                            // synchronously, so the two values are already stored before the
                            // request is sent, whatever the request's outcome.
                            SharedPreferences userD = getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
                            SharedPreferences.Editor useredit = userD.edit();
                            useredit.putString("User", "" + userid.getText().toString());
                            useredit.putString("Password", "" + mobilenumber.getText().toString());
                            useredit.commit();


                        }
                    }

                    // Both values go into the query string URL-encoded; because they already
                    // matched the letter and digit patterns, encoding leaves them unchanged.
                    String url = "https://www.shop-server.example/adminwebservices/jsonpost.asmx/JSONPostForgotPasswordData?" +
                            "UserID=" + URLEncoder.encode(suserid) +
                            "&MobileNumber=" + URLEncoder.encode(smobilenumber) ;

                    DefaultHttpClient httpClient = new DefaultHttpClient();

                    HttpGet httpGet = new HttpGet(url);

                    StringBuilder stringBuilder = new StringBuilder();
                    HttpResponse httpResponse = null;

                    try {
                        // execute blocks the UI thread until the server answers or fails. That is
                        // permitted only by the permissive StrictMode policy set in onCreate.
                        httpResponse = httpClient.execute(httpGet);
                        HttpEntity httpEntity = httpResponse.getEntity();
                        InputStream inputStream = httpEntity.getContent();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        String bufferedStrChunk = null;

                        // readLine drops line breaks, so a multi-line JSON body is joined into one
                        // string before parsing; JSON does not depend on those breaks.
                        while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                            stringBuilder.append(bufferedStrChunk);
                        }
                        JSONObject object = new JSONObject(stringBuilder.toString());
                        // getString throws JSONException when the reply has no "msg" key, which
                        // sends control to the catch blocks below without any toast.
                        String message = object.getString("msg");

                        // "success" returns to Login and finishes this screen; "failed" and any
                        // other value only show a toast and keep the form.
                        if (message.equals("success")) {
                            Toast.makeText(getApplicationContext(), "Your Password has been Send to Your Mobile Number", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), Login.class);
                            startActivity(intent);
                            finish();
                        } else if (message.equals("failed")) {
                            Toast.makeText(getApplicationContext(), "Failed..!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Server not found...!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (ClientProtocolException e) {
                        // Protocol, I/O and JSON failures are only printed; the user sees no
                        // message and stays on the form.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after both a handled reply and a caught exception, releasing the
                    // client's connections once per click.
                    httpClient.getConnectionManager().shutdown();

                    // Logs the complete request URL, query parameters included, at error level.
                    Log.e("String :", url);


                } else {
                    Toast.makeText(getApplicationContext(),
                            "Incorrect IP : please check your IP or Connection...!",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

}
