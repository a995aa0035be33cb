/*
 * Runs update-check and download results on the handler's thread and turns them into toasts,
 * dialogs or a database swap. Code 4 records the offered database version in the activity, and
 * code 5 later installs a downloaded file only if its header index matches that version.
 * Installing copies the download into irapp.db.new and renames it over irapp.db; on success
 * irInitResult becomes the new index, and the download is then deleted.
 */
package soltaria.com.irrc.myapplication;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 多线程处理更新
 */
class UpdateHandler  extends Handler {
    final MainActivity activity;

    UpdateHandler(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Toast toast;
        switch(msg.what)
        {
            // Code 0 is a network error, 1 an app update offer and 2 no update available.
            case 0:
                toast = Toast.makeText(activity, activity.getString(R.string.str_network_err), Toast.LENGTH_SHORT);
                toast.show();
                break;
            case 1:
                activity.showUpdateConfirm();
                break;

            case 2:
                toast = Toast.makeText(activity, activity.getString(R.string.str_noupdate), Toast.LENGTH_SHORT);
                toast.show();
                break;

            case 4:
                // arg2 carries the offered database version, and arg1==1 gives the app update
                // priority; otherwise the install dialog appears only when both versions are known
                // and the offer is newer, e.g. offered 5 over installed 3.
                activity.offeredDbVersion = msg.arg2;
                if(msg.arg1==1)
                {
                    activity.showUpdateConfirm();
                }
                else if(activity.offeredDbVersion >=0 && activity.irInitResult>=0 && activity.offeredDbVersion > activity.irInitResult)
                {
                    activity.showInstallConfirm();
                }
                break;

            case 5:
                // Code 5 carries the downloaded file's path in obj; null is reported as a network
                // error.
                if(msg.obj==null)
                {
                    toast = Toast.makeText(activity, activity.getString(R.string.str_network_err), Toast.LENGTH_SHORT);
                    toast.show();
                    break;
                }

                String updatefile = (String)msg.obj;
                File f = new File(updatefile);

                if(!f.exists())
                {
                    toast = Toast.makeText(activity, activity.getString(R.string.str_disk_right), Toast.LENGTH_SHORT);
                    toast.show();
                    break;
                }

                int updateidx=-1;
                try {
                    FileInputStream fin = new FileInputStream(updatefile);
                    int filsize = fin.available();

                    if(filsize<1024)
                    {
                        toast = Toast.makeText(activity, activity.getString(R.string.str_network_err), Toast.LENGTH_SHORT);
                        toast.show();
                        fin.close();
                        break;
                    }
                    byte[] buf = new byte[4];
                    //读idx
                    fin.read(buf);
                    // Header bytes 0 to 3 are a little-endian int, e.g. 05 00 00 00 gives 5.
                    updateidx = buf[0] & 0xFF | (buf[1] & 0xFF) << 8 | (buf[2] & 0xFF) << 16 | (buf[3] & 0xFF) << 24;

                    // Bytes 4 to 7 are skipped; bytes 8 to 11 must equal the file size, or the
                    // file is reported as a network error.
                    fin.read(buf);
                    //读真实的文件长度
                    fin.read(buf);

                    int reallen = buf[0] & 0xFF | (buf[1] & 0xFF) << 8 | (buf[2] & 0xFF) << 16 | (buf[3] & 0xFF) << 24;
                    if(reallen!=filsize)
                    {
                        toast = Toast.makeText(activity, activity.getString(R.string.str_network_err), Toast.LENGTH_SHORT);
                        toast.show();
                        fin.close();
                        break;
                    }

                    fin.close();
                } catch (Exception e) {
                    Log.e("DB_ERROR", "数据文件读写失败");
                    break;
                }

                if(updateidx<0)
                {
                    toast = Toast.makeText(activity, activity.getString(R.string.str_network_err), Toast.LENGTH_SHORT);
                    toast.show();
                    break;
                }

                // A file whose index differs from the version offered in code 4 is left in place
                // and not installed.
                if(updateidx!=activity.offeredDbVersion) break;

                String dbfil = activity.getFilesDir().getAbsolutePath()+ File.separator+ "irapp.db";
                // The copy goes to a new file that replaces the database only once it is whole.
                f = new File(dbfil + ".new");
                // A leftover .new file from an earlier attempt is removed first.
                if(f.isFile() && f.exists())
                {
                    f.delete();
                }

                FileOutputStream dfos;
                try {
                    dfos = new FileOutputStream(f);
                } catch (FileNotFoundException e) {
                    toast = Toast.makeText(activity, activity.getString(R.string.str_disk_right), Toast.LENGTH_SHORT);
                    toast.show();
                    break;
                }

                try (FileOutputStream out = dfos; FileInputStream fin = new FileInputStream(updatefile)) {
                    byte[] buf1 = new byte[1024];

                    int rdlen=0;
                    while ((rdlen = fin.read(buf1)) > 0) {
                        dfos.write(buf1,0,rdlen);
                    }
                    dfos.close();
                    fin.close();
                    // irInitResult changes only if the rename succeeds, so a failed rename leaves
                    // the old database and version in effect.
                    if(f.renameTo(new File(dbfil))) activity.irInitResult = updateidx;
                }catch(Exception e){
                    Log.e("DB_ERROR", "数据文件读写失败");
                }

                //删除更新文件
                f = new File(updatefile);
                if(f.isFile() && f.exists())
                {
                    f.delete();
                }
                break;

            default:
                break;
        }
    }

}
