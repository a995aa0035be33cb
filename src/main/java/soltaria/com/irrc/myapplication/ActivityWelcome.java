package soltaria.com.irrc.myapplication;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The splash screen; SplashRunnable leads on to the guide or the main screen.
 */
public class ActivityWelcome extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        new Handler().postDelayed(new SplashRunnable(this), 1500);
    }
}
