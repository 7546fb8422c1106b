/*
 * Shows the sign-in screen. On creation it fetches company data and starts loading the logo,
 * keeping the form hidden behind a loading indicator until a logo callback reports success or
 * failure. If a hasLoggedIn flag and saved credentials are stored in preferences, it goes straight
 * to Dashboard. Otherwise the login button validates the two fields, saves them, sends them to the
 * login service, and on a "success" reply sets the flag and opens Dashboard. Every HTTP call runs
 * synchronously on the main thread, which the permissive StrictMode policy set in onCreate allows.
 */
package com.zallavan.soft.astraders;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the logo result through onImageLoaded and onError, and either one reveals the form.
 */
public class Login extends AppCompatActivity implements LoadImageTask.Listener {
    EditText user, password;
    Button login;
    TextView company_name, forgetpw;
    String logo, company;
    ImageView login_log, sign_out;
    AVLoadingIndicatorView avi;
    String suser, spassword;
    TextInputLayout userLayout, passwordLayout;
    Handler mHandler;
    /**
     * Static and reassigned in every onCreate, so a newer Login instance replaces the player that
     * an older one started or would stop.
     */
    static MediaPlayer mp;
    /**
     * This preference file holds only the hasLoggedIn flag; the user name and password live in
     * MyPref1.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * Rebuilt on every valid click, with both credentials in its query string.
     */
    public String posturl;
    private DrawerLayout mDrawerLayout;
    JSONArray url = null;
    JSONArray ja;
    /**
     * Matches one or more ASCII letters or digits and nothing else: "ab12" passes, while "ab_12",
     * "ab 12" and the empty string fail.
     */
    String regexUser = "^[a-zA-Z0-9]+$";
    String regexPass = "^[a-zA-Z0-9]+$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        userLayout = (TextInputLayout) findViewById(R.id.signup_user);
        passwordLayout = (TextInputLayout) findViewById(R.id.signup_password);

        mp = MediaPlayer.create(Login.this, R.raw.audio);
        // The indicator stays visible until onImageLoaded hides it, whether the logo loaded or
        // failed.
        avi.show();


        // The handler must exist before m_Runnable.run(), because its first call posts through it;
        // onDestroy removes the pending post.
        mHandler = new Handler();
        m_Runnable.run();

        // Network calls below run on the main thread
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // Without this policy, newer Android releases throw NetworkOnMainThreadException for
            // the synchronous requests in getJSONUrl and in the login click.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Either lookup returns null when the device lacks that network type.
        NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // If both types are missing, the else toast shows; if at least one exists but neither is
        // connected, the inner toast shows. In both cases onCreate carries on and still makes the
        // request below.
        if ((activeNetwork != null |
                mobile != null)) {
            if (!((activeNetwork != null && activeNetwork.isConnected()) |
                    (mobile != null && mobile.isConnected()))) {


                Toast.makeText(getApplicationContext(), "No Network Connection", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "No Network Connection", Toast.LENGTH_LONG).show();
        }

        try {
            // On a non-200 status or an I/O failure getJSONUrl returns an empty string, so the
            // JSONArray constructor throws, the exception is only printed, and logo and company
            // stay null.
            JSONArray posts = new JSONArray(getJSONUrl("https://www.astraders.net/adminwebservices/jsonget.asmx/GetCompanyData"));
            // Each entry overwrites logo and company, so with several entries the last one wins;
            // an empty array leaves both null.
            for (int i = 0; i < posts.length(); i++) {
                try {
                    JSONObject post = posts.getJSONObject(i);
                    logo = post.getString("Logo");
                    company = post.getString("CompanyName");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // onImageLoaded uses user, password, login and forgetpw, which are looked up only below,
        // so the callback must not arrive before onCreate returns.
        new LoadImageTask(Login.this).execute(logo);

        user = (EditText) findViewById(R.id.et_user);
        user.requestFocus();
        password = (EditText) findViewById(R.id.et_password);

        login = (Button) findViewById(R.id.btn_login);
        login_log = (ImageView) findViewById(R.id.back_button);
        company_name = (TextView) findViewById(R.id.company_name);
        forgetpw = (TextView) findViewById(R.id.forgetpassword);

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/AdobeArabic-Italic.otf");

        company_name.setTypeface(typeFace);

        // The form stays hidden until a logo callback reveals it, and onError triggers that reveal
        // too.
        user.setVisibility(View.INVISIBLE);
        password.setVisibility(View.INVISIBLE);
        login.setVisibility(View.INVISIBLE);

        forgetpw.setVisibility(View.INVISIBLE);

        // MyPref1 holds the credentials saved at the last attempt that passed validation; they are
        // null until such an attempt.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        String correctuser = pref.getString("User", null);
        final String correctpass = pref.getString("Password", null);
        String ispay = getApplicationContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE).getString("IsPay", null);
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean hasLoggedIn = settings.getBoolean("hasLoggedIn", false);


        // Auto-login needs all three values. checkInternetConnection removes User and Password but
        // keeps the flag, which is enough to stop this shortcut until credentials are saved again.
        if (hasLoggedIn && correctuser != null && correctpass != null) {
            mp.start();
            Intent iv = new Intent();
            iv.setClass(this, Dashboard.class);
            startActivity(iv);
            finish();
        }
        // company is null when the company fetch failed, and TextView shows null as empty text.
        company_name.setText(company);

        login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Called for its side effects: when a network reports DISCONNECTED, it clears the
                // saved credentials and relaunches this screen.
                checkInternetConnection();
                mp.start();

                if (login.isPressed()) {
                    suser = user.getText().toString();
                    spassword = password.getText().toString();
                    // The checks run in order and stop at the first failure: a toast for an empty
                    // field, then the user pattern, then the password pattern, with each pattern
                    // failure shown as an inline error on its field.
                    if (suser.equals("") || spassword.equals("")) {
                        Toast app = Toast.makeText(getApplicationContext(), "Enter All Field", Toast.LENGTH_LONG);
                        app.show();
                        return;
                    } else if (!suser.matches(regexUser)) {
                        user.setError("UserID is not valid");
                        return;
                    } else if (!spassword.matches(regexPass)) {
                        password.setError("Password is not valid");
                        return;
                    } else {
                        // The credentials are saved before the server replies, so a rejected login
                        // still leaves them stored; auto-login also needs hasLoggedIn, which only
                        // a success sets.
                        SharedPreferences.Editor editor = getSharedPreferences("MyPref1", Context.MODE_PRIVATE).edit();
                        editor.putString("User", "" + user.getText().toString());
                        editor.putString("Password", "" + password.getText().toString());

                        editor.commit();
                    }
                    // Both values passed the alphanumeric pattern, so encoding leaves them as
                    // typed: user ab12 and password x9 give UserID=ab12&UserPassword=x9.
                    posturl = "https://www.astraders.net/adminwebservices/jsonpost.asmx/JSONPostUserLoginDetails?UserID=" + URLEncoder.encode(suser)
                            + "&UserPassword=" + URLEncoder.encode(spassword);


                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = App.formPost(posturl);

                    InputStream inputStream = null;

                    // Read content
                    StringBuilder sb = new StringBuilder();
                    try {
                        // Unlike getJSONUrl, this path does not check the status code; any body is
                        // read and parsed.
                        org.apache.http.HttpResponse response = httpClient.execute(httpPost);



                        HttpEntity entity = response.getEntity();
                        inputStream = entity.getContent();

                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        String line = null;
                        // readLine drops line breaks, so a multi-line reply is joined into one
                        // string before parsing.
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        JSONObject jsonresult = new JSONObject(sb.toString());
                        // A reply without a msg key, or a body that is not a JSON object, throws
                        // JSONException; it is only printed, and the user sees no toast.
                        String msg = jsonresult.getString("msg");

                        // msg is matched exactly: "success" logs in, "failed" reports bad
                        // credentials, and any other value is reported as a server problem.
                        if (msg.equals("success")) {
                            SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
                            // Together with the stored credentials, this flag lets the next launch
                            // skip the form.
                            editor.putBoolean("hasLoggedIn", true);
                            editor.commit();
                            Toast.makeText(getApplicationContext(),"LogIn successfully",Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(getApplicationContext(), Dashboard.class);

                            startActivity(intent);
                            finish();
                        } else if (msg.equals("failed")) {
                            Toast.makeText(getApplicationContext(), "LogIn Failed..!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Server not found...!", Toast.LENGTH_SHORT).show();
                        }

                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached after every checked-exception outcome, releasing the client's
                    // connections.
                    httpClient.getConnectionManager().shutdown();

                    // Log only the endpoint, never the credentials in the query
                    Log.e("String :", posturl.substring(0, posturl.indexOf('?')));

                } else {
                    Toast.makeText(getApplicationContext(), "Check your Connection Please...!", Toast.LENGTH_LONG).show();
                }
            }
        });


        forgetpw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ForgetPassword.class);
                startActivity(intent);
                // Finishing removes this Login from the back stack, so Back from ForgetPassword
                // does not return to it.
                finish();
            }
        });

    }

    /**
     * Returns true when mobile or Wi-Fi is connected or connecting. Otherwise, if either reports
     * DISCONNECTED, it shows a toast, deletes the saved User and Password, relaunches Login and
     * finishes this one. Any other combination, such as both UNKNOWN, just returns false. Example:
     * Wi-Fi DISCONNECTED on a device without a mobile radio (UNKNOWN) takes the clearing branch.
     */
    private boolean checkInternetConnection() {

        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // a device without a mobile radio (or Wi-Fi) has no info for it
        NetworkInfo.State mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ? NetworkInfo.State.UNKNOWN : connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        NetworkInfo.State wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null ? NetworkInfo.State.UNKNOWN : connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

        if (mobile == NetworkInfo.State.CONNECTED ||
                mobile == NetworkInfo.State.CONNECTING ||
                wifi == NetworkInfo.State.CONNECTING ||

                wifi == NetworkInfo.State.CONNECTED) {
            return true;

        } else if (mobile == NetworkInfo.State.DISCONNECTED ||
                wifi == NetworkInfo.State.DISCONNECTED) {
            Toast.makeText(this, " Not Connected ", Toast.LENGTH_LONG).show();

            SharedPreferences.Editor editor = getSharedPreferences("MyPref1", Context.MODE_PRIVATE).edit();
            editor.remove("User");
            editor.remove("Password");


            editor.commit();
            Intent intent = new Intent(getApplicationContext(), Login.class);
            // If a Login already exists in the task, CLEAR_TOP closes the activities above it
            // before delivering the intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return false;
        }
        return false;
    }


    @Override
    public void onBackPressed() {
        // Neither an outside tap nor Back can dismiss the dialog, and super.onBackPressed is never
        // called, so only Yes closes the screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
        builder.setCancelable(false);
        builder.setMessage("Do you want to Exit?");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Stops the static player that a login click or auto-login started.
                        mp.stop();
                        finish();
                    }
                });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.create().show();
    }

    /**
     * Sends a GET to url and returns the body as one line-joined string, or an empty string on a
     * non-200 status or an I/O failure.
     */
    private String getJSONUrl(String url) {
        // Download JSON data from URL
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);

        InputStream inputStream = null;

        // Read content & Log
        StringBuilder sb = new StringBuilder();
        try {
            org.apache.http.HttpResponse response = httpClient.execute(httpGet);
            int status = response.getStatusLine().getStatusCode();

            if (status == HttpStatus.SC_OK) {

                HttpEntity entity = response.getEntity();
                inputStream = entity.getContent();

                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            }
            JSONObject jsonresult = new JSONObject(sb.toString());
            String msg = jsonresult.getString("msg");
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        // Always reached, because every checked exception above is caught.
        httpClient.getConnectionManager().shutdown();
        Log.e("String :", url);
        // The body is returned whether or not the JSONObject parse above succeeded, so an array
        // body reaches the caller intact.
        return sb.toString();
    }

    // Reschedules itself every 20 seconds
    private Runnable m_Runnable = new Runnable() {
        // The direct call in onCreate starts the loop and removeCallbacks in onDestroy ends it;
        // without that removal the posts would continue after the activity is gone.
        public void run() {
            mHandler.postDelayed(m_Runnable, 20000);
        }
    };

    /**
     * Receives the downloaded logo, or null from onError; a null bitmap clears the image view
     * while the form still appears.
     */
    @Override
    public void onImageLoaded(Bitmap bitmap) {

        login_log.setImageBitmap(bitmap);
        user.setVisibility(View.VISIBLE);
        password.setVisibility(View.VISIBLE);
        login.setVisibility(View.VISIBLE);
        userLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.VISIBLE);
        forgetpw.setVisibility(View.VISIBLE);
        avi.hide();
    }


    @Override
    public void onError() {
        Toast.makeText(this, "Error Loading Image..! Please Check your connection", Toast.LENGTH_SHORT).show();
        // the form shows without the logo, so that the user can still log in
        onImageLoaded(null);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(m_Runnable);
        super.onDestroy();
    }

    public void showClick(View v){

    }
    public void hideClick(View v){

    }


}
