package soltaria.com.irrc.myapplication;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import java.util.function.BooleanSupplier;

import standin.CodeServer;
import standin.IrEmitter;

/**
 * The stand-ins every test runs against, and the user's gestures on the app's screens.
 */
abstract class HostSupport {
    static CodeServer server;
    static IrEmitter emitter;
    static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    /** Starts the code server (its update info offering nothing new) and registers a fresh emitter. */
    @Before
    public void up() throws Exception {
        server = CodeServer.start();
        server.updateInfo = "appver=8\r\ngsver=3";
        server.chunked = false;
        emitter = IrEmitter.register();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background replies reach the main thread until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 500 && !ok; i++) {
            Thread.sleep(10);
            idle();
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Destroys the screens a test started, so that their update checks end with them. */
    @After
    public void down() {
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
        started.clear();
    }

    static MainActivity startMain() {
        return start(MainActivity.class, null);
    }

    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().equals(screen.getName()));
        return start(screen, intent);
    }

    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static void longPress(ListView list, int position) {
        list.setSelection(position);
        idle();
        list.showContextMenuForChild(list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    static void toolbarBack(Activity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    static void menu(Activity activity, int itemId) {
        idle();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
    }

    /** The search screen as the main screen's add row opens it, its brands loaded. */
    static ActivitySearch openSearch(MainActivity main) throws InterruptedException {
        tap(main.deviceList, main.deviceList.getCount() - 1);
        final ActivitySearch search = follow(main, ActivitySearch.class);
        waitFor(() -> search.visibleItems.size() > 0);
        return search;
    }

    /** A remote of the code library, handed to the main screen as the search hands it back. */
    static RemoteDevice addRemote(MainActivity main, String brand, String alias, int kinds, int pid) {
        RemoteEntry entry = new RemoteEntry();
        entry.setBrand(brand);
        entry.setAlias(alias);
        entry.setNote(kinds == 0 ? "AC" : "Fan");
        entry.setName(alias);
        entry.setId(kinds);
        entry.setRank(pid);
        Intent result = new Intent().putExtra("dev", entry)
                .putExtra("data", MainActivity.cHttpGet("acmd=4\r\nkinds=" + kinds + "\r\npid=" + pid));
        main.onActivityResult(1, 1, result);
        return DeviceStorage.devices.get(DeviceStorage.devices.size() - 1);
    }
}
