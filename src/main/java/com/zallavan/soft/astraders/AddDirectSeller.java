/*
 * Lets a signed-in user begin adding a distributor under a sponsor. onCreateView reads the stored
 * login from the MyPref1 preferences and posts it to fetch the placement sides. It fills the
 * spinner with those sides, headed by a "--Select--" row. Picking a row stores its value and label
 * in sidekey and sidevalue. onClick checks for a sponsor id and a real side, then posts them with
 * the same credentials object. On a reply of "OK" it opens IntroducerConfirmation and saves the
 * returned names and side in MyPref1; any other message is shown in a toast.
 */
package com.zallavan.soft.astraders;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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

public class AddDirectSeller extends Fragment implements View.OnClickListener {
    Spinner PlaceOnSide_spinner;

    Button Submit;
    EditText sponsor_id;
    View v;
    private FrameLayout fl;
    TextView head_sponser,head_placeonside;
    String StrSponser;
    private String str_user;
    private String str_password;
    /**
     * Credentials JSON built in onCreateView and sent again by onClick, so onClick depends on
     * onCreateView having built it.
     */
    private JSONObject obj;
    /**
     * Value of the chosen spinner row, which is the side sent to the server; it stays null until
     * the spinner reports a selection, and "0" marks the --Select-- row.
     */
    private String sidekey;
    /**
     * Label of the chosen spinner row, saved under "Side" on success.
     */
    private String sidevalue;
    private String DirectUserName;
    private String DirectReffName;
    private String IntroducerUserName;
    private String IntroducerName;
    /**
     * ErrorMessage of the last object in the pre-register reply; only "OK" leads on to the
     * confirmation screen.
     */
    private String Errormsg;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_add_direct_seller, container, false);
         fl = (FrameLayout) v.findViewById(R.id.conatiner);
    sponsor_id = (EditText) v.findViewById(R.id.sponsors_id);
        Submit =(Button) v.findViewById(R.id.btn_submit);
        head_sponser =(TextView) v.findViewById(R.id.header_sponser);
        head_placeonside =(TextView) v.findViewById(R.id.header_placeside);
        PlaceOnSide_spinner = (Spinner) v.findViewById(R.id.place_on_side);

        // Hides any open soft keyboard by using the activity's decor view token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        // The permissive thread policy lets the HTTP calls in getJSONUrl and onClick run on the UI
        // thread without StrictMode stopping them.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        try {
            // Either value may be null when nothing was stored; JSONObject then leaves that key
            // out.
            SharedPreferences prefs = getActivity().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
            str_user = prefs.getString("User", null);
            str_password  = prefs.getString("Password", null);
            ArrayList<HashMap<String, String>> ObjUserCredentials = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> credentials = new HashMap<String, String>();
            credentials.put("userid", str_user);
            credentials.put("userpassword", str_password);
            ObjUserCredentials.add(credentials);
            obj = null;
            List<JSONObject> cal = new ArrayList<JSONObject>();
            // The list holds a single map, so the loop runs once and obj ends as that map's JSON.
            for (HashMap<String, String> h : ObjUserCredentials) {
                obj = new JSONObject(h);
                cal.add(obj);
            }
            // If the request fails or the status is not 200, getJSONUrl returns "", and new
            // JSONArray("") throws JSONException. The catch below then leaves the spinner without
            // an adapter, sidekey stays null, and onClick only shows "Please Select Correctly".
            JSONArray adminData = new JSONArray(getJSONUrl("https://www.portal.example/adminwebservices/jsonget.asmx/GetSidesData?ObjUserCredentials="+URLEncoder.encode(obj.toString())));
            // "Key" is shown in the spinner, "Value" is the side sent to the server
            ArrayList MyArr = new ArrayList();
            for(int i = 0; i < adminData.length(); i++){
                JSONObject c = adminData.getJSONObject(i);
                // The placeholder is added only when the reply has at least one element. A reply
                // of two sides gives three rows: the placeholder at 0 and the sides at 1 and 2. An
                // empty array gives no rows at all.
                if (i==0){
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("Value",String.valueOf(0));
                    map.put("Key","--Select--");
                    MyArr.add(map);
                }

                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("Key",c.getString("Key"));
                map1.put("Value",c.getString("Value"));
                MyArr.add(map1);
            }
            // Shows only each map's "Key" in R.id.myside; "Value" stays in MyArr for the listener.
            SimpleAdapter adapter = new SimpleAdapter(getActivity(), MyArr,
                    R.layout.side_spinner,
                    new String[] {"Key"}, new int[] {R.id.myside});
            PlaceOnSide_spinner.setAdapter(adapter);

            PlaceOnSide_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View v,
                                           int position, long id) {
                    // Spinner positions match MyArr indexes because the adapter was built from
                    // that same list; the placeholder row yields "0", which onClick rejects.
                    sidekey = ((HashMap) MyArr.get(position)).get("Value").toString();
                    sidevalue = ((HashMap) MyArr.get(position)).get("Key").toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    Toast.makeText(getContext(),
                            "Your Selected : "+"Nothing",
                            Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Submit.setOnClickListener(this);
        return v;
    }

    /**
     * Posts the query part of url as a form body through App.formPost. It returns the reply lines
     * joined with no separators, or an empty string when the status is not 200 or the request
     * throws.
     */
    private String getJSONUrl(String url) {
        // fetch the string from the url, its parameters posted as a form
        StringBuilder builder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost = App.formPost(url);
        try
        {
            HttpResponse response = client.execute(httpPost);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // The body of any non-200 reply is discarded, so the caller sees "".
            if (statusCode == HttpStatus.SC_OK)
            {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null)
                {
                    builder.append(line);
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Each call makes its own client and shuts it down here, whether or not the request
        // succeeded.
        client.getConnectionManager().shutdown();
        return builder.toString();
    }

    @Override
    public void onClick(View v) {
        StrSponser = sponsor_id.getText().toString();
        // Needs a non-empty sponsor id and a side other than the placeholder's "0". The null check
        // covers the case where the spinner never reported a row.
        if (sidekey!=null && !StrSponser.equals("") && !sidekey.equals(String.valueOf(0)) ){
            // App.formPost splits this at '?' and sends the encoded parameters as the request
            // body.
            String url="https://www.portal.example/adminwebservices/jsonget.asmx/GetPreRegisterData?ObjUserCredentials="+ URLEncoder.encode(obj.toString())+"&DirectsUsername="+URLEncoder.encode(StrSponser)+"&Side="+URLEncoder.encode(sidekey);
            StringBuilder builder = new StringBuilder();
            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = App.formPost(url);
            try
            {
                HttpResponse response = client.execute(httpPost);

                // Unlike getJSONUrl, no status check is made, so any reply body is parsed.
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null)
                {
                    builder.append(line);
                }

                // A body that is not a JSON array throws JSONException, which is only printed by
                // the catch below.
                JSONArray adminData = new JSONArray(builder.toString());
                // an earlier submit's answer does not stand for this one
                Errormsg = null;
                // Each object overwrites all five fields, so the last object's values win. A
                // missing key stops that object at its getString, and the fields after it keep
                // earlier values. An empty array leaves Errormsg null, which goes to the toast.
                for(int i = 0; i < adminData.length(); i++) {
                    try {
                        JSONObject jsonObj = adminData.getJSONObject(i);
                        DirectUserName = jsonObj.getString("DirectsUserName");
                        DirectReffName = jsonObj.getString("DirectReferralsName");
                        IntroducerUserName = jsonObj.getString("IntroducersUserName");
                        IntroducerName = jsonObj.getString("IntroducersName");
                        Errormsg = jsonObj.getString("ErrorMessage");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Comparing from the literal keeps a null Errormsg from throwing.
                if ("OK".equals(Errormsg)) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    Fragment myFragment = new IntroducerConfirmation();
                    fragmentTransaction.replace(R.id.conatiner, myFragment);
                    // Putting the transaction on the back stack lets Back return to this form.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    // commit only schedules the transaction, so these writes run before
                    // IntroducerConfirmation is created on the main thread.
                    SharedPreferences pref = getActivity().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    // Concatenating with "" stores the text "null" for any field the reply did not
                    // set.
                    editor.putString("DirectsUserName", "" + DirectUserName);
                    editor.putString("DirectReferralsName", "" + DirectReffName);
                    editor.putString("IntroducersUserName", "" + IntroducerUserName);
                    editor.putString("IntroducersName", "" + IntroducerName);
                    // "Side" holds the label shown in the spinner, and "SideValue" holds the value
                    // sent to the server.
                    editor.putString("Side", "" + sidevalue);
                    editor.putString("SideValue", "" + sidekey);
                    editor.commit(); // commit changes
                }else{
                    Toast.makeText(getContext(), "" + Errormsg, Toast.LENGTH_SHORT).show();
                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            client.getConnectionManager().shutdown();
        }else{
            // Placing the toast at the top keeps it clear of the on-screen keyboard area.
            Toast toast=Toast. makeText(getContext(),"Please Select Correctly",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP,0,0);
            toast.show();
        }
    }
    /**
     * Resets the action bar title each time the fragment resumes; the cast requires the host to be
     * an AppCompatActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Add Distributor");
    }

    /**
     * This is not a Fragment callback, so it runs only when something calls it, and it then
     * finishes the whole host activity.
     */
    public void onBackPressed(){
        getActivity().finish();
    }
}
