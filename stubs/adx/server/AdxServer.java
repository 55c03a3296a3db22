/* Stand-in for the ad SDK's middle-platform server (HttpCore's base URL), which cannot be had here:
 * a small HTTP server on 127.0.0.1 that serves the channel policy and the MSA certificate from data
 * files and records the ad-action and compliance reports it receives. The app reaches it when the
 * system property adx.server.url holds url(). */
package adx.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class AdxServer {
    private final HttpServer server;
    private volatile Path policyFile;
    private final Path pemFile;
    private final List<String> reports = new ArrayList<>();

    /**
     * @param policyFile the channel policy (a ChannelInfoVo as JSON), read at each request
     * @param pemFile    the MSA certificate
     */
    public AdxServer(Path policyFile, Path pemFile) throws IOException {
        this.policyFile = policyFile;
        this.pemFile = pemFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/adx/channel-info", exchange -> answer(exchange, read(this.policyFile)));
        server.createContext("/adx/msa/pem", exchange -> answer(exchange, quote(read(pemFile))));
        server.createContext("/adx/report/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String report = exchange.getRequestURI().getPath() + " " + body;
            synchronized (reports) {
                reports.add(report);
            }
            System.out.println("[adx-server] " + report);
            answer(exchange, "null");
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Serves another policy file from now on. */
    public void setPolicyFile(Path policyFile) {
        this.policyFile = policyFile;
    }

    /** The reports received so far, each as "path body", oldest first. */
    public List<String> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c == '\n') out.append("\\n");
            else if (c == '\r') out.append("\\r");
            else out.append(c);
        }
        return out.append('"').toString();
    }

    private static void answer(HttpExchange exchange, String data) throws IOException {
        byte[] body = ("{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
