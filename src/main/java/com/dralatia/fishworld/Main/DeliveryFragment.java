/*
 * Collects delivery details for an order and writes the order summary to shared preferences before
 * opening PaymentFragment. On start it blanks the summary keys and fills name, email and mobile
 * from the user row matching the saved mobile number. It also offers the deliverable pincodes as
 * autocomplete suggestions. Picking a suggestion fills the landmark and delivery price and records
 * the pincode. Confirm proceeds only while the field still holds that picked pincode, and adds the
 * delivery price to the cart total.
 */
package com.dralatia.fishworld.Main;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dralatia.fishworld.R;
import com.dralatia.fishworld.database.AppPreferences;
import com.dralatia.fishworld.database.DatabaseAccess;
import com.dralatia.fishworld.database.DatabaseHelper;

import java.util.List;

public class DeliveryFragment extends Fragment {
    Context context;
    EditText nameEdit, emailEdit, addressEdit, landmarkEdit, mobileEdit;
    public AutoCompleteTextView pinCodeEdit;
    Button confirmButton;
    String userCode,mobile;
    /**
     * Delivery charge as text from the picked pincode's row; stays 0 until a pick succeeds and is
     * parsed as an int on confirm.
     */
    String deliveryPrice= "0";
    /** The pincode whose landmark and price were filled in; confirm needs the field to still hold it. */
    String pickedPinCode = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delivery_details,null);
        context = getActivity();
        getActivity().setTitle(getString(R.string.delivery));
        AppPreferences.helper = new DatabaseAccess(context);
        AppPreferences.helper.openDatabase();
        AppPreferences.database = new DatabaseHelper(context);
        AppPreferences.preferences = context.getSharedPreferences( "Preference", Context.MODE_PRIVATE );
        // Blanks the summary keys so values from an earlier checkout do not remain until confirm
        // writes them again; apply saves asynchronously.
        SharedPreferences.Editor editor = AppPreferences.preferences.edit();
        editor.putString("UserName", "");
        editor.putString("PersonName", "");
        editor.putString("DelAddress", "");
        editor.putString("PinCode","");
        editor.putString("TotalAmount","");
        editor.putString("Qty","");
        editor.apply();
        confirmButton = (Button) view.findViewById(R.id.btn_confirm_details);
        nameEdit = (EditText) view.findViewById(R.id.layEdtUserName);
        emailEdit = (EditText) view.findViewById(R.id.layEdtDemo);
        addressEdit = (EditText) view.findViewById(R.id.layEdtAdress);
        landmarkEdit = (EditText)view.findViewById(R.id.layEdtLandmark);
        // Not focusable, so the landmark cannot be typed in. Only a pincode pick fills it, which
        // the length check on confirm relies on.
        landmarkEdit.setFocusable(false);
        mobileEdit = (EditText)view.findViewById(R.id.layEdtMobileNumber);
        mobile = AppPreferences.preferences.getString("strMobile","");
        Cursor cursor = AppPreferences.helper.queryUserByMobile(mobile);
        // Only the first user row for this mobile is used; with no match the fields stay empty and
        // userCode stays null.
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            String userName = cursor.getString(cursor.getColumnIndex("user_name"));
            userCode = cursor.getString(cursor.getColumnIndex("user_id"));
            String gmail = cursor.getString(cursor.getColumnIndex("gmail"));
            emailEdit.setText(gmail);
            nameEdit.setText(userName);
            mobileEdit.setText(mobile);
        }
        if (cursor != null) cursor.close();
        pinCodeEdit = (AutoCompleteTextView) view.findViewById(R.id.layEdtPinCode);
        // Suggestions come from the delivery table, so only listed pincodes can be picked.
        List pincodes = AppPreferences.helper.getDeliveryPincodes();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, pincodes);
        pinCodeEdit.setAdapter(adapter);
        pinCodeEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked text is looked up again to get its landmark and price.
                String pincode = (String) parent.getItemAtPosition(position);
                Cursor cursor  = AppPreferences.helper.queryDeliveryByPincode(pincode);
                // On a miss the previous landmark, price and picked pincode are kept. The field
                // now holds the new text, so confirm refuses until a listed pincode is picked
                // again.
                if (cursor != null && cursor.moveToFirst()){
                    cursor.moveToFirst();
                    String location = cursor.getString(cursor.getColumnIndex("deliver_landmark"));
                    landmarkEdit.setText(location);
                    deliveryPrice = cursor.getString(cursor.getColumnIndex("deliver_price"));
                    pickedPinCode = pincode;
                }else {
                    Toast.makeText(context,R.string.nodelivery,Toast.LENGTH_SHORT).show();
                }
                if (cursor != null) cursor.close();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A length over 2 means a pincode was picked and the landmark filled. A pincode
                // that is only typed, or typed over a picked one, is refused.
                int length = landmarkEdit.getText().toString().length();
                if(length>2 && pinCodeEdit.getText().toString().trim().equals(pickedPinCode)){
                    // Example: a cart total of 450 with a delivery price of 40 writes TotalAmount
                    // 450, TOtalPrice 490 and Delivery 40.
                    int totalAmount = AppPreferences.helper.getTotalRate();
                    int quantity = AppPreferences.helper.getTotalQuantity();
                    int totalPrice = totalAmount + Integer.parseInt(deliveryPrice);
                    String name = nameEdit.getText().toString().trim();
                    String address = addressEdit.getText().toString().trim();
                    // The field's text here is the picked pincode.
                    String pinCode = pinCodeEdit.getText().toString().trim();
                    String mobileNo = mobileEdit.getText().toString().trim();
                    // Writes the same keys as the pickup branch of ConfirmOrderFragment, plus the
                    // name, address and pincode that were blanked on start.
                    SharedPreferences.Editor editor = AppPreferences.preferences.edit();
                    editor.putString("UserName", name);
                    editor.putString("PersonName", name);
                    editor.putString("DelAddress", address);
                    editor.putString("PinCode",pinCode);
                    editor.putString("TotalAmount",""+totalAmount);
                    editor.putString("Qty",""+quantity);
                    editor.putString("TOtalPrice",""+totalPrice);
                    editor.putString("UserCode",userCode);
                    editor.putString("mobileNo",mobileNo);
                    editor.putString("Delivery",deliveryPrice);
                    editor.apply();
                    ((CheckoutA) context).loadFragment(new PaymentFragment());
                }else {
                    // Shown both when no pincode was picked and when the field no longer matches
                    // the picked one.
                    Toast.makeText(context,R.string.nodelivery,Toast.LENGTH_SHORT).show();
                }

            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
