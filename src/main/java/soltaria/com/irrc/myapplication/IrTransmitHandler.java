/*
 * Runs on the search screen's thread after an IR code download. It closes the progress dialog and
 * decodes the returned bytes into a group id and a parameter list. It then asks MainActivity to
 * turn them into a pulse pattern and sends that through the activity's IR manager, with a short
 * vibration and an animation on the anchor view. Each failure along the way sets an error text
 * that is shown as a short toast instead.
 */
package soltaria.com.irrc.myapplication;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

class IrTransmitHandler extends Handler {
    final ActivitySearch activity;
    final View anchorView;

    IrTransmitHandler(ActivitySearch _activity, View view) {
        activity = _activity;
        anchorView = view;
    }
    @Override
    public void handleMessage(Message msg) {
        // The dialog is closed first so that it goes away whatever the outcome.
        if(activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        Bundle data = msg.getData();
        byte[] coded = data.getByteArray("data");
        String errInfo = "";
        if (coded == null)
            errInfo = activity.getString(R.string.str_network_err);
        else {
            // After a 4-byte header the payload is a run of 4-byte parameters. Example: 12 bytes
            // give (12 - 4) / 4 = 2 parameters, at offsets 4 and 8. Fewer than 8 bytes give 0
            // parameters and the "-1" error.
            int count = (coded.length - 4) / 4;
            if (count < 1) errInfo = "ir data err:-1";
            else {
                // The group id is little-endian in header bytes 1 and 2, so 0x34 then 0x12 give
                // 0x1234 = 4660.
                int gsid = ((coded[2] & 0xFF) << 8) + (coded[1] & 0xFF);
                long[] paras = new long[count];
                Log.v("sungle", "gsid=" + gsid);
                for (int i = 0; i < count; ++i) {
                    paras[i] = IrCodeEntry.readLittleEndianLong(coded, 4 * i + 4);
                    Log.v("sungle", "para" + i + "=" + paras[i]);
                }
                int[] gsirdata = MainActivity.irGsGetData(paras, paras.length, gsid);
                if (gsirdata == null) errInfo = "ir data err:-2";
                else {
                    int freq = MainActivity.irGetCurrentFreq();
                    // With no IR manager nothing is sent and errInfo stays empty, so no toast
                    // appears.
                    if (activity.irManager != null) {
                        if (activity.irManager.hasIrEmitter()) {
                            Log.v("sungle", "freq=" + freq);
                            Log.v("sungle", "hl0=" + gsirdata[0]);
                            activity.irManager.transmit(freq, gsirdata);
                            // Waits 10 ms and then buzzes for 20 ms, played once because the
                            // repeat index is -1.
                            activity.vibrator.vibrate(new long[]{10, 20}, -1);
                            if (anchorView != null) {
                                ViewIRRushing rushLine = anchorView.findViewById(R.id.view_testir);
                                rushLine.startAnimation();
                            }
                        }
                        else
                            errInfo = activity.getString(R.string.str_longpress_add);
                    }
                }
            }
        }
        if (errInfo != "")
            Toast.makeText(activity, errInfo, Toast.LENGTH_SHORT).show();
    }
}
