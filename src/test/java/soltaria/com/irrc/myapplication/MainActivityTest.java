package soltaria.com.irrc.myapplication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.github.angads25.filepicker.controller.DialogSelectionListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends HostSupport {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = startMain();
    }

    private void contextMenu(int position, int item) {
        longPress(main.deviceList, position);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    private String rowText(int position) {
        return ((TextView) main.deviceAdapter.getView(position, null, main.deviceList)).getText().toString();
    }

    /** The file dialog of the import menu, choosing path. */
    private void importFile(String path) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        menu(main, R.id.action_importmy);
        Dialog picker = ShadowDialog.getLatestDialog();
        for (Field field : picker.getClass().getDeclaredFields()) {
            if (field.getType() == DialogSelectionListener.class) {
                field.setAccessible(true);
                ((DialogSelectionListener) field.get(picker)).onSelectedFilePaths(new String[]{path});
            }
        }
    }

    private File writeFile(String name, String text) throws Exception {
        File file = new File(main.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("ASCII"));
        out.close();
        return file;
    }

    @Test
    public void startsWithNoticesForNoEmitterOrABadCodeDatabase() throws Exception {
        assertTrue(main.irInitResult >= 0);
        assertEquals(main.getString(R.string.str_nomy_info), rowText(0));

        emitter.present = false;
        main = startMain();
        assertEquals(main.getString(R.string.str_noir), rowText(0));
        tap(main.deviceList, 1);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(main.getString(R.string.str_noir)));
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        Files.write(new File(main.getFilesDir(), "irapp.db").toPath(), new byte[2048]);
        main = startMain();
        assertTrue(main.irInitResult < 0);
        assertEquals(1, main.deviceList.getCount());
        assertEquals(main.getString(R.string.str_fileinit_err), rowText(0));
        toolbarBack(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void contextMenuRenamesRemovesAndExports() throws Exception {
        addRemote(main, "MIDEA", "KFR-26G", 0, 101);
        addRemote(main, "MIDEA", "FS40-11", 2, 114);

        contextMenu(1, 1);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) shadowOf(rename).getView();
        name.setText("");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(main.getString(R.string.homestr_info_descshort), ShadowToast.getTextOfLatestToast());
        contextMenu(1, 1);
        rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Bedroom fan");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Bedroom fan", rowText(1));

        contextMenu(1, 2);
        String exported = ShadowToast.getTextOfLatestToast().substring(main.getString(R.string.str_exported).length());
        String text = new String(Files.readAllBytes(new File(exported).toPath()), "ASCII");
        assertTrue(text.startsWith("Brand=MIDEA\r\nModel=FS40-11\r\nDevice=Fan\r\nDeviceKinds=2\r\nButton's counts=3\r\n0,0=1 fe01ff00\r\n"));

        contextMenu(0, 0);
        assertEquals(1, DeviceStorage.devices.size());
        DeviceStorage.loadDevices(main);
        assertEquals("Bedroom fan", DeviceStorage.devices.get(0).getName());
    }

    @Test
    public void importReadsBackAnExportedRemote() throws Exception {
        menu(main, R.id.action_importmy);
        assertEquals(main.getString(R.string.str_no_sdcar), ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        RemoteDevice ac = addRemote(main, "GREE", "YB0F2", 0, 119);
        RemoteDevice fan = addRemote(main, "MIDEA", "FS40-10", 2, 113);
        for (int position = 0; position < 2; position++) {
            contextMenu(position, 2);
            importFile(ShadowToast.getTextOfLatestToast().substring(main.getString(R.string.str_exported).length()));
        }
        assertEquals(4, DeviceStorage.devices.size());
        RemoteDevice acBack = DeviceStorage.devices.get(2), fanBack = DeviceStorage.devices.get(3);
        assertEquals("GREE_YB0F2", acBack.getName());
        assertArrayEquals(ac.getData(), acBack.getData());
        assertEquals(8, acBack.getCounter().getCount(1));
        for (int i = 0; i < 3; i++) {
            assertEquals(fan.getCodes()[i].getFlag(), fanBack.getCodes()[i].getFlag());
            assertEquals(fan.getCodes()[i].getIndex(), fanBack.getCodes()[i].getIndex());
            assertArrayEquals(fan.getCodes()[i].getParams(), fanBack.getCodes()[i].getParams());
        }
        assertEquals(5, main.deviceList.getCount());
    }

    @Test
    public void importKeepsTheGoodKeysOfAFileAndRefusesABadOne() throws Exception {
        importFile(writeFile("tv.txt", "Brand=SONY\r\nModel=RM-1\r\nDevice=TV\r\nDeviceKinds=1\r\n"
                + "Button's counts=3\r\n0,POWER=2 a1\r\nbroken line\r\n2,MUTE=3 b2 c3\r\n").getPath());
        IrCodeEntry[] codes = DeviceStorage.devices.get(0).getCodes();
        assertEquals(2, codes.length);
        assertEquals("MUTE", codes[1].getName());
        assertEquals(3, codes[1].getIndex());
        assertArrayEquals(new long[]{0xb2, 0xc3}, codes[1].getParams());

        importFile(writeFile("bad.txt", "Brand=SONY\r\nModel=RM-1\r\n").getPath());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(main.getString(R.string.str_imfile_err)));
        importFile(new File(main.getCacheDir(), "missing.txt").getPath());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(main.getString(R.string.str_imfile_err)));
        assertEquals(1, DeviceStorage.devices.size());
    }

    @Test
    public void updateCheckSaysNoUpdateOrOffersTheNewApp() throws Exception {
        menu(main, R.id.action_updatechk);
        waitFor(() -> main.getString(R.string.str_noupdate).equals(ShadowToast.getTextOfLatestToast()));
        server.updateInfo = "nothing";
        menu(main, R.id.action_updatechk);
        waitFor(() -> main.getString(R.string.str_network_err).equals(ShadowToast.getTextOfLatestToast()));
        server.chunked = true;
        ShadowToast.reset();
        menu(main, R.id.action_updatechk);
        waitFor(() -> main.getString(R.string.str_network_err).equals(ShadowToast.getTextOfLatestToast()));
        server.chunked = false;

        server.updateInfo = "appver=9\r\ngsver=3";
        menu(main, R.id.action_updatechk);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(main).getNextStartedActivity().getAction());

        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        synchronized (server) {
            // the download waits for the server until the progress dialog is up
            main.checkInstallPermission();
            idle();
        }
        final Intent[] installer = new Intent[1];
        waitFor(() -> (installer[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        assertEquals(new File(main.getCacheDir(), "tempapk.apk").length(), new File("stubs/host/data/app.apk").length());
    }

    @Test
    public void aNewerCodeDatabaseIsOfferedAndPutInPlace() throws Exception {
        // the check that the main screen starts reads this a second later
        server.updateInfo = "appver=8\r\ngsver=5";
        assertEquals(3, main.irInitResult);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(main.getString(R.string.str_update_codes), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> main.irInitResult == 5);
        assertEquals(5, Files.readAllBytes(new File(main.getFilesDir(), "irapp.db").toPath())[0]);
    }

    @Test
    public void aboutOpensTheManualAndFeedbackItsScreen() {
        menu(main, R.id.action_about);
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        assertEquals(main.getString(R.string.app_manual_ur), about.getDataString());
        menu(main, R.id.action_feedback);
        assertNotNull(follow(main, ActivityFeedBack.class));
    }
}
