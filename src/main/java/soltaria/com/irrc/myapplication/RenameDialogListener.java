/*
 * Applies a name typed into a dialog's text field to the device at a fixed list index, then saves
 * the list and refreshes the adapter.
 */
package soltaria.com.irrc.myapplication;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class RenameDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final EditText text;
    final int index;

    RenameDialogListener(MainActivity activity, EditText text, int index){
        this.activity=activity;
        this.text=text;
        this.index=index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String info = text.getText().toString();
        // An empty name shows a too-short toast and keeps the old name.
        if(info.length() < 1)
        {
            Toast.makeText(activity, activity.getString(R.string.homestr_info_descshort), Toast.LENGTH_SHORT).show();
            return;
        }

        // index is fixed at construction, so the list must not shrink between opening the dialog
        // and the click.
        RemoteDevice rd = DeviceStorage.devices.get(index);
        rd.setName(info);
        DeviceStorage.saveDevices(activity);

        activity.deviceAdapter.notifyDataSetChanged();
    }
}
