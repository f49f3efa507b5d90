// Stand-in for the outside hosts this machine lacks: Flickr's REST API (flickr.photosets.getPhotos
// and the photos it links to), the app-list config URL that AHome fetches, and the wallpaper images
// ImageList lists. A small JDK HttpServer on loopback, serving the files under a data folder:
//   POST/GET /services/rest/?method=flickr.photosets.getPhotos  photoset JSON over data/photos/<photoset_id>/,
//                                                                Flickr's fail answer for an id without a folder
//   GET      /photos/<photoset_id>/<name>, /photos/<name>        a file of data/photos
//   GET      /wallpapers/1%20(<i>).jpg                           the (i mod n)-th flat file of data/photos
//   POST/GET /applist                                            data/applist.json
// The app reaches it through the prefs FLICKR_API_URL, WALLPAPER_URL and APPLIST_URL (README).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers Flickr's photosets.getPhotos and serves files from a local data folder over loopback;
 * unlike Flickr, it checks no api_key and always answers in bare JSON, whatever format the request
 * asks for.
 */
public class StandInServer {
    private static final Pattern WALLPAPER = Pattern.compile("\\((\\d+)\\)");

    /** Usage: StandInServer [port, 0 for any free one] [data folder]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File data = new File(args.length > 1 ? args[1] : "stubs/standin/data");
        HttpServer server = start(port, data);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        File photos = new File(data, "photos");
        server.createContext("/services/rest/", exchange -> {
            Map<String, String> params = params(exchange);
            if (!"flickr.photosets.getPhotos".equals(params.get("method"))) {
                send(exchange, 200, "application/json", ("{\"stat\":\"fail\",\"code\":112,\"message\":\"Method \\\""
                        + params.get("method") + "\\\" not found\"}").getBytes(StandardCharsets.UTF_8));
                return;
            }
            String id = params.getOrDefault("photoset_id", "");
            if (!new File(photos, id).isDirectory()) {
                String fail = "{\"stat\":\"fail\",\"code\":1,\"message\":\"Photoset not found\"}";
                send(exchange, 200, "application/json", fail.getBytes(StandardCharsets.UTF_8));
                return;
            }
            File[] files = list(new File(photos, id));
            // per_page has no upper bound here, while Flickr caps it at 500.
            int perPage = Math.max(1, Integer.parseInt(params.getOrDefault("per_page", "500")));
            int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/photos/" + id + "/";
            // Each photo carries only an id (its 1-based place in the sorted file list), a title
            // taken from the file name and, if asked for, url_o, where Flickr gives its own photo
            // ids along with secret, server and farm fields.
            StringBuilder json = new StringBuilder("{\"photoset\":{\"id\":\"").append(id)
                    .append("\",\"page\":").append(page).append(",\"per_page\":").append(perPage)
                    .append(",\"pages\":").append((files.length + perPage - 1) / perPage)
                    .append(",\"total\":").append(files.length).append(",\"photo\":[");
            for (int i = (page - 1) * perPage; i < Math.min(files.length, page * perPage); i++) {
                String name = files[i].getName();
                json.append(i > (page - 1) * perPage ? "," : "").append("{\"id\":\"").append(i + 1)
                        .append("\",\"title\":\"").append(name).append("\"");
                if (params.getOrDefault("extras", "").contains("url_o")) {
                    json.append(",\"url_o\":\"").append(base).append(name).append("\"");
                }
                json.append("}");
            }
            json.append("]},\"stat\":\"ok\"}");
            send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/photos/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring("/photos/".length());
            sendFile(exchange, new File(photos, path));
        });
        server.createContext("/wallpapers/", exchange -> {
            Matcher m = WALLPAPER.matcher(exchange.getRequestURI().getPath());
            File[] files = list(photos);
            sendFile(exchange, m.find() && files.length > 0
                    ? files[Integer.parseInt(m.group(1)) % files.length] : new File(photos, "-"));
        });
        server.createContext("/applist", exchange -> sendFile(exchange, new File(data, "applist.json")));
        server.start();
        return server;
    }

    private static File[] list(File folder) {
        File[] files = folder.listFiles(File::isFile);
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    /** The query string and, for a form POST, the body, as one map. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String query : new String[]{exchange.getRequestURI().getRawQuery(), body}) {
            if (query == null || query.isEmpty()) {
                continue;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, file.getName().endsWith(".json") ? "application/json" : "image/png",
                    Files.readAllBytes(file.toPath()));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
