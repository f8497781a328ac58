package standin.printer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for a Zebra label printer on the network (not the maker's code): listens on a loopback
 * port and keeps what it receives. A ZPL block (^XA ... ^XZ) holding ^DF is stored as a format
 * under its name; one holding ^XF recalls a stored format and prints it with its ^FN fields filled
 * from the block's ^FNn^FDvalue; any other block prints as it is. "~HS" is answered with one line,
 * READY or the reason it cannot print.
 *
 * <p>Run: {@code java standin.printer.PrinterStandIn [port]} (default 9100), then set the app's
 * printer setting to 127.0.0.1 and that port. Tests: {@code PrinterStandIn.start(0)}.
 */
public class PrinterStandIn implements AutoCloseable {
    private static final Pattern FORMAT_NAME = Pattern.compile("\\^DF([^\\^]*)\\^FS\n?");
    private static final Pattern RECALL = Pattern.compile("\\^XF([^\\^]*)\\^FS");
    private static final Pattern FIELD_DATA = Pattern.compile("\\^FN(\\d+)\\^FD(.*?)\\^FS");
    private static final Pattern FIELD = Pattern.compile("\\^FN(\\d+)(\"[^\"]*\")?");

    private final ServerSocket server;
    private final Thread acceptThread;
    private final Map<String, String> formats = new ConcurrentHashMap<>();
    private final List<String> labels = new CopyOnWriteArrayList<>();
    private volatile String state = "READY";

    private PrinterStandIn(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        acceptThread = new Thread(this::accept, "PrinterStandIn:" + port());
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    /** Starts listening on 127.0.0.1; port 0 picks a free one. */
    public static PrinterStandIn start(int port) throws IOException {
        return new PrinterStandIn(port);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        PrinterStandIn printer = start(args.length > 0 ? Integer.parseInt(args[0]) : 9100);
        System.out.println("printer stand-in listening on 127.0.0.1:" + printer.port());
        Thread.currentThread().join();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Stored formats by name, e.g. "R:Delivery.ZPL", each as received from ^XA to ^XZ. */
    public Map<String, String> formats() {
        return formats;
    }

    /** Printed labels in order, recalled formats with their field data filled in. */
    public List<String> labels() {
        return labels;
    }

    /** "READY", or what keeps the printer from printing (e.g. "PAUSED"). */
    public void setState(String state) {
        this.state = state;
    }

    /** Stops listening; returns once the port is free. */
    @Override
    public void close() throws IOException {
        server.close();
        try {
            acceptThread.join(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread connection = new Thread(() -> serve(socket), "PrinterStandIn connection");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket; Reader in = new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)) {
            OutputStream out = s.getOutputStream();
            StringBuilder buffer = new StringBuilder();
            char[] chunk = new char[4096];
            for (int n; (n = in.read(chunk)) != -1; ) {
                buffer.append(chunk, 0, n);
                while (handleNext(buffer, out)) {
                    // one command handled, look for the next
                }
            }
        } catch (IOException e) {
            // connection closed by the app
        }
    }

    /** Handles the first complete command in the buffer and drops it; false when none is complete. */
    private boolean handleNext(StringBuilder buffer, OutputStream out) throws IOException {
        int status = buffer.indexOf("~HS");
        int start = buffer.indexOf("^XA");
        if (status >= 0 && (start < 0 || status < start)) {
            out.write((state + "\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            buffer.delete(0, status + 3);
            return true;
        }
        int end = start < 0 ? -1 : buffer.indexOf("^XZ", start);
        if (end < 0) return false;
        handleBlock(buffer.substring(start, end + 3));
        buffer.delete(0, end + 3);
        return true;
    }

    private void handleBlock(String block) {
        Matcher format = FORMAT_NAME.matcher(block);
        Matcher recall = RECALL.matcher(block);
        if (format.find()) {
            formats.put(format.group(1), block);
        } else if (recall.find()) {
            String stored = formats.get(recall.group(1));
            if (stored == null) return;
            Map<String, String> data = new ConcurrentHashMap<>();
            for (Matcher field = FIELD_DATA.matcher(block); field.find(); ) {
                data.put(field.group(1), field.group(2));
            }
            Matcher field = FIELD.matcher(FORMAT_NAME.matcher(stored).replaceFirst(""));
            StringBuffer label = new StringBuffer();
            while (field.find()) {
                field.appendReplacement(label, Matcher.quoteReplacement("^FD" + data.getOrDefault(field.group(1), "")));
            }
            labels.add(field.appendTail(label).toString());
        } else {
            labels.add(block);
        }
    }
}
