package standin.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One URL area of the stand-in server (see {@link StandInServer}). A subclass named
 * {@code <Area>Handler} with a {@code (Data)} constructor registers its paths there, e.g.
 * {@code get("common/Customers/{customerType}", c -> ...)}. Literal segments match without regard
 * to case and win over {@code {parameters}}; a handler returns a {@link Reply}, or any other value,
 * which goes back in the envelope with code 200.
 */
public abstract class Area {
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/");
            this.handler = handler;
        }
    }

    protected final Data data;
    private final List<Route> routes = new ArrayList<>();

    protected Area(Data data) {
        this.data = data;
    }

    protected void get(String pattern, Handler handler) {
        routes.add(new Route("GET", pattern, handler));
    }

    protected void post(String pattern, Handler handler) {
        routes.add(new Route("POST", pattern, handler));
    }

    protected void delete(String pattern, Handler handler) {
        routes.add(new Route("DELETE", pattern, handler));
    }

    Reply handle(Call call, String path) throws Exception {
        String[] parts = path.split("/");
        Route best = null;
        int bestLiterals = -1;
        for (Route r : routes) {
            if (!r.method.equals(call.method) || r.segments.length != parts.length) continue;
            int literals = 0;
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                if (r.segments[i].startsWith("{")) continue;
                match = r.segments[i].equalsIgnoreCase(parts[i]);
                // paths differing only in case (fact/packing/PostTrans, postTrans) go to their own route
                literals += r.segments[i].equals(parts[i]) ? 101 : 100;
            }
            if (match && literals > bestLiterals) {
                best = r;
                bestLiterals = literals;
            }
        }
        if (best == null) return null;
        for (int i = 0; i < parts.length; i++) {
            String s = best.segments[i];
            if (s.startsWith("{")) call.path.put(s.substring(1, s.length() - 1), URLDecoder.decode(parts[i], StandardCharsets.UTF_8));
        }
        Object result = best.handler.handle(call);
        return result instanceof Reply ? (Reply) result : Reply.ok(result);
    }
}
