/*
 * Runs one blocking MainActivity.cHttpGet call on whatever thread executes it and posts the bytes,
 * which may be null, under "data" in a message whose what is the caller's code.
 */
package soltaria.com.irrc.myapplication;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class HttpGetTask implements Runnable
{
    final String url;
    final Handler handler;
    final int what;
    HttpGetTask( String aURL, int msgWhat, Handler handler )
    {
        url = aURL;
        what = msgWhat; this.handler = handler;
    }
    @Override
    public void run()
    {
        byte[] data = MainActivity.cHttpGet(url);
        Message msg = new Message();
        msg.what = what;
        Bundle bundle = new Bundle();
        bundle.putByteArray("data", data);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
