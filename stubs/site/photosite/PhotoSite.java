// Stand-in for the photo site that MainActivity lists, which can't be reached here: a small HTTP
// server on loopback over a folder of photo files, built on the JDK's com.sun.net.httpserver.
// "/?page=N" lists every photo, "/search/<term>?page=N" those whose file name holds the term,
// PAGE_SIZE a page in name order and none past the last, each as
// <article><a href="/photo/<name>/"><img src="<absolute url of the file>"></a></article>.
// The files themselves are served under /photos/.
package photosite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class PhotoSite {

    public static final int PAGE_SIZE = 15;

    private final File folder;
    private final HttpServer server;

    public PhotoSite(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The site's address, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/photos/")) {
            File file = new File(folder, path.substring("/photos/".length()));
            if (file.isFile())
                send(exchange, 200, "image/jpeg", Files.readAllBytes(file.toPath()));
            else
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/") || path.startsWith("/search/")) {
            String term = path.equals("/") ? "" : path.substring("/search/".length());
            String html = listPage(term, page(exchange.getRequestURI().getQuery()));
            send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static int page(String query) {
        if (query != null)
            for (String pair : query.split("&"))
                if (pair.startsWith("page="))
                    return Integer.parseInt(pair.substring("page=".length()));
        return 1;
    }

    private String listPage(String term, int page) {
        List<String> names = new ArrayList<>();
        String[] files = folder.list();
        if (files != null) {
            Arrays.sort(files);
            for (String name : files)
                if (name.toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT)))
                    names.add(name);
        }
        StringBuilder html = new StringBuilder("<html><body>\n");
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(page * PAGE_SIZE, names.size()); i++) {
            String name = names.get(i);
            html.append("<article><a href=\"/photo/").append(name).append("/\"><img src=\"")
                    .append(url()).append("photos/").append(name).append("\"></a></article>\n");
        }
        return html.append("</body></html>\n").toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
