/*
 * Stand-in for the online code library's server and the app's update site, on this machine. It
 * serves stubs/host/data: the brands, each brand's remotes and their codes, the update info, the
 * app package and the manual; the code database is made from the update info's gsver.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CodeServer implements HttpHandler {
    public static final int PORT = 18086;
    private static CodeServer running;

    private final File data = new File("stubs/host/data");
    private final List<String> brands;
    private final Map<String, List<String>> remotes = new HashMap<String, List<String>>();
    private final Map<String, List<String[]>> codes = new LinkedHashMap<String, List<String[]>>();
    /** "appver=N\r\ngsver=M", as update.txt gives it; a test may change it. */
    public String updateInfo;
    /** Replies go without a content length while this is set; a test may set it. */
    public boolean chunked;
    public final List<String> feedback = new ArrayList<String>();

    public static synchronized CodeServer start() throws IOException {
        if (running == null) running = new CodeServer();
        return running;
    }

    private CodeServer() throws IOException {
        brands = lines("brands.txt");
        updateInfo = String.join("\r\n", lines("update.txt"));
        for (String line : lines("remotes.txt")) {
            String[] brandEntry = line.split(" ", 2);
            remotes.computeIfAbsent(brandEntry[0], b -> new ArrayList<String>()).add(brandEntry[1]);
        }
        for (String line : lines("codes.txt")) {
            String[] fields = line.split(" ");
            codes.computeIfAbsent(fields[0], p -> new ArrayList<String[]>()).add(fields);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", this);
        server.start();
    }

    private List<String> lines(String name) throws IOException {
        return Files.readAllLines(new File(data, name).toPath(), StandardCharsets.UTF_8);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] reply;
        if (path.equals("/ir")) {
            reply = answer(request(exchange.getRequestBody()));
        } else if (path.equals("/update.txt")) {
            reply = updateInfo.getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/irapp.db")) {
            reply = codeDatabase();
        } else {
            File file = new File(data, path.substring(1));
            reply = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
        }
        exchange.sendResponseHeaders(200, chunked ? 0 : reply.length == 0 ? -1 : reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    /** The request's "key=value" lines. */
    private static Map<String, String> request(InputStream body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while ((len = body.read(buf)) > 0) bytes.write(buf, 0, len);
        Map<String, String> fields = new HashMap<String, String>();
        for (String line : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("\r\n")) {
            String[] keyValue = line.split("=", 2);
            if (keyValue.length == 2) fields.put(keyValue[0], keyValue[1]);
        }
        return fields;
    }

    private byte[] answer(Map<String, String> request) {
        String acmd = String.valueOf(request.get("acmd"));
        String text = "";
        if (acmd.equals("0")) {
            text = String.join("\n", brands);
        } else if (acmd.equals("2") && remotes.containsKey(request.get("brand"))) {
            text = String.join("||", remotes.get(request.get("brand")));
        } else if (acmd.equals("4") && codes.containsKey(request.get("pid"))) {
            return remote(codes.get(request.get("pid")), request.get("key"));
        } else if (acmd.equals("51")) {
            feedback.add(request.get("brand"));
            text = "ok";
        }
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * An air conditioner's raw data, or a record a key (all keys, or the one whose flag is key):
     * flag, gsid (2 bytes), the count of params, then each param in 4 bytes, little-endian.
     */
    private static byte[] remote(List<String[]> keys, String key) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String[] fields : keys) {
            if (fields[1].equals("raw")) {
                for (int i = 0; i < fields[2].length(); i += 2) out.write(Integer.parseInt(fields[2].substring(i, i + 2), 16));
                break;
            }
            if (key != null && !key.equals(fields[1])) continue;
            int gsid = Integer.parseInt(fields[2]);
            out.write(Integer.parseInt(fields[1]));
            out.write(gsid);
            out.write(gsid >> 8);
            out.write(fields.length - 3);
            for (int i = 3; i < fields.length; i++) {
                long param = Long.parseLong(fields[i], 16);
                for (int b = 0; b < 4; b++) out.write((int) (param >> (8 * b)));
            }
        }
        return out.toByteArray();
    }

    /** A code database whose version index is the update info's gsver: 1024 bytes, its length at byte 8. */
    private byte[] codeDatabase() {
        Matcher gsver = Pattern.compile("gsver=(\\d+)").matcher(updateInfo);
        byte[] db = new byte[1024];
        int version = gsver.find() ? Integer.parseInt(gsver.group(1)) : 0;
        for (int b = 0; b < 4; b++) {
            db[b] = (byte) (version >> (8 * b));
            db[8 + b] = (byte) (db.length >> (8 * b));
        }
        return db;
    }
}
