package soltaria.com.irrc.myapplication;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * A remote other than an air conditioner: one button a key.
 */
public class ActivityRemotePlay extends AppCompatActivity implements View.OnClickListener {

    private ConsumerIrManager irManager;
    private Vibrator vibrator;
    private RemoteDevice irItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_play);

        Toolbar toolbar = findViewById(R.id.toolbar);
        irItem = DeviceStorage.devices.get(getIntent().getIntExtra("pos", 0));
        toolbar.setNavigationIcon(R.drawable.backhome);
        toolbar.setTitle(irItem.getName());
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new RemotePlayCloseListener(this));

        irManager = (ConsumerIrManager) getSystemService(Context.CONSUMER_IR_SERVICE);
        vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);

        LinearLayout keys = findViewById(R.id.lay_remotekeys);
        for (IrCodeEntry code : irItem.getCodes()) {
            Button b = new Button(this);
            b.setText(code.getName());
            b.setTag(code);
            b.setOnClickListener(this);
            keys.addView(b);
        }
    }

    /**
     * Sends the pressed key's pattern at the carrier of its protocol.
     */
    @Override
    public void onClick(View v) {
        if (irManager == null || !irManager.hasIrEmitter()) {
            Toast.makeText(this, getString(R.string.str_noir), Toast.LENGTH_SHORT).show();
            return;
        }
        IrCodeEntry code = (IrCodeEntry) v.getTag();
        long[] params = code.getParams();
        int[] pattern = MainActivity.irGsGetData(params, params.length, code.getIndex());
        if (pattern == null) {
            Toast.makeText(this, "error ir data!", Toast.LENGTH_SHORT).show();
            return;
        }
        irManager.transmit(MainActivity.irGetCurrentFreq(), pattern);
        vibrator.vibrate(new long[]{10, 20}, -1);
    }
}
