/*
 * Checks a server for a newer app build and downloads either the APK or a gilegs data file on
 * background threads. Results reach the caller's handler by message what: 0 for failure, 1 or 2
 * for the checkVersion result, 4 for the delayed check, and 5 for the gilegs download with its
 * path in obj. Progress, code 3, never reaches the handler; postMessage routes it to
 * progressDialog instead. The context must be an Activity, since the workers cast it to check
 * isDestroyed and stop early. downloadApk or downloadGilegsData shows the dialog before its worker
 * starts, and the worker dismisses it.
 */
package soltaria.com.irrc.myapplication;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class UpdateManager
{
	private Context context; 
	private Handler handler;
	private ProgressDialogFragment progressDialog = null;
    private String tempApkPath;
    
	public UpdateManager( Context _context, Handler _handler )
	{
		context = _context; handler = _handler;
	}
	/**
	 * Scans CRLF-separated key=value lines and returns the integer value of the last line whose
	 * key contains verName, or -1 if none does. For "appver=9\r\ngsver=3" and "appver" the result
	 * is 9. Lines with no '=' or with several are ignored, and a non-numeric value throws
	 * NumberFormatException.
	 */
	private int parseVersionField( byte []data, String verName )
	{
		int ret;
		String s = new String(data);
		String []lines = s.split("\\r\\n");
		String []kv;
		ret = -1;
		for( int i = 0; i < lines.length; i++ )
		{
			kv = lines[i].split("=");
			if( kv.length == 2 )
			{
				if( kv[0].contains(verName) )
					ret = Integer.valueOf(kv[1].trim());
			}
		}
		return ret;
	}
	private void postMessage( int what, int arg1 )
	{
		Message msg;

		// Progress stays local: it updates the dialog and is never sent, even when a handler is
		// set.
		if( what == 3 )
		{
			if( progressDialog != null )
				progressDialog.setProgress(arg1);
			return;
		}
		if( handler == null ) return;
		msg = new Message();
		msg.what = what; msg.arg1 = arg1;
		handler.sendMessage(msg);
	}	
	/**
	 * Streams the URL into tempapk.apk in the cache directory with 60-second timeouts, reporting
	 * percent progress. Returns the path only when the server gave a positive Content-Length and
	 * exactly that many bytes arrived. A destroyed activity stops the loop, which then yields null
	 * unless the file was already complete. The APK and gilegs downloads both write this same
	 * file.
	 */
	private String downloadFile( String aURL )
	{
		URL url; int len;
		url = null;
		try
		{
			url = new URL(aURL);
		} catch( MalformedURLException e )
		{  
			e.printStackTrace();
			return null;
		}
		try 
		{
			postMessage(3, 0);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();            
			urlConnection.setConnectTimeout(60000);
			urlConnection.setReadTimeout(60000);
			urlConnection.connect();
			InputStream inpStr = urlConnection.getInputStream();
			len = urlConnection.getContentLength();
            tempApkPath=context.getCacheDir().getPath()+"/tempapk.apk";
			FileOutputStream fos = new FileOutputStream(tempApkPath);			
			byte[] buff = new byte[1024]; int totalLen, num;
			totalLen = 0;
			while(true)
			{
				num = inpStr.read(buff, 0, buff.length);
				if( (num == -1) || ((Activity)context).isDestroyed() ) break;
				fos.write(buff,0,num); totalLen+=num;
				// Percent of the declared length; for example, 512 of 2048 bytes gives 25.
				num = totalLen*100/len;
				postMessage(3, num);
			}			
			inpStr.close(); fos.close();
			fos.flush();
			if( len > 0 && len == totalLen ) 
				return tempApkPath;
			else return null;
		}
        catch( ProtocolException pe ){
            return null;
        }
        catch( IOException ioe )
		{
			ioe.printStackTrace();
			return null;
		}
	}
	/**
	 * Reads a whole response with 6-second timeouts into a buffer sized from Content-Length. A
	 * missing length, an I/O error or a short read gives null, and the connection is always
	 * disconnected in finally.
	 */
	private byte[] fetchBytes(String aURL)
	{
		URL url;
		url = null;
		try
		{
			url = new URL(aURL);
		} catch( MalformedURLException e )
		{  
			e.printStackTrace();
			return null;
		}
		byte[] buff;
		int buffRead, totalLen, num;
		totalLen = 0;
		buffRead = 0;
		HttpURLConnection urlConnection = null;
 		try 
		{
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(6000);
			urlConnection.setReadTimeout(6000);
			urlConnection.connect();
			InputStream inpStr = urlConnection.getInputStream();
			totalLen = urlConnection.getContentLength();
			if( totalLen < 0 ) throw new IOException("no content length");
			buff = new byte[totalLen];			
			byte[] tmp = new byte[1024];			
			while(true)
			{
				num = inpStr.read(tmp, 0, tmp.length);
				if( (num <= 0) || ((Activity)context).isDestroyed() ) break;				
				System.arraycopy(tmp, 0, buff, buffRead, num);
				buffRead += num; 
			}
			inpStr.close();
		} catch( IOException ioe )
		{  
			ioe.printStackTrace();
			buff = null;			
		} finally
		{
			if( urlConnection != null ) urlConnection.disconnect();
		}
		if( buff != null && totalLen > 0 && totalLen == buffRead )
			return buff;
		else return null;
	}
	/**
	 * Posts 1 when appver is above 8, 2 when it is between 0 and 8, and 0 when the fetch fails or
	 * appver is missing.
	 */
	private class VersionCheck implements Runnable
	{
		@Override
		public void run() 
		{
			int appVer;
			byte[] data = fetchBytes(context.getString(R.string.app_get_updateinfo));
			if( data != null )
			{
				appVer = parseVersionField(data, "appver");
				if( appVer >= 0 )
				{
					if( appVer > 8 )
						postMessage(1, 0);
					else
					{
						postMessage(2, 0);
					}
					return;
				}
			}
			postMessage(0, 0);
		}
	}	
	/**
	 * Posts 0 after a failed download; otherwise it waits 500 ms and starts the installer unless
	 * the activity was destroyed.
	 */
	private class ApkDownloader implements Runnable
	{
		@Override
		public void run() 
		{
			try
			{
				String fname = downloadFile(context.getString(R.string.app_apk_url));
				if( progressDialog != null )
					progressDialog.dismiss();
				if( fname == null )
					postMessage(0, 0);
				else
				{
					if( ((Activity)context).isDestroyed() ) return;
					Thread.sleep(500);
					installApk(fname);
				}
			} catch( InterruptedException e )
			{
			}
		}
	} 
	public void checkVersion()
	{
		new Thread(new VersionCheck()).start();
	}
	/**
	 * Shows the dialog before starting the worker, so progress updates find it.
	 */
	public void downloadApk( FragmentManager fg )
	{
		progressDialog = new ProgressDialogFragment();
		progressDialog.show(fg, "Dialog");
		new Thread(new ApkDownloader()).start();
	}
	/**
	 * From API 24 a file URI cannot be handed to another app, so the file is shared through
	 * FileProvider with a read grant, and the authority string must match the provider declared
	 * for the app. Older versions pass the file URI directly. A missing file posts 0.
	 */
	protected void installApk(String fileName) 
    {
        File file = new File(fileName);
        if ( !file.exists() ) 
        { 
            postMessage(0, 0);
            return; 
        }
        Intent i = new Intent(); 
        i.setAction(Intent.ACTION_VIEW);
        if( Build.VERSION.SDK_INT >= 24 )
		{
			i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri uri = FileProvider.getUriForFile(context, 
					"soltaria.com.irrc.myapplication.fileProvider", file); 
			i.setDataAndType(uri, "application/vnd.android.package-archive");
		}
		else 
		{
			i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive"); 
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

        context.startActivity(i);
	}
	/**
	 * Sends what 5 with the downloaded path in obj, or null if the download failed; it sends
	 * nothing if the activity was destroyed.
	 */
	private class GilegsFetcher implements Runnable
	{
		@Override
		public void run() 
		{
			try
			{
				String data = downloadFile(context.getString(R.string.app_gilegs_url));
				if( ((Activity)context).isDestroyed() ) return;
				Thread.sleep(500);
				if( progressDialog != null )
					progressDialog.dismiss();
				if( handler == null ) return;
				Message msg = new Message();
				msg.what = 5; msg.obj = data;
				handler.sendMessage(msg);
			} catch( InterruptedException e )
			{
			}
		}
	}
	/**
	 * Waits one second, fetches the update info, and sends what 4 with arg1 set to 1 when appver
	 * is above 8 (otherwise 0) and arg2 set to the gsver value, which is -1 when missing. A failed
	 * fetch sends nothing, and the destroyed check runs both before and after the network call.
	 */
	private class DelayedUpdateCheck implements Runnable
	{
		@Override
		public void run() 
		{
			try 
			{
				Thread.sleep(1000);
			} catch( InterruptedException e )
			{
			}
			if( ((Activity)context).isDestroyed() ) return;
			byte[] data = fetchBytes(context.getString(R.string.app_get_updateinfo));
			if( data == null ) return;
			if( ((Activity)context).isDestroyed() ) return;
			int appVer = parseVersionField(data, "appver");
			int gsRev = parseVersionField(data, "gsver");
			if( handler == null ) return;
			Message msg = new Message();
			msg.what = 4; 
			if( appVer < 0 || appVer <= 8 ) 
				msg.arg1 = 0; 
			else msg.arg1 = 1;
			msg.arg2 = gsRev;
			handler.sendMessage(msg);
		} 
	}
	public void checkUpdateDelayed()
	{
		new Thread(new DelayedUpdateCheck()).start();
	}
	public void downloadGilegsData( FragmentManager fg )
	{
		progressDialog = new ProgressDialogFragment();
		progressDialog.show(fg, "Dialog");
		new Thread(new GilegsFetcher()).start();
	}
}
