/*
 * Robolectric tests of the remote search screen: loading and filtering the brand list, filtering a
 * brand's remotes by kind, sending a remote's code on tap, adding it on long press, retrying a
 * failed load, and the adapter's letter index. Brand and remote lists load from the code server
 * off the test thread, so openBrand and the tests poll with waitFor, while filtering by typed text
 * takes effect at once. setUp adds no remotes, so the main list starts with only the row that
 * opens search.
 */
package soltaria.com.irrc.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import irlib.IrLibrary;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends HostSupport {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = startMain();
    }

    private static List<String> names(ActivitySearch search) {
        List<String> names = new ArrayList<String>();
        for (RemoteEntry entry : search.visibleItems) names.add(entry.getName());
        return names;
    }

    private static void type(ActivitySearch search, String text) {
        search.searchBox.setText(text);
    }

    private static ActivitySearch openBrand(MainActivity main, String brand) throws InterruptedException {
        final ActivitySearch search = openSearch(main);
        tap((android.widget.ListView) search.findViewById(R.id.listv_remoteinfo), names(search).indexOf(brand));
        // The wait ends only when the first row belongs to brand and has its note. That means the
        // brand's remotes have loaded, not just the brand list.
        waitFor(() -> search.visibleItems.size() > 0 && search.visibleItems.get(0).getBrand().equals(brand)
                && search.visibleItems.get(0).getNote() != null);
        return search;
    }

    @Test
    public void brandsLoadSortedAndFilterByNameOrChineseAlias() throws Exception {
        ActivitySearch search = openSearch(main);
        List<String> brands = names(search);
        // The 19 brands arrive already in Collections.sort order, and the title bar is shown while
        // a brand is being chosen.
        assertEquals(19, brands.size());
        List<String> sorted = new ArrayList<String>(brands);
        java.util.Collections.sort(sorted);
        assertEquals(sorted, brands);
        assertEquals(View.VISIBLE, search.findViewById(R.id.lay_titleserach).getVisibility());

        // A Chinese name matches its brand through an alias. Latin text matches anywhere in a name
        // regardless of case, so "mi" finds MIDEA, MITSUBISHI and XIAOMI.
        type(search, "格力");
        assertEquals(java.util.Arrays.asList("GREE"), names(search));
        type(search, "mi");
        assertEquals(java.util.Arrays.asList("MIDEA", "MITSUBISHI", "XIAOMI"), names(search));
    }

    @Test
    public void brandRemotesFilterByKindFromTheMenuAndBackReturns() throws Exception {
        ActivitySearch search = openBrand(main, "MIDEA");
        Toolbar toolbar = (Toolbar) search.findViewById(R.id.toolbar);
        assertEquals("MIDEA/", toolbar.getTitle());
        assertEquals(18, search.visibleItems.size());

        // The toolbar menu is built only after the looper runs.
        idle();
        Menu menu = toolbar.getMenu();
        assertEquals(3, menu.size());
        assertEquals("Fan", menu.getItem(2).getTitle());
        // Item id 2, Fan, keeps 6 of MIDEA's 18 remotes. The rebuilt menu then shows item 2
        // checked and item 1 unchecked.
        menu.performIdentifierAction(2, 0);
        assertEquals(6, search.visibleItems.size());
        search.invalidateOptionsMenu();
        idle();
        assertTrue(toolbar.getMenu().getItem(2).isChecked());
        assertFalse(toolbar.getMenu().getItem(1).isChecked());

        type(search, "FS40-12");
        assertEquals(1, search.visibleItems.size());

        // The first back returns to all 19 brands under the str_select_brand title; only the
        // second back closes the screen.
        search.onBackPressed();
        assertEquals(search.getString(R.string.str_select_brand), toolbar.getTitle());
        assertEquals(19, search.visibleItems.size());
        search.onBackPressed();
        assertTrue(search.isFinishing());
    }

    @Test
    public void tappingARemoteSendsItsCode() throws Exception {
        final ActivitySearch search = openBrand(main, "MIDEA");
        android.widget.ListView list = (android.widget.ListView) search.findViewById(R.id.listv_remoteinfo);
        tap(list, 0);
        waitFor(() -> emitter.patterns.size() == 1);
        // Sends happen off the test thread, so each tap waits for its pattern before the next tap.
        tap(list, 0);
        waitFor(() -> emitter.patterns.size() == 2);
        assertEquals(38000, (int) emitter.carriers.get(0));
        // the power slot toggles with each tap: on, then off
        assertFalse(java.util.Arrays.equals(emitter.patterns.get(0), emitter.patterns.get(1)));

        tap(list, 12);
        waitFor(() -> emitter.patterns.size() == 3);
        // Row 12 is the key remote that the long-press test adds. Its carrier depends on the
        // protocol the library last encoded with, so it is read back through
        // MainActivity.irGetCurrentFreq.
        assertEquals(MainActivity.irGetCurrentFreq(), (int) emitter.carriers.get(2));
    }

    @Test
    public void sendingWithoutAnEmitterOrAReplySaysSo() throws Exception {
        final ActivitySearch search = openBrand(main, "MIDEA");
        android.widget.ListView list = (android.widget.ListView) search.findViewById(R.id.listv_remoteinfo);
        emitter.present = false;
        tap(list, 12);
        waitFor(() -> search.getString(R.string.str_longpress_add).equals(ShadowToast.getTextOfLatestToast()));
        // Resetting the toast record makes the next wait see a new toast rather than the earlier
        // one.
        ShadowToast.reset();
        tap(list, 0);
        waitFor(() -> search.getString(R.string.str_longpress_add).equals(ShadowToast.getTextOfLatestToast()));

        String address = IrLibrary.server;
        // With no server answering, row 0 reports str_network_err instead. No tap in this test
        // sent a pattern.
        IrLibrary.server = "http://localhost:9/ir";
        try {
            ShadowToast.reset();
            tap(list, 0);
            waitFor(() -> search.getString(R.string.str_network_err).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            IrLibrary.server = address;
        }
        assertTrue(emitter.patterns.isEmpty());
    }

    @Test
    public void longPressAddsTheRemoteToMyRemotes() throws Exception {
        final ActivitySearch search = openBrand(main, "MIDEA");
        longPress((android.widget.ListView) search.findViewById(R.id.listv_remoteinfo), 12);
        Dialog menu = ShadowDialog.getLatestDialog();
        // Item 0 of the long-press menu adds the remote. The search screen then finishes with
        // result code 1, which Robolectric leaves for the test to pass on to main.
        shadowOf((android.app.AlertDialog) menu).clickOnItem(0);
        waitFor(search::isFinishing);
        assertEquals(1, shadowOf(search).getResultCode());
        shadowOf(main).receiveResult(search.getIntent(), 1, shadowOf(search).getResultIntent());

        // Main, empty at the start, now holds MIDEA_FS40-10 with three codes, code 1 named "1".
        // The list shows it plus the search row, and reloading storage finds it saved.
        assertEquals(1, DeviceStorage.devices.size());
        RemoteDevice added = DeviceStorage.devices.get(0);
        assertEquals("MIDEA_FS40-10", added.getName());
        assertEquals(3, added.getCodes().length);
        assertEquals("1", added.getCodes()[1].getName());
        assertEquals(2, main.deviceList.getCount());
        DeviceStorage.loadDevices(main);
        assertEquals("MIDEA_FS40-10", DeviceStorage.devices.get(0).getName());
    }

    @Test
    public void aFailedLoadOffersTryAgain() throws Exception {
        String address = IrLibrary.server;
        // The server is broken before the last row opens search, so the first load fails. It is
        // restored before try again is clicked, so the retry loads all 19 brands.
        IrLibrary.server = "http://localhost:9/ir";
        tap(main.deviceList, main.deviceList.getCount() - 1);
        final ActivitySearch search = follow(main, ActivitySearch.class);
        final TextView tryAgain = (TextView) search.findViewById(R.id.tv_tryagain);
        try {
            waitFor(() -> tryAgain.getVisibility() == View.VISIBLE);
        } finally {
            IrLibrary.server = address;
        }
        tryAgain.performClick();
        waitFor(() -> search.visibleItems.size() == 19);
        assertEquals(View.GONE, tryAgain.getVisibility());
    }

    @Test
    public void theIndexFindsALettersFirstEntryByItsPinyinOrFallsBack() {
        List<RemoteEntry> items = new ArrayList<RemoteEntry>();
        for (String name : new String[]{"3M", "AUX", "格力", "HAIER", "海信"}) {
            RemoteEntry entry = new RemoteEntry();
            entry.setName(name);
            items.add(entry);
        }
        IndexedContactAdapter adapter = new IndexedContactAdapter(items, main);
        assertEquals(0, adapter.getPositionForSection(0));
        assertEquals(2, adapter.getPositionForSection(7));
        assertEquals(3, adapter.getPositionForSection(8));
        assertEquals(1, adapter.getPositionForSection(3));
    }
}
