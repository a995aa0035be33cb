/*
 * Robolectric tests of the splash screen's route through the guide to the main screen, of sending
 * feedback, and of the payment demo. Feedback and payment work runs off the test thread, so
 * results are polled with waitFor. Static settings the tests change, the code server address and
 * the merchant key, are put back in finally blocks so later tests start from the usual ones.
 */
package soltaria.com.irrc.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPairGenerator;
import java.time.Duration;

import irlib.IrLibrary;
import soltaria.com.irrc.alipay.Base64Codec;
import soltaria.com.irrc.alipay.PayDemoActivity;
import soltaria.com.irrc.myapplication.bgabanner.BGABanner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends HostSupport {
    private static ActivityWelcome splash() {
        ActivityWelcome welcome = start(ActivityWelcome.class, null);
        // The splash finishes on a main-looper delay. Advancing the clock two seconds runs it, so
        // that delay must stay under two seconds.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(welcome.isFinishing());
        return welcome;
    }

    private static void clickOk(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the button click posted to the main looper before the caller checks
        // the activity.
        idle();
    }

    @Test
    public void firstLaunchShowsTheGuideThenTheMainScreen() {
        ActivityGuide guide = follow(splash(), ActivityGuide.class);
        BGABanner pages = (BGABanner) guide.findViewById(R.id.banner_guide_foreground);
        assertEquals(4, pages.getItemCount());
        assertEquals(4, ((BGABanner) guide.findViewById(R.id.banner_guide_background)).getItemCount());
        // The enter button is checked only on the last of the four pages.
        pages.setCurrentItem(3);
        View enter = guide.findViewById(R.id.btn_guide_enter);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertTrue(guide.isFinishing());
        follow(guide, MainActivity.class);

        // A second launch skips the guide, so having seen the guide is remembered between
        // launches.
        follow(splash(), MainActivity.class);
    }

    @Test
    public void feedbackIsSentOrKeptWithAMessage() throws Exception {
        final ActivityFeedBack feedback = start(ActivityFeedBack.class, null);
        EditText text = (EditText) feedback.findViewById(R.id.fee_back_edit);
        View send = feedback.findViewById(R.id.feed_back_btn);
        // "abc" is refused at once with the str_tip_nofedback dialog, with no wait needed.
        text.setText("abc");
        send.performClick();
        assertEquals(feedback.getString(R.string.str_tip_nofedback),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        String address = IrLibrary.server;
        // Nothing is expected to answer on port 9, so sending fails. The address is restored even
        // if the wait times out.
        IrLibrary.server = "http://localhost:9/ir";
        text.setText("The fan keys work well");
        try {
            send.performClick();
            waitFor(() -> feedback.getString(R.string.str_network_err).equals(
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        } finally {
            IrLibrary.server = address;
        }
        clickOk(ShadowAlertDialog.getLatestAlertDialog());
        // After a network error the OK button leaves the screen open, so the same text can be sent
        // again.
        assertFalse(feedback.isFinishing());

        send.performClick();
        waitFor(() -> feedback.getString(R.string.str_feedback_sueces).equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertTrue(server.feedback.contains("The fan keys work well"));
        clickOk(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(feedback.isFinishing());

        ActivityFeedBack again = start(ActivityFeedBack.class, null);
        toolbarBack(again);
        assertTrue(again.isFinishing());
    }

    @Test
    public void payNeedsAMerchantKeyAndComesBackUnpaid() throws Exception {
        final PayDemoActivity pay = start(PayDemoActivity.class, null);
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals(pay.getString(R.string.str_pay_nokey), ShadowToast.getTextOfLatestToast());

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // A fresh 2048-bit RSA private key, PKCS#8-encoded and in Base64, serves as the merchant
        // key so the order can be signed.
        PayDemoActivity.RSA2_PRIVATE = Base64Codec.encode(generator.generateKeyPair().getPrivate().getEncoded());
        try {
            pay.findViewById(R.id.btn_pay).performClick();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            PayDemoActivity.RSA2_PRIVATE = "";
        }
        // The order comes back unpaid, so the dialog opens with str_pay_fail and its OK closes the
        // screen.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith(pay.getString(R.string.str_pay_fail)));
        clickOk(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(pay.isFinishing());
    }
}
