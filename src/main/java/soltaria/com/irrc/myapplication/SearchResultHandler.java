package soltaria.com.irrc.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Receives the result of a code download for the chosen RemoteEntry on the search screen. A null
 * payload keeps the screen open and shows a network error toast. Real data is handed back,
 * together with the device, and the screen closes.
 */
class SearchResultHandler extends Handler {
    final ActivitySearch activity;
    final RemoteEntry device;

    SearchResultHandler(ActivitySearch _activity, RemoteEntry _dev) {
        activity = _activity;
        device = _dev;
    }
    @Override
    public void handleMessage(Message msg) {
        if(activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        Bundle data = msg.getData();
        byte[] coded = data.getByteArray("data");

        if (coded == null)
            Toast.makeText(activity, activity.getString(R.string.str_network_err), Toast.LENGTH_SHORT).show();
        else {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("data", coded);
            resultIntent.putExtra("dev", device);
            // setResult pairs result code 1 with the extras "data" (the raw bytes) and "dev" (the
            // Serializable entry), and finish then returns them to the starting activity.
            activity. setResult(1, resultIntent);
            activity.finish();
        }
    }
}
