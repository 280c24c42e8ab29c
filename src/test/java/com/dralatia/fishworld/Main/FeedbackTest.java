/*
 * Checks the feedback form against a local GreenMail SMTP server, started before each test and
 * stopped after it. Input that is too short is refused; a good message is mailed and clears the
 * field. A send that cannot reach the server keeps the text and shows a failure toast.
 */
package com.dralatia.fishworld.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dralatia.fishworld.R;
import com.dralatia.fishworld.TestSupport;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/** Feedback goes out by mail over SMTP; GreenMail stands in for the shop's mail server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    GreenMail mailServer;

    @Before
    public void startMailServer() {
        mailServer = new GreenMail(new ServerSetup(587, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mailServer.setUser("smtp-user@mail.example", "smtp-user@mail.example", "SMTP_PASSWORD");
        mailServer.start();
    }

    @After
    public void stopMailServer() {
        mailServer.stop();
    }

    @Test
    public void mailsFeedbackOfMoreThanThreeCharacters() throws Exception {
        TestSupport.signIn("Sara", "sara@mail.example", "0501234567", "secret");
        NavigationMenu activity = ProfileTest.openMenu("Feedback");
        View form = ProfileTest.shownView(activity);
        assertEquals("Sara", ProfileTest.text(form, R.id.layEdtName));
        assertEquals("sara@mail.example", ProfileTest.text(form, R.id.layEdtEmail));
        TextView feedback = (TextView) form.findViewById(R.id.layEdtFeedback);

        // Trimmed, " ok " is two characters, so it is refused and the text in the field is left
        // untouched.
        feedback.setText(" ok ");
        form.findViewById(R.id.feedback).performClick();
        assertEquals("Fill all the data", ShadowToast.getTextOfLatestToast());
        assertEquals(" ok ", feedback.getText().toString());

        feedback.setText("Very fresh hamour");
        form.findViewById(R.id.feedback).performClick();
        // The success toast appears only after the send completes, so the test polls for it
        // instead of asserting at once.
        TestSupport.waitUntil(() -> "Thanks For Your Feedback".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", feedback.getText().toString());
        assertTrue(mailServer.waitForIncomingEmail(10000, 1));
        MimeMessage[] mails = mailServer.getReceivedMessages();
        assertEquals(1, mails.length);
        assertEquals("feedback@mail.example",
                ((InternetAddress) mails[0].getRecipients(Message.RecipientType.TO)[0]).getAddress());
        // The subject joins the name and the email with no separator between the name and "Email".
        assertEquals("Feedback From SaraEmail : sara@mail.example", mails[0].getSubject());
        assertEquals("Very fresh hamour", GreenMailUtil.getBody(mails[0]).trim());

        // With the server stopped, the next send fails; the typed feedback stays in the field and
        // the failure toast is shown.
        mailServer.stop();
        feedback.setText("Cleaned well");
        form.findViewById(R.id.feedback).performClick();
        TestSupport.waitUntil(() -> "Feedback Not Sent, Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Cleaned well", feedback.getText().toString());
    }
}
