/*
 * Shows the signed-in customer's past orders as a single-column list. onCreateView sets up the
 * shared AppPreferences database helpers and preferences, reads the stored mobile number and, only
 * when a network is connected, starts FetchOrdersTask. The task posts the mobile number as a form
 * body on a background thread and keeps the raw reply in responseText. On the UI thread it parses
 * that reply as a JSON array into six parallel lists, and showOrders hands those lists to an
 * OrderAdapter. When offline nothing is fetched, so the list stays empty and no message appears.
 */
package com.dralatia.fishworld.Main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dralatia.fishworld.R;
import com.dralatia.fishworld.adapter.OrderAdapter;
import com.dralatia.fishworld.adapter.OrderDetailAdapter;
import com.dralatia.fishworld.database.AppPreferences;
import com.dralatia.fishworld.database.DatabaseAccess;
import com.dralatia.fishworld.database.DatabaseHelper;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListFragment extends Fragment {

    RecyclerView recyclerView;
    private RecyclerView.Adapter orderAdapter;
    /**
     * Static, so it is shared by every instance of this fragment; onCreateView and each showOrders
     * call replace it with a fresh one-column GridLayoutManager.
     */
    public static LinearLayoutManager layoutManager;
    Context context;
    HashMap<String, String> params = new HashMap<String, String>();

    String mobileNo = "", statusText;

    List<OrderItem> orderItems = new ArrayList<>();

    public OrderListFragment() {
    }

    /**
     * The six lists are parallel: index i of each holds one field of the i-th order in the reply.
     * Only onPostExecute fills them and nothing here clears them, so each successful fetch appends
     * after earlier entries.
     */
    ArrayList<String> totalAmounts = new ArrayList<>();
    ArrayList<String> quantities = new ArrayList<>();
    ArrayList<String> orderIds = new ArrayList<>();
    ArrayList<String> orderDates = new ArrayList<>();
    ArrayList<String> orderTimes = new ArrayList<>();
    ArrayList<String> orderStatuses = new ArrayList<>();
    /**
     * Must run on the UI thread after the lists are filled; onPostExecute calls it once the whole
     * reply has parsed. It swaps in a new layout manager and a new OrderAdapter that reads the
     * lists by reference.
     */
    public void showOrders() {
        layoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);


        orderAdapter = new OrderAdapter(context, orderIds, quantities, totalAmounts, orderDates, orderTimes, orderStatuses);

        recyclerView.setAdapter(orderAdapter);
        orderAdapter.notifyDataSetChanged();

    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * the first check short-circuits and the result is false.
     */
    public boolean isOnline(Context con) {
        ConnectivityManager cm = (ConnectivityManager) con
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo()
                .isConnected());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView;
        rootView = inflater.inflate(R.layout.order, null);
        context = getActivity();

        // These static AppPreferences fields are shared with other screens; PaymentFragment's
        // SubmitOrderTask reads AppPreferences.helper, which these files set and open only here.
        AppPreferences.helper = new DatabaseAccess(context);
        AppPreferences.helper.openDatabase();
        AppPreferences.database = new DatabaseHelper(context);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.pro_list_rv);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, 20, true));
        AppPreferences.preferences = context.getSharedPreferences("Preference", Context.MODE_PRIVATE);
        // An empty string is used when no number has been stored, and that empty value would still
        // be posted.
        mobileNo = AppPreferences.preferences.getString("strMobile", "");

        layoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // Without a connection no task starts and the customer gets no toast.
        if (isOnline(context)) {
            new FetchOrdersTask().execute();
        }

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    class FetchOrdersTask extends AsyncTask<String, Void, String> {

        String endpointUrl = "http://api.example/Jeddha/getOrder.php";
        private String responseText;
        private StringBuffer responseBuffer;
        HashMap<String, String> postParams = new HashMap<String, String>();


        /**
         * Each call appends the item and rebuilds an OrderDetailAdapter over the whole orderItems
         * list, replacing whatever adapter the RecyclerView had.
         */
        private void addOrderItem(OrderItem item) {
            orderItems.add(item);

            if (orderItems.size() >= 1)
            {
                orderAdapter = new OrderDetailAdapter(orderItems, context);

                recyclerView.setAdapter(orderAdapter);
                orderAdapter.notifyDataSetChanged();
            }
        }



        /**
         * Builds a form-encoded body of key=value pairs joined by "&", each side URL-encoded as
         * UTF-8, so {"mobileNo":"05 1"} becomes "mobileNo=05+1". Pair order follows HashMap
         * iteration, and an empty map gives "".
         */
        public String encodeParams(HashMap<String, String> params) throws UnsupportedEncodingException {
            StringBuilder sbParams = new StringBuilder();
            boolean first = true;
            for (HashMap.Entry<String, String> entry : params.entrySet()) {
                if (first)
                    first = false;
                else
                    sbParams.append("&");

                sbParams.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                sbParams.append("=");
                sbParams.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            return sbParams.toString();
        }


        @Override
        protected String doInBackground(String... params) {
            InputStream inputstream = null;
            HttpURLConnection urlConn = null;
            // The number is read again here, so the value stored when the task runs is the one
            // posted.
            AppPreferences.preferences = context.getSharedPreferences("Preference", Context.MODE_PRIVATE);
            mobileNo = AppPreferences.preferences.getString("strMobile", "");
            postParams.put("mobileNo", mobileNo);

            try {
                URL urlObj = new URL(endpointUrl);
                urlConn = (HttpURLConnection) urlObj.openConnection();

                urlConn.setDoInput(true);
                urlConn.setDoOutput(true);
                urlConn.setRequestMethod("POST");
                urlConn.connect();

                OutputStream outputStream = urlConn.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                bufferedWriter.write(encodeParams(postParams));
                bufferedWriter.flush();
                // Closing the writer finishes the request body before getResponseCode sends it and
                // waits for the status.
                bufferedWriter.close();
                outputStream.close();

                responseBuffer = new StringBuffer();
                String line = null;
                int responseCode = urlConn.getResponseCode();
                Log.e("Robin", responseCode + "");

                // On any status other than 200 the body is not read, so an empty string is
                // returned instead of null; onPostExecute then fails to parse "" and shows the
                // failure toast.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    inputstream = urlConn.getInputStream();
                    BufferedReader inStream = new BufferedReader(new InputStreamReader(inputstream));

                    while ((line = inStream.readLine()) != null) {
                        // Lines are rejoined with "\r\n"; the trailing separator is dropped later
                        // by trim in onPostExecute.
                        responseBuffer.append(line).append("\r\n");
                    }
                    inputstream.close();
                }
                urlConn.disconnect();
                responseText = responseBuffer.toString();
                Log.e("Robin", responseText + "");
                return responseBuffer.toString();

            } catch (Throwable e) {
                // A thrown exception (bad URL, I/O error) is only logged, and control falls
                // through to return null with responseText left null.
                e.printStackTrace();
            } finally {
                // The finally block also runs after the successful return, so the connection may
                // be disconnected twice; errors while closing are ignored.
                if (inputstream != null) {
                    try {
                        inputstream.close();
                    } catch (Throwable t) {
                    }
                }
                if (urlConn != null) {
                    try {
                        urlConn.disconnect();
                    } catch (Throwable t) {
                    }
                }
            }
            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            // Reads the field rather than the parameter s. The two match on success, and both are
            // null when doInBackground threw.
            String response = responseText == null ? null : responseText.trim();

            // "NoProfile" means the customer has no orders yet; a missing or unreadable answer is
            // a failure, and the customer is told.
            if (!"NoProfile".equals(response)) {
                if (response != null) {
                    try {
                        // The reply must be a JSON array of objects, each holding all six keys. A
                        // missing key throws midway, leaving earlier orders already added to the
                        // lists, while showOrders is skipped and the toast shows.
                        JSONArray array = new JSONArray(response);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject order = array.getJSONObject(i);
                            String OrderId = order.getString("OrderId");
                            String Qty = order.getString("Qty");
                            String TotalAmount = order.getString("TotalAmount");
                            String OrderedDate = order.getString("OrderedDate");
                            String OrderTime = order.getString("OrderTime");
                            String Status = order.getString("Status");

                            orderIds.add(OrderId);
                            quantities.add(Qty);
                            totalAmounts.add(TotalAmount);
                            orderDates.add(OrderedDate);
                            orderTimes.add(OrderTime);
                            orderStatuses.add(Status);
                        }

                        // The adapter is attached only after every element has parsed; the early
                        // return skips the failure toast.
                        showOrders();
                        return;

                    } catch (JSONException jsone) {
                        jsone.printStackTrace();
                    }
                }
                Toast.makeText(context, "Orders Could Not Be Loaded, Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
