/*
 * Checks the app's layout XML against what the Java sources expect of it, and the generated
 * styleable indexes against fixed attribute orders. The first test reads every main source file as
 * text and uses regular expressions to build, per layout, a map of expected ids to types. The map
 * draws on annotated fields, the LOOKUPS table and the data-binding classes. Each map is compared
 * first with the parsed XML and then with a view inflated under Robolectric. Problems are gathered
 * into one list, so a single run reports all of them. The sources map is filled by parse for every
 * file before the superclass-chain walk reads it.
 */
package com.ixmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Every layout the code names (R.layout.x) holds every view the code looks up in it, of the type the
 * code takes it as. What each layout must hold is read from the sources: @LayoutById screens with the
 * @ViewById fields of their class chain, the data-binding classes' tags and ids, and a short table for
 * the layouts read with findViewById. Each layout is checked in its XML, and inflated in an activity
 * once every view class it names is in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {

    /**
     * Both paths are relative to the working directory, so the test must run from the module root
     * that holds src/main.
     */
    private static final File SRC = new File("src/main/java"), LAYOUTS = new File("src/main/res/layout");

    /** Layouts whose holders look views up with findViewById or through adapters: "layout: ids". */
    private static final String[] LOOKUPS = {
            "fragment_base_submenu: include top_store_title top_brand_title submenu_content submenu_bottom_btn_layout",
            "activity_menu_base: drawer_layout navigation_drawer layoutTop top_title top_mode top_version ivTopLeftMenu ivTopHome"
                    + " top_btn_fold_mst top_btn_fold_det top_btn_scanner_mode top_pb_battery top_brand_title top_store_title content",
            "drawer_base_menu: drawer_menu_bottom drawer_list_view tvMenuTopLogout tvMenuDiv1 tvMenuDiv2 tvMenuTopTitle",
            "list_item_submenu_group: list_item_submenu_icon list_item_submenu_title list_item_submenu_expImg",
            "list_item_submenu_child: list_item_submenu_title",
            "fragment_menu: ivBrandLogo mainFrag_quick_iv_1 mainFrag_quick_iv_2 mainFrag_quick_iv_3 mainFrag_quick_iv_4"
                    + " mainFrag_quick_iv_5 mainFrag_quick_iv_6 mainFrag_quick_iv_7 mainFrag_quick_iv_8 mainFrag_quick_iv_9"
                    + " mainFrag_quick_iv_10 mainFrag_quick_iv_11 mainFrag_quick_iv_12 mainFrag_quick_tv_1 mainFrag_quick_tv_2"
                    + " mainFrag_quick_tv_3 mainFrag_quick_tv_4 mainFrag_quick_tv_5 mainFrag_quick_tv_6 mainFrag_quick_tv_7"
                    + " mainFrag_quick_tv_8 mainFrag_quick_tv_9 mainFrag_quick_tv_10 mainFrag_quick_tv_11 mainFrag_quick_tv_12",
            "activity_menu_admin: ivTopHome top_mode top_title spBrand ll_menu ivBrandLogo",
            "activity_device_auth: layoutMaster tfRequestName newRequestLayoutForm btnCertifyRequest imageAuthorization imageCheck tvRequestStatus",
            "activity_login: mainImage tvInformation login_et_company login_et_id login_et_password login_btn_login"
                    + " login_cb_saveId login_cb_autoLogin login_sub_logo",
            "usloading_progress: iv_logo",
            "dlg_notice: etTitle etContent etSeq datePicker",
            "dlg_kill_tag_certify: et_number_one et_number_two et_number_three et_number_four et_number_five et_number_six",
            "dlg_scanner_option: dlg_scanner_option_header_custom dlg_scanner_option_body_custom dlg_scanner_option_body"
                    + " seekBarVolume dlg_scanner_option_header_power",
            "dlg_scanner_option_item: dlg_scanner_option_item_title dlg_scanner_option_item_seekBar",
            "dlg_scanner_custom_option_item_bool: iv_icon tv_name cb_value",
            "dlg_scanner_custom_option_item_spinner: iv_icon tv_name spn_value",
            "layout_scanner_device: layoutScanner imgScanner txtName txtAddress imgConnected",
            "us_progress_bar: progressBar etProgress",
            "form_def_cmn_trans: dv_work dv_range tvHint us_listView",
            "fragment_download: tvDownloadBtn tvLastUpdate spn_download_base_day",
            "form_cmn_product_insp: countview usRecyclerView emptyView rg_type_display us_listView",
            "form_cmn_product_insp_by_single: et_serial et_product et_message us_listView",
            "form_cmn_rfidtag_encode: et_product_barcode et_serial listView",
            "sub_pagingable: tabLayout viewPager",
            "layout_plus_minus: tv_qty btn_minus btn_plus",
            "recycler_swipe_row_background: rowBG remove tvRemove modify tvModify allClear tvAllClear",
            "widget_us_text_field: textInputLayout textInputEditText",
            "widget_us_drop_down_field: textInputLayout textItem",
            "us_counter_text_view: readingBtn tv_text btn1 btn2",
            "us_counter_view: readingBtn totalCnt counterView_detail_title counterView_detail_cnt counterView_detail_title_desired"
                    + " counterView_detail_title_insp counterView_detail_cnt_desired counterView_detail_cnt_insp"
                    + " counterView_validate_title counterView_validate_cnt counterView_validate_cnt_ok"
                    + " counterView_validate_cnt_error counterView_detail_title_sep layout_normal layout_inventory"
                    + " tv_inventoryCnt tv_readCnt",
            // UsRecyclerAdapter rows: swipe frame, sub-row container, expand handle, the touchable quantity
            "recycler_product_expandable_header_item: relativeLayout row_container row_handle readQty",
            "recycler_product_hjcode_expandable_header_item: relativeLayout row_container row_handle readQty",
            "recycler_qty_modifiable_expendable_header_item: relativeLayout row_container row_handle readQty",
            "recycler_qty_modifiable_expendable_header_item_bls: relativeLayout row_container row_handle readQty",
            "recycler_product_inquiry_expandable_header_item: relativeLayout row_container stockQty",
            "recycler_location_item: relativeLayout row_container row_handle",
            "recycler_waybill_item: relativeLayout row_container row_handle",
            "recycler_basic_expandable_header_item: relativeLayout row_container row_handle",
            "recycler_notice_item: iv_expand another_component",
            "recycler_workcheck_item: layout_master iv_expand another_component",
    };

    /** A source file: package, imports, superclass, @LayoutById and @ViewById fields (id, type). */
    private static final class Src {
        String pkg, ext, layout;
        /**
         * Simple name to qualified name, from single-type imports only; wildcard and static
         * imports do not match the import pattern.
         */
        final Map<String, String> imports = new HashMap<>();
        /**
         * Field id to resolved type, in source order.
         */
        final Map<String, String> views = new LinkedHashMap<>();
    }

    /**
     * Qualified class name, derived from the file path, to the parsed source.
     */
    private final Map<String, Src> sources = new HashMap<>();

    @Test
    public void everyLayoutHoldsTheViewsItsCodeLooksUp() throws Exception {
        // A TreeMap keyed by relative path keeps files, and so the reported problems, in a stable
        // order.
        Map<String, String> sourceText = new TreeMap<>();
        try (var files = Files.walk(SRC.toPath())) {
            for (var p : (Iterable<java.nio.file.Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                // Strips block comments and whole lines that begin with //, so commented-out
                // references and annotations are not counted; a // after code on the same line is
                // kept.
                sourceText.put(SRC.toPath().relativize(p).toString(), Files.readString(p).replaceAll("(?s)/\\*.*?\\*/|(?m)^[ \\t]*//[^\\n]*", ""));
            }
        }
        // Every layout named anywhere in the sources; these are the layouts checked, whether or
        // not any view is expected in them.
        TreeSet<String> named = new TreeSet<>();
        // Layout name to the ids expected in it, each with the type the code takes or "" for any
        // view.
        Map<String, Map<String, String>> expected = new TreeMap<>();
        for (Map.Entry<String, String> e : sourceText.entrySet()) {
            // The lookbehind rejects a preceding word character or dot, so
            // android.R.layout.simple_list_item_1 is not counted, only the app's own R.
            named.addAll(all(e.getValue(), "(?<![\\w.])R\\.layout\\.(\\w+)"));
            // A path such as com/ixmenex/Foo.java becomes com.ixmenex.Foo, the form that ext
            // values take.
            String cls = e.getKey().replace('/', '.').replaceAll("\\.java$", "");
            // The simple name lets parse match this file's own class declaration when it looks for
            // extends.
            sources.put(cls, parse(e.getValue(), cls.substring(cls.lastIndexOf('.') + 1)));
        }
        // @LayoutById screens: the layout of the nearest class in the chain gets the fields of the whole chain
        for (String cls : sources.keySet()) {
            String layout = null;
            Map<String, String> views = new LinkedHashMap<>();
            TreeSet<String> seen = new TreeSet<>();
            // Walks from the class up its superclasses while each one is a parsed source; seen
            // stops the walk on a cycle, and a framework superclass ends it because it is not in
            // sources.
            for (String c = cls; c != null && sources.containsKey(c) && seen.add(c); c = sources.get(c).ext) {
                // The subclass's layout wins, because layout is set only while it is still null.
                if (layout == null) layout = sources.get(c).layout;
                // A parent's field with the same id overwrites the subclass's type, since parents
                // are merged after it.
                views.putAll(sources.get(c).views);
            }
            // Classes sharing a layout merge their fields into one entry.
            if (layout != null) expected.computeIfAbsent(layout, k -> new LinkedHashMap<>()).putAll(views);
        }
        for (String line : LOOKUPS) {
            String[] parts = line.split(":\\s*");
            // putIfAbsent keeps a type already known from @ViewById fields; table ids only require
            // that some view exists.
            for (String id : parts[1].split(" ")) expected.computeIfAbsent(parts[0], k -> new LinkedHashMap<>()).putIfAbsent(id, "");
        }
        // data binding: root tag layout/<name>_0, binding_N tags for the bound views, ids for the rest
        Map<String, Map<Integer, String>> bindings = new TreeMap<>();
        for (Map.Entry<String, String> e : sourceText.entrySet()) {
            // Only generated BindingImpl classes in the databinding package count; the layout name
            // comes from the first R.layout reference in the matching Binding file.
            if (!e.getKey().matches("com/ixmenex/databinding/\\w+BindingImpl\\.java")) continue;
            String layout = all(sourceText.get(e.getKey().replace("BindingImpl", "Binding")), "R\\.layout\\.(\\w+)").get(0);
            Map<Integer, String> slots = new TreeMap<>();
            // The third mapBindings argument is the slot count, and slot 0 is the root, so count 4
            // expects the tags binding_1, binding_2 and binding_3.
            int count = Integer.parseInt(all(e.getValue(), "mapBindings\\(\\w+, root, (\\d+)").get(0));
            for (int i = 1; i < count; i++) slots.put(i, "binding_" + i);
            // A slot whose view has an id is replaced by "@id" and looked up by that id instead of
            // a tag.
            Matcher m = Pattern.compile("sViewsWithIds\\.put\\(R\\.id\\.(\\w+), (\\d+)\\)").matcher(e.getValue());
            while (m.find()) slots.put(Integer.parseInt(m.group(2)), "@" + m.group(1));
            bindings.put(layout, slots);
        }
        // Pins the number at 12, so an added or removed binding class, or generated code the
        // patterns no longer match, fails here.
        assertEquals("data-binding layouts", 12, bindings.size());

        // Runs once, before any layout below is inflated.
        startState();
        // screens and their views live in a MenuActivity (UsRecyclerView and the drawer take it from their context)
        AppCompatActivity activity = Robolectric.buildActivity(com.ixmenex.common.app.MenuActivity.class).get();
        // Problems are collected and reported together, rather than failing on the first.
        List<String> problems = new ArrayList<>();
        for (String layout : named) {
            File xml = new File(LAYOUTS, layout + ".xml");
            // A missing file skips both the XML checks and inflation for that layout.
            if (!xml.isFile()) { problems.add(layout + ": no layout file"); continue; }
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement();
            // declared maps each @+id to the class of the first element that declares it; tags
            // maps each android:tag value to its element's class.
            Map<String, String> declared = new HashMap<>(), tags = new HashMap<>();
            NodeList all = root.getElementsByTagName("*");
            // Index -1 stands for the root element, which getElementsByTagName("*") leaves out
            // because it lists only descendants.
            for (int i = -1; i < all.getLength(); i++) {
                Element el = i < 0 ? root : (Element) all.item(i);
                // A fragment element names its class in android:name; every other tag goes through
                // viewClass, which gives null for merge.
                String cls = el.getTagName().equals("fragment") ? el.getAttribute("android:name") : viewClass(el.getTagName());
                if (cls != null && load(cls) == null) problems.add(layout + ": names " + cls + ", which is not in the build");
                String id = el.getAttribute("android:id");
                // Only @+id declarations written in this file count; an @id reference does not
                // declare anything.
                if (id.startsWith("@+id/")) declared.putIfAbsent(id.substring(5), cls);
                if (!el.getAttribute("android:tag").isEmpty()) tags.put(el.getAttribute("android:tag"), cls);
            }
            // A layout with nothing expected still has its classes checked and is still inflated.
            Map<String, String> views = expected.getOrDefault(layout, Map.of());
            for (Map.Entry<String, String> v : views.entrySet()) {
                if (!declared.containsKey(v.getKey())) problems.add(layout + ": no view @+id/" + v.getKey());
                else if (!fits(declared.get(v.getKey()), v.getValue()))
                    problems.add(layout + ": @+id/" + v.getKey() + " is " + declared.get(v.getKey()) + ", the code takes " + v.getValue());
            }
            Map<Integer, String> slots = bindings.get(layout);
            if (slots != null) {
                // For a layout named x, the root element must carry android:tag="layout/x_0".
                if (!root.getAttribute("android:tag").equals("layout/" + layout + "_0")) problems.add(layout + ": root tag is not layout/" + layout + "_0");
                // Slots starting with "@" are checked against declared ids, the others against
                // android:tag values.
                for (String slot : slots.values())
                    if (slot.startsWith("@") ? !declared.containsKey(slot.substring(1)) : !tags.containsKey(slot)) problems.add(layout + ": no " + slot);
            }

            // Inflating into a parent with attachToRoot true is what lets a merge root inflate at
            // all, since LayoutInflater requires a parent for merge.
            LinearLayout parent = new LinearLayout(activity);
            View view;
            try {
                // The layout id is read from R.layout by name; a name with no field there throws
                // and is reported as not inflating.
                activity.getLayoutInflater().inflate(R.layout.class.getField(layout).getInt(null), parent, true);
                // With one child and no merge root, that child is the layout's root; otherwise the
                // parent stands in. The inflated root-tag check reads whichever view this picks.
                view = parent.getChildCount() == 1 && !root.getTagName().equals("merge") ? parent.getChildAt(0) : parent;
            } catch (Exception ex) {
                // Any inflation error is reported, and the runtime checks for this layout are
                // skipped.
                problems.add(layout + ": does not inflate: " + ex);
                continue;
            }
            for (Map.Entry<String, String> v : views.entrySet()) {
                // An id missing from R.id gives View.NO_ID, which findViewById never finds, so the
                // view is reported missing.
                View found = view.findViewById(id(v.getKey()));
                // An untyped expectation accepts any view; a type that cannot be loaded skips the
                // type check but still requires the view to exist.
                Class<?> type = v.getValue().isEmpty() ? View.class : load(v.getValue());
                if (found == null || (type != null && !type.isInstance(found))) problems.add(layout + ": inflated, @+id/" + v.getKey() + " is " + found);
            }
            if (slots != null) {
                if (!("layout/" + layout + "_0").equals(view.getTag())) problems.add(layout + ": inflated root tag " + view.getTag());
                // Binding slots are found by id or, for binding_N, with findViewWithTag.
                for (String slot : slots.values())
                    if ((slot.startsWith("@") ? view.findViewById(id(slot.substring(1))) : view.findViewWithTag(slot)) == null)
                        problems.add(layout + ": inflated, no " + slot);
            }
            if (layout.equals("widget_drop_down_item_list") && !(view instanceof TextView)) problems.add(layout + ": ArrayAdapter needs a TextView root");
        }
        // The failure message gives the count and then one problem per line.
        if (!problems.isEmpty()) fail(problems.size() + " problems:\n" + String.join("\n", problems));
        // Lower bounds catch a scan that finds too little, for example through a wrong source
        // path, where named would be empty and the loop would report no problems.
        assertTrue("every layout the code names", named.size() >= 115);
        assertTrue("layouts with views to find", expected.size() >= 100);
    }

    /** The attrs sit at the positions the views' switch statements read them from. */
    @Test
    public void styleableIndexesMatchTheViewsCases() throws Exception {
        // Each entry is a styleable name followed by its attrs in index order; for "UsRadioGroup
        // radio_predefine", the array must have length 1 and UsRadioGroup_radio_predefine must
        // equal 0.
        String[] order = {
                "AbstView abst_button_image abst_button_fixed_enabled abst_use_side_button abst_content_background"
                        + " abst_content_button_weight abst_enabled abst_title_background abst_title_text_color"
                        + " abst_title_text_size abst_title abst_title_weight",
                "UsCountTextView count_use_read_button",
                "UsCountView count_target_title count_layout_type count_insp_title count_use_detail count_use_validate",
                "UsDatePicker date_selection_mode date_picker_show_type date_calendar_icon_visible",
                "UsDropDownField drop_down_hint drop_down_text_size drop_down_list_width",
                "UsEditText edit_bold edit_enabled edit_hint edit_input_type edit_read_only edit_style edit_text"
                        + " edit_single_line edit_text_size edit_number_format",
                "UsRadioGroup radio_predefine",
                "UsTextField field_text_alignment field_all_caps field_stroke_width field_max_length field_background_color"
                        + " field_error_text field_hint field_input_type field_read_only field_right_icon"
                        + " field_right_icon_mode field_unused field_text field_title",
        };
        for (String line : order) {
            String[] names = line.split(" ");
            // names.length - 1, because names[0] is the styleable itself.
            assertEquals(names[0], names.length - 1, ((int[]) R.styleable.class.getField(names[0]).get(null)).length);
            // The attr at position i in names must have index i - 1.
            for (int i = 1; i < names.length; i++)
                assertEquals(names[0] + "_" + names[i], i - 1, R.styleable.class.getField(names[0] + "_" + names[i]).getInt(null));
        }
    }

    /**
     * What the app has set up before its first screen inflates (AbstApp: DefPref.init; LoginActivity:
     * DefSetting.clear(), which loads the colour palette the themed views read), once those classes build.
     */
    private static void startState() throws ReflectiveOperationException {
        // load does not initialise the classes; if either is absent, setup is skipped and the
        // layouts inflate without it.
        Class<?> pref = load("com.ixmenex.common.utils.preference.DefPref"), setting = load("com.ixmenex.common.utils.DefSetting");
        if (pref == null || setting == null) return;
        // init runs before clear, in the order the app itself performs them.
        pref.getMethod("init", Application.class).invoke(null, RuntimeEnvironment.getApplication());
        setting.getMethod("clear").invoke(null);
    }

    private Src parse(String text, String name) {
        Src s = new Src();
        // get(0) requires a package declaration; a source without one makes the test error.
        s.pkg = all(text, "(?m)^\\s*package\\s+([\\w.]+);").get(0);
        for (String imp : all(text, "(?m)^\\s*import\\s+([\\w.]+);")) s.imports.put(imp.substring(imp.lastIndexOf('.') + 1), imp);
        // Allows generic parameters after the class name; [\w.]+ stops at '<', so "class A<T
        // extends B> extends Base<T>" yields Base.
        List<String> ext = all(text, "\\bclass\\s+" + Pattern.quote(name) + "(?:<[^{]*?>)?\\s+extends\\s+([\\w.]+)");
        s.ext = ext.isEmpty() ? null : resolve(s, ext.get(0));
        // Accepts both @LayoutById(R.layout.x) and the value = form.
        List<String> layout = all(text, "@LayoutById\\(\\s*(?:value\\s*=\\s*)?R\\.layout\\.(\\w+)\\s*\\)");
        s.layout = layout.isEmpty() ? null : layout.get(0);
        // Skips any modifiers before the type, and drops a generic type's arguments;
        // "@ViewById(R.id.tv_qty) private TextView qty" maps tv_qty to TextView before resolution.
        Matcher m = Pattern.compile("@ViewById\\(\\s*R\\.id\\.(\\w+)\\s*\\)\\s*(?:(?:public|protected|private|static|final)\\s+)*([\\w.]+)").matcher(text);
        while (m.find()) s.views.put(m.group(1), resolve(s, m.group(2)));
        return s;
    }

    private String resolve(Src s, String type) {
        // A dotted name is taken as already qualified.
        if (type.contains(".")) return type;
        if (s.imports.containsKey(type)) return s.imports.get(type);
        String local = s.pkg + "." + type;
        // Next comes a class in the same package with a source file; anything else falls back to
        // android.view.
        return new File(SRC, local.replace('.', '/') + ".java").isFile() ? local : "android.view." + type;
    }

    /** The class a layout tag stands for; null for tags that are no view (merge, fragment containers' children). */
    private static String viewClass(String tag) {
        if (tag.equals("merge")) return null;
        if (tag.contains(".")) return tag;
        // Tries the prefixes for unqualified framework tags, in order; TextView loads as
        // android.widget.TextView, SurfaceView as android.view.SurfaceView.
        for (String p : new String[]{"android.widget.", "android.view.", "android.webkit."})
            if (load(p + tag) != null) return p + tag;
        // An unqualified tag that no prefix loads is returned unchanged, so the caller's load
        // fails and reports it.
        return tag;
    }

    /** Whether the declared view class is the type the code takes (checked by name while either is not built). */
    private static boolean fits(String declared, String wanted) {
        // An untyped, View or identically named expectation passes without loading anything, so it
        // holds even when the declared class does not build.
        if (wanted.isEmpty() || wanted.equals("android.view.View") || wanted.equals(declared)) return true;
        Class<?> d = declared == null ? null : load(declared), w = load(wanted);
        // Otherwise both classes must load and the wanted one must be a supertype: a declared
        // Button fits a wanted TextView, but not the reverse.
        return d != null && w != null && w.isAssignableFrom(d);
    }

    private static int id(String name) {
        try {
            return R.id.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            // NO_ID makes the later lookup find nothing, so the view is reported missing.
            return View.NO_ID;
        }
    }

    private static Class<?> load(String name) {
        try {
            // initialize false checks that a class exists without running its static initialisers;
            // NoClassDefFoundError covers classes whose dependencies do not load.
            return Class.forName(name, false, LayoutsTest.class.getClassLoader());
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            return null;
        }
    }

    private static List<String> all(String text, String regex) {
        List<String> found = new ArrayList<>();
        Matcher m = Pattern.compile(regex).matcher(text);
        while (m.find()) found.add(m.group(1));
        // Group 1 of every match, in order, or an empty list when nothing matches.
        return found;
    }
}
