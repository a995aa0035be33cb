/*
 * Dialog button handler that closes only the dialog itself and leaves the feedback activity open,
 * unlike FinishDialogListener.
 */
package soltaria.com.irrc.myapplication;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
    final ActivityFeedBack activity;

    DismissDialogListener(ActivityFeedBack ac)
    {
        activity=ac;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
