package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the company's REST server ("mws") that the app reaches through RxDataManager
 * (IRxUsungService, IRxCloudService), DefUsungCommonService and UsungBaseService. The real server
 * cannot be had; this one answers the same paths from the plain data files in stubs/server/data,
 * keeps what the app sends in memory and builds the SQLite downloads from the same data.
 * <p>
 * A request's first path segment after "mws/" names its area, and the area's handler is the class
 * {@code standin.server.<Area>Handler} (auth → AuthHandler, wms → WmsHandler, …), or first, where one
 * exists, {@code <Area><Second segment>Handler} (wms/delivery/… → WmsDeliveryHandler), so each screen's
 * endpoints live in their own file beside the others.
 * <p>
 * Run on its own: {@code main(port, dataDir)}; in tests: {@link #start(int, File)} on port 0 and
 * {@link #stop()}.
 */
public class StandInServer {
    private final HttpServer http;
    private final Data data;
    private final Map<String, Area> areas = new ConcurrentHashMap<>();

    private StandInServer(HttpServer http, Data data) {
        this.http = http;
        this.data = data;
    }

    /** Starts on the loopback address; port 0 takes a free one. */
    public static StandInServer start(int port, File dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StandInServer server = new StandInServer(http, new Data(dataDir));
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's {@code mws.server} setting. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Data data() {
        return data;
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+(mws/+)?", "");
            String[] seg = path.split("/");
            Call call = new Call(ex, data);
            Area sub = seg.length > 1 && !seg[1].isEmpty() ? area(seg[0] + Character.toUpperCase(seg[1].charAt(0)) + seg[1].substring(1)) : null;
            reply = sub == null ? null : sub.handle(call, path);
            Area area = reply == null ? area(seg[0]) : null;
            if (area != null) reply = area.handle(call, path);
            if (reply == null) reply = Reply.text(404, "no such service: " + path);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, String.valueOf(e));
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private Area area(String name) throws ReflectiveOperationException {
        if (name.isEmpty()) return null;
        Area area = areas.get(name.toLowerCase());
        if (area == null) {
            try {
                Class<?> c = Class.forName(StandInServer.class.getPackage().getName() + "."
                        + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Handler");
                area = (Area) c.getConstructor(Data.class).newInstance(data);
            } catch (ClassNotFoundException e) {
                return null;
            } catch (InvocationTargetException e) {
                throw new IllegalStateException(e.getCause());
            }
            Area known = areas.putIfAbsent(name.toLowerCase(), area);
            if (known != null) area = known;
        }
        return area;
    }

    /** {@code StandInServer <port> [dataDir]}: serves until the process ends. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        StandInServer server = start(port, dir);
        System.out.println("stand-in server on " + server.url() + " (data " + dir.getAbsolutePath() + ")");
    }
}
