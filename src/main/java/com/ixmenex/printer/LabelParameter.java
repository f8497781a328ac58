/*
 * Collects rows of named values for label fields: newParams opens a row, add puts key and value
 * pairs into it, and end appends that row to the outer list and returns the outer object for
 * chaining.
 */
package com.ixmenex.printer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelParameter {
    List<Map<String, Object>> parameterMapList = new ArrayList<>();

    public Parameters newParams(){
        return new Parameters();
    }

    public List<Map<String, Object>> getParameterMapList() {
        return parameterMapList;
    }

    public class Parameters {
        Map<String, Object> parameterMap = new HashMap<>();

        public Parameters add(String key, Object value){
            // A repeated key replaces the earlier value in this row.
            parameterMap.put(key, value);
            return Parameters.this;
        }

        public LabelParameter end(){
            parameterMapList.add(parameterMap);
            return LabelParameter.this;
        }
    }
}
