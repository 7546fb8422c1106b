/*
 * Shows a menu with two e-KYC links: one for uploading a photo and one for uploading documents.
 * Each link swaps the main container to its upload fragment.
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
import android.widget.TextView;

public class ekyc extends Fragment {
    TextView id_uploadyourphoto, id_uploadfile;
    View v;
    Context mcontext;

    public ekyc() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_ekyc, container, false);
        id_uploadyourphoto = (TextView) v.findViewById(R.id.id_uploadyourphoto);
        id_uploadfile = (TextView) v.findViewById(R.id.id_uploadekycdocuments);
        // Sets the mode on the activity's window, so the keyboard stays hidden after this fragment
        // is gone until something changes the mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        id_uploadyourphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                // Popping first undoes the top back-stack entry, so moving on from this menu adds
                // no extra entry each time. Back from the upload screen then reverses only the
                // replace pushed below.
                manager.popBackStack();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(R.id.conatiner, new UploadYourPhoto()).commit();

            }
        });
        id_uploadfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FragmentManager manager = getActivity().getSupportFragmentManager();
                 manager.popBackStack();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.addToBackStack(null);
                // Same pop-then-push sequence as the photo link, here leading to the document
                // upload screen.
                transaction.replace(R.id.conatiner, new UploadYourDocuments()).commit();


            }
        });
        return v;

    }
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("e-K.Y.C");
    }
}
