// Stand-in for Amazon S3 (the real S3 cannot be had here): stores the objects the app uploads.
package stubs3;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * S3's PUT object over plain HTTP with path-style addresses (PUT /bucket/key), as the AWS SDK's
 * AmazonS3Client sends it: the object is kept in memory by bucket and key and answered with 200
 * and its MD5 as ETag (the SDK compares it with what it sent). A body in the SDK's signed
 * "aws-chunked" encoding is decoded first. Anything else is answered 501. Credentials and
 * signatures are not checked.
 * Usage: java stubs3.S3Server host port.
 */
public final class S3Server {

    private final PrintStream out;
    private final Map<String, Map<String, byte[]>> buckets = new ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService threads;

    /** {@code out} receives a line per request. */
    public S3Server(PrintStream out) {
        this.out = out;
    }

    /** Binds host:port (0 = a free port), serves in background threads and returns the bound port. */
    public synchronized int start(String host, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 50);
        threads = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "stub-s3");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(threads);
        server.createContext("/", this::handle);
        server.start();
        out.println("S3 stand-in listening on " + host + ":" + server.getAddress().getPort());
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
        }
        if (threads != null) {
            threads.shutdownNow();
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java stubs3.S3Server host port");
            System.exit(2);
        }
        new S3Server(System.out).start(args[0], Integer.parseInt(args[1]));
        Thread.currentThread().join();
    }

    // ---- what the stand-in holds, for tests ----

    /** The keys stored in the bucket, sorted. */
    public List<String> keys(String bucket) {
        return new ArrayList<>(buckets.getOrDefault(bucket, Map.of()).keySet());
    }

    /** The stored object, or null. */
    public byte[] object(String bucket, String key) {
        return buckets.getOrDefault(bucket, Map.of()).get(key);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String method = exchange.getRequestMethod();
            // path-style: /bucket/key, the key may hold further '/'
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
            String[] parts = path.substring(1).split("/", 2);
            out.println("S3 " + method + " " + path);
            if (parts.length < 2 || parts[1].isEmpty() || !method.equals("PUT")) {
                error(exchange, 501, "NotImplemented", "Only PUT of an object is served.");
            } else {
                byte[] body = exchange.getRequestBody().readAllBytes();
                String sha = exchange.getRequestHeaders().getFirst("x-amz-content-sha256");
                if (sha != null && sha.startsWith("STREAMING-")) {
                    body = decodeChunked(body);
                }
                buckets.computeIfAbsent(parts[0], b -> new TreeMap<>()).put(parts[1], body);
                out.println("S3 stored " + parts[0] + "/" + parts[1] + " (" + body.length + " bytes)");
                exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
                exchange.sendResponseHeaders(200, -1);
            }
        }
    }

    /** aws-chunked: "hexSize;chunk-signature=...\r\n" data "\r\n", ending with a chunk of size 0. */
    private static byte[] decodeChunked(byte[] body) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int lineEnd = indexOfCrLf(body, at);
            String header = new String(body, at, lineEnd - at, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";", 2)[0].trim(), 16);
            if (size == 0) {
                break;
            }
            data.write(body, lineEnd + 2, size);
            at = lineEnd + 2 + size + 2;
        }
        return data.toByteArray();
    }

    private static int indexOfCrLf(byte[] body, int from) {
        for (int i = from; i < body.length - 1; i++) {
            if (body[i] == '\r' && body[i + 1] == '\n') {
                return i;
            }
        }
        throw new IllegalArgumentException("aws-chunked body without line end");
    }

    private static void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>"
                + message + "</Message></Error>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(status, xml.length);
        OutputStream body = exchange.getResponseBody();
        body.write(xml);
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
