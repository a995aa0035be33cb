/*
 * Shows the remote screen for one stored device, picked by the "pos" extra as an index into
 * DeviceStorage.devices. It wires seven buttons to one shared click listener. transmitIrCode loads
 * the device's counter slots into MainActivity's IR status, builds a raw pattern and reads the
 * updated status back. The changed flag decides whether leaving the screen writes the device list
 * back to storage.
 */
package soltaria.com.irrc.myapplication;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

public class ActivityACPlayer extends AppCompatActivity {

    private ConsumerIrManager irManager;
    private Vibrator vibrator;
    private int position;
    private Toolbar toolbar;
    private RemoteDevice irItem;
    ViewAcDofunc acView;
    KeyCounter irCode;

    Button powerButton;
    boolean changed = false;

    /**
     * The order matters: index 6 is taken as the power button, and indexes 4 to 6 are resized
     * together in onWindowFocusChanged.
     */
    private static int[] buttonIds = {R.id.tools0,R.id.tools1,R.id.tools2,R.id.tools3, R.id.btn_temp_dec, R.id.btn_temp_inc, R.id.btn_pow};
    private View.OnClickListener buttonClickListener = new PlayerButtonListener(this);

    /**
     * Storage is written only when changed is set, so leaving without edits does no I/O.
     */
    final void saveAndFinish() {
        if (changed) {
            DeviceStorage.saveDevices(this);
        }

        finish();
    }

    /**
     * Returns the status bytes read back after the code is built, or null when the stored data is
     * 26 bytes or shorter or no pattern comes back. The status is set before the pattern is built
     * and read after it, so the returned bytes reflect this press.
     */
    public byte[] transmitIrCode(int payload) {
        byte[] irRdata = irItem.getData();
        if (irRdata.length <= 26) {
            return null;
        }

        byte[] toSetStatus = new byte[KeyCounter.slotCount];

        for(int i = 0; i < KeyCounter.slotCount; ++i) {
            toSetStatus[i] = (byte) irItem.getCounter().getCount(i);
        }

        MainActivity.irSetStatus(toSetStatus);

        int[] irCode = MainActivity.irGetIRDataByRaw(irRdata, irRdata.length, payload, irItem.getCounter().getMode());
        byte[] newCode = MainActivity.irGetStatus();

        if (irCode == null) {
            Toast.makeText(this, "error ir data!", Toast.LENGTH_SHORT).show();
            return null;
        }

        // With no IR service or no emitter, the status is still returned, so the caller can update
        // state even though nothing is sent.
        if (irManager == null) {
            return newCode;
        } else if (!this.irManager.hasIrEmitter()) {
            return newCode;
        }

        // Sends the pattern on a 38000 Hz carrier.
        this.irManager.transmit(38000, irCode);
        // The pattern waits 10 ms, vibrates for 20 ms, and -1 means it does not repeat.
        this.vibrator.vibrate(new long[]{10,20}, -1);

        return newCode;
    }

    @Override
    public void onBackPressed() {
        saveAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acplayer);

        toolbar = findViewById(R.id.toolbar);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.position = extras.getInt("pos");
        }

        // With no extras, position stays 0 and the first device is used.
        this.irItem =  DeviceStorage.devices.get(this.position);
        // back button res
        toolbar.setNavigationIcon(R.drawable.backhome);


        toolbar.setTitle(irItem.getName());
        setSupportActionBar(toolbar);

        acView = findViewById(R.id.view_acview);

        this.irCode = irItem.getCounter();
        acView.setState(this.irCode,false);

        irManager = (ConsumerIrManager) this.getSystemService(Context.CONSUMER_IR_SERVICE);
        vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);

        toolbar.setNavigationOnClickListener(new PlayerClickListener(this));
        
        // Button processor
        for(int i = 0; i < buttonIds.length; ++i) {
            Button b = findViewById(buttonIds[i]);
            b.setOnClickListener(this.buttonClickListener);
        }

        powerButton = findViewById(buttonIds[6]);
        // A count of 0 in slot 0 shows the selected power drawable, and any other value shows the
        // unselected one.
        if (irCode.getCount(0) == 0) powerButton.setBackground(getResources().getDrawable(R.drawable.btn_selected_power));
        else powerButton.setBackground(getResources().getDrawable(R.drawable.btn_unselected_power));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ViewGroup.LayoutParams powParams = this.powerButton.getLayoutParams();
        // The width is read here because it is still 0 before layout. Setting the height to the
        // width makes the buttons square.
        powParams.height = this.powerButton.getWidth();

        // All three buttons share the same LayoutParams object, so they all take the power
        // button's square size.
        for(int i = 4; i < ActivityACPlayer.buttonIds.length; ++i) {
            Button b = findViewById(ActivityACPlayer.buttonIds[i]);
            b.setLayoutParams(powParams);
        }

        super.onWindowFocusChanged(hasFocus);
    }


}
