/*
 * Looks up whether a typed username has a paid profile and, unless the service answers "Invalid",
 * opens PurchaseForActivationnew for that user. onCreateView loads the saved credentials from
 * "MyPref1" into obj and sets a custom font on the heading. onClick sends obj and the username to
 * the GetProfilePaidStatus service. On success it stores the returned "type" and the username as
 * "OrderForUserID" for the next screen to read. That next screen is pushed onto the back stack, so
 * Back returns here.
 */
package com.zallavan.soft.astraders;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class eWalletPurchasenew extends Fragment implements View.OnClickListener {
    EditText get_id;
    String myEdiValue;
    /**
     * Credentials JSON built in onCreateView and URL-encoded into the query in onClick.
     */
    JSONObject obj;
    String str_user;
    String str_password;
    Button ok_button;
    View v;
    TextView purchase_user_id;

    public eWalletPurchasenew() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_e_wallet_purchasenew, container, false);
        ok_button = (Button) v.findViewById(R.id.btn);
        get_id = (EditText) v.findViewById(R.id.get_userid);
        purchase_user_id = (TextView) v.findViewById(R.id.txt_purchase_id);
        // Loads the font from the app's assets folder each time the view is created.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/SourceSansPro-Semibold.otf");
        purchase_user_id.setTypeface(font);

        SharedPreferences prefs = this.getActivity().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        str_user = prefs.getString("User", null);
        str_password = prefs.getString("Password",null);
        ArrayList<HashMap<String, String>> jsonlist = new ArrayList<HashMap<String, String>>();

        HashMap<String, String> map = new HashMap<String,String>();

        map.put("userid", str_user);
        map.put("userpassword", str_password);
        jsonlist.add(map);

        List<JSONObject> jsonObjectList = new ArrayList<>();
        obj = null;
        // jsonlist holds one map, so obj ends up as the single credentials object.
        for(HashMap<String, String> data: jsonlist) {
            obj = new JSONObject(data);
            jsonObjectList.add(obj);
        }
        ok_button.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {

        myEdiValue = get_id.getText().toString();

        // Only an empty ID is rejected here; no package is involved on this screen.
        if(get_id != null && !myEdiValue.isEmpty()) {
            String url = "https://api.backend.example/adminwebservices/jsonget.asmx/GetProfilePaidStatus?ObjUserCredentials=" + URLEncoder.encode(obj.toString()) + "&Username=" + URLEncoder.encode(myEdiValue);
            DefaultHttpClient client = new DefaultHttpClient();
            HttpPost httpPost = App.formPost(url);
            StringBuilder builder = new StringBuilder();
            try {
                HttpResponse response = client.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                // The reply must be a single JSON object with "msg" and "type". If either is
                // missing, or the body is empty after a failed request, a JSONException is caught
                // and the screen stays as it is.
                JSONObject js = new JSONObject(builder.toString());
                String msg = js.getString("msg");
                String type = js.getString("type");
                // Only the exact text "Invalid" counts as a failure; any other msg value,
                // including "null", moves on.
                if (msg.equals("Invalid")) {
                    Toast.makeText(getContext(), "Please Check Your ID", Toast.LENGTH_SHORT).show();
                }else {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // Adding to the back stack lets Back undo the replace and show this screen
                    // again.
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.conatiner, new PurchaseForActivationnew()).commit();
                    SharedPreferences.Editor spe = this.getActivity().getSharedPreferences("MyPref1", Context.MODE_PRIVATE).edit();
                    // The "" + prefix stores a JSON null type as the text "null".
                    spe.putString("type", "" + type);
                    spe.putString("OrderForUserID","" +myEdiValue);
                    spe.commit();
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after success and after any of the caught exceptions.
            client.getConnectionManager().shutdown();
            // log only the endpoint, the query carries the credentials
            Log.e("String :", url.split("\\?")[0]);
        }
        else{
            Toast toast = Toast.makeText(getContext(), "Please Select Correctly", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
    }

    /**
     * Not a Fragment callback, so it runs only when called directly; it finishes the host
     * activity.
     */
    public void onBackPressed() {
        getActivity().finish();

    }
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("E Wallet Purchase");
    }
}
