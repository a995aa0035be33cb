/*
 * Robolectric tests of the air conditioner player and the key remote player opened from the main
 * screen's device list. They check the key counters, the saved state, and the IR patterns and
 * carriers that HostSupport's emitter records in the order they were sent.
 */
package soltaria.com.irrc.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends HostSupport {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = startMain();
        addRemote(main, "GREE", "YB0F2", 0, 119);
        addRemote(main, "MIDEA", "FS40-10", 2, 113);
    }

    /** The frame byte that a pattern of the air conditioner's raw data carries at index. */
    private static int frameByte(int[] pattern, int index) {
        // Reads the space after each bit mark, least significant bit first. Bit b of byte index is
        // entry 3+2*(8*index+b), which skips the header mark and space, and a space of 1500 sets
        // that bit.
        int value = 0;
        for (int bit = 0; bit < 8; bit++) {
            if (pattern[3 + 2 * (8 * index + bit)] == 1500) value |= 1 << bit;
        }
        return value;
    }

    private static void press(ActivityACPlayer player, int id, int times) {
        for (int i = 0; i < times; i++) player.findViewById(id).performClick();
    }

    @Test
    public void airConditionerKeysChangeSendAndKeepItsState() {
        tap(main.deviceList, 0);
        ActivityACPlayer player = follow(main, ActivityACPlayer.class);
        assertEquals("GREE_YB0F2", ((Toolbar) player.findViewById(R.id.toolbar)).getTitle());

        press(player, R.id.btn_pow, 1);
        press(player, R.id.btn_temp_inc, 1);
        // Power sets slot 0 to 1, and one step takes slot 1 from 8 to 9. The second pattern
        // carries that 9 in the low half of byte 2 and key 1 in byte 3.
        assertEquals(1, player.irCode.getCount(0));
        assertEquals(9, player.irCode.getCount(1));
        assertEquals(2, emitter.patterns.size());
        assertEquals(38000, (int) emitter.carriers.get(1));
        assertEquals(9, frameByte(emitter.patterns.get(1), 2) & 0x0F);
        assertEquals(1, frameByte(emitter.patterns.get(1), 3));

        // Slot 1 stops at 14, but every press still sends. So the decrease is pattern 12 (2 + 10),
        // and its byte 3 is key 1 with the top bit set.
        press(player, R.id.btn_temp_inc, 10);
        assertEquals(14, player.irCode.getCount(1));
        press(player, R.id.btn_temp_dec, 1);
        assertEquals(13, player.irCode.getCount(1));
        assertEquals(0x81, frameByte(emitter.patterns.get(12), 3));
        press(player, R.id.tools0, 4);
        assertEquals(0, player.irCode.getCount(2));

        player.onBackPressed();
        assertTrue(player.isFinishing());
        // Leaving the player saved the counter, so the reloaded storage still holds 13.
        DeviceStorage.loadDevices(main);
        assertEquals(13, DeviceStorage.devices.get(0).getCounter().getCount(1));
    }

    @Test
    public void remoteKeysSendTheirPatterns() {
        tap(main.deviceList, 1);
        ActivityRemotePlay player = follow(main, ActivityRemotePlay.class);
        LinearLayout keys = (LinearLayout) player.findViewById(R.id.lay_remotekeys);
        assertEquals(3, keys.getChildCount());
        assertEquals("2", ((Button) keys.getChildAt(2)).getText());

        keys.getChildAt(2).performClick();
        assertEquals(36000, (int) emitter.carriers.get(0));
        int[] sent = emitter.patterns.get(0);
        // A header mark and space, then a mark and space for each bit of two 24-bit params, then a
        // closing mark and gap: 100 entries in all.
        assertEquals(2 * 2 * 24 + 4, sent.length);
        assertEquals(3500, sent[0]);

        // For this change to make the key fail, the player must read codes from
        // DeviceStorage.devices when the key is clicked.
        DeviceStorage.devices.get(1).getCodes()[1].setIndex(99);
        keys.getChildAt(1).performClick();
        assertEquals("error ir data!", ShadowToast.getTextOfLatestToast());
        emitter.present = false;
        keys.getChildAt(0).performClick();
        assertEquals(player.getString(R.string.str_noir), ShadowToast.getTextOfLatestToast());
        // Neither failure sent anything.
        assertEquals(1, emitter.patterns.size());

        toolbarBack(player);
        assertTrue(player.isFinishing());
    }
}
