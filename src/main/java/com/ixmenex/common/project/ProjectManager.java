/*
 * Holds the app-wide project configuration in one static instance, which
 * ProjectManagerBuilder.create() installs. The static accessors read from that instance; some
 * return null while none is installed, and others need it to exist. It keeps the registered
 * default-form listeners and resolves a form's listener from them. Its main job is building SQL
 * text for a DAO method. loadQuery picks a string resource by annotation or by a naming rule,
 * expands {{snippet}} references, quotes @Where placeholders by match type, quotes any remaining
 * bare placeholders, prefixes a name comment and caches the result per Method. A pluggable factory
 * creates extra scanner types.
 */
package com.ixmenex.common.project;

import android.content.Context;
import android.view.View;

import androidx.room.migration.Migration;

import com.ixmenex.common.app.AbstApp;
import com.ixmenex.common.app.DefaultForm;
import com.ixmenex.common.database.anno.QString;
import com.ixmenex.common.database.anno.Where;
import com.ixmenex.common.dialog.Function;
import com.ixmenex.common.form.DefaultFormListener;
import com.ixmenex.common.project.db.DbHelper;
import com.ixmenex.common.project.listener.OnProjectListener;
import com.ixmenex.common.project.listener.OnScannerSettingListener;
import com.ixmenex.common.project.service.AdminLayoutService;
import com.ixmenex.common.project.service.IntroLayoutService;
import com.ixmenex.common.project.service.LayoutService;
import com.ixmenex.common.scanner.OnScannerListener;
import com.ixmenex.common.scanner.connection.AbstScanner;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProjectManager {

    /**
     * Application used for the resource lookups in getResoucesId and loadQuery.
     */
    private AbstApp mApp;

    private String mExceptionReportUrl;
    private View.OnLongClickListener mLogoLongClickListener;
    private IntroLayoutService mIntroLayoutService;
    private LayoutService mLoginLayoutService;
    private AdminLayoutService mAdminLayoutService;
    private OnProjectListener mOnProjectListener;
    private OnScannerSettingListener onScannerSettingListener;
    private List<DefaultFormListener> mDefaultFormListenerList;
    private DbHelper mDbHelper;
    /**
     * Cache of finished query text per reflected Method, filled by loadQuery; the shown code never
     * removes entries.
     */
    private Map<Method, String> methodQueryMap = new HashMap<>();
    private Migration[] mWorkDatabaseRoomMigrations;
    private Function.P3<Context, OnScannerListener, String, AbstScanner> mOnAdditionalCreateScannerListener;

    public ProjectManager(AbstApp app, String exceptionReportUrl, View.OnLongClickListener logoLongClickListener, IntroLayoutService introLayoutService, LayoutService loginLayoutService, AdminLayoutService adminLayoutService, OnProjectListener onProjectListener, OnScannerSettingListener onScannerSettingListener, List<DefaultFormListener> defaultFormListenerList, DbHelper dbHelper, Migration[] workDatabaseRoomMigrations) {
        this.mApp = app;
        this.mExceptionReportUrl = exceptionReportUrl;
        this.mLogoLongClickListener = logoLongClickListener;
        this.mIntroLayoutService = introLayoutService;
        this.mLoginLayoutService = loginLayoutService;
        this.mAdminLayoutService = adminLayoutService;
        this.mOnProjectListener = onProjectListener;
        this.onScannerSettingListener = onScannerSettingListener;
        this.mDefaultFormListenerList = defaultFormListenerList;
        this.mDbHelper = dbHelper;
        this.mWorkDatabaseRoomMigrations = workDatabaseRoomMigrations;
    }

    /**
     * Package-visible so ProjectManagerBuilder.create() can set it; null until then, and each
     * create() call replaces it.
     */
    static ProjectManager mInstance;

    public static ProjectManager instance() {
        return mInstance;
    }

    public static IntroLayoutService introLayoutService() {
        return mInstance == null ? null : mInstance.mIntroLayoutService;
    }

    public static LayoutService loginLayoutService() {
        return mInstance == null ? null : mInstance.mLoginLayoutService;
    }

    /**
     * Reads mInstance without a null check, so create() must have run first. The same holds for
     * onScannerSettingListener, adminLayoutService, dbHelper, getWorkDatabaseRoomMigrations,
     * clearDefaultFormListener, addDefaultFormListener, getQuery and onGetAdditionalCreateScanner.
     */
    public static OnProjectListener onProjectListener() {
        return mInstance.mOnProjectListener;
    }

    public static OnScannerSettingListener onScannerSettingListener() {
        return mInstance.onScannerSettingListener;
    }

    public static AdminLayoutService adminLayoutService() {
        return mInstance.mAdminLayoutService;
    }

    public static View.OnLongClickListener logoLongClickListener() {
        return mInstance == null ? null : mInstance.mLogoLongClickListener;
    }

    public static String exceptionReportUrl() {
        return mInstance == null ? null : mInstance.mExceptionReportUrl;
    }

    public static DbHelper dbHelper() {
        return mInstance.mDbHelper;
    }

    public static Migration[] getWorkDatabaseRoomMigrations() {
        return mInstance.mWorkDatabaseRoomMigrations;
    }

    public static void clearDefaultFormListener() {
        mInstance.mDefaultFormListenerList.clear();
    }

    /**
     * Skips the add when a registered listener's class equals, or is a supertype of, the new
     * listener's class. With A registered, an instance of A or of a subclass of A is ignored, but
     * registering A after its subclass B still adds it.
     */
    public static void addDefaultFormListener(DefaultFormListener defaultFormListener) {
        for (DefaultFormListener listener : mInstance.mDefaultFormListenerList) {
            if (listener.getClass().isInstance(defaultFormListener)) {
                return;
            }
        }
        mInstance.mDefaultFormListenerList.add(defaultFormListener);
    }

    /**
     * Returns the first registered listener that is an instance of the form's listener class and
     * that the form accepts via isInstanceOf. If none matches, it falls back to the form's own
     * default instance, and it returns null only when no ProjectManager exists. The cast to T is
     * unchecked, so a wrong T surfaces as a ClassCastException where the result is used.
     */
    public static <T extends DefaultFormListener> T findDefaultFormListener(DefaultForm form) {
        if (mInstance == null) {
            return null;
        }
        for (DefaultFormListener listener : mInstance.mDefaultFormListenerList) {
            if (form.getDefaultFormListenerClass().isInstance(listener) && form.isInstanceOf(listener)) {
                return (T) listener;
            }
        }

        return (T) form.getDefaultInstatnt_2();
    }

    /**
     * Static shortcut to loadQuery on the installed instance.
     */
    public static String getQuery(Method method) {
        return mInstance.loadQuery(method);
    }

    /**
     * Resolves a string resource by name. getIdentifier returns 0 for an unknown name; that is
     * turned into a RuntimeException here instead of passing 0 on to getString.
     */
    public int getResoucesId(String identifier) {
        int id = mApp.getResources().getIdentifier(identifier, "string", mApp.getPackageName());
        if (id == 0) {
            throw new RuntimeException(identifier + "\'s matching ResourcesId is not exist.");
        }

        return id;
    }

    /**
     * Builds the SQL text for a DAO method once and then serves it from methodQueryMap, so the
     * steps below run only on the first call per Method.
     */
    public String loadQuery(Method method) {
        if (methodQueryMap.containsKey(method)) {
            return methodQueryMap.get(method);
        }

        // 0 means no id has been chosen yet. Both an absent @QString and a @QString with value 0
        // fall through to the naming rule below.
        int stringResouces = 0;

        QString annoQueryStringId = method.getAnnotation(QString.class);
        if (annoQueryStringId != null) {
            stringResouces = annoQueryStringId.value();
        }

        if (stringResouces == 0) {
            // Naming rule example: a method findAll declared in class UserDao reads the resource
            // query_UserDao_findAll.
            stringResouces = getResoucesId("query_" + method.getDeclaringClass().getSimpleName() + "_" + method.getName());
        }

        String query = mApp.getString(stringResouces);

        // sqlSnippet
        Pattern snippetPattern = Pattern.compile("(\\{\\{\\w[^-\\s]*\\}\\})");
        // Snippet references look like {{name}}: a word character first, then no whitespace or
        // hyphen up to the closing braces.
        Matcher matcher = snippetPattern.matcher(query);
        // The matcher scans the text as loaded, so {{...}} references inside inserted snippet text
        // are not expanded. String.replace swaps every copy of a reference on its first match.
        while (matcher.find()) {
            String snippet = matcher.group(1);
            // Strips the two braces at each end, so {{paging}} reads the resource
            // sqlSnippet_paging.
            String snippetResoucesName = "sqlSnippet_" + snippet.substring(2, snippet.length() - 2);
            // The snippet is framed by two SQL line comments naming its resource; being comments,
            // they do not change the statement.
            query = query.replace(snippet, "\n-->>>>>>>>>>>>>>>>>>>> " + snippetResoucesName + "\n" + mApp.getString(getResoucesId(snippetResoucesName)) + "\n--<<<<<<<<<<<<<<<<<<<<\n");
        }

        // @where
        Class<?>[] paramTypes = method.getParameterTypes();
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        // Rewrites the placeholder of each @Where-annotated parameter; unannotated parameters are
        // left for the generic quoting at the end.
        for (int paramIndex = 0; paramIndex < parameterAnnotations.length; ++paramIndex) {
            Annotation[] annotations = parameterAnnotations[paramIndex];
            for (int i = 0; i < annotations.length; ++i) {
                Annotation annotation = annotations[i];
                if (annotation instanceof Where) {
                    Where where = (Where) annotation;
                    switch (where.type()) {
                        case NORMAL:
                            // With value code, every :code becomes ':code'.
                            query = replacePlaceholder(query, where.value(), "\':" + where.value() + "\'");
                            break;
                        case LIKE:
                            // A Boolean parameter is quoted like NORMAL even for LIKE, with no
                            // wildcards added.
                            if (paramTypes[paramIndex] == Boolean.class) {
                                query = replacePlaceholder(query, where.value(), "\':" + where.value() + "\'");
                                break;
                            }
                            switch (where.direction()) {
                                case BOTH:
                                    // For value code, BOTH gives '%:code%', FRONT gives '%:code'
                                    // and BEHIND gives ':code%'.
                                    query = replacePlaceholder(query, where.value(), "\'%:" + where.value() + "%\'");
                                    break;
                                case FRONT:
                                    query = replacePlaceholder(query, where.value(), "\'%:" + where.value() + "\'");
                                    break;
                                case BEHIND:
                                    query = replacePlaceholder(query, where.value(), "\':" + where.value() + "%\'");
                                    break;
                            }
                            break;
                    }
                }
            }
        }

        // Prefixes a line comment naming Class_method, then wraps each placeholder that follows
        // whitespace in quotes. The placeholder name ends at a hyphen, whitespace, comma or
        // closing parenthesis. The whitespace itself is consumed, so "id = :id)" becomes "id
        // =':id')". Placeholders already quoted by @Where follow a quote or percent sign, not
        // whitespace, so they are not quoted twice.
        query = "-" + "-" + method.getDeclaringClass().getSimpleName() + "_" + method.getName() + "\n" + query.replaceAll("\\s(:\\w[^-\\s),]*)", "\'$1\'");

        methodQueryMap.put(method, query);

        return query;
    }

    /**
     * Replaces :name only when no word character follows, so for name id the text :idx is left
     * intact. Pattern.quote and Matcher.quoteReplacement keep characters in the name or
     * replacement, such as $, from acting as regex syntax.
     */
    private static String replacePlaceholder(String query, String name, String replacement) {
        return query.replaceAll(":" + Pattern.quote(name) + "(?!\\w)", Matcher.quoteReplacement(replacement));
    }

    /**
     * Factory for scanner kinds beyond the built-in ones; onGetAdditionalCreateScanner needs it
     * set.
     */
    public void setOnAdditionalCreateScannerListener(Function.P3<Context, OnScannerListener, String, AbstScanner> listener) {
        mOnAdditionalCreateScannerListener = listener;
    }

    /**
     * Passes context, listener and address to the installed factory and returns the scanner it
     * builds.
     */
    public static AbstScanner onGetAdditionalCreateScanner(Context context, OnScannerListener onScannerListener, String address) {
        return mInstance.mOnAdditionalCreateScannerListener.apply(context, onScannerListener, address);
    }
}
