/*
 * Fetches one image over HTTP off the main thread and hands the decoded Bitmap, or a failure, to a
 * Listener on the main thread. doInBackground does the download and decoding. onPostExecute turns
 * a null result into onError, so a completed run gives the listener one callback.
 */
package com.zallavan.soft.astraders;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

    public interface Listener {
        void onImageLoaded(Bitmap bitmap);

        void onError();
    }

    private Listener mListener;

    public LoadImageTask(Listener listener) {
        mListener = listener;
    }

    @Override
    protected Bitmap doInBackground(String... args) {
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            // Only the first argument is used, as the URL.
            HttpResponse response = httpClient.execute(new HttpGet(args[0]));
            InputStream inputStream = response.getEntity().getContent();
            // decodeStream returns null for data it can't decode, such as an error page, and that
            // also ends in onError.
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException | RuntimeException e) {
            // no logo URL (the company data did not come) fails here too, and reaches onError
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            mListener.onImageLoaded(bitmap);
        } else {
            mListener.onError();
        }
    }
}
