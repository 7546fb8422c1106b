/*
 * Runs a two-step e-wallet purchase screen: it loads purchase packages from a web service, then
 * pre-verifies an activation ID against the chosen package. onCreateView reads the saved user ID
 * and password from the "MyPref1" preferences and builds them into the shared obj credentials. It
 * then fetches packages through getJSONUrl and fills the spinner, whose listener keeps the chosen
 * PackageID and Description in pack_value and pack_key. onClick sends obj, the typed ID and
 * pack_value to the verify service. A valid reply is copied into the same preferences and the view
 * moves on to PurchaseForActivation; any other reply shows the server's message.
 */
package com.zallavan.soft.astraders;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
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
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class eWalletPurchase extends Fragment implements View.OnClickListener {
    Spinner Package_spinner;
    EditText get_id;
    /**
     * Text typed into get_id, read fresh on every click and saved as "myEdiValue" once
     * verification passes.
     */
    String myEdiValue;
    /**
     * JSON credentials built in onCreateView; both service calls URL-encode it into their query
     * string, so onClick depends on onCreateView having reached that point.
     */
    JSONObject obj;
    String str_user;
    String str_password;
    Button ok_button;
    View v;
    private String CustomerName;
    /**
     * These fields hold the last verify reply's values, overwritten field by field as each array
     * element is parsed.
     */
    private String CustomerCurrentBV;
    private String CustomerNewPurchaseBV;
    private Boolean IsValid;
    private String SYSMESSAGE;
    private String PurchaseType;
    private String PurchaseValue;
    private String EwalletBalance;
    /**
     * pack_value is the selected PackageID, with "0" for the placeholder and null until the
     * spinner reports a selection; pack_key is that entry's Description.
     */
    String pack_key,pack_value;

    Context mcontext;

    public eWalletPurchase() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_e_wallet_purchase, container, false);

        Package_spinner = (Spinner) v.findViewById(R.id.pack_spin);
        ok_button = (Button) v.findViewById(R.id.btn);

        get_id = (EditText) v.findViewById(R.id.get_userid);
        try{
            // Both values come back as null when nothing has been stored under these keys yet.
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
            // jsonlist holds exactly one map, so this loop runs once and leaves obj as the JSON
            // object holding the two credential fields.
            for(HashMap<String, String> data: jsonlist) {
                obj = new JSONObject(data);
                jsonObjectList.add(obj);
            }

            // TypeID is fixed at 3. The JSON credentials are URL-encoded so their braces and
            // quotes survive as a single query value.
            String url="https://api.backend.example/adminwebservices/jsonget.asmx/GetPackagesData?ObjUserCredentials="+ URLEncoder.encode(obj.toString())+"&TypeID="+3;
            // When getJSONUrl returns an empty string after a failed or non-200 request, the
            // JSONArray constructor throws. The catch below then leaves the spinner without an
            // adapter, and pack_value stays null.
            JSONArray json=new JSONArray(getJSONUrl(url));
            final ArrayList<HashMap<String, String>> MyArrList = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> map1;
            for(int i = 0; i < json.length(); i++){
                JSONObject e = json.getJSONObject(i);
                // The placeholder with PackageID "0" is inserted only before the first real
                // package, so it appears only when the service returned at least one. For example,
                // two packages give three entries, and spinner position i+1 holds package i.
                if (i==0) {
                    map1 = new HashMap<String, String>();
                    map1.put("PackageID", String.valueOf(0));
                    map1.put("Description", "--Select--");
                    MyArrList.add(map1);
                }
                map1 = new HashMap<String, String>();
                map1.put("Description", e.getString("Description"));
                map1.put("PackageID", e.getString("PackageID"));
                MyArrList.add(map1);
            }
            // Each row shows only "Description". PackageID stays in the map so the listener can
            // read it back by position.
            SimpleAdapter adapter = new SimpleAdapter(getActivity(), MyArrList, R.layout.package_spinner,
                    new String[] {"Description"}, new int[] {R.id.mypackage});
            Package_spinner.setAdapter(adapter);
            Package_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The position indexes MyArrList directly because the adapter was built from
                    // that list in the same order.
                    pack_value=MyArrList.get(i).get("PackageID");
                    pack_key=MyArrList.get(i).get("Description");
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    Toast.makeText(getContext(), "Your Selected : "
                            + "Nothing" , Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The button listener is attached even when package loading failed; onClick then rejects
        // the click because no package is selected.
        ok_button.setOnClickListener(this);
        return v;
    }


    /**
     * Sends a POST to the given URL and returns the whole body joined without line breaks. It
     * returns the body only for HTTP 200; any other status or a caught network error yields
     * whatever was read so far, often an empty string.
     */
    private String getJSONUrl(String url) {
        StringBuilder str = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost = App.formPost(url);
        try {
            HttpResponse response = client.execute(httpPost);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    str.append(line);
                }
            }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        // Runs after both the success path and the caught exceptions, since neither catch
        // rethrows.
        client.getConnectionManager().shutdown();
        // log only the endpoint, the query carries the credentials
        Log.e("String :", url.split("\\?")[0]);
        return str.toString();
    }
    @Override
    public void onClick(View view) {
        myEdiValue = get_id.getText().toString();

        // Requires a non-empty ID and a real package. pack_value is null before any selection and
        // "0" for the placeholder, and both cases fall through to the "Please Select Correctly"
        // toast.
        if(get_id != null && !myEdiValue.isEmpty() && pack_value != null && !pack_value.equals(String.valueOf(0))){
            String url="https://api.backend.example/adminwebservices/jsonpost.asmx/JSONPostEWalletPurchasePreVerify?ObjUserCredentials="+ URLEncoder.encode(obj.toString())+"&ActivationID="+ URLEncoder.encode(myEdiValue)+"&PackageID="+URLEncoder.encode(pack_value);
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
                // The body must be a JSON array. Each element overwrites the reply fields, so the
                // last element wins; a missing key stops that element at that field while earlier
                // fields keep its values.
                JSONArray js = new JSONArray(builder.toString());
                // an earlier lookup's answer does not stand for this one
                IsValid = false;
                for (int i = 0; i < js.length(); i++) {
                    try {
                        JSONObject c = js.getJSONObject(i);
                        CustomerName = c.getString("CustomerName");
                        CustomerCurrentBV = c.getString("CustomerCurrentBV");
                        CustomerNewPurchaseBV = c.getString("CustomerNewPurchaseBV");
                        IsValid = c.getBoolean("IsValid");
                        SYSMESSAGE = c.getString("SYSMESSAGE");
                        PurchaseType = c.getString("PurchaseType");
                        EwalletBalance = c.getString("EwalletBalance");
                        PurchaseValue = c.getString("PurchaseValue");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // getString returns the text "null" for a JSON null, so these checks catch a reply
                // that is valid but has no name or message. Short-circuiting means CustomerName is
                // read only when IsValid is true.
                if (IsValid && ! CustomerName.equals("null") && ! SYSMESSAGE.equals("null")) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // The replace is not added to the back stack, so Back does not return to this
                    // screen.
                    transaction.replace(R.id.conatiner, new PurchaseForActivation()).commit();
                    // The FragmentTransaction commit above is only scheduled on the main thread,
                    // so these preference writes finish before PurchaseForActivation is created.
                    // The "" + prefix stores a null field as the text "null".
                    SharedPreferences.Editor spe = this.getActivity().getSharedPreferences("MyPref1", Context.MODE_PRIVATE).edit();
                    spe.putString("CustomerName", "" +CustomerName);
                    spe.putString("CustomerCurrentBV", "" +CustomerCurrentBV);
                    spe.putString("CustomerNewPurchaseBV", "" +CustomerNewPurchaseBV);
                    spe.putString("PurchaseType", "" +PurchaseType);
                    spe.putString("myEdiValue", "" +myEdiValue);
                    spe.putString("pack_key", "" +pack_key);
                    spe.putString("pack_value", "" +pack_value);
                    spe.putString("EwalletBalance", "" +EwalletBalance);
                    spe.putString("PurchaseValue", "" +PurchaseValue);
                    spe.commit();
                }
                else{

                    // Shows the server's explanation, or the text "null" when no reply element set
                    // SYSMESSAGE, in a large centred toast with a solid background and white text.
                    Toast toast = Toast.makeText(getContext(), ""+SYSMESSAGE, Toast.LENGTH_LONG);
                    View toastView = toast.getView();
                    toastView.setBackgroundColor(0xffe35564);
                    TextView text = (TextView) toast.getView().findViewById(android.R.id.message);
                    text.setTextColor(Color.WHITE);
                    text.setTextSize(18);
                    text.getLayoutParams().height = WindowManager.LayoutParams.WRAP_CONTENT;
                    text.setWidth(1600);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            } catch (JSONException e) {
            e.printStackTrace();
        }
            // Reached whether the request succeeded or one of the three exceptions was caught and
            // printed.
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
     * Not an override, since Fragment has no such callback; it runs only if other code calls it,
     * and it closes the whole host activity.
     */
    public void onBackPressed() {
        getActivity().finish();

    }
    @Override
    public void onResume() {
        // The title is set again on every resume, and this assumes the host is an
        // AppCompatActivity with an action bar.
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("E Wallet Purchase");
    }
}
