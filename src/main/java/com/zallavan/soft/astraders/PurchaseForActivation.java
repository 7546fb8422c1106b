/*
 * Shows a purchase form filled from the MyPref1 preferences and, on the button, sends the purchase
 * to a web service and reports its reply. onCreateView fills the fields and builds obj, a JSON
 * object of the stored user id and password; onClick needs obj and pack_value from that step,
 * picks the purchase type number, packs everything into an encoded query, posts it, and for each
 * object in the reply shows its SYSMESSAGE and restarts Dashboard. The request runs on the thread
 * that calls onClick, and its reply is read before onClick returns.
 */
package com.zallavan.soft.astraders;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseForActivation extends Fragment implements View.OnClickListener {
    EditText get_purchase_type, get_id, get_pack_name;
    EditText get_customer_name;
    EditText get_password;
    Button Activation_btn;
    View v;
    /**
     * Preference values copied into the form; each stays null when its key is absent from MyPref1.
     */
    String CustomerName, CustomerCurrentBV, CustomerNewPurchaseBV,PurchaseType,PurchaseValue,myEdiValue,EwalletBalance;
    String pack_key,pack_value;
    TextView Customer_Current_BV, New_Purchase_BV,TEXTEwalletBalance,TEXTPurchaseValue;
    int purchase_id;
    String str_password;
    String str_user;
    /**
     * Built in onCreateView and sent as ObjUserCredentials by onClick, which relies on it already
     * being set.
     */
    JSONObject obj;
    private String SYSMESSAGE;
    private String trxpassword;


    public PurchaseForActivation() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_purchase_for_activation, container, false);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        get_id = (EditText) v.findViewById(R.id.get_userid);
        get_pack_name = (EditText) v.findViewById(R.id.pack_name);
        get_purchase_type = (EditText) v.findViewById(R.id.purchae_type);
        get_customer_name = (EditText) v.findViewById(R.id.et_customer_name);
        get_password = (EditText) v.findViewById(R.id.et_enterPassword);
        Activation_btn = (Button) v.findViewById(R.id.activation_btn);
        Customer_Current_BV = (TextView) v.findViewById(R.id.get_CustomerCurrentBV);
        New_Purchase_BV = (TextView) v.findViewById(R.id.get_New_PurchaseBV);


        TEXTEwalletBalance = (TextView) v.findViewById(R.id.get_ewallbalance);
        TEXTPurchaseValue = (TextView) v.findViewById(R.id.get_currentpurchase);

        SharedPreferences sp1 = getActivity().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        CustomerName = sp1.getString("CustomerName", null);
        CustomerCurrentBV = sp1.getString("CustomerCurrentBV", null);
        CustomerNewPurchaseBV = sp1.getString("CustomerNewPurchaseBV", null);
        PurchaseType = sp1.getString("PurchaseType", null);
        myEdiValue = sp1.getString("myEdiValue", null);
        pack_key = sp1.getString("pack_key", null);
        pack_value = sp1.getString("pack_value", null);
        EwalletBalance = sp1.getString("EwalletBalance", null);
        PurchaseValue = sp1.getString("PurchaseValue", null);


        get_id.setText(myEdiValue);
        get_pack_name.setText(pack_key);
        get_purchase_type.setText(PurchaseType);
        get_customer_name.setText(CustomerName);

        TEXTEwalletBalance.setText(EwalletBalance);
        TEXTPurchaseValue.setText(PurchaseValue);
        Customer_Current_BV.setText(CustomerCurrentBV);
        New_Purchase_BV.setText(CustomerNewPurchaseBV);

        // Same preferences file as above, read again for the login pair that becomes obj.
        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        str_user = sharedPreferences1.getString("User", null);
        str_password = sharedPreferences1.getString("Password", null);
        ArrayList userlist = new ArrayList();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", str_user);
        map.put("userpassword", str_password);

        userlist.add(map);

        List<JSONObject> jsonlist = new ArrayList<JSONObject>();
        // The list holds exactly one map, so the loop leaves obj built from that map's userid and
        // userpassword entries.
        for (HashMap m : (ArrayList<HashMap>) userlist) {

            obj = new JSONObject(m);
            jsonlist.add(obj);
        }

        Activation_btn.setOnClickListener(this);


        return v;
    }

    @Override
    public void onClick(View view) {

        // Exactly the text Purchase For Activation selects type 1; any other type, including a
        // missing one, selects type 2.
        if (PurchaseType != null && PurchaseType.equals("Purchase For Activation")) {
            purchase_id = 1;
        } else {
            purchase_id = 2;
        }
        String p_Id = String.valueOf(purchase_id);
        // The ID and transaction password are taken from the fields at click time, so edits made
        // after the form was filled are the ones sent.
        myEdiValue = get_id.getText().toString();
        trxpassword = get_password.getText().toString();

        if (get_id != null) {
            // pack_value must be present in MyPref1, since URLEncoder.encode throws on a null
            // string.
            final String str = "https://www.portal-host.example/adminwebservices/jsonpost.asmx/JSONPostEWalletPurchase?ObjUserCredentials=" + URLEncoder.encode(obj.toString()) + "&ActivationID=" + URLEncoder.encode(myEdiValue) + "&PackageID=" + URLEncoder.encode(pack_value) + "&PurchaseTypeID=" + URLEncoder.encode(p_Id) + "&TrxPassword=" + URLEncoder.encode(trxpassword);

            DefaultHttpClient httpClient = new DefaultHttpClient();
            // All parameters are already in the URL handed to App.formPost.
            HttpPost httpPost = App.formPost(str);
            StringBuilder builder = new StringBuilder();
            HttpResponse response = null;

            try {
                response = httpClient.execute(httpPost);
                final HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;

                // Lines are joined without separators, which suits a JSON body, where line breaks
                // carry no meaning.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                // The reply must be a JSON array; for example [{"SYSMESSAGE":"..."}] gives one
                // message and one move to Dashboard.
                JSONArray levelarray = new JSONArray(builder.toString());
                for (int i = 0; i < levelarray.length(); i++) {

                    try {
                        JSONObject object = levelarray.getJSONObject(i);
                        // An element without SYSMESSAGE throws here and is skipped by the inner
                        // catch, with no message and no navigation for it.
                        SYSMESSAGE = object.getString("SYSMESSAGE");


                        Toast toast = Toast.makeText(getContext(), "" + SYSMESSAGE, Toast.LENGTH_LONG);
                        View toastView = toast.getView();
                        TextView text = (TextView) toast.getView().findViewById(android.R.id.message);
                        text.setTextColor(Color.WHITE);
                        text.setTextSize(18);
                        text.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        text.setWidth(1600);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toastView.setBackgroundColor(0xFF36B975);
                        toast.show();

                        // finish only marks the activity to close, so getActivity is still usable
                        // for the startActivity call that follows.
                        Intent intent = new Intent(getActivity(), Dashboard.class);
                        getActivity().finish();
                        getActivity().startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (ClientProtocolException e) {
                // writing exception to log
                e.printStackTrace();
            } catch (IOException e) {
                // writing exception to log
                e.printStackTrace();

            } catch (JSONException e) {
                e.printStackTrace();

            }
            // Reached after success and after every caught failure, so the client's connections
            // are released either way; the caught failures show nothing to the user.
            httpClient.getConnectionManager().shutdown();
            // log only the endpoint, the query carries credentials
            Log.e("String :", str.substring(0, str.indexOf('?')));

        } else {
            Toast toast = Toast.makeText(getContext(), "Please Select Correctly", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }


    }

    /**
     * Not a Fragment callback; it runs only when other code calls it, and then closes the whole
     * host activity.
     */
    public void onBackPressed() {
        getActivity().finish();
    }

    @Override
    public void onResume() {
        // The title is set on each resume so it is restored when returning here; the host must be
        // an AppCompatActivity with an action bar.
        super.onResume();
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Purchase: Activation/Repurchase");
    }
}
