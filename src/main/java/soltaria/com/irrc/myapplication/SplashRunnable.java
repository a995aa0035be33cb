package soltaria.com.irrc.myapplication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Decides where the welcome screen goes next, based on a flag in private preferences. On the first
 * launch it opens the guide and clears the flag, and later launches open the main activity.
 */
class SplashRunnable implements Runnable {
    final ActivityWelcome welcome;

    SplashRunnable(ActivityWelcome _welcome) {
        welcome = _welcome;
    }

    @Override
    public void run() {
        SharedPreferences preferences = welcome.getSharedPreferences("irshare_data", Context.MODE_PRIVATE);
        // A missing key defaults to true, so a fresh install counts as the first run.
        boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
        Intent intent;
        if (isFirstIn) {
            SharedPreferences.Editor editor = preferences.edit();//实例化SharedPreferences.Editor对象
            editor.putBoolean("isFirstIn", false);
            // commit writes synchronously, so the flag is saved before the guide starts.
            editor.commit();
            intent = new Intent(welcome, ActivityGuide.class);
        } else {
            intent = new Intent(welcome, MainActivity.class);
        }
        welcome.startActivity(intent);
        // Finishing the welcome screen keeps it out of the back stack.
        welcome.finish();
    }
}
