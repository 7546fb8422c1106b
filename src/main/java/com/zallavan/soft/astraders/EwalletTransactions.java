/*
 * Shows the signed-in member's e-wallet transactions as a list, fetched each time the fragment's
 * view is created. The request carries the credentials from App.credentials. Each element of the
 * reply array becomes one JSONObject in the list handed to myListAdapter, in the order the reply
 * gives them.
 */
package com.zallavan.soft.astraders;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EwalletTransactions extends Fragment {
    ListView lst_transactions;
    View v;
    JSONObject obj;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_ewallet_transactions, container, false);
        lst_transactions = (ListView) v.findViewById(R.id.lst_transactions);

        obj = App.credentials(getActivity());

        String url = "https://www.service.example/adminwebservices/jsonget.asmx/GetEWalletTransactionData?ObjUserCredentials="
                + URLEncoder.encode(obj.toString());
        try {
            String reply = App.post(url);
            // An empty array gives an empty list. A reply that is not an array throws
            // JSONException, which is only logged, so no adapter is set and the list stays empty.
            JSONArray jsonArray = new JSONArray(reply);
            ArrayList<JSONObject> list = new ArrayList<JSONObject>();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getJSONObject(i));
            }
            lst_transactions.setAdapter(new myListAdapter(getActivity(), R.layout.ewallet_transaction_row, R.id.txt_descr, list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("E Wallet Transactions");
    }
}
