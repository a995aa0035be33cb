/*
 * The host's start: under Robolectric, with the code server and the IR emitter stand-ins running,
 * it launches the splash screen, lets it lead on (past the guide on a first run) to the main
 * screen, and prints what the main screen lists.
 * Run: mvn -B -q test -Dtest=HostStart
 */
package standin;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

import soltaria.com.irrc.myapplication.ActivityGuide;
import soltaria.com.irrc.myapplication.ActivityWelcome;
import soltaria.com.irrc.myapplication.MainActivity;
import soltaria.com.irrc.myapplication.R;

@RunWith(RobolectricTestRunner.class)
public class HostStart {
    @Test
    public void start() throws Exception {
        CodeServer.start();
        IrEmitter.register();
        Activity screen = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        if (next.getComponent().getClassName().equals(ActivityGuide.class.getName())) {
            screen = Robolectric.buildActivity(ActivityGuide.class, next).setup().get();
            screen.findViewById(R.id.tv_guide_skip).performClick();
            next = Shadows.shadowOf(screen).getNextStartedActivity();
        }
        screen = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView list = screen.findViewById(R.id.listv_mydevice);
        System.out.println("Main screen:");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            System.out.println("  " + row.getText());
        }
    }
}
