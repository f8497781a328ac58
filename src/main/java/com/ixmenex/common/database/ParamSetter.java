/*
 * Fills named placeholders of the form :key in SQL text with values. Each subclass stores a value
 * through setValue and writes it into a query through apply, which uses the shared defaultReplace.
 * The plain subclasses serve one key each, while Fixed reads keys and values from a listener on
 * every call. Values are written into the text rather than bound, so string values have their
 * single quotes doubled.
 */
package com.ixmenex.common.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public abstract class ParamSetter {
    String key;

    public ParamSetter(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

    private static String escapeQuotes(String value) {
        // Doubling single quotes keeps a value inside the quoted literal around its placeholder:
        // O'K becomes O''K.
        return (value == null) ? null : value.replace("'", "''");
    }

    protected static String defaultReplace(String input, String key, String defaultReplacement) {
        // A null replacement leaves the placeholder as written. The lookahead stops :ID from
        // matching the start of :ID2, and quoteReplacement keeps $ and backslashes in the value
        // literal.
        if (defaultReplacement != null) {
            input = input.replaceAll(":" + Pattern.quote(key) + "(?!\\w)", Matcher.quoteReplacement(defaultReplacement));
        }
        return input;
    }

    abstract void setValue(Object value);
    abstract String apply(String originValue);

    public static class HandleString extends ParamSetter {
        String value;

        public HandleString(String key) {
            super(key);
        }

        @Override
        void setValue(Object value) {
            this.value = (value == null) ? null : value.toString();
        }

        @Override
        public String apply(String originValue) {
            return defaultReplace(originValue, this.key, escapeQuotes(this.value));
        }
    }

    public static class HandleInteger extends ParamSetter {
        Integer value;

        public HandleInteger(String key) {
            super(key);
        }

        @Override
        void setValue(Object value) {
            // Any non-Integer value makes this cast throw.
            this.value = (Integer) value;
        }

        @Override
        public String apply(String originValue) {
            // A null value is written as the text null, since String.valueOf of a null object
            // returns that.
            return defaultReplace(originValue, this.key, String.valueOf(this.value));
        }
    }

    public static class HandleBoolean extends ParamSetter {
        String value;

        public HandleBoolean(String key) {
            super(key);
        }

        @Override
        void setValue(Object value) {
            // Null becomes %, a wildcard where the placeholder sits in a LIKE pattern; true gives
            // Y, and false or any non-Boolean gives N.
            this.value = (value == null) ? "%" : (((value instanceof Boolean) && (boolean) value) ? "Y" : "N");
        }

        @Override
        public String apply(String originValue) {
            return defaultReplace(originValue, this.key, this.value);
        }
    }

    public static class HandleListString extends ParamSetter {
        List values;

        public HandleListString(String key) {
            super(key);
        }

        @Override
        void setValue(Object value) {
            // Arrays are copied into a new list and lists are kept as given; null or any other
            // type leaves the earlier values in place.
            if ((value != null)) {
                if (value.getClass().isArray()) {
                    this.values = new ArrayList(Arrays.asList((Object[]) value));
                } else if (value instanceof List) {
                    this.values = (List) value;
                }
            }
        }

        @Override
        public String apply(String originValue) {
            StringBuilder builder = new StringBuilder();

            // With no values stored yet, the placeholder stays untouched.
            if (this.values == null) {
                return originValue;
            }
            // Each item is quoted by itself, so the placeholder must not sit inside quotes: a and
            // o'k give 'a', 'o''k'. An empty list gives an empty replacement.
            for (Object value : this.values) {
                builder.append("'").append(escapeQuotes(String.valueOf(value))).append("', ");
            }
            return defaultReplace(originValue, this.key, builder.substring(0,
                    (StringUtils.isBlank(builder.toString())) ? 0 : builder.length() - 2));
        }
    }

    public static class Fixed extends ParamSetter {

        public interface OnApplyListener {
            List<String> keys();
            String value(String key);
        }
        OnApplyListener mListener;

        public Fixed(OnApplyListener listener) {
            super(null);
            mListener = listener;
        }

        @Override
        String apply(String originValue) {
            // Without a listener the text comes back unchanged.
            if (mListener != null) {
                for (String key : mListener.keys()) {
                    originValue = defaultReplace(originValue, key, escapeQuotes(mListener.value(key)));
                }
            }
            return originValue;
        }

        /**
         * Returns the listener's current values keyed by name, read anew on each call; InsertRow
         * binds its defaults from this.
         */
        Set<Map.Entry<String, String>> entrySet() {
            Map<String, String> entries = new HashMap<>();

            for (String key : mListener.keys()) {
                entries.put(key, mListener.value(key));
            }

            return entries.entrySet();
        }

        /**
         * Values come from the listener on each use, so there is nothing to store here.
         */
        @Override
        void setValue(Object value) {
            // DO NOTHING
        }
    }
}
