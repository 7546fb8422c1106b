/*
 * Lets the member ask for an e-wallet balance top-up: when the button is tapped, the typed amount
 * and the credentials from App.credentials go to App.post. The reply's msg text is saved in the
 * MyPref1 preferences under msg. The messageShow fragment then replaces this one in
 * R.id.conatiner, with Back returning here.
 */
package com.zallavan.soft.astraders;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBalance extends Fragment implements View.OnClickListener {
    EditText et_amount;
    Button btn_request;
    View v;
    String amount;
    JSONObject obj;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_request_balance, container, false);
        et_amount = (EditText) v.findViewById(R.id.et_amount);
        btn_request = (Button) v.findViewById(R.id.btn_request);

        obj = App.credentials(getActivity());

        btn_request.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        amount = et_amount.getText().toString();
        // Only an empty field is refused; spaces or non-numeric text are sent as typed,
        // URL-encoded, so "500" becomes Amount=500.
        if (amount.equals("")) {
            Toast.makeText(getContext(), "Enter All Field", Toast.LENGTH_LONG).show();
            return;
        }
        String url = "https://www.service.example/adminwebservices/jsonpost.asmx/JSONPostRequestBalance?ObjUserCredentials="
                + URLEncoder.encode(obj.toString()) + "&Amount=" + URLEncoder.encode(amount);
        try {
            String reply = App.post(url);
            // A reply that is not a JSON object, or has no msg key, throws JSONException: nothing
            // is saved and the screen stays.
            String msg = new JSONObject(reply).getString("msg");
            // Committed before the transaction, so the message is stored before the next screen is
            // created.
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyPref1", Context.MODE_PRIVATE).edit();
            editor.putString("msg", msg);
            editor.commit();
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.conatiner, new messageShow()).addToBackStack(null).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Request Balance");
    }
}
