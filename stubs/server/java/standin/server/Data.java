package standin.server;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * State of the stand-in server (see {@link StandInServer}): every {@code *.tsv} under the data
 * folder is a table named after its file (first line = column names, tab-separated), kept in
 * memory; files under {@code master/} and {@code info/} are also the tables of the master.db and
 * info.db downloads. A cell {@code today}, {@code today-3} or {@code today+1} is that date as
 * yyyyMMdd, so seeded orders and notices stay current. What the app sends is kept here too.
 */
public final class Data {
    private static final Pattern TODAY = Pattern.compile("today([+-]\\d+)?");

    private final Map<String, List<Map<String, String>>> tables = new ConcurrentHashMap<>();
    private final Map<String, List<String>> columns = new ConcurrentHashMap<>();
    private final Map<String, List<String>> folders = new ConcurrentHashMap<>();

    /**
     * Bills the app has sent, by business name (the works' getBusinessName(): CheckOnlineWork.DS_BUSINESS,
     * Business.CD_BUSINESS); each holds at least DT_BILL, CD_BILL, CD_COMPANY, CD_CUSTOMER, QTY (items) and YN_CONFIRM,
     * which common/transedBusinessesCount and common/checkOnlineWorks read. Screen handlers add and remove them.
     */
    public final Map<String, List<JsonObject>> bills = new ConcurrentHashMap<>();
    /** Device-certification requests: request name and the device headers, in arrival order. */
    public final List<Map<String, String>> deviceRequests = new CopyOnWriteArrayList<>();
    /** Other things the app reports or uploads (reader failures, DB uploads), as received. */
    public final List<Map<String, String>> received = new CopyOnWriteArrayList<>();

    public Data(File dir) throws IOException {
        load(dir, dir);
    }

    private void load(File root, File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) throw new IOException("no data folder " + dir);
        for (File f : files) {
            if (f.isDirectory()) {
                load(root, f);
            } else if (f.getName().endsWith(".tsv")) {
                String name = f.getName().substring(0, f.getName().length() - 4);
                List<String> lines = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
                List<String> cols = List.of(lines.get(0).split("\t"));
                List<Map<String, String>> rows = new CopyOnWriteArrayList<>();
                for (String line : lines.subList(1, lines.size())) {
                    if (line.isEmpty()) continue;
                    String[] cells = line.split("\t", -1);
                    Map<String, String> row = new LinkedHashMap<>();
                    for (int i = 0; i < cols.size(); i++) row.put(cols.get(i), i < cells.length ? cell(cells[i]) : "");
                    rows.add(row);
                }
                tables.put(name, rows);
                columns.put(name, cols);
                String folder = dir.equals(root) ? "" : dir.getName();
                folders.computeIfAbsent(folder, k -> new CopyOnWriteArrayList<>()).add(name);
            }
        }
    }

    private static String cell(String v) {
        Matcher m = TODAY.matcher(v);
        return m.matches() ? date(m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", ""))) : v;
    }

    /** The server's own date moved by {@code days}, as yyyyMMdd. */
    public static String date(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    public static String today() {
        return date(0);
    }

    /** The rows of a table (live list; empty for an unknown table). */
    public List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    public List<String> columns(String table) {
        return columns.getOrDefault(table, List.of());
    }

    /** Table names of a data sub-folder ("master", "info"). */
    public List<String> tablesIn(String folder) {
        return folders.getOrDefault(folder, List.of());
    }

    /** Rows whose columns equal the given values (pairs column, value; case ignored). */
    public List<Map<String, String>> rows(String table, String... pairs) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : table(table)) {
            boolean match = true;
            for (int i = 0; i + 1 < pairs.length && match; i += 2) {
                match = pairs[i + 1].equalsIgnoreCase(row.getOrDefault(pairs[i], ""));
            }
            if (match) out.add(row);
        }
        return out;
    }

    public Map<String, String> first(String table, String... pairs) {
        List<Map<String, String>> rows = rows(table, pairs);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static JsonObject json(Map<String, String> row) {
        JsonObject o = new JsonObject();
        row.forEach(o::addProperty);
        return o;
    }

    public List<JsonObject> bills(String business) {
        return bills.computeIfAbsent(business, k -> new CopyOnWriteArrayList<>());
    }
}
