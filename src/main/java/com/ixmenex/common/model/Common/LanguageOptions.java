/*
 * Fills the static Language slots from a JSON array by reflection. Each element's CD_FIELD value
 * names the public field of this class to set, and the element's tag and three texts become a new
 * Language stored there. An element whose CD_FIELD matches no public field is skipped, because
 * NoSuchFieldException is caught and ignored. A later element naming the same field overwrites an
 * earlier one, and a slot never named keeps its prior value, which starts as null.
 */
package com.ixmenex.common.model.Common;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.common.webservice.DefRest;

import java.lang.reflect.Field;

public class LanguageOptions {
    public static Language CD_STYLE;
    public static Language DS_STYLE;
    public static Language DS_WAREHOUSE;
    public static Language DS_DEPART;

    public static void initializeTerms(JsonArray jsonArray) {
        for (JsonElement jsonElement : jsonArray) {
            try {
                // CD_FIELD 값과 같은 이름의 static 필드에 용어를 넣는다
                Field field = LanguageOptions.class.getField(DefRest.getString(jsonElement, "CD_FIELD"));
                if (field != null) {
                    Language language = new Language();
                    language.TAG_ID = DefRest.getInt(jsonElement, "NO_TAG");
                    language.DS_KOREA = DefRest.getString(jsonElement, "DS_KOREA");
                    language.DS_ENGLISH = DefRest.getString(jsonElement, "DS_ENGLISH");
                    language.DS_VIETNAM = DefRest.getString(jsonElement, "DS_VIETNAM");
                    // The fields are static, so null is passed as the target object.
                    field.set(null, language);
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
            }

        }
    }
}
