// Stand-in for the Xtream-style IPTV panel the app signs in to (player_api.php and stream files),
// plus the app's activation server, which always refuses. Plain Java, no dependency:
//   java stubs/panel/Panel.java <port> [datafile]      (datafile defaults to panel-data.json next to this file)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public final class Panel {

    static Map<String, Object> data;
    static int port;
    /** The M3U playlist served at /playlist.m3u (playlist.m3u next to the data file). */
    static Path playlistFile;

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java stubs/panel/Panel.java <port> [datafile]");
            System.exit(2);
        }
        port = Integer.parseInt(args[0]);
        Path file = args.length > 1 ? Path.of(args[1]) : Path.of("stubs/panel/panel-data.json");
        data = obj(new Json(Files.readString(file)).value());
        playlistFile = file.resolveSibling("playlist.m3u");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", Panel::handle);
        server.start();
        System.out.println("panel listening on http://127.0.0.1:" + port + "/ (user " + user().get("username")
                + ", data " + file + ")");
    }

    // ---- requests ---------------------------------------------------------------------------

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            System.out.println(ex.getRequestMethod() + " " + path
                    + (p.isEmpty() ? "" : " " + printable(p)));
            if (path.endsWith("/player_api.php")) {
                json(ex, 200, api(p));
            } else if (path.equals("/playlist.m3u")) {
                // {base} in the file becomes this panel's address, so its entries play from here.
                String m3u = Files.readString(playlistFile).replace("{base}", "http://127.0.0.1:" + port);
                send(ex, 200, "audio/x-mpegurl", m3u.getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/timeshift.php")) {
                timeshift(ex, p.get("username"), p.get("password"), p.getOrDefault("stream", ""));
            } else if (path.startsWith("/timeshift/")) {
                // timeshift/<user>/<pass>/<duration>/<start>/<id>.<ext>
                String[] parts = path.substring(1).split("/");
                String id = parts.length == 6 ? parts[5].replaceFirst("\\.[^.]*$", "") : "";
                // The duration and start in the path are ignored: any channel with tv_archive gets
                // the same file, whatever time is asked for.
                timeshift(ex, parts.length == 6 ? parts[1] : null, parts.length == 6 ? parts[2] : null, id);
            } else if (path.matches("/uploads/[1-9][0-9]?Mo\\.dat")) {
                // The speed test's download file: <n>Mo.dat is n × 1048576 bytes.
                int megabytes = Integer.parseInt(path.substring("/uploads/".length(), path.length() - "Mo.dat".length()));
                send(ex, 200, "application/octet-stream", new byte[megabytes * 1048576]);
            } else if (path.endsWith("/api.php")) {
                // The activation server: every device is refused.
                json(ex, 200, map("NEMOSOFTS_APP", List.of(map("success", "0",
                        "MSG", str(data.get("activation_refusal"))))));
            } else {
                stream(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", ("error: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static Object api(Map<String, String> p) {
        if (!authorised(p.get("username"), p.get("password"))) {
            return map("user_info", map("auth", 0, "message", str(data.get("refusal_message"))));
        }
        String action = p.getOrDefault("action", "");
        switch (action) {
            case "":
                return login();
            case "get_live_categories":
                return data.get("live_categories");
            case "get_live_streams":
                return byCategory(list(data.get("live_streams")), p.get("category_id"));
            case "get_vod_categories":
                return data.get("vod_categories");
            case "get_vod_streams":
                return byCategory(list(data.get("vod_streams")), p.get("category_id"));
            case "get_vod_info": {
                Map<String, Object> movie = find(list(data.get("vod_streams")), "stream_id", p.get("vod_id"));
                return movie == null ? List.of() : map("info", movie, "movie_data", movie);
            }
            case "get_series_categories":
                return data.get("series_categories");
            case "get_series":
                return byCategory(list(data.get("series")), p.get("category_id"));
            case "get_series_info": {
                Object info = obj(data.get("series_info")).get(p.getOrDefault("series_id", ""));
                return info == null ? List.of() : info;
            }
            case "get_short_epg":
                return map("epg_listings", epg(p.get("stream_id"), parseInt(p.get("limit"), 4)));
            case "get_simple_data_table":
                return map("epg_listings", epg(p.get("stream_id"), Integer.MAX_VALUE));
            default:
                return List.of();
        }
    }

    static boolean authorised(String username, String password) {
        Map<String, Object> u = user();
        return username != null && password != null
                && username.equals(str(u.get("username"))) && password.equals(str(u.get("password")));
    }

    static Map<String, Object> user() {
        return obj(data.get("user"));
    }

    static Object login() {
        Map<String, Object> u = new LinkedHashMap<>(user());
        u.put("auth", 1);
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> s = new LinkedHashMap<>(obj(data.get("server")));
        s.put("url", "127.0.0.1");
        s.put("port", String.valueOf(port));
        s.put("timestamp_now", now);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone(str(s.getOrDefault("timezone", "UTC"))));
        s.put("time_now", f.format(new Date(now * 1000)));
        return map("user_info", u, "server_info", s);
    }

    static List<Object> byCategory(List<Object> items, String categoryId) {
        if (categoryId == null || categoryId.isEmpty()) {
            return items;
        }
        List<Object> out = new ArrayList<>();
        for (Object item : items) {
            if (categoryId.equals(str(obj(item).get("category_id")))) {
                out.add(item);
            }
        }
        return out;
    }

    static Map<String, Object> find(List<Object> items, String key, String value) {
        for (Object item : items) {
            if (str(obj(item).get(key)).equals(value)) {
                return obj(item);
            }
        }
        return null;
    }

    /**
     * A channel's programmes. The data file gives each one as minutes from the start of the
     * current hour and a length, so "now" always falls inside the listings. Past programmes of a
     * channel with tv_archive are marked has_archive.
     */
    static List<Object> epg(String streamId, int limit) {
        Map<String, Object> channel = find(list(data.get("live_streams")), "stream_id", streamId);
        Object programmes = obj(data.get("epg")).get(streamId == null ? "" : streamId);
        List<Object> out = new ArrayList<>();
        if (channel == null || programmes == null) {
            return out;
        }
        boolean archive = "1".equals(str(channel.get("tv_archive")));
        long now = System.currentTimeMillis() / 1000;
        long hour = now - now % 3600;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        int n = 0;
        for (Object o : list(programmes)) {
            Map<String, Object> prog = obj(o);
            long start = hour + 60L * parseInt(str(prog.get("start_minutes")), 0);
            long stop = start + 60L * parseInt(str(prog.get("length_minutes")), 60);
            // The short EPG lists what is on now and next, not what is over.
            if (limit != Integer.MAX_VALUE && stop <= now) {
                continue;
            }
            if (n++ >= limit) {
                break;
            }
            out.add(map("id", streamId + "-" + start, "epg_id", streamId, "title", prog.get("title"),
                    "lang", "en", "start", f.format(new Date(start * 1000)), "end", f.format(new Date(stop * 1000)),
                    "description", prog.get("description"), "channel_id", channel.get("epg_channel_id"),
                    "start_timestamp", String.valueOf(start), "stop_timestamp", String.valueOf(stop),
                    "now_playing", start <= now && now < stop ? 1 : 0,
                    "has_archive", archive && stop <= now ? 1 : 0));
        }
        return out;
    }

    /** Stream files: [live/]user/pass/id.ext, movie/user/pass/id.ext, series/user/pass/id.ext. */
    static void stream(HttpExchange ex, String path) throws IOException {
        String[] parts = path.replaceFirst("^/", "").split("/");
        String kind = parts.length == 4 ? parts[0] : parts.length == 3 ? "live" : "";
        int at = parts.length - 3;
        if (kind.isEmpty() || at < 0 || !authorised(parts[at], parts[at + 1])) {
            send(ex, kind.isEmpty() ? 404 : 403, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = parts[at + 2];
        int dot = name.lastIndexOf('.');
        String id = dot < 0 ? name : name.substring(0, dot);
        String ext = dot < 0 ? "" : name.substring(dot + 1);
        boolean known;
        switch (kind) {
            case "live":
                known = find(list(data.get("live_streams")), "stream_id", id) != null;
                break;
            case "movie":
                known = find(list(data.get("vod_streams")), "stream_id", id) != null;
                break;
            case "series":
                known = episodeIds().contains(id);
                break;
            default:
                known = false;
        }
        if (!known) {
            send(ex, 404, "text/plain", "no such stream".getBytes(StandardCharsets.UTF_8));
        } else if (ext.equals("m3u8")) {
            // An HLS playlist of one segment: the same stream as a plain MP3 file.
            String segment = id + ".mp3";
            String playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n"
                    + "#EXTINF:2.0,\n" + segment + "\n#EXT-X-ENDLIST\n";
            send(ex, 200, "application/vnd.apple.mpegurl", playlist.getBytes(StandardCharsets.UTF_8));
        } else {
            // Every known live, movie or episode stream gets the same two seconds of silence, not
            // any media of its own as a real panel would send.
            send(ex, 200, "audio/mpeg", silentMp3(2));
        }
    }

    /** A recorded programme of a channel with tv_archive: the same small file as a live stream. */
    static void timeshift(HttpExchange ex, String username, String password, String streamId) throws IOException {
        if (!authorised(username, password)) {
            send(ex, 403, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, Object> channel = find(list(data.get("live_streams")), "stream_id", streamId);
        if (channel == null || !"1".equals(str(channel.get("tv_archive")))) {
            send(ex, 404, "text/plain", "no archive".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "audio/mpeg", silentMp3(2));
    }

    static List<String> episodeIds() {
        List<String> ids = new ArrayList<>();
        for (Object info : obj(data.get("series_info")).values()) {
            for (Object season : obj(obj(info).get("episodes")).values()) {
                for (Object episode : list(season)) {
                    ids.add(str(obj(episode).get("id")));
                }
            }
        }
        return ids;
    }

    /** MPEG-1 layer III, 128 kbit/s, 44.1 kHz mono frames with empty side info: valid silence. */
    static byte[] silentMp3(int seconds) {
        int frameSize = 144 * 128000 / 44100;
        int frames = seconds * 44100 / 1152;
        byte[] out = new byte[frames * frameSize];
        for (int i = 0; i < frames; i++) {
            int o = i * frameSize;
            out[o] = (byte) 0xFF;
            out[o + 1] = (byte) 0xFB;
            out[o + 2] = (byte) 0x90;
            out[o + 3] = (byte) 0xC0;
        }
        return out;
    }

    // ---- HTTP helpers -------------------------------------------------------------------------

    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                parseForm(body.toString(StandardCharsets.UTF_8), p);
            }
        }
        return p;
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static String printable(Map<String, String> p) {
        Map<String, String> shown = new LinkedHashMap<>(p);
        shown.computeIfPresent("password", (k, v) -> "***");
        return shown.toString();
    }

    static void json(HttpExchange ex, int code, Object value) throws IOException {
        send(ex, code, "application/json", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- small JSON reader/writer ------------------------------------------------------------

    @SuppressWarnings("unchecked")
    static Map<String, Object> obj(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    static String str(Object o) {
        if (o == null) {
            return "";
        }
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) {
            return String.valueOf(((Double) o).longValue());
        }
        return String.valueOf(o);
    }

    static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static final class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                    ws();
                    if (s.charAt(i++) == '}') {
                        return m;
                    }
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    ws();
                    if (s.charAt(i++) == ']') {
                        return l;
                    }
                }
            }
            if (c == '"') {
                return string();
            }
            if (s.startsWith("true", i)) {
                i += 4;
                return Boolean.TRUE;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return Boolean.FALSE;
            }
            if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String num = s.substring(start, i);
            if (num.matches("-?\\d+")) {
                return Long.parseLong(num);
            }
            return Double.parseDouble(num);
        }

        String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') {
                    return sb.toString();
                }
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': sb.append('\n'); break;
                        case 't': sb.append('\t'); break;
                        case 'r': sb.append('\r'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: sb.append(e);
                    }
                } else {
                    sb.append(c);
                }
            }
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        void expect(char c) {
            if (s.charAt(i++) != c) {
                throw new IllegalArgumentException("expected '" + c + "' at " + (i - 1));
            }
        }

        static String write(Object o) {
            StringBuilder sb = new StringBuilder();
            write(o, sb);
            return sb.toString();
        }

        static void write(Object o, StringBuilder sb) {
            if (o == null) {
                sb.append("null");
            } else if (o instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    write(String.valueOf(e.getKey()), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                }
                sb.append('}');
            } else if (o instanceof List) {
                sb.append('[');
                boolean first = true;
                for (Object v : (List<?>) o) {
                    if (!first) sb.append(',');
                    first = false;
                    write(v, sb);
                }
                sb.append(']');
            } else if (o instanceof String) {
                sb.append('"');
                for (char c : ((String) o).toCharArray()) {
                    switch (c) {
                        case '"': sb.append("\\\""); break;
                        case '\\': sb.append("\\\\"); break;
                        case '\n': sb.append("\\n"); break;
                        case '\r': sb.append("\\r"); break;
                        case '\t': sb.append("\\t"); break;
                        default:
                            if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                            else sb.append(c);
                    }
                }
                sb.append('"');
            } else {
                sb.append(o);
            }
        }
    }
}
