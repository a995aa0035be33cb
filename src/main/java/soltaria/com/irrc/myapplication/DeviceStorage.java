package soltaria.com.irrc.myapplication;

import android.content.Context;
import android.util.Log;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * My remotes, shared by every screen and kept in the app's files dir.
 */
public class DeviceStorage {
    private static final String FILE_NAME = "devices.dat";
    public static List<RemoteDevice> devices = new ArrayList<RemoteDevice>();

    public static void saveDevices(Context context) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE));
            out.writeObject(new ArrayList<RemoteDevice>(devices));
            out.close();
        } catch (Exception e) {
            Log.e("DeviceStorage", e.toString());
        }
    }

    /**
     * Replaces the list with the saved one; it stays empty when nothing was saved yet.
     */
    @SuppressWarnings("unchecked")
    public static void loadDevices(Context context) {
        devices.clear();
        try {
            ObjectInputStream in = new ObjectInputStream(context.openFileInput(FILE_NAME));
            devices.addAll((List<RemoteDevice>) in.readObject());
            in.close();
        } catch (Exception e) {
            Log.e("DeviceStorage", e.toString());
        }
    }
}
