/*
 * Closes the given PayDemoActivity when any button of the dialog this listener is attached to is
 * clicked.
 */
package soltaria.com.irrc.alipay;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final PayDemoActivity activity;

    FinishOnClickListener(PayDemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        activity.finish();
    }
}
