/*
 * Stand-in for the app's native IR library, the part that MainActivity's static methods hand on
 * to: the code library's client (over HTTP to the code server) and the encoders that turn an air
 * conditioner's state or a key's code into a mark/space pattern. Its raw-data layout and protocol
 * table are this stand-in's own.
 */
package irlib;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class IrLibrary {
    /** The code server's address: this machine unless the irlib.server property says otherwise. */
    public static String server = System.getProperty("irlib.server", "http://localhost:18086/ir");

    /** The highest value of each of KeyCounter's slots: power, temperature step, mode, fan, swing, vane. */
    private static final int[] LIMITS = {1, 14, 4, 3, 1, 5};
    private static byte[] status = new byte[LIMITS.length];
    private static int currentFreq = 38000;

    /** gsid, carrier, header mark, header space, bit mark, zero space, one space, bits a param. */
    private static final int[][] PROTOCOLS = {
            {1, 38000, 9000, 4500, 560, 560, 1690, 32},
            {2, 40000, 2400, 600, 1200, 600, 1200, 12},
            {3, 36000, 3500, 1750, 450, 450, 1300, 24},
    };

    private static int le(byte[] data, int pos, int size) {
        int value = 0;
        for (int i = 0; i < size; i++) value |= (data[pos + i] & 0xFF) << (8 * i);
        return value;
    }

    /** The code database's version index, or negative when the file is missing or bad. */
    public static int init(String path) {
        File file = new File(path);
        if (file.length() < 1024) return -1;
        byte[] head = new byte[12];
        try {
            FileInputStream in = new FileInputStream(file);
            int read = in.read(head);
            in.close();
            if (read != head.length || le(head, 8, 4) != file.length()) return -2;
        } catch (IOException e) {
            return -1;
        }
        return le(head, 0, 4);
    }

    /** Sends the request lines to the code server; null when it can't be reached. */
    public static byte[] cHttpGet(String request) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(6000);
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(request.getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) reply.write(buf, 0, len);
            in.close();
            return reply.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static void irSetStatus(byte[] newStatus) {
        status = newStatus.clone();
    }

    public static byte[] irGetStatus() {
        return status.clone();
    }

    public static int irGetCurrentFreq() {
        return currentFreq;
    }

    /**
     * Raw data: six 16-bit timings (header mark and space, bit mark, zero and one space, the gap
     * after the frame), then the frame's template. The state (held within its limits) goes into
     * bytes 1 and 2 of the frame, the key and its direction (mode 1 is down) into byte 3, and the
     * last byte is the sum of the others.
     */
    public static int[] irGetIRDataByRaw(byte[] raw, int len, int key, int mode) {
        if (raw == null || len <= 26) return null;
        for (int i = 0; i < LIMITS.length; i++) {
            if (status[i] < 0 || status[i] > LIMITS[i]) status[i] = 0;
        }
        byte[] frame = new byte[len - 12];
        System.arraycopy(raw, 12, frame, 0, frame.length);
        frame[1] = (byte) (status[0] | status[2] << 1 | status[3] << 4 | status[4] << 6);
        frame[2] = (byte) (status[1] | status[5] << 4);
        frame[3] = (byte) (key & 0x7F | mode << 7);
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) sum += frame[i];
        frame[frame.length - 1] = (byte) sum;
        int[] pattern = new int[frame.length * 16 + 4];
        pattern[0] = le(raw, 0, 2);
        pattern[1] = le(raw, 2, 2);
        for (int i = 0; i < frame.length * 8; i++) {
            pattern[2 + 2 * i] = le(raw, 4, 2);
            pattern[3 + 2 * i] = (frame[i / 8] >> (i % 8) & 1) == 1 ? le(raw, 8, 2) : le(raw, 6, 2);
        }
        pattern[pattern.length - 2] = le(raw, 4, 2);
        pattern[pattern.length - 1] = le(raw, 10, 2);
        currentFreq = 38000;
        return pattern;
    }

    /** Fetches an air conditioner's raw data and encodes it with the power slot set from toggle. */
    public static int[] acGetIRData(String request, int toggle) {
        byte[] raw = cHttpGet(request);
        if (raw == null) return null;
        status[0] = (byte) toggle;
        return irGetIRDataByRaw(raw, raw.length, 0, 0);
    }

    /** One key's pattern in protocol gsid, each param's bits least significant first. */
    public static int[] irGsGetData(long[] params, int n, int gsid) {
        if (params == null || n < 1) return null;
        for (int[] p : PROTOCOLS) {
            if (p[0] != gsid) continue;
            int[] pattern = new int[2 * n * p[7] + 4];
            pattern[0] = p[2];
            pattern[1] = p[3];
            for (int i = 0; i < n * p[7]; i++) {
                pattern[2 + 2 * i] = p[4];
                pattern[3 + 2 * i] = (params[i / p[7]] >> (i % p[7]) & 1) == 1 ? p[6] : p[5];
            }
            pattern[pattern.length - 2] = p[4];
            pattern[pattern.length - 1] = 40000;
            currentFreq = p[1];
            return pattern;
        }
        return null;
    }
}
