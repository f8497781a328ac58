package com.ixmenex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.app.menu.BaseSub;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.model.auth.LoginRequest;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.project.service.DefaultLoginLayoutService;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import co.kr.veldazo.sled.Reader;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.printer.PrinterStandIn;
import standin.server.StandInServer;

/**
 * The app as a user runs it, for tests under {@code @RunWith(RobolectricTestRunner.class)} (the manifest's
 * application, UsApp). As a {@code @Rule} it starts, per test, the stand-in server in-process on fresh data and
 * points {@code mws.server} at it; RxJava's background work (io, computation) runs on one counted thread and
 * the main thread is Robolectric's main looper, so {@link #idle()} returns when everything started has finished.
 * <pre>
 *   &#64;Rule public final App app = new App();
 *   app.launch();                       // the manifest's launcher (IntroActivity) up to LoginActivity
 *   app.login("SHOP01");                // company DEMO, password 1234; the device check is refused, login goes on behind it
 *   app.chooseAdmin("D", R.string.menu_btn_cs, "C001"); // master users: brand, main-menu button, customer
 *   app.open(Sub.CS_AS_COMPLETE);       // a menu entry, as the drawer opens it; then app.screen() is its fragment
 *   app.tag(epc, tid); app.barcode(code);   // the sled stand-in (connected as BLUEBIRD at the menu) reads them
 *   app.click(R.id.x); app.click("확인"); app.texts(); app.dialog(); app.dialogTexts(); app.toast()
 *   app.server.data(); app.printer();   // what the server stored; the label printer stand-in (started when asked)
 * </pre>
 */
public class App extends ExternalResource {
    public static final String COMPANY = "DEMO", PASSWORD = "1234";

    public StandInServer server;
    /** The activity in front: the last one started. */
    public Activity activity;
    /** Every activity intent the app started, in order (DeviceAuthActivity's included). */
    public final List<Intent> started = new ArrayList<>();
    /** Exceptions that reached a thread's end or RxJava's error hook. */
    public final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    private final String external;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final Background background = new Background();
    private PrinterStandIn printer;

    /** A stand-in server started per test. */
    public App() {
        this(null);
    }

    /** The app against a server already running at this address (the start command), or one per test when null. */
    public App(String serverUrl) {
        external = serverUrl;
    }

    @Override
    protected void before() throws Throwable {
        if (external == null) server = StandInServer.start(0, new File("stubs/server/data"));
        System.setProperty("mws.server", external == null ? server.url() : external);
        RxJavaPlugins.setIoSchedulerHandler(s -> background);
        RxJavaPlugins.setComputationSchedulerHandler(s -> background);
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> background);
        RxJavaPlugins.setErrorHandler(crashes::add);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
        ShadowPausedAsyncTask.overrideExecutor(background::execute);
        Reader.removeTags();
        Reader.written().clear();
    }

    @Override
    protected void after() {
        // a dialog left open stays a scanner listener (ScannerHelper's static lists), taking the next test's scans
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) d.dismiss();
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> c : controllers) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        ScannerHelper.Release(true);
        background.thread.shutdownNow();
        // the app's static singletons (work database, local query manager on the first test's context), the dialogs
        // still listening to the scanner and the sled stand-in's one reader: the next test's app opens its own
        WorkDatabase.mDatabase = null;
        try {
            Field db = WorkDatabase.class.getDeclaredField("INSTANCE");
            db.setAccessible(true);
            if (db.get(null) != null) ((WorkDatabase) db.get(null)).close();
            Object[][] statics = {{WorkDatabase.class, "INSTANCE"}, {RxLocalDbManager.class, "mRxLocalDbManager"},
                    {RxLocalDbManager.class, "mContext"}, {Reader.class, "reader"}};
            for (Object[] f : statics) {
                Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
            for (String listening : new String[]{"mListenDialogs", "mListenMaterialDialogs"}) {
                Field field = ScannerHelper.class.getDeclaredField(listening);
                field.setAccessible(true);
                ((List<?>) field.get(null)).clear();
            }
            // the preference files DefPref opened on the last test's app: this test's are new and empty
            Field prefs = DefPref.class.getDeclaredField("preferencesMap");
            prefs.setAccessible(true);
            ((java.util.Map<?, ?>) prefs.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        if (server != null) server.stop();
        try {
            if (printer != null) printer.close();
        } catch (Exception ignored) {
        }
    }

    // ---------------------------------------------------------------- start, login, menus

    /** Starts the manifest's launcher activity and follows the app to the login screen. */
    public App launch() {
        android.app.Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // the sled was connected on an earlier run: the menu reconnects it (MenuActivity, ScannerHelper.requestConnectLastScanner)
        DefPref.LAST_CONNECTED_SCANNER.set(new CDS("", "BLUEBIRD"));
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", launcher);
        start(launcher);
        return follow();
    }

    /**
     * Logs in on the login screen as a data user (company DEMO, password 1234): the login button sends the
     * device-certification request, which the server refuses (the app opens DeviceAuthActivity); behind it the
     * harness does what the login service does after certification (DefSetting.clear, executeRxLoginResponse) and
     * follows the app to MenuActivity or, for master users, AdminMenuActivity (the notice popup may be showing).
     */
    public App login(String user) {
        return login(COMPANY, user);
    }

    /** The same for a user of another company of the data. */
    public App login(String company, String user) {
        if (activity == null) launch();
        type(R.id.login_et_company, company);
        type(R.id.login_et_id, user);
        type(R.id.login_et_password, PASSWORD);
        click(R.id.login_btn_login);
        LoginRequest request = new LoginRequest(company, user, PASSWORD);
        DefSetting.clear();
        try {
            Method next = DefaultLoginLayoutService.class.getDeclaredMethod("executeRxLoginResponse",
                    RxAppCompatActivity.class, LoginRequest.class, CheckBox.class, CheckBox.class);
            next.setAccessible(true);
            next.invoke(ProjectManager.loginLayoutService(), activity, request,
                    activity.findViewById(R.id.login_cb_saveId), activity.findViewById(R.id.login_cb_autoLogin));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return follow();
    }

    /** AdminMenuActivity: picks the brand (depart), presses a main-menu button and picks the customer. */
    public App chooseAdmin(String depart, int buttonText, String customer) {
        click(R.id.spBrand);
        pickRow(depart);
        click(activity.getString(buttonText));
        pickRow(customer);
        return click(activity.getString(R.string.common_ok));
    }

    /** Opens a menu entry as the drawer does (and the quick menu, both through MenuActivity.confirmReplace). */
    public App open(BaseSub entry) {
        ((MenuActivity) activity).onNavigationDrawerItemSelected(entry);
        return follow();
    }

    /** The screen shown in MenuActivity's content. */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T screen() {
        return (T) ((MenuActivity) activity).getFragment();
    }

    /** Starts what the app asked to start, closes what it finished, and idles. */
    public App follow() {
        idle();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(next);
            // the device-certification screen is the licence check's: the harness goes on behind it (login)
            if (!next.getComponent().getClassName().endsWith("DeviceAuthActivity")) start(next);
            idle();
        }
        for (ActivityController<?> c : controllers) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) c.pause().stop().destroy();
        }
        // the menu reconnects the sled 2 s after it opens
        if (activity instanceof MenuActivity && !ScannerHelper.IsConnected()) idleFor(Duration.ofSeconds(2));
        return this;
    }

    private void start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            controllers.add(c);
            activity = c.get();
            // AbstActivity installs a handler that kills the process: tests record instead
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    // ---------------------------------------------------------------- time and background work

    /** Runs the main looper and the background thread until both are idle; fails on a recorded crash. */
    public App idle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        do {
            background.await();
            main.idle();
        } while (background.pending.get() > 0 || !main.isIdle());
        if (!crashes.isEmpty()) throw new AssertionError("the app crashed", crashes.get(0));
        return this;
    }

    public App idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        return idle();
    }

    /** RxJava's background scheduler: one thread, delays taken as none, pending work counted. */
    private static final class Background extends Scheduler {
        final AtomicInteger pending = new AtomicInteger();
        final ExecutorService thread = Executors.newSingleThreadExecutor(r -> new Thread(r, "app-background"));

        void execute(Runnable run) {
            pending.incrementAndGet();
            thread.execute(() -> {
                try {
                    run.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        }

        void await() {
            long end = System.currentTimeMillis() + 60_000;
            while (pending.get() > 0) {
                if (System.currentTimeMillis() > end) throw new AssertionError("background work did not finish");
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }

        @Override
        public Worker createWorker() {
            return new Worker() {
                volatile boolean disposed;

                @Override
                public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                    AtomicBoolean cancelled = new AtomicBoolean();
                    execute(() -> {
                        if (!disposed && !cancelled.get()) run.run();
                    });
                    return Disposables.fromAction(() -> cancelled.set(true));
                }

                @Override
                public void dispose() {
                    disposed = true;
                }

                @Override
                public boolean isDisposed() {
                    return disposed;
                }
            };
        }
    }

    // ---------------------------------------------------------------- devices

    /** Reads a tag with the sled (RFID mode): placed in its field, trigger pulled and released. */
    public App tag(String epc, String tid) {
        Reader.placeTag(epc, tid);
        Reader.pullTrigger();
        idle();
        Reader.releaseTrigger();
        Reader.removeTags();
        return idle();
    }

    /** Reads a barcode with the sled (barcode mode). */
    public App barcode(String code) {
        Reader.presentBarcode(code + "\r\n");
        Reader.pullTrigger();
        idle();
        Reader.releaseTrigger();
        return idle();
    }

    /**
     * Switches the sled with the top bar's mode toggle (the toggle is not told the sled's mode when it connects,
     * so it may take a second tap, as it does the user).
     */
    public App mode(MODE mode) {
        for (int i = 0; i < 2 && ScannerHelper.getMode() != mode; i++) click(R.id.top_btn_scanner_mode);
        return this;
    }

    /** A barcode read with the sled switched to barcode mode. */
    public App scan(String code) {
        return mode(MODE.BARCODE).barcode(code);
    }

    /** The label printer stand-in, started on first use and set as the app's printer (127.0.0.1 and its port). */
    public PrinterStandIn printer() {
        if (printer == null) {
            try {
                printer = PrinterStandIn.start(0);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            DefPref.LAST_CONNECTED_PRINTER.set(new CDS("127.0.0.1", String.valueOf(printer.port())));
        }
        return printer;
    }

    // ---------------------------------------------------------------- views

    /** The dialog in front, or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    public App closeDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) d.dismiss();
        }
        return idle();
    }

    private View top() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** The view with this id, in the dialog in front or else in the activity. */
    private View view(int id) {
        View v = top().findViewById(id);
        return v != null ? v : activity.findViewById(id);
    }

    /** Presses the view with this id, in the dialog in front or else in the activity. */
    public App click(int id) {
        View v = view(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
        assertTrue("not pressable: " + activity.getResources().getResourceEntryName(id), v.isEnabled());
        return press(v);
    }

    /** Presses the shown view with this text, in the dialog in front or else in the activity. */
    public App click(String text) {
        View v = find(top(), text);
        if (v == null) v = find(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows \"" + text + "\"", v);
        return press(v);
    }

    /** A tap on a view: on the view, or on the part of it that takes taps (a spinner's text, a field's button). */
    private App press(View v) {
        for (View part : views(v, View.class)) {
            if (part.hasOnClickListeners()) {
                part.performClick();
                return follow();
            }
        }
        v.performClick();
        return follow();
    }

    /** Presses the shown view with this text (a bottom button's) and confirms the question it asks. */
    public App confirm(int text) {
        return click(activity.getString(text)).click(activity.getString(R.string.common_ok));
    }

    /** Presses a button of the dialog in front by its text (Data transmission's send, delete, close), not a radio button of the same text. */
    public App popupButton(int text) {
        for (UsThemedButton b : views(dialog().getWindow().getDecorView(), UsThemedButton.class)) {
            if (b.getText().toString().equals(activity.getString(text))) {
                b.performClick();
                return follow();
            }
        }
        throw new AssertionError("no button " + activity.getString(text));
    }

    /** Asserts that the dialog in front, the activity or the last toast shows this text. */
    public void assertShows(String text) {
        assertTrue("not shown: " + text + " in " + dialogTexts() + " / " + texts() + " / " + toast(), String.join(" ", dialogTexts()).contains(text)
                || String.join(" ", texts()).contains(text) || toast() != null && toast().contains(text));
    }

    /** Types into a text field (UsTextField or any TextView) with this id. */
    public App type(int id, String text) {
        View v = view(id);
        if (v instanceof UsTextField) ((UsTextField) v).setText(text);
        else ((TextView) v).setText(text);
        return idle();
    }

    /** Taps the row showing this text in the list of the dialog in front (or else of the activity). */
    public App pickRow(String text) {
        for (View root : new View[]{top(), activity.getWindow().getDecorView()}) {
            for (UsListView list : views(root, UsListView.class)) {
                for (int i = 0; i < list.getCount(); i++) {
                    Row row = list.row(i);
                    for (int c = 0; c < row.getHeaders().size(); c++) {
                        if (text.equals(row.cell(c).getText())) {
                            ListView inner = views(list, ListView.class).get(0);
                            inner.performItemClick(null, i, i);
                            return follow();
                        }
                    }
                }
            }
        }
        throw new AssertionError("no row shows \"" + text + "\"");
    }

    /** Taps the button at the end of the text field with this id (its search or list icon), in the dialog in front or else in the activity. */
    public App icon(int id) {
        return press(view(id).findViewById(com.google.android.material.R.id.text_input_end_icon));
    }

    /** The same for the text field with this title in the dialog in front (or else the activity): fields a dialog builds have no id. */
    public App icon(String title) {
        for (UsTextField field : views(top(), UsTextField.class)) {
            if (title.equals(field.getTitle())) return press(field.findViewById(com.google.android.material.R.id.text_input_end_icon));
        }
        throw new AssertionError("no field " + title);
    }

    /** Picks the item showing this text from the drop-down field (UsDropDownField) with this id, as a tap in its list does. */
    public App pick(int id, String text) {
        return pick(view(id), text);
    }

    /** The same for the drop-down field with this label (its hint) in the dialog in front (or else the activity). */
    public App pick(String label, String text) {
        for (UsDropDownField field : views(top(), UsDropDownField.class)) {
            if (label.equals(String.valueOf(((TextInputLayout) field.findViewById(R.id.textInputLayout)).getHint()))) return pick(field, text);
        }
        throw new AssertionError("no drop-down " + label);
    }

    private App pick(View field, String text) {
        AutoCompleteTextView list = field.findViewById(R.id.textItem);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) {
                list.getOnItemClickListener().onItemClick(null, list, i, i);
                return follow();
            }
        }
        throw new AssertionError("no item \"" + text + "\"");
    }

    /** The texts shown in the activity (visible views), in layout order. */
    public List<String> texts() {
        return texts(activity.getWindow().getDecorView());
    }

    public List<String> dialogTexts() {
        Dialog d = dialog();
        return d == null ? new ArrayList<>() : texts(d.getWindow().getDecorView());
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView tv : views(root, TextView.class)) {
            if (tv.isShown() && tv.getText() != null && tv.getText().length() > 0) out.add(tv.getText().toString());
        }
        return out;
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static <V extends View> List<V> views(View root, Class<V> type) {
        List<V> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    private static View find(View root, String text) {
        for (TextView tv : views(root, TextView.class)) {
            if (tv.isShown() && text.contentEquals(tv.getText())) return tv;
        }
        return null;
    }
}
