package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * fact/download/… of the stand-in server (see {@link StandInServer}), for Form_Fact_Download (and
 * Form_Label_Download through {@link LabelDownloadHandler}): the brands, years and seasons of the
 * company's styles, the styles with RFID UIDs issued (QTY = their number), and stylies.db holding
 * the RFID_UID and STYLE rows of the chosen styles (of all styles when none is chosen, as the label
 * download sends).
 */
public class FactDownloadHandler extends Area {
    public FactDownloadHandler(Data data) {
        super(data);
        get("fact/download/YearAndSeason", c -> yearAndSeason(data, c));
        get("fact/download/searchStyle", c -> searchStyle(data, c));
        post("fact/download/uidDbByStyles", c -> {
            Set<String> styles = new HashSet<>();
            for (JsonElement e : c.json().getAsJsonArray()) styles.add(e.getAsString());
            return Reply.file("stylies.db", DbFiles.build(data, "stylies", List.of("RFID_UID", "STYLE"), 0,
                    row -> c.CD_COMPANY.equalsIgnoreCase(row.get("CD_COMPANY")) && (styles.isEmpty() || styles.contains(row.get("CD_STYLE")))));
        });
    }

    private static JsonObject cds(String code, String display) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("display", display);
        return o;
    }

    /** YearAndSeason{brand, years, seasons}: brands of BRAND, years and seasons (CODE_MST YE, SN names) of STYLE. */
    static Object yearAndSeason(Data data, Call c) {
        Map<String, String> years = new TreeMap<>(), seasons = new TreeMap<>();
        for (Map<String, String> s : data.rows("STYLE", "CD_COMPANY", c.CD_COMPANY)) {
            years.put(s.get("CD_YEAR"), codeName(data, c, "YE", s.get("CD_YEAR")));
            seasons.put(s.get("CD_SEASON"), codeName(data, c, "SN", s.get("CD_SEASON")));
        }
        JsonObject o = new JsonObject();
        JsonArray brand = new JsonArray(), year = new JsonArray(), season = new JsonArray();
        for (Map<String, String> b : data.rows("BRAND", "CD_COMPANY", c.CD_COMPANY)) brand.add(cds(b.get("CD_BRAND"), b.get("DS_BRAND")));
        years.forEach((k, v) -> year.add(cds(k, v)));
        seasons.forEach((k, v) -> season.add(cds(k, v)));
        o.add("brand", brand);
        o.add("years", year);
        o.add("seasons", season);
        return o;
    }

    private static String codeName(Data data, Call c, String type, String code) {
        Map<String, String> row = data.first("CODE_MST", "CD_COMPANY", c.CD_COMPANY, "CD_CODETYPE", type, "CD_CODE", code);
        return row == null ? code : row.get("DS_CODE");
    }

    /** Styles of the year, seasons (comma-joined), brand and code part asked, each with its number of UIDs. */
    static Object searchStyle(Data data, Call c) {
        List<String> seasons = c.param("CD_SEASON").isEmpty() ? List.of() : Arrays.asList(c.param("CD_SEASON").split(","));
        Map<String, Integer> found = new TreeMap<>();
        for (Map<String, String> s : data.rows("STYLE", "CD_COMPANY", c.CD_COMPANY)) {
            if (!c.param("CD_YEAR").isEmpty() && !c.param("CD_YEAR").equals(s.get("CD_YEAR"))
                    || !seasons.isEmpty() && !seasons.contains(s.get("CD_SEASON"))
                    || !c.param("CD_BRAND").isEmpty() && !c.param("CD_BRAND").equals(s.get("CD_BRAND"))
                    || !s.get("CD_STYLE").toUpperCase().contains(c.param("DS_SEARCH").toUpperCase())) continue;
            int uids = data.rows("RFID_UID", "CD_COMPANY", c.CD_COMPANY, "CD_STYLE", s.get("CD_STYLE")).size();
            if (uids > 0) found.put(s.get("CD_STYLE"), uids);
        }
        if (found.isEmpty()) return Reply.noData("조회된 스타일이 없습니다.");
        JsonArray a = new JsonArray();
        found.forEach((style, qty) -> {
            JsonObject o = new JsonObject();
            o.addProperty("CD_STYLE", style);
            o.addProperty("QTY", qty);
            a.add(o);
        });
        return a;
    }
}
