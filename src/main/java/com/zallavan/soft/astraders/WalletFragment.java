/*
 * Presents four e-wallet actions as images, each opening one screen in the R.id.conatiner
 * container: VieweWalletPoints, eWalletPurchase, EwalletTransactions or RequestBalance. Every
 * handler pops the top back-stack entry, then replaces the container content in a transaction
 * added to the back stack. Opening one screen after another therefore replaces the top entry
 * instead of piling up entries. onResume sets the action bar title.
 */
package com.zallavan.soft.astraders;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class WalletFragment extends Fragment {

    ImageView ewallet_points,ewallet_purchase,transfer_ewallet_points,request_balance;
    TextView report_request;
    View v;
    Context mcontext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v =  inflater.inflate(R.layout.fragment_wallet, container, false);

        ewallet_points = (ImageView) v.findViewById(R.id.txt_ewallet_points);
        ewallet_purchase = (ImageView) v.findViewById(R.id.txt_ewallet_purchase);
        transfer_ewallet_points = (ImageView) v.findViewById(R.id.txt_transfer_ewallet_points);
        request_balance = (ImageView) v.findViewById(R.id.txt_request_balance);

        // Keeps the soft keyboard hidden on this menu; it replaces any mode another screen set,
        // such as the pan mode from VieweWalletPoints.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ewallet_points.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                // popBackStack is asynchronous but is queued before the commit below, so the pop
                // runs first; with an empty stack it does nothing.
                fm.popBackStack();
                FragmentTransaction ft = fm.beginTransaction();
                // Recording the replace unnamed lets Back undo it and bring this menu back.
                ft.addToBackStack(null);
                // The container id must match the one in the host layout, spelled as it is here.
                ft.replace(R.id.conatiner, new VieweWalletPoints()).commit();
            }
        });
        ewallet_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                // Same pop-then-push order as the first handler, so this screen takes the place of
                // any screen opened from this menu.
                fm.popBackStack();
                FragmentTransaction ft = fm.beginTransaction();
                ft.addToBackStack(null);
                ft.replace(R.id.conatiner, new eWalletPurchase()).commit();
            }
        });
        transfer_ewallet_points.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                fm.popBackStack();
                FragmentTransaction ft = fm.beginTransaction();
                ft.addToBackStack(null);
                ft.replace(R.id.conatiner, new EwalletTransactions()).commit();
            }
        });
        request_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                fm.popBackStack();
                FragmentTransaction ft = fm.beginTransaction();
                ft.addToBackStack(null);
                ft.replace(R.id.conatiner, new RequestBalance()).commit();
            }
        });
        return v;
    }
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("E Wallet");
    }
    /**
     * Not an override; it runs only when called explicitly and finishes the activity.
     */
    public void onBackPressed() {
        getActivity().finish();

    }
}
