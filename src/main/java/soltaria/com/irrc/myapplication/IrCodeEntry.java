/*
 * Holds one named IR code as plain data: an index, a flag, a kind and an array of numeric
 * parameters. It also has a helper that decodes those parameters from raw bytes. Being
 * Serializable, it can travel inside intents and saved objects.
 */
package soltaria.com.irrc.myapplication;

import java.io.Serializable;

public class IrCodeEntry implements Serializable {
    private int index;
    private String name;
    private int flag;
    private int kind;
    private long[] params;

    public IrCodeEntry() {
        // Kind -1 marks an entry whose kind has not been set, and params starts as a one-element
        // array.
        this.kind = -1;
        params = new long[1];
    }

    public String getName() {
        return this.name;
    }

    public void setIndex(int _index) {
        index = _index;
    }

    public void setName(String _name) {
        name = _name;
    }

    public void setParams(long[] _params) {
        params = _params;
    }

    public static long readLittleEndianLong(byte[] data, int start) {
        // Reads four bytes from start as an unsigned little-endian 32-bit value, so the result
        // lies between 0 and 4294967295 and start plus 3 must fall inside data. Example: the bytes
        // 0x01 0x02 0x00 0x00 give 1 + (2 << 8) = 513.
        long result = 0;
        for (int index = 0; index < 4; index++) {
            result += (long)(data[start + index] & 0xFF) << (8 * index);
        }
        return result;
    }

    public int getIndex() {
        return this.index;
    }

    public void setFlag(int _flag) {
        flag = _flag;
    }

    public int getFlag() {
        return flag;
    }

    public void setKind(int _kind) {
        kind = _kind;
    }

    public int getKind() {
        return kind;
    }

    public long[] getParams() {
        return params;
    }
}
