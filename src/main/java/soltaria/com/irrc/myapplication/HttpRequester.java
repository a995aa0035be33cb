/*
 * Runs each request on its own new thread. fetchBytes hands the caller's message code to
 * HttpGetTask. fetch uses RequestTask, whose code decides what the reply carries under "data": an
 * int array from MainActivity.acGetIRData when the code is 0 or more, or raw bytes from
 * MainActivity.cHttpGet when it is negative. The receiving handler must read the type that matches
 * the code it was given.
 */
package soltaria.com.irrc.myapplication;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class HttpRequester
{
    private Context context;

    public HttpRequester(Context _context)
    {
        context = _context;
    }
    static public void fetchBytes( String aURL,  Handler handler, int msgWhat )
    {
        new Thread(new HttpGetTask(aURL, msgWhat, handler)).start();
    }

    public void fetch(String aURL, int code, Handler handler)
    {
        RequestTask req = new RequestTask();
        req.setUrl(aURL);
        req.setCode(code);
        req.setHandler(handler);
        Thread t = new Thread(req);
        t.start();
    }

    private class RequestTask implements Runnable
    {
        private String url;
        private int code;
        private Handler handler;

        public void setCode(int _code) { code = _code; }

        public void setHandler(Handler handler)
        {
            this.handler = handler;
        }
        public void setUrl(String url)
        {
            this.url = url;
        }
        @Override
        public void run() 
        {
            int []ircode;
            byte []data;
            Message msg;
            Bundle b;
            // requestRemoteToggled passes 0 or 1 here, and the other shown callers pass -1.
            if( code >= 0 )
            {
                ircode = MainActivity.acGetIRData(url, code);
                // obtainMessage leaves what at 0, so these replies are told apart only by their
                // target handler.
                msg = handler.obtainMessage();
            
                b = new Bundle();
                b.putIntArray("data", ircode);
            }
            else
            {
                data = MainActivity.cHttpGet(url);
                msg = handler.obtainMessage();
            
                b = new Bundle();
                b.putByteArray("data", data);                
            }
            msg.setData(b);
            msg.sendToTarget();
        } 
    }
}
