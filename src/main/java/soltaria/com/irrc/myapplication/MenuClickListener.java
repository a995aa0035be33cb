/*
 * Dispatches toolbar menu items: about and feedback build an Intent that falls through to the
 * shared startActivity call at the end, while update check and import handle themselves and return
 * early. Import needs storage permission and opens a file picker whose choice goes to
 * ImportFileListener, which reaches the activity through this object's activity field.
 */
package soltaria.com.irrc.myapplication;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;

import java.io.File;

/**
 * 菜单点击项
 */
class MenuClickListener implements Toolbar.OnMenuItemClickListener {

    final MainActivity activity;

    MenuClickListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        Intent it;
        switch (menuItem.getItemId()) {
            case R.id.action_about:
                it=new Intent();
                it.setAction(Intent.ACTION_VIEW);
                // The manual's address comes from a string resource and is opened by whatever app
                // handles ACTION_VIEW.
                it.setData(Uri.parse(activity.getString(R.string.app_manual_ur)));
                break;

            case R.id.action_feedback:
                it = new Intent();
                it.setClass(activity, ActivityFeedBack.class);
                break;

            case R.id.action_updatechk:
                //检查升级
                UpdateManager um = new UpdateManager(activity,activity.messageHandler);
                // The version check reports back through the activity's messageHandler rather than
                // returning a result here.
                um.checkVersion();
                return true;

            case R.id.action_importmy:
                if(!activity.checkStoragePermission())
                {
                    Toast.makeText(activity,activity.getString(R.string.str_no_sdcar),Toast.LENGTH_SHORT).show();
                    return true;
                }

                String[] extArr = {"txt"};
                DialogProperties prop = new DialogProperties();
                // Mode 0 and type 0 are the library's single-selection and file-only settings,
                // matching ImportFileListener's use of only the first path.
                prop.selection_mode = 0;
                prop.selection_type = 0;
                // Browsing starts at /mnt and goes no higher, and only .txt files are listed.
                prop.root = new File("/mnt");
                prop.error_dir = new File("/mnt");
                prop.offset = new File("/mnt");
                prop.extensions = extArr;

                FilePickerDialog filedlg = new FilePickerDialog(activity, prop);
                filedlg.setTitle("Select a File");
                filedlg.setDialogSelectionListener(new ImportFileListener(this));
                filedlg.show();
                return true;
            default:
                // Unknown ids still report the click as handled.
                return true;
        }
        activity.startActivity(it);
        return true;
    }
}
