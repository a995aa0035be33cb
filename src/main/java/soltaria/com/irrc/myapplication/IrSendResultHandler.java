/*
 * Takes the result of a remote-code request for the search screen. It dismisses the progress
 * dialog, then either shows a toast or sends the returned pattern through the activity's IR
 * manager. After a send it buzzes the vibrator and plays the IR animation in the tapped row.
 */
package soltaria.com.irrc.myapplication;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class IrSendResultHandler extends Handler
{
    final View view;
    final ActivitySearch search;

    IrSendResultHandler(ActivitySearch ac,View vw)
    {
        search=ac;
        view=vw;
    }

    @Override
    public void handleMessage(Message message)
    {
        if(search.progressDialog!=null)
        {
            search.progressDialog.dismiss();
            search.progressDialog=null;
        }
        Bundle bd=message.getData();
        int[] res=bd.getIntArray("data");
        // A null pattern means the request failed; otherwise a missing manager or emitter gets the
        // long-press hint instead.
        if(res==null || search.irManager==null || !search.irManager.hasIrEmitter())
        {
            Toast.makeText(search,(res==null)?search.getString(R.string.str_network_err):
                            search.getString(R.string.str_longpress_add),Toast.LENGTH_SHORT).show();
            return ;
        }
        // Sent on a 38000 Hz carrier with the pattern array taken from the bundle.
        search.irManager.transmit(38000,res);
        search.vibrator.vibrate(new long[] {10,20},-1);
        // With a null view only the send and the vibration happen.
        if(view!=null)
        {
            ViewIRRushing irrush = view.findViewById(R.id.view_testir);
            irrush.startAnimation();
        }
    }
}
