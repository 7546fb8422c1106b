/*
 * Lets the member pick a file from another app, upload it as the raw body of an HTTP POST, and see
 * the service's answer in a toast. A tap starts an ACTION_GET_CONTENT chooser filtered by mime.
 * The result arrives in onActivityResult, which reads the whole file into memory and posts it to
 * the endpoint named by call, with the credentials in the query, then checks the reply's msg. The
 * mime, call and title fields hold the photo defaults and are what a subclass replaces.
 */
package com.zallavan.soft.astraders;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

// UploadYourDocuments extends this and only sets mime, call and title
public class UploadYourPhoto extends Fragment implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult and checked in onActivityResult, so results
     * for other requests are ignored.
     */
    static final int PICK_FILE = 1;
    String mime = "image/*";
    String call = "JSONPostUploadPhoto";
    String title = "Upload Your Photo";
    Button btn_upload;
    View v;
    JSONObject obj;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_upload, container, false);
        btn_upload = (Button) v.findViewById(R.id.btn_upload);
        // title is read here and in onResume, so a subclass must set it before the view is
        // created, as its constructor does.
        btn_upload.setText(title);

        obj = App.credentials(getActivity());

        btn_upload.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType(mime);
        startActivityForResult(i, PICK_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is sent when the result belongs to another request, the picker was cancelled, or
        // no content Uri came back.
        if (requestCode != PICK_FILE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Always contains '?', which the final log line's substring depends on to cut the query
        // off.
        String url = "https://www.service.example/adminwebservices/jsonpost.asmx/" + call + "?ObjUserCredentials="
                + URLEncoder.encode(obj.toString());
        StringBuilder sb = new StringBuilder();
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            InputStream file = getActivity().getContentResolver().openInputStream(data.getData());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Copies the file 4096 bytes at a time until read returns -1. The whole file is held
            // in memory, so a 5 MB image takes 5 MB of heap, and toByteArray then copies it again.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = file.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            file.close();

            HttpPost httpPost = new HttpPost(url);
            // The body is the file's bytes alone, with no multipart wrapping or file name.
            httpPost.setEntity(new ByteArrayEntity(bytes.toByteArray()));
            HttpResponse response = httpClient.execute(httpPost);
            InputStream inputStream = response.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            // readLine drops line breaks, so a reply split over lines is joined into one string
            // before JSON parsing.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            String msg = new JSONObject(sb.toString()).getString("msg");
            // Any msg other than exactly "success" counts as failure. An exception in any step
            // above is only logged, with no toast.
            if (msg.equals("success")) {
                Toast.makeText(getContext(), "Uploaded successfully", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), "Upload failed", Toast.LENGTH_LONG).show();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after success and after each caught exception, so the client's connections are
        // released either way.
        httpClient.getConnectionManager().shutdown();
        // Log only the endpoint, never the credentials in the query
        Log.e("String :", url.substring(0, url.indexOf('?')));
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
    }
}
