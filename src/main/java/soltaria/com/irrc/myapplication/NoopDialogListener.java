/*
 * Dialog button handler that does nothing, leaving the dialog's own default behaviour as the only
 * effect of the click.
 */
package soltaria.com.irrc.myapplication;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    NoopDialogListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
