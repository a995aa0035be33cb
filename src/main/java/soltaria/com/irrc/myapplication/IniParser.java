package soltaria.com.irrc.myapplication;

/**
 * Reads the "key=value" lines of an exported remote.
 */
class IniParser {
    static int indexOfKey(String[] lines, String key) {
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith(key + "=")) return i;
        }
        return -1;
    }

    static String valueOfKey(String[] lines, String key) {
        int index = indexOfKey(lines, key);
        if (index < 0) return null;
        return lines[index].substring(key.length() + 1);
    }

    static byte[] parseHex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
