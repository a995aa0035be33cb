/*
 * Collects user feedback through a text field and a submit button on a toolbar screen. It offers
 * helpers to show an info dialog, an info dialog that closes the screen when confirmed, and a wait
 * spinner. The submit and close listeners receive this activity and can call these helpers.
 */
package soltaria.com.irrc.myapplication;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;

public class ActivityFeedBack extends AppCompatActivity {
    EditText feedbackEdit;

    /**
     * Confirming only closes the dialog and leaves the screen open.
     */
    void showMessageDialog(String s) {
        new AlertDialog.Builder(this)
                .setTitle(this.getString(R.string.str_info))
                .setMessage(s).setPositiveButton("ok", new DismissDialogListener(this))
                .create().show();
    }

    /**
     * Confirming also finishes the activity, which suits a final result such as a completed
     * submission.
     */
    void showMessageDialogThenFinish(String s) {
        new AlertDialog.Builder(this)
                .setTitle(this.getString(R.string.str_info))
                .setMessage(s).setPositiveButton("ok",new FinishDialogListener(this))
                .create().show();
    }

    /**
     * Holds the most recently shown spinner. It stays null until showProgressDialog is first
     * called, and each call replaces it.
     */
    ProgressDialog progressDialog = null;

    final void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back can cancel the spinner, but a touch outside it does not.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(this.getString(R.string.appstr_wait));
        progressDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.backhome);

        toolbar.setTitle(this.getString(R.string.str_app_feedback));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new FeedBackCloseListener(this));

        feedbackEdit = findViewById(R.id.fee_back_edit);
        Button feedbackButton = findViewById(R.id.feed_back_btn);
        feedbackButton.setOnClickListener(new FeedBackSubmitListener(this));

    }
}
