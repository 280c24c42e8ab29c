/*
 * Runs one HTTP GET or POST on an AsyncTask background thread and hands the response text to a
 * ResultListener. The constructors set the method (GET by default) and optional params, and cast
 * the given Activity or Context to ResultListener, so that object must implement it or
 * construction throws ClassCastException. onPreExecute shows a loading dialog on the UI thread,
 * doInBackground takes the first execute argument as the URL and calls sendRequest, and
 * onPostExecute or onCancelled dismisses the dialog and passes the string, possibly null, to
 * onResult.
 */
package com.dralatia.fishworld.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dralatia.fishworld.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpTask extends AsyncTask {


    Context context;
    ResultListener listener;

    public interface ResultListener {
        void onResult(String result);
    }

    HashMap<String, String> params;

    /**
     * Stays GET when the constructor is given no method.
     */
    String method = "GET";

    ProgressDialog progressDialog;

    public HttpTask(Activity activity) {

        this.params = null;
        this.listener = (ResultListener) activity;
        context = activity;

        progressDialog = null;
    }

    public HttpTask(Activity activity, String method) {

        this.params = null;
        this.listener = (ResultListener) activity;
        context = activity;
        this.method = method;
        progressDialog = null;
    }

    /**
     * The params go into the query string for GET and into the form body for POST.
     */
    public HttpTask(Context context, String method, HashMap<String, String> params) {

        this.params = params;
        this.listener = (ResultListener) context;
        this.context = context;
        this.method = method;
        progressDialog = null;
    }



    /**
     * Returns every body line followed by "\r\n" (a body "ok" gives "ok\r\n"), an empty string
     * when the status is not 200, and null when any exception is thrown.
     */
    private String getRequest(String string_url) {
        String string_result = null;

        HttpURLConnection connection = null;
        InputStream inputStream = null;

        try {
            // A GET carries its params, if any, in the query string and sends no body.
            URL url = new URL(params == null ? string_url : string_url + "?" + encodeParams(params));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();

            StringBuffer response = new StringBuffer();
            int responseCode = connection.getResponseCode();
            // Only a 200 response has its body read; other codes such as 404 leave the buffer
            // empty, so callers get "" rather than null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String line;
                inputStream = connection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                while ((line = bufferedReader.readLine()) != null) {
                    response.append(line).append("\r\n");
                }

                inputStream.close();
            }
            connection.disconnect();
            string_result = response.toString();
        } catch (Throwable cause) {
            cause.printStackTrace();
        } finally {
            // The streams may already be closed by the try block; closing again here covers early
            // exits, and errors from the second close are ignored.
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Throwable ex) {
            }
            try {
                if (connection != null)
                    connection.disconnect();
            } catch (Throwable ex) {
            }
        }

        return string_result;
    }


    /**
     * Sends params URL-encoded as a UTF-8 body; with null params, encodeParams throws inside the
     * try, so the result is null and nothing is posted.
     */
    private String postRequest(String string_url) {
        String string_result = null;

        HttpURLConnection connection = null;
        InputStream inputStream = null;

        try {
            URL url = new URL(string_url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST") ;
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.connect();

            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            // A map {name="a b", id="3"} is written as "name=a+b&id=3", in HashMap iteration
            // order.
            bufferedWriter.write(encodeParams(params));
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();

            StringBuffer response = new StringBuffer();
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String line;
                inputStream = connection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                while ((line = bufferedReader.readLine()) != null) {
                    response.append(line).append("\r\n");
                }

                inputStream.close();
            }
            connection.disconnect();
            string_result = response.toString();
        } catch (Throwable cause) {
            cause.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Throwable ex) {
            }
            try {
                if (connection != null)
                    connection.disconnect();
            } catch (Throwable ex) {
            }
        }

        return string_result;
    }

    /**
     * Joins each entry as key=value with "&" between entries, each side URL-encoded in UTF-8; an
     * empty map gives "", and entry order follows HashMap iteration, not insertion order.
     */
    public String encodeParams(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder response = new StringBuilder();
        // Puts "&" before every entry except the first, so the string has no leading separator.
        boolean first = true;
        for (Map.Entry<String, String> pairs : params.entrySet()) {
            if (first)
                first = false;
            else
                response.append("&");
            response.append(URLEncoder.encode(pairs.getKey(), "UTF-8"));
            response.append("=");
            response.append(URLEncoder.encode(pairs.getValue(), "UTF-8"));
        }
        return response.toString();
    }

    /**
     * Only strings[0] is read; the request kind comes from method, and when neither branch is
     * taken, no request is made and the result is null.
     */
    public String sendRequest(String... strings) {
        String result = null;
        String url = strings[0];
        if (method == "POST") {
            result = postRequest(url);
        } else if (method == "GET") {
            result = getRequest(url);
        }
        return result;
    }

    /**
     * Dismisses the dialog before the callback; a NullPointerException thrown inside onResult is
     * also caught and printed here.
     */
    public void deliverResult(String result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            listener.onResult(result);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPreExecute() {
        // Runs on the UI thread before doInBackground, so context must be able to host a dialog,
        // as an Activity can.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.loading));
        progressDialog.show();
    }

    @Override
    protected void onCancelled(Object o) {
        // Receives whatever doInBackground returned, which may be null if the request failed.
        deliverCancelled((String) o);
    }

    protected void deliverCancelled(String result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Unlike deliverResult, an exception thrown by onResult is not caught here.
        listener.onResult(result);
    }

    @Override
    public Object doInBackground(Object[] params) {
        // execute must be called with the URL String as its first argument; any later arguments
        // are ignored.
        return sendRequest((String) params[0]);
    }

    @Override
    public void onPostExecute(Object o) {
        deliverResult((String) o);
    }
}
