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
        byte b[] = MainActivity.cHttpGet(url);
        Message msg = new Message();
        msg.what = what;
        Bundle b1 = new Bundle();
        b1.putByteArray("data", b);
        msg.setData(b1);
        handler.sendMessage(msg);
    }
}
