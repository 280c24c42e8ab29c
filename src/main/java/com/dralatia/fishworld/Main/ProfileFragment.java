/*
 * Loads the customer row matching the stored "strMobile" preference into the form and writes edits
 * back with updateUserRegistration. The row's id, privilege and company columns are kept in fields
 * when the row loads. Save can then pass them back unchanged alongside the new name and email.
 */
package com.dralatia.fishworld.Main;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatia.fishworld.R;
import com.dralatia.fishworld.database.AppPreferences;
import com.dralatia.fishworld.database.DatabaseAccess;
import com.dralatia.fishworld.database.DatabaseHelper;

/**
 * Shows the signed-in customer's row, found by the "strMobile" preference. Name and email can be
 * edited and saved; the mobile is the key the other screens look the row up by, so it is only
 * shown.
 */
public class ProfileFragment extends Fragment {
    Context context;
    Button saveButton;
    EditText nameEdit, emailEdit;
    TextView mobileView;
    /**
     * Copies of the loaded row's columns, held so that the update call can write them back as they
     * were.
     */
    String userId, mobile, userPrivilage, companyPayroll, companyName, companyLandline, companyGmail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile, null);
        context = getActivity();
        getActivity().setTitle(getString(R.string.profile));
        // AppPreferences' static helper, database and preferences are replaced each time this view
        // is created, pointing them at the fragment's activity.
        AppPreferences.helper = new DatabaseAccess(context);
        AppPreferences.helper.openDatabase();
        AppPreferences.database = new DatabaseHelper(context);
        AppPreferences.preferences = context.getSharedPreferences("Preference", Context.MODE_PRIVATE);

        saveButton = (Button) view.findViewById(R.id.save);
        nameEdit = (EditText) view.findViewById(R.id.layEdtName);
        emailEdit = (EditText) view.findViewById(R.id.layEdtEmail);
        mobileView = (TextView) view.findViewById(R.id.mobile);

        // With no stored mobile, the lookup runs with an empty string. If no row comes back, the
        // form stays blank.
        mobile = AppPreferences.preferences.getString("strMobile", "");
        Cursor cursor = AppPreferences.helper.queryUserByMobile(mobile);
        if (cursor != null && cursor.moveToFirst()) {
            userId = cursor.getString(cursor.getColumnIndex("user_id"));
            userPrivilage = cursor.getString(cursor.getColumnIndex("user_privilage"));
            companyPayroll = cursor.getString(cursor.getColumnIndex("company_payroll"));
            companyName = cursor.getString(cursor.getColumnIndex("company_name"));
            companyLandline = cursor.getString(cursor.getColumnIndex("company_landline"));
            companyGmail = cursor.getString(cursor.getColumnIndex("company_gmail"));
            nameEdit.setText(cursor.getString(cursor.getColumnIndex("user_name")));
            emailEdit.setText(cursor.getString(cursor.getColumnIndex("gmail")));
            mobileView.setText(mobile);
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed text is saved, so leading and trailing spaces are dropped. No check
                // stops an empty name or email from being saved.
                String name = nameEdit.getText().toString().trim();
                String email = emailEdit.getText().toString().trim();
                // Name, email and mobile each appear twice in this call with the same value, so
                // whichever columns those positions map to receive identical values. The mobile
                // itself is never changed here.
                AppPreferences.helper.updateUserRegistration(userId, name, email, mobile, companyPayroll,
                        companyName, companyLandline, companyGmail, name, email, mobile, userPrivilage);
                Toast.makeText(context, R.string.saved, Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }
}
