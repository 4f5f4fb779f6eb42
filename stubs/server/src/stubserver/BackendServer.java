// Stand-in for the app's backend server (the real routing and business server cannot be had here).
package stubserver;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's routing and business server in one: it speaks the app's TCP packet format
 * on one port and answers from its seed data and what the app sent.
 * Each connection may carry many requests; connections are served concurrently, requests one at
 * a time. Usage: java stubserver.BackendServer host port [seedFile].
 */
public final class BackendServer {

    private final PrintStream out;
    private final Accounts accounts;
    private final Masters masters;
    private final Arrivals book;
    private final Object lock = new Object();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private ServerSocket server;
    private ExecutorService threads;
    private String host;

    /** Loads the seed data; {@code out} receives the log and the "sent" OTPs ("OTP mobile otp"). */
    public BackendServer(Path seedFile, PrintStream out) {
        Seed seed;
        try {
            seed = Seed.load(seedFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.out = out;
        this.accounts = new Accounts(seed, out);
        this.masters = new Masters(seed);
        this.book = new Arrivals(seed);
    }

    /** Binds host:port (0 = a free port), serves in background threads and returns the bound port. */
    public synchronized int start(String host, int port) throws IOException {
        InetAddress address = InetAddress.getByName(host);
        server = new ServerSocket(port, 50, address);
        this.host = address.isAnyLocalAddress() ? null : host;
        threads = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        threads.execute(this::acceptConnections);
        out.println("Backend stand-in listening on " + host + ":" + server.getLocalPort());
        return server.getLocalPort();
    }

    public synchronized void stop() {
        try {
            if (server != null) {
                server.close();
            }
            for (Socket client : clients) {
                client.close();
            }
        } catch (IOException e) {
            out.println("stop: " + e);
        }
        if (threads != null) {
            threads.shutdownNow();
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java stubserver.BackendServer host port [seedFile]");
            System.exit(2);
        }
        Path seed = Path.of(args.length > 2 ? args[2] : "stubs/server/seed.txt");
        new BackendServer(seed, System.out).start(args[0], Integer.parseInt(args[1]));
        Thread.currentThread().join();
    }

    // ---- what the server holds, for tests ----

    /** The stored arrivals: the 9063 fields as sent, plus STTS (status) and AGNC (agency). */
    public List<Map<String, String>> arrivals() {
        synchronized (lock) {
            List<Map<String, String>> list = new ArrayList<>();
            for (Arrivals.Arrival a : book.arrivals.values()) {
                Map<String, String> fields = new LinkedHashMap<>(a.sent);
                fields.put("STTS", a.status);
                fields.put("AGNC", a.agency);
                list.add(fields);
            }
            return list;
        }
    }

    /** The rejected lots stored for an arrival (TYPE, QTY, NOB, RMK, LOTID each). */
    public List<Map<String, String>> rejections(String arrivalId) {
        synchronized (lock) {
            List<Map<String, String>> list = new ArrayList<>();
            Arrivals.Arrival a = book.arrivals.get(arrivalId);
            if (a != null) {
                a.rejections.values().forEach(r -> list.add(Map.of("TYPE", r.type(), "QTY", r.qty(),
                        "NOB", r.bags(), "RMK", r.remark(), "LOTID", r.lot())));
            }
            return list;
        }
    }

    /** The assaying stored for an arrival, parameter → value (empty when none). */
    public Map<String, String> assaying(String arrivalId) {
        synchronized (lock) {
            Map<String, String> values = new LinkedHashMap<>();
            Arrivals.Arrival a = book.arrivals.get(arrivalId);
            if (a != null && a.assay != null) {
                for (int i = 0; i < a.assay.keys().size(); i++) {
                    values.put(a.assay.keys().get(i), a.assay.values().get(i));
                }
            }
            return values;
        }
    }

    /** The device bound to a mobile ("" when none, null for an unknown mobile). */
    public String boundDevice(String mobile) {
        synchronized (lock) {
            return accounts.boundDevice(mobile);
        }
    }

    // ---- connections ----

    private void acceptConnections() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                clients.add(client);
                threads.execute(() -> serve(client));
            } catch (IOException e) {
                if (!server.isClosed()) {
                    out.println("accept: " + e);
                }
            }
        }
    }

    /** Answers each request of the connection in turn until the app closes it. */
    private void serve(Socket client) {
        try (client; InputStream in = new BufferedInputStream(client.getInputStream());
             OutputStream os = client.getOutputStream()) {
            String message;
            while ((message = Wire.readMessage(in)) != null) {
                os.write(answer(message, client).getBytes(StandardCharsets.UTF_8));
                os.flush();
            }
        } catch (IOException e) {
            if (!server.isClosed()) {
                out.println("connection " + client.getRemoteSocketAddress() + ": " + e.getMessage());
            }
        } finally {
            clients.remove(client);
        }
    }

    private String answer(String message, Socket client) {
        out.println("<- " + Wire.readable(message.trim()));
        Wire.Request req = new Wire.Request(message);
        String reply;
        synchronized (lock) {
            try {
                reply = route(req, host != null ? host : client.getLocalAddress().getHostAddress());
            } catch (RuntimeException e) {
                e.printStackTrace(out);
                reply = Wire.error(912, "Server error: " + e);
            }
        }
        out.println("-> " + Wire.readable(reply));
        return reply;
    }

    private String route(Wire.Request req, String ownHost) {
        int tc = req.tc();
        return switch (tc) {
            case 10001 -> accounts.register(req, ownHost, server.getLocalPort());
            case 10014 -> accounts.fetchOtp(req);
            case 10015 -> accounts.submitOtp(req);
            case 9060 -> masters.download(req);
            case 9061 -> book.download(req);
            case 9063 -> book.create(req);
            case 9064 -> book.reject(req);
            case 9065 -> book.assay(req);
            case 9066 -> book.report(req);
            case -1 -> Wire.error(912, "Malformed request.");
            default -> unknown(tc);
        };
    }

    /** 908 with its message at fields 1, 2 and 3, where any of the app's decoders looks for it. */
    private static String unknown(int tc) {
        String text = "Unknown trans code " + tc + ".";
        return Wire.error(908, text, "MSG", text, "MSG", text);
    }
}
