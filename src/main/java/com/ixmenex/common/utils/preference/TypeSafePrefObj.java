/*
 * Wraps one key of a named SharedPreferences file as a typed value with a default. Subclasses
 * implement only _get and _set, and the final get and set methods supply the store that DefPref
 * returns for prefName. Nested subclasses cover int, String, boolean, CDS, JsonObject and any
 * Gson-serializable type. EnumValue does not extend the base class: it holds a StringValue and
 * stores each constant's name() through it.
 */
package com.ixmenex.common.utils.preference;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixmenex.common.domain.CDS;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class TypeSafePrefObj<T> {
    private final static String TAG = TypeSafePrefObj.class.getSimpleName();

    /**
     * File name used by the constructors that take no prefName, including every EnumValue
     * constructor without one.
     */
    public static final String DEFALT_PREF_NAME = "UsPref";

    /**
     * Returned by _get when the key is absent. It stays null when the one-argument constructors
     * are used.
     */
    T defValue;
    String key;
    String prefName;

    public TypeSafePrefObj(String key) {
        this(DEFALT_PREF_NAME, key, null);
    }

    public TypeSafePrefObj(String key, T def) {
        this(DEFALT_PREF_NAME, key, def);
    }

    public TypeSafePrefObj(String prefName, String key, T def) {
        this.prefName = prefName;
        this.key = key;
        defValue = def;
    }

    private String performKey() {
        return key;
    }

    /**
     * Reads the value for key from the given store; each subclass decides when to fall back to
     * defValue.
     */
    protected abstract T _get(SharedPreferences pref);

    /**
     * Must write under key and return the same editor, because set calls apply() on whatever comes
     * back.
     */
    protected abstract SharedPreferences.Editor _set(SharedPreferences.Editor editor, T val);

    /**
     * apply() updates the in-memory store at once and writes to disk later, so a get right after
     * set already sees val.
     */
    public final void set(T val) {
        _set(DefPref.getPreference(prefName).edit(), val).apply();
    }

    public final T get() {
        return _get(DefPref.getPreference(prefName));
    }

    public final T getDefValue() {
        return defValue;
    }

    /**
     * Checks only whether the key is stored, whatever type it holds; a default value does not
     * count.
     */
    public boolean exist() {
        return DefPref.getPreference(prefName).contains(performKey());
    }

    public void remove() {
        DefPref.getPreference(prefName).edit().remove(performKey()).apply();
    }

    public static class IntValue extends TypeSafePrefObj<Integer> {
        public IntValue(String key) {
            super(key);
        }

        public IntValue(String key, Integer def) {
            super(key, def);
        }

        public IntValue(String prefName, String key, Integer def) {
            super(prefName, key, def);
        }

        @Override
        protected Editor _set(Editor editor, Integer val) {
            return editor.putInt(key, val);
        }

        @Override
        protected Integer _get(SharedPreferences pref) {
            // The contains check comes first because getInt needs a primitive fallback. This way a
            // missing key returns defValue, which may be null, and the 0 is never reached.
            if (!pref.contains(key)) {
                return defValue;
            }
            return pref.getInt(key, 0);
        }
    }

    public static class StringValue extends TypeSafePrefObj<String> {
        public StringValue(String key) {
            super(key);
        }

        public StringValue(String key, String def) {
            super(key, def);
        }

        public StringValue(String prefName, String key, String def) {
            super(prefName, key, def);
        }

        @Override
        protected Editor _set(Editor editor, String val) {
            return editor.putString(key, val);
        }

        @Override
        protected String _get(SharedPreferences pref) {
            // getString already returns defValue for a missing key, so no contains check is
            // needed.
            return pref.getString(key, defValue);
        }
    }

    /**
     * Stores enum constants by name through a StringValue, so renaming a constant orphans values
     * that are already stored.
     */
    public static class EnumValue<E extends Enum> {
        List<E> list;
        StringValue val;

        public EnumValue(Class<E> cls, String key) {
            this(cls, DEFALT_PREF_NAME, key, null);
        }

        public EnumValue(Class<E> cls, String key, E def) {
            this(cls, DEFALT_PREF_NAME, key, def);
        }

        public EnumValue(Class<E> cls, String prefName, String key, E def) {
            // Snapshots every constant of cls once, so that getByName can match stored names
            // against this list.
            list = new ArrayList<>();
            for (Enum e : cls.asSubclass(Enum.class).getEnumConstants()) {
                list.add((E) e);
            }
            // The default is kept as its name string; a null default stays null.
            this.val = new StringValue(prefName, key, def != null ? def.name() : null);
        }

        public void set(E val) {
            this.val.set(val.name());
        }

        /**
         * A stored name that matches no constant falls back to the default. For example, a stored
         * "OLD" after that constant was removed yields getDefValue().
         */
        public E get() {
            E ret = getByName(val.get());
            if (ret == null) {
                ret = getDefValue();
            }
            return ret;
        }

        public E getDefValue() {
            return getByName(val.getDefValue());
        }

        /**
         * Matches by exact, case-sensitive name(); a null or unknown name yields null.
         */
        private E getByName(String name) {
            if (name == null) {
                return null;
            }
            for (E e : list) {
                if (e.name().equals(name)) {
                    return e;
                }
            }
            return null;
        }

        public boolean exist() {
            return this.val.exist();
        }

        public void remove() {
            this.val.remove();
        }
    }

    public static class BoolValue extends TypeSafePrefObj<Boolean> {
        public BoolValue(String key) {
            super(key);
        }

        public BoolValue(String key, Boolean def) {
            super(key, def);
        }

        public BoolValue(String prefName, String key, Boolean def) {
            super(prefName, key, def);
        }

        @Override
        protected Editor _set(Editor editor, Boolean val) {
            return editor.putBoolean(key, val);
        }

        @Override
        protected Boolean _get(SharedPreferences pref) {
            // Reads the raw map entry rather than calling getBoolean, so a value stored as a
            // String is also accepted. "y" or "Y" gives true and any other string, such as "yes",
            // gives false. A Boolean is returned as is, and any other type or a missing entry
            // gives defValue.
            Object val = pref.getAll().get(key);
            if (val == null) {
                return defValue;
            }

            if (val.getClass() == String.class) {
                return ((String) val).toUpperCase().equals("Y");
            }

            if (val.getClass() == Boolean.class) {
                return (Boolean) val;
            }

            return defValue;

        }
    }

    public static class CdsValue extends TypeSafePrefObj<CDS> {
        public CdsValue(String key) {
            super(key);
        }

        public CdsValue(String key, CDS def) {
            super(key, def);
        }

        public CdsValue(String prefName, String key, CDS def) {
            super(prefName, key, def);
        }

        @Override
        protected Editor _set(Editor editor, CDS val) {
            // Stored as a JSON string, using a new Gson instance for each write.
            return editor.putString(key, new Gson().toJson(val));
        }

        @Override
        protected CDS _get(SharedPreferences pref) {
            String json = pref.getString(key, null);
            // A missing key gives defValue; otherwise the JSON is parsed back into a CDS.
            return json == null ? defValue : new Gson().fromJson(json, CDS.class);
        }
    }

    public static class JsonValue extends TypeSafePrefObj<JsonObject> {
        public JsonValue(String key) {
            super(key);
        }

        public JsonValue(String key, JsonObject def) {
            super(key, def);
        }

        public JsonValue(String prefName, String key, JsonObject def) {
            super(prefName, key, def);
        }

        @Override
        protected Editor _set(Editor editor, JsonObject val) {
            return editor.putString(key, new Gson().toJson(val));
        }

        @Override
        protected JsonObject _get(SharedPreferences pref) {
            String json = pref.getString(key, null);
            return json == null ? defValue : new Gson().fromJson(json, JsonObject.class);
        }
    }

    /**
     * Stores any value as a JSON string. Each constructor sets either a Type, for parameterized
     * types such as a List of some element class, or a Class, never both.
     */
    public static class Json<T> extends TypeSafePrefObj<T> {
        Type mType;
        Class<T> mCls;

        /**
         * Only the Class-based constructors accept a prefName; the Type-based ones always use the
         * default file.
         */
        public Json(Type type, String key) {
            super(key);
            mType = type;
        }

        public Json(Class<T> cls, String key) {
            super(key);
            mCls = cls;
        }

        public Json(Type type, String key, T def) {
            super(key, def);
            mType = type;
        }

        public Json(Class<T> cls, String key, T def) {
            super(key, def);
            mCls = cls;
        }

        public Json(Class<T> cls, String prefName, String key, T def) {
            super(prefName, key, def);
            mCls = cls;
        }

        @Override
        protected Editor _set(Editor editor, T val) {
            return editor.putString(key, new Gson().toJson(val));
        }

        @Override
        protected T _get(SharedPreferences pref) {
            String json = pref.getString(key, null);
            // mCls is used when it is set, otherwise mType; the cast to T is unchecked.
            return json == null ? defValue : (T) new Gson().fromJson(json, mCls == null ? mType : mCls);
        }
    }
}
