/*
 * Shows the user's e-wallet details from shared preferences alone, with no network call.
 * onCreateView inflates the layout, finds the three input fields and three labels, and gives each
 * label the same font. It then fills the fields with the stored user id, balance and full name.
 * The button replaces this fragment in the container with WalletFragment, and onResume sets the
 * action bar title.
 */
package com.zallavan.soft.astraders;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class VieweWalletPoints extends Fragment implements View.OnClickListener {

    EditText eWallet_user_id, eWallet_user_name, eWalletBalance;
    Button Ok;
    TextView tvuser_id,tvuser_name,tvbalance;
    View v;
    /**
     * Values come from preference keys written elsewhere; a missing key gives null, and
     * setText(null) leaves the field empty.
     */
    String bfullname,str_user,str_password,e_wallet_balance,user;
    JSONObject obj;
    Context mcontext;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         v= inflater.inflate(R.layout.fragment_viewe_wallet_points, container, false);
        Ok = (Button) v.findViewById(R.id.btn_img);
        eWallet_user_id=(EditText)v.findViewById(R.id.transfer_userid);
        eWallet_user_name=(EditText)v.findViewById(R.id.epuser_name);
        eWalletBalance=(EditText)v.findViewById(R.id.e_walletbalance);
        eWallet_user_id.clearFocus();
        eWallet_user_name.clearFocus();
        eWalletBalance.clearFocus();

        tvuser_id=(TextView)v.findViewById(R.id.txt_userid);

        // Each label loads the same font asset separately; createFromAsset throws if the asset
        // file is missing.
        Typeface userid = Typeface.createFromAsset(getContext().getAssets(), "fonts/SourceSansPro-Semibold.otf");
        tvuser_id.setTypeface(userid);

        tvuser_name=(TextView)v.findViewById(R.id.txt_username);

        Typeface username = Typeface.createFromAsset(getContext().getAssets(), "fonts/SourceSansPro-Semibold.otf");
        tvuser_name.setTypeface(username);

        tvbalance=(TextView)v.findViewById(R.id.txt_ewalletbalance);

        Typeface balance = Typeface.createFromAsset(getContext().getAssets(), "fonts/SourceSansPro-Semibold.otf");
        tvbalance.setTypeface(balance);

        Ok.setOnClickListener(this);
        // This mode is set on the activity's window, so it stays after this fragment leaves until
        // another screen, such as WalletFragment, sets its own mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Both lookups read "MyPref1", and str_user and user come from the same "User" key, so
        // they always hold the same value.
        SharedPreferences prefs = getContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        str_user = prefs.getString("User", null);
        str_password = prefs.getString("Password", null);

        SharedPreferences prefs1= getActivity().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        e_wallet_balance = prefs1.getString("BEwalletBalance", null);
        user=prefs1.getString("User",null);
        bfullname = prefs1.getString("BFullName", null);

        ArrayList<HashMap<String, String>> formList = new ArrayList<>();
        HashMap<String, String> credentials = new HashMap<>();
        credentials.put("userid", str_user);
        credentials.put("userpassword", str_password);
        formList.add(credentials);
        List<JSONObject> listOfJson = new ArrayList<>();
        obj = null;
        for (HashMap<String, String> map : formList) {
            obj = new JSONObject(map);
            listOfJson.add(obj);
        }

        // The user-id field shows the stored "User" value, the same one used as the login name.
        eWallet_user_id.setText(user);
        eWalletBalance.setText(e_wallet_balance);
        eWallet_user_name.setText(bfullname);
        return v;
    }
    @Override
    public void onClick(View v) {
        // The replace is not added to the back stack, so Back from WalletFragment will not return
        // to this screen.
        WalletFragment displayFragment = new WalletFragment();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.conatiner, displayFragment)
                .commit();
    }
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("E Wallet Points");
    }
    /**
     * Not an override of any Fragment method; it runs only when called explicitly and finishes the
     * whole activity.
     */
    public void onBackPressed() {
        getActivity().finish();

    }
}
