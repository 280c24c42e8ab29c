/*
 * Sends user feedback as an email over authenticated SMTP. onCreateView fills the name and email
 * fields from the first user row and keeps those values for the subject line. A tap sends the
 * trimmed feedback text when it is longer than three characters. sendEmail builds the message,
 * sends it on a background thread and reports the outcome back on the main thread.
 */
package com.dralatia.fishworld.Main;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dralatia.fishworld.R;
import com.dralatia.fishworld.database.AppPreferences;
import com.dralatia.fishworld.database.DatabaseAccess;
import com.dralatia.fishworld.database.DatabaseHelper;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class FeedbackFragment extends Fragment {
    Context context;
    Button sendButton;
    EditText nameEdit, emailEdit, feedbackEdit;
    String userName , userEmail;
    /**
     * Plain-text message with a fixed sender and one recipient whose display name is the address
     * itself; encoding and address errors propagate to sendEmail.
     */
    private Message buildMessage(String to, String subject, String body, Session session) throws UnsupportedEncodingException, MessagingException {
        final Message message = new MimeMessage(session);
        message.setFrom(new InternetAddress("feedback@mail.example", "Fish World"));
        message.addRecipient(Message.RecipientType.TO,
                new InternetAddress(to, to));
        message.setSubject(subject);
        message.setText(body);

        return message;
    }
    /**
     * Session that authenticates and upgrades to TLS with STARTTLS on port 587; the authenticator
     * hands over the account credentials when the transport asks for them.
     */
    private Session createSession() {
        final Properties properties = new Properties();
        properties.put("mail.smtp.auth", "true");
        properties.put("mail.smtp.starttls.enable", "true");
        properties.put("mail.smtp.host", "secure.emailsrvr.com");
        properties.put("mail.smtp.port", "587");

        return Session.getInstance(properties, new javax.mail.Authenticator()
        {
            @Override
            protected PasswordAuthentication getPasswordAuthentication()
            {

                return new PasswordAuthentication("smtp-user@mail.example", "SMTP_PASSWORD");
            }
        });
    }
    /**
     * The message is built on the calling thread. Only Transport.send runs on a new thread,
     * because Android forbids network calls on the main thread. Once it is sent the field is
     * cleared and the thanks shown; if sending fails the text stays and the user is told.
     */
    public void sendEmail(String to, String subject, String body) {
        // Errors while building the message are only logged below. No thread starts and no toast
        // is shown, so the user sees nothing in that case.
        final Session session = createSession();
        try {
            final Message message = buildMessage(to, subject, body, session);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Copied into the final delivered below, because the posted runnable can only
                    // capture effectively final locals.
                    boolean sent = true;
                    try {
                        Transport.send(message);
                    } catch (MessagingException ex) {
                        ex.printStackTrace();
                        sent = false;
                    }
                    final boolean delivered = sent;
                    // Views and toasts must be touched on the main thread, so the outcome is
                    // posted to its looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (delivered) {
                                feedbackEdit.setText("");
                                Toast.makeText(context,"Thanks For Your Feedback",Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context,"Feedback Not Sent, Please Try Again",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }).start();
        } catch (AddressException e) {
            e.printStackTrace();
        } catch (MessagingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback,null);
        context = getActivity();
        // The helper must be open before queryUsers below uses it.
        AppPreferences.helper = new DatabaseAccess(context);
        AppPreferences.helper.openDatabase();
        AppPreferences.database = new DatabaseHelper(context);
        AppPreferences.preferences = context.getSharedPreferences( "Preference", Context.MODE_PRIVATE );


        sendButton= (Button) view.findViewById(R.id.feedback);
        nameEdit = (EditText)view.findViewById(R.id.layEdtName);
        emailEdit = (EditText)view.findViewById(R.id.layEdtEmail);
        feedbackEdit = (EditText) view.findViewById(R.id.layEdtFeedback);

        // Takes the first row of all users, not the mobile-number lookup the checkout fragments
        // use.
        Cursor cursor = AppPreferences.helper.queryUsers();
        if (cursor != null && cursor.moveToFirst()){
            cursor.moveToFirst();
            userName = cursor.getString(cursor.getColumnIndex("user_name"));
            userEmail =cursor.getString(cursor.getColumnIndex("gmail"));
            nameEdit.setText(userName);
            emailEdit.setText(userEmail);
        }
        if (cursor != null) cursor.close();
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String feedback = feedbackEdit.getText().toString().trim();
                // Example: "good" (4 characters after trimming) is sent and "ok" is refused. The
                // subject uses the values read from the user row, not whatever is typed in the
                // name and email fields.
                if(feedback.length()>3){
                    sendEmail("feedback@mail.example","Feedback From "+userName+"Email : "+userEmail,feedback);
                }else {
                    Toast.makeText(context,"Fill all the data",Toast.LENGTH_SHORT).show();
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
