package soltaria.com.irrc.myapplication;

import java.io.Serializable;

/**
 * Keeps a press count for each of six button slots, each bounded by its entry in limits, together
 * with the last slot touched and a mode value. It is Serializable so it can be stored inside a
 * RemoteDevice.
 */
public class KeyCounter implements Serializable {
    public static int slotCount = 6;
    /**
     * The upper bound for each slot, so a slot index n is valid only from 0 to 5.
     */
    private static int[] limits = {1, 14, 4, 3, 1, 5};
    private int[] counts = new int[slotCount]; // button count
    private int last;   // store last keypressed
    private int mode;

    public KeyCounter() {
        for (int index = 0; index < counts.length; index++) {
            counts[index] = 0;
        }
        last = 0;
        mode = 0;
    }

    public int getMode() {
        return mode;
    }

    public int getCount(int index) {
        return counts[index];
    }

    public void setCount(int index, int value) { counts[index] = value; }

    // past its limit the count wraps to 0 when stat is true, otherwise it stays at the limit
    public void increment(int n, boolean stat) {
        // Example: slot 2 has limit 4, so at count 4 one more call gives 5, which becomes 0 when
        // stat is true or stays 4 when it is false.
        counts[n]++;
        if (counts[n] > limits[n]) {
            if (stat) counts[n] = 0;
            else counts[n] = limits[n];
        }
        last = n;
    }

    public void decrement(int n) {
        // Counts never go below 0, but the slot is still recorded as last.
        if (counts[n] > 0)
            counts[n]--;
        last = n;
    }

    public void setLast(int last) { this.last = last; }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
