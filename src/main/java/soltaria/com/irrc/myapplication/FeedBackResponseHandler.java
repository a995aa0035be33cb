/*
 * Receives the reply to a feedback submission on the handler's thread, clears the activity's
 * progress dialog, then reads the "data" byte array from the message bundle. A reply whose text
 * contains "ok" shows a success dialog that finishes the activity, and anything else leads to the
 * network-error dialog.
 */
package soltaria.com.irrc.myapplication;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class FeedBackResponseHandler extends Handler
{
    final FeedBackSubmitListener listener;

    FeedBackResponseHandler(FeedBackSubmitListener listener)
    {
        this.listener=listener;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if(listener.activity.progressDialog!=null)
        {
            listener.activity.progressDialog.dismiss();
            // Nulling the field keeps a later message from dismissing the same dialog again.
            listener.activity.progressDialog=null;
        }
        Bundle bd=msg.getData();
        byte[] extra=bd.getByteArray("data");
        if(extra!=null && extra.length>0)
        {
            // Decoded with the platform default charset; "ok" anywhere in the text counts as
            // success, e.g. "ok\r\n".
            String str=new String(extra);
            if(str.contains("ok"))
            {
                listener.activity.showMessageDialogThenFinish(
                        listener.activity.getString(R.string.str_feedback_sueces));
                return;
            }
        }
        // Missing, empty or other replies show a network error and keep the screen open.
        listener.activity.showMessageDialog(listener.activity.getString(R.string.str_network_err));
    }
}
