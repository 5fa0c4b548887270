/*
 * Runs one HTTP GET off the UI thread and reports through WeatherTaskListener. doInBackground
 * either returns the body or stores the exception in error and returns null. onPostExecute then
 * picks the callback by whether the body is null. setListener and setRequestCode must be called
 * before execute.
 */
package com.weather.widget;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one weather answer (an address) in the background and hands the body, or the error, to
 * its listener on the UI thread, with the request code it was given.
 */
public class WeatherTask extends AsyncTask<String, Void, String> {

    public interface WeatherTaskListener {
        void onWeatherResult(String response, int requestCode);

        void onWeatherError(Exception exc);
    }

    private WeatherTaskListener listener;
    private int requestCode;
    /**
     * Written on the background thread and read in onPostExecute, which runs after doInBackground
     * has returned.
     */
    private Exception error;

    public void setListener(WeatherTaskListener listener) {
        this.listener = listener;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            // Only the first address is used; further arguments are ignored.
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int status = connection.getResponseCode();
            // A non-200 status is turned into an IOException so it takes the same path as a
            // network failure.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("weather service answered " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The bytes are decoded as UTF-8 whatever charset the server declares. An empty body
            // gives "", which still counts as a result.
            return out.toString("UTF-8");
        } catch (Exception e) {
            error = e;
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (listener == null) {
            return;
        }
        if (response != null) {
            listener.onWeatherResult(response, requestCode);
        } else {
            listener.onWeatherError(error);
        }
    }
}
