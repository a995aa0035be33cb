/*
 * Dialog button handler that finishes the feedback activity, for dialogs whose confirmation should
 * also close the screen.
 */
package soltaria.com.irrc.myapplication;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener
{
    final ActivityFeedBack activity;

    FinishDialogListener(ActivityFeedBack ac)
    {
        activity=ac;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
