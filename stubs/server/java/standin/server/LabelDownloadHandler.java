package standin.server;

/**
 * label/download/… of the stand-in server (see {@link StandInServer}), for Form_Label_Download:
 * the same year/season and style search as {@link FactDownloadHandler} (the UID DB itself comes
 * from fact/download/uidDbByStyles).
 */
public class LabelDownloadHandler extends Area {
    public LabelDownloadHandler(Data data) {
        super(data);
        get("label/download/YearAndSeason", c -> FactDownloadHandler.yearAndSeason(data, c));
        get("label/download/searchStyle", c -> FactDownloadHandler.searchStyle(data, c));
    }
}
