package standin.server;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Builds the SQLite files the stand-in server (see {@link StandInServer}) sends for
 * common/masterDb and common/infoDb: one table per data file of the folder, every column as it is
 * named there. Quantities and prices (QTY, QT_*, UN_*) are numeric, the rest text; an empty cell
 * is NULL.
 */
final class DbFiles {
    private DbFiles() {
    }

    /**
     * @param sinceDays above 0: only rows whose first DT_ column is at most that many days old
     *                  (later dates, such as due dates, stay in)
     */
    static byte[] build(Data data, String folder, int sinceDays) throws Exception {
        return build(data, folder, data.tablesIn(folder), sinceDays, row -> true);
    }

    /** A SQLite file of the given tables, with only the rows {@code keep} accepts. */
    static byte[] build(Data data, String name, List<String> tables, int sinceDays, Predicate<Map<String, String>> keep) throws Exception {
        File file = File.createTempFile(name, ".db");
        try {
            Files.delete(file.toPath());
            try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file.getPath())) {
                c.setAutoCommit(false);
                for (String table : tables) {
                    List<String> cols = data.columns(table);
                    StringBuilder create = new StringBuilder("CREATE TABLE " + table + " (");
                    StringBuilder insert = new StringBuilder("INSERT INTO " + table + " VALUES (");
                    String dateCol = null;
                    for (String col : cols) {
                        boolean number = col.equals("QTY") || col.startsWith("QT_") || col.startsWith("UN_");
                        create.append(col).append(number ? " NUMERIC, " : " TEXT, ");
                        insert.append("?, ");
                        if (dateCol == null && col.startsWith("DT_")) dateCol = col;
                    }
                    try (Statement s = c.createStatement()) {
                        s.execute(create.substring(0, create.length() - 2) + ")");
                    }
                    String since = Data.date(-sinceDays);
                    try (PreparedStatement p = c.prepareStatement(insert.substring(0, insert.length() - 2) + ")")) {
                        for (Map<String, String> row : data.table(table)) {
                            if (sinceDays > 0 && dateCol != null && row.get(dateCol).compareTo(since) < 0 || !keep.test(row)) continue;
                            for (int i = 0; i < cols.size(); i++) {
                                String v = row.get(cols.get(i));
                                p.setString(i + 1, v == null || v.isEmpty() ? null : v);
                            }
                            p.executeUpdate();
                        }
                    }
                }
                c.commit();
            }
            return Files.readAllBytes(file.toPath());
        } finally {
            Files.deleteIfExists(file.toPath());
        }
    }
}
