/*
 * Shows checkout totals and submits the cart as an order. onCreateView stamps the order date and
 * time once, reads customer and amount values from shared preferences, and displays them. Tapping
 * the payment area starts SubmitOrderTask when a network is connected. The task's onPreExecute
 * turns the cart rows from AppPreferences.helper into a JSON array string, doInBackground posts it
 * with the customer fields as a form body, and onPostExecute checks the reply, marks the ordered
 * rows, clears the cart and shows a confirmation dialog. AppPreferences.helper must already be set
 * and opened; among these files, only OrderListFragment.onCreateView does that.
 */
package com.dralatia.fishworld.Main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatia.fishworld.R;
import com.dralatia.fishworld.database.AppPreferences;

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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentFragment extends Fragment {

    TextView deliveryChargeView, orderTotalView, subtotalView, paymentPriceView;
    Context context;
    LinearLayout buttonLayout;
    /**
     * These defaults are all overwritten in onCreateView from shared preferences, where most keys
     * fall back to "0".
     */
    String userName = "0", delAddress = "0", pinCode = "0", total = "0",
            qty = "0", totalPrice = "0", usercode = "0",
            mobileNo = "0", delivery = "0", orderedDate, orderTime;

    public PaymentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView;
        rootView = inflater.inflate(R.layout.layout_payment, null);
        context = getActivity();
        getActivity().setTitle(getString(R.string.payment));

        AppPreferences.preferences = context.getSharedPreferences("Preference", Context.MODE_PRIVATE);

        // Date and time are fixed when the view is created, not when the order is sent. "hh:mm a"
        // is a 12-hour clock, so 14:05 shows as "02:05 PM".
        SimpleDateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
        orderedDate = fmtDate.format(new Date());
        SimpleDateFormat fmtTime = new SimpleDateFormat("hh:mm a");
        orderTime = fmtTime.format(new Date());

        userName = AppPreferences.preferences.getString("UserName", "UserName");
        delAddress = AppPreferences.preferences.getString("DelAddress", "0");
        pinCode = AppPreferences.preferences.getString("PinCode", "0");
        // Unlike the other keys, this one falls back to "", so the subtotal then shows only "
        // SAR".
        total = AppPreferences.preferences.getString("TotalAmount", "");
        qty = AppPreferences.preferences.getString("Qty", "0");
        // The key is read exactly as "TOtalPrice" and must match however it was stored. This value
        // is shown as both payment price and order total, and is posted as TotalAmount.
        totalPrice = AppPreferences.preferences.getString("TOtalPrice", "0");
        usercode = AppPreferences.preferences.getString("UserCode", "0");
        // Reads key "mobileNo", not the "strMobile" key that OrderListFragment reads.
        mobileNo = AppPreferences.preferences.getString("mobileNo", "0");
        delivery = AppPreferences.preferences.getString("Delivery", "0");

        subtotalView = (TextView) rootView.findViewById(R.id.subtotal);
        deliveryChargeView = (TextView) rootView.findViewById(R.id.deliverycharge);
        orderTotalView = (TextView) rootView.findViewById(R.id.ordertotal);
        buttonLayout = (LinearLayout) rootView.findViewById(R.id.buttonPaymentLayout);
        paymentPriceView = (TextView) rootView.findViewById(R.id.paymentPrice);

        deliveryChargeView.setText(delivery + " SAR");
        subtotalView.setText(total + " SAR");
        paymentPriceView.setText(totalPrice + " SAR");
        orderTotalView.setText(totalPrice + " SAR");

        // Each tap while online starts a new SubmitOrderTask; when offline only a toast appears.
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOnline(context)) {
                    new SubmitOrderTask().execute();
                } else {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }

    /**
     * Builds the same form encoding as OrderListFragment's copy: UTF-8 URL-encoded key=value pairs
     * joined by "&", in HashMap order.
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


    public boolean isOnline(Context con) {
        ConnectivityManager cm = (ConnectivityManager) con
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo()
                .isConnected());
    }

    class SubmitOrderTask extends AsyncTask<String, Void, String>{

        String endpointUrl = "http://api.example/Jeddha/Order.php";
        private String responseText;
        private StringBuffer responseBuffer;
        HashMap<String, String> postParams = new HashMap<String, String>();
        /**
         * Filled by onPreExecute, which AsyncTask runs on the UI thread before doInBackground, so
         * the cart JSON is ready by the time it is posted.
         */
        String mydata = "";

        @Override
        protected String doInBackground(String... params) {
            InputStream inputstream = null;
            HttpURLConnection urlConn = null;

            // The same name is sent under both UserName and PersonName.
            postParams.put("UserName", userName);
            postParams.put("PersonName", userName);
            postParams.put("DelAddress", delAddress);
            postParams.put("PinCode", pinCode);
            postParams.put("OrderedDate", orderedDate);
            postParams.put("OrderTime", orderTime);
            // TotalAmount carries totalPrice (the "TOtalPrice" preference), not the subtotal read
            // from the "TotalAmount" preference.
            postParams.put("TotalAmount", totalPrice);
            postParams.put("Qty", qty);
            postParams.put("UserCode", usercode);
            postParams.put("mobileNo", mobileNo);
            // Holds the cart as a JSON array string, for example
            // [{"ItemCode":"7","QuantityNo":"2",...}], or "[]" when the cart is empty.
            postParams.put("Mydata", mydata);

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
                bufferedWriter.close();
                outputStream.close();

                responseBuffer = new StringBuffer();
                String line = null;
                int responseCode = urlConn.getResponseCode();
                // On any status other than 200 an empty string is returned. The tokenizer in
                // onPostExecute then finds no token and the failure toast shows.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    inputstream = urlConn.getInputStream();
                    BufferedReader inStream = new BufferedReader(new InputStreamReader(inputstream));

                    while ((line = inStream.readLine()) != null) {
                        responseBuffer.append(line).append("\r\n");
                    }
                    inputstream.close();
                }
                urlConn.disconnect();
                Log.e("response Robin expense", responseBuffer.toString());
                return responseBuffer.toString();

            } catch (Throwable e) {
                // The exception is only logged and null is returned; in onPostExecute, new
                // StringTokenizer(null, …) throws NullPointerException, which is caught, so the
                // failure toast shows.
                e.printStackTrace();
            } finally {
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
            JSONObject jsonObject = new JSONObject();
            JSONArray mainArray = new JSONArray();
            Cursor cursor;
            // Each cart row is read by the column names item_id, Cart_quantity, item_price and
            // description; a null or empty cursor leaves mainArray empty.
            cursor = AppPreferences.helper.queryOrders();
            if (cursor != null && cursor.moveToFirst()) {
              cursor.moveToFirst();

                while (!cursor.isAfterLast()) {

                    // A JSONException drops only that row from the array; the loop still advances
                    // to the next row.
                    try {
                        JSONObject jsonItem = new JSONObject();
                        jsonItem.put("ItemCode", cursor.getString(cursor.getColumnIndex("item_id")));
                        jsonItem.put("QuantityNo", cursor.getString(cursor.getColumnIndex("Cart_quantity")));
                        jsonItem.put("ItemPrice", cursor.getString(cursor.getColumnIndex("item_price")));
                        jsonItem.put("Specification", cursor.getString(cursor.getColumnIndex("description")));
                        jsonItem.put("OrderDate", orderedDate);
                        jsonItem.put("OrderTime", orderTime);
                        mainArray.put(jsonItem);
                    } catch (JSONException jsone) {
                        jsone.printStackTrace();
                    }
                  // Advancing at the end of each pass lets isAfterLast end the loop after the last
                  // row.
                  cursor.moveToNext();
                }
                cursor.close();

                try {
                    jsonObject.put("data", mainArray);
                } catch (JSONException jsone) {
                    jsone.printStackTrace();
                }
            }
            // Set even when the cursor was null or empty, so the post always carries at least
            // "[]".
            mydata = mainArray.toString();
        }

        // Only an answer of "<id>. Sucesss" empties the cart and shows the confirmation; any other
        // outcome keeps the cart and says that the order failed.
        @Override
        protected void onPostExecute(String s) {

            try {
                // The first token of the response is the order id, the second its status
                StringTokenizer st = new StringTokenizer(s, ". ");
                // Both '.' and ' ' split tokens, and runs of delimiters collapse. So "42.
                // Sucesss\r\n" yields "42" and then "Sucesss\r\n", which trim reduces to
                // "Sucesss". A reply with fewer than two tokens throws NoSuchElementException.
                String orderId = st.nextToken();
                String status = st.nextToken();
                status = status.trim();
                if (status.equals("Sucesss")) {
                    // Every row returned for status "1" gets status "2" and this order id via
                    // updateOrderStatus, and this happens before clearCart runs.
                    Cursor cursor = AppPreferences.helper.queryOrdersByStatus("1");
                    if (cursor != null && cursor.moveToFirst()) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            String itemId = cursor.getString(cursor.getColumnIndex("item_id"));
                            AppPreferences.helper.updateOrderStatus(itemId, "2", orderId);
                        cursor.moveToNext();
                        }
                    }
                    if (cursor != null) cursor.close();
                    AppPreferences.helper.clearCart();
                    // The OK button opens MainCategory and then dismisses the dialog.
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.confirmdialog);
                    dialog.show();

                    Button btnconfirmDialog;
                    btnconfirmDialog = (Button) dialog.findViewById(R.id.okay);

                    btnconfirmDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent gotoMain = new Intent(context, MainCategory.class);
                            context.startActivity(gotoMain);
                            dialog.dismiss();
                        }
                    });
                    // Returning here skips the failure toast below.
                    return;
                }
            } catch (NullPointerException nullexe) {
                nullexe.printStackTrace();
            } catch (NoSuchElementException noElement) {
                noElement.printStackTrace();
            }
            // Reached for any other status, an empty or null reply, or a reply with too few
            // tokens.
            Toast.makeText(context, "Order Failed, Please Try Again", Toast.LENGTH_SHORT).show();
        }
    }
}
