/*
 * Static Android helpers for several jobs: unit and colour conversion, number and date formatting,
 * zip extraction, network status, switching activities, APK self-update, reporting reader
 * failures, printer setup and printing, and conversion between hex, binary and decimal strings for
 * 96-bit RFID codes. The number and date formatters are shared static instances used by several
 * formatting methods. The APK update and the progress-bar dialog both react to ProgressEvent posts
 * made elsewhere on the RxBus. Printing reads and writes the last printer address and a don't-ask
 * flag in DefPref; printSetting edits them and printWithDirect uses them. The RFID helpers chain
 * together: hex is expanded to bits, bit ranges are cut out, and each range is turned back into
 * decimal or hex.
 */
package com.ixmenex.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.ixmenex.R;
import com.ixmenex.common.app.AbstApp;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.app.menu.MenuType;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.dialog.rx.ProgressEvent;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Info_Reader;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxBus;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.old.UsButton;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.UsRetrofit;
import com.ixmenex.common.webservice.rx.RxDataManager;
import com.ixmenex.printer.PrinterHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okio.BufferedSink;
import okio.Okio;

import org.acra.ACRA;
import org.apache.commons.lang3.StringUtils;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class DefCommon {
    private static final String TAG = "DefCommon";

    /**
     * Groups thousands with commas and drops fractions, e.g. 1234567 becomes 1,234,567; both
     * formatDecimal overloads use it.
     */
    protected static final DecimalFormat         DECIMAL_FORMAT = new DecimalFormat("#,###");
    /**
     * Shared formats chosen by CDS.Type in formatDate and parseDate: CODE style yyyyMMdd and
     * DISPLAY style yyyy-MM-dd; the detailed form adds time of day to seconds and backs
     * getDetailDisplayDate.
     */
    protected static final SimpleDateFormat DATE_FORMAT_CODE = new SimpleDateFormat("yyyyMMdd");
    protected static final SimpleDateFormat DATE_FORMAT_DISPLAY = new SimpleDateFormat("yyyy-MM-dd");
    protected static final SimpleDateFormat DATE_FORMAT_DISPLAY_DETAIL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Converts density-independent pixels using the display density and truncates toward zero, so
     * 16 dp at density 2.0 gives 32 px and 10.5 dp at density 1.5 gives 15 (15.75 cut).
     */
    public static int dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Size in bytes of both stream buffers and of each read chunk in unzip.
     */
    private static int BUFFER_SIZE = 8192;

    /**
     * Unzip it
     * @param inputStream input zip stream
     * @param output zip file output folder
     */
    public static UsList<File> unzip(InputStream inputStream, String output) throws IOException {
        // Collects each entry's target File in archive order, directories included; files written
        // before an exception aborts the loop stay on disk.
        UsList<File> unzipFiles = new UsList<>();
        ZipInputStream zin = null;
        byte[] buffer = new byte[BUFFER_SIZE];

        try {
            if(!output.endsWith(File.separator))
                output += File.separator;

            File folder = new File(output);
            if(!folder.isDirectory())
                folder.mkdirs();
            // The canonical form resolves .. segments and links, so it can be compared with each
            // entry's canonical path below.
            String folderPath = folder.getCanonicalPath();

            zin = new ZipInputStream(new BufferedInputStream(inputStream, BUFFER_SIZE));

            ZipEntry entry;
            while( (entry = zin.getNextEntry()) != null ){
                String zipEntryPath = output + entry.getName();
                File file = new File(zipEntryPath);
                String filePath = file.getCanonicalPath();
                // An entry whose resolved path is neither the folder nor inside it, such as ../x,
                // aborts the whole extraction with an IOException; entries extracted before it
                // remain.
                if (!filePath.equals(folderPath) && !filePath.startsWith(folderPath + File.separator)) {
                    throw new IOException("Zip entry is outside of the target dir: " + entry.getName());
                }
                unzipFiles.add(file);

                if(entry.isDirectory()){
                    /// Directory
                    if(!file.isDirectory())
                        file.mkdirs();
                }else{
                    /// File

                    /// make parents directories
                    File parentDir = file.getParentFile();
                    if (parentDir != null && !parentDir.isDirectory()) {
                        parentDir.mkdirs();
                    }

                    FileOutputStream fout = null;
                    BufferedOutputStream bufferOut = null;
                    try{
                        // Passing false truncates an existing file of the same name instead of
                        // appending to it.
                        fout = new FileOutputStream(file, false);
                        bufferOut = new BufferedOutputStream(fout, BUFFER_SIZE);
                        int len;
                        // ZipInputStream returns -1 at the end of the current entry, not of the
                        // archive, so this loop copies exactly one entry.
                        while ((len = zin.read(buffer, 0, BUFFER_SIZE)) != -1) {
                            bufferOut.write(buffer, 0, len);
                        }
                        // Closing the entry positions the stream for the next getNextEntry call.
                        zin.closeEntry();
                    }finally{
                        if(bufferOut != null){
                            bufferOut.flush();
                            bufferOut.close();
                        }
                    }
                }
            }
        }catch(Exception e){
            // Logs and rethrows, so callers still receive the original exception.
            Log.e(TAG, "Unzip exception", e);
            throw e;
        }finally{
            // Closing the zip stream also closes the caller's InputStream that it wraps, on
            // success or failure.
            if(zin != null){
                try {
                    zin.close();
                } catch (IOException e) {
                    Log.e(TAG, "Unzip exception", e);
                }
            }
        }

        return unzipFiles;
    }

    /**
     * Scales HSV brightness by 0.8, e.g. value 1.0 becomes 0.8 with hue and saturation unchanged;
     * HSVToColor without an alpha argument returns a fully opaque colour.
     */
    public static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(hsv);
    }

    /**
     * Returns 0 for null, empty or non-numeric text, so the caller cannot tell a parsed 0 from a
     * failure.
     */
    public static int tryParseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Strict parsing rejects out-of-range fields such as month 13 instead of rolling them over.
     * Text left after a valid prefix does not fail, because parse(String) need not consume the
     * whole string.
     */
    public static boolean tryDateFormatCheck(String date, String format) {
        Boolean isCorrect = true;
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.KOREA);
        sdf.setLenient(false);
        try {
            sdf.parse(date);
        } catch (Exception e) {
            isCorrect = false;
        }
        return isCorrect;
    }

    public static String formatDecimal(int value) {
        try {
            return DECIMAL_FORMAT.format(value);
        } catch (Exception e) {
            return String.valueOf(value);
        }
    }

    /**
     * Strips grouping commas and reformats, e.g. 1,234 becomes 1234 and then 1,234. The parse here
     * is not guarded, so non-numeric text throws NumberFormatException and null throws.
     */
    public static String formatDecimal(String value) {
        return formatDecimal(Integer.parseInt(value.replace(",", "")));
    }

    /**
     * Any type other than CODE or DISPLAY, null included, yields the literal text type is null
     * rather than a date.
     */
    public static String formatDate(CDS.Type type, Calendar calendar) {
        if (type == CDS.Type.CODE) {
            return DATE_FORMAT_CODE.format(calendar.getTime());
        } else if (type == CDS.Type.DISPLAY) {
            return DATE_FORMAT_DISPLAY.format(calendar.getTime());
        } else {
            return "type is null";
        }
    }

    /**
     * Returns null when the text does not parse or when the type is neither CODE nor DISPLAY.
     */
    public static Date parseDate(CDS.Type type, String str) {
        try {
            if (type == CDS.Type.CODE) {
                return DATE_FORMAT_CODE.parse(str);
            } else if (type == CDS.Type.DISPLAY) {
                return DATE_FORMAT_DISPLAY.parse(str);
            }
        } catch (ParseException e) {

        }
        return null;
    }

    /**
     * Shifts today by add days before formatting as yyyyMMdd, e.g. -1 gives yesterday; null means
     * today. Calendar.add carries the change over month and year boundaries.
     */
    public static String getDate(Integer add) {
        Calendar calendar = Calendar.getInstance();
        if (add != null) {
            calendar.add(Calendar.DATE, add);
        }
        return DATE_FORMAT_CODE.format(calendar.getTime());
    }

    /**
     * Same day shift as getDate, but formatted with time of day down to seconds.
     */
    public static String getDetailDisplayDate(Integer add) {
        Calendar calendar = Calendar.getInstance();
        if (add != null) {
            calendar.add(Calendar.DATE, add);
        }
        return DATE_FORMAT_DISPLAY_DETAIL.format(calendar.getTime());
    }

    /**
     * A null context counts as offline. Otherwise the device is connected only when an active
     * network exists and reports itself connected.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Reports the active network's type name. For Wi-Fi it adds signal strength from
     * calculateSignalLevel with 101 levels, so the levels 0 to 100 read directly as a percentage.
     */
    public static String getNetworkStatusString(Context context) {
        if (context == null) {
            return "context is null";
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null) {
            int networkType = activeNetwork.getType();
            if (networkType != ConnectivityManager.TYPE_WIFI) {
                return ("Network : " + activeNetwork.getTypeName());
            } else {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                return ("Network : " + activeNetwork.getTypeName() + ", Power : " + WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 101) + "%");
            }
        }
        return "Network isn't Activited.";
    }

    /**
     * String 을 16진수 String 으로 변환한다.
     * @param  str - 변환 할 string
     * @return       - String 을 16진수로 변환 한 값
     */
    public static String stringToHex(String str){
        // Each char becomes its code in uppercase hex with at least two digits, e.g. AB becomes
        // 4142; chars above 0xFF produce three or four digits, so the output width per char is not
        // fixed.
        String hex = "";

        for (int i = 0; i < str.length(); i++) {
            hex = hex + String.format("%02X", (int) str.charAt(i));
        }

        return hex;
    }

    /**
     * Parses the whole text as one big hex number, e.g. 4142 gives bytes 0x41 0x42 and so AB.
     * Leading zero bytes are lost, and the NUL sign byte BigInteger adds when the first bit is
     * high is removed by trim. On any failure the input is returned unchanged.
     */
    public static String hexToString(String s) {
        try {
            s = new String(new BigInteger(s, 16).toByteArray(), "utf-8").trim();
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * @param str
     * @return true : str null 또는 빈값
     */
    public static boolean isNullOrBlank(String str) {
        // Only null and the empty string count; whitespace such as a single space returns false.
        if (str == null || "".equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * Formats the current time with the caller's pattern; an invalid pattern makes
     * SimpleDateFormat throw IllegalArgumentException.
     */
    public static String getTodayDate(String dateType) {
        long systemTime = System.currentTimeMillis();
        Date date = new Date(systemTime);
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateType); //yyyy.MM.dd HH:mm:ss
        return dateFormat.format(date);
    }

    /**
     * 32자리를 넘으면 앞 4자리(헤더)를 제거한 후 검증문자 32자리인지 체크한다.
     *
     * @return 32자리 검증문자, 그 이외 길이는 null
     */
    public static String transValidateCode(String code) {
        // A 36-char code loses its 4-char header and leaves 32, which is returned; a 33-char code
        // leaves 29 and returns null. A null code throws.
        if (code.length() > 32) {
            code = code.substring(4);
        }

        if (code.length() != 32) {
            return null;
        }

        return code;
    }

    /**
     * Passes no menu type, so nothing happens when the context already is the target class.
     */
    public static void finishAndNextActivity(Context context, Class cls) {
        finishAndNextMainMenuActivity(context, cls, null);
    }

    /**
     * Opens MenuActivity on the given menu; the private overload decides whether a MenuActivity
     * already on screen is replaced.
     */
    public static void finishAndNextMainMenuActivity(Context context, MenuType menuType) {
        finishAndNextMainMenuActivity(context, MenuActivity.class, menuType);
    }

    private static void finishAndNextMainMenuActivity(Context context, Class cls, MenuType menuType) {
        Intent intent = new Intent(context, cls);
        if (context == null || cls == null) {
            return;
        }

        // A different target class is always started with SINGLE_TOP and the menu type as an extra
        // keyed by the MenuType class name, and the caller is finished if it is an Activity.
        if (context.getClass().getName().equals(cls.getName()) != true) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(MenuType.class.getName(), menuType);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else {
            // 현재 열림 메뉴와 선택 메뉴가 다를 경우 메뉴바 변경
            if (menuType != null && MenuActivity.getCurrentMenuType().equals(menuType) != true) {
                // Same class: the activity restarts only when a menu type is given and differs
                // from the current one, so reselecting the open menu does nothing.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(MenuType.class.getName(), menuType);
                context.startActivity(intent);
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        }
    }

    /**
     * Uses app-specific external storage while it is mounted, otherwise the internal files
     * directory.
     */
    public static File getDefaultFilesDir(Context context) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return context.getExternalFilesDir(null);
        } else {
            return context.getFilesDir();
        }
    }


    /**
     * Downloads the APK from url and opens the package installer, with a horizontal progress
     * dialog fed by ProgressEvent posts on the RxBus. If installs from unknown sources are not
     * allowed, it shows a dialog that leads to the security settings instead.
     */
    public static void updateAPK(Activity activity, final String url) {
        if (checkInstallNonMarketApps(activity)) {

            ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgressDrawable(activity.getDrawable(R.drawable.view_progress_horizontal_states));
            progressDialog.setMessage(activity.getString(R.string.msg_downloading));
            progressDialog.show();

            // Adapter that turns each ProgressEvent into a progress update on the dialog; errors
            // are only sent to ACRA when ACRA is initialised.
            Subscriber progressObserver = new Subscriber<ProgressEvent>() {
                @Override
                public void onSubscribe(Subscription s) {

                }

                @Override
                public void onNext(ProgressEvent progressEvent) {
                    progressDialog.setProgress(progressEvent.getProgress());
                }

                @Override
                public void onError(Throwable throwable) {
                    if (ACRA.isInitialised()) {
                        ACRA.getErrorReporter().handleSilentException(throwable);
                    }
                }

                @Override
                public void onComplete() {
                }
            };

            // 파일 다운로드 프로그래스
            final Disposable[] progressDisposable = new Disposable[1];
            // The bus subscription's Disposable is kept in a one-element array so that the
            // download observer below can dispose it when the download completes or fails.
            RxBus.getInstance().filteredObservable(ProgressEvent.class)
                    .subscribe(new Observer<ProgressEvent>() {
                                   @Override
                                   public void onSubscribe(Disposable d) {
                                       progressDisposable[0] = d;
                                   }

                                   @Override
                                   public void onNext(ProgressEvent progressEvent) {
                                       progressObserver.onNext(progressEvent);
                                   }

                                   @Override
                                   public void onError(Throwable throwable) {
                                       progressObserver.onError(throwable);
                                   }

                                   @Override
                                   public void onComplete() {
                                       progressObserver.onComplete();
                                   }
                               }
                    );

            // apk 파일 다운로드
            RxDataManager.getInstance().apkDownload(url)
                    .flatMap(response -> Observable.<File>create(emitter -> {
                        // A successful response is streamed to update.apk in the Downloads
                        // subfolder of external app storage, or in internal storage when external
                        // storage is not mounted.
                        if (response.isSuccessful()) {
                            try {
                                File downloadedFile = new File(getDefaultFilesDir(activity), "update.apk");
                                downloadedFile.getParentFile().mkdirs();
                                downloadedFile.delete();

                                File apkFile;
                                String state = Environment.getExternalStorageState();
                                if (Environment.MEDIA_MOUNTED.equals(state)) {
                                    apkFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
                                } else {
                                    apkFile = new File(activity.getFilesDir(), "update.apk");
                                }

                                // Okio writes the whole body. The finally block closes both the
                                // file sink and the response body even when writing fails, and the
                                // IOException becomes onError.
                                BufferedSink bufferedSink = Okio.buffer(Okio.sink(apkFile));
                                try {
                                    bufferedSink.writeAll(response.body().source());
                                } finally {
                                    bufferedSink.close();
                                    response.body().close();
                                }
                                // onNext comes before onComplete, so the installer starts before
                                // onComplete dismisses the dialog and disposes the bus
                                // subscription.
                                emitter.onNext(apkFile);
                                emitter.onComplete();
                            } catch (IOException e) {
                                emitter.onError(e);
                            }
                        } else {
                            // A failed response emits no file and just completes; only a 404 shows
                            // a message, and other codes end silently.
                            if (response.code() == 404) {
                                UsToast.show(activity, R.string.msg_latest_apk_not_exist);
                            }
                            emitter.onComplete();
                        }
                    }).compose(RxUtil.applyScheduler()))
                    .subscribe(new Observer<File>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(File apkFile) {
                            Log.d("downloadZipFile", "File downloaded to " + apkFile.getAbsolutePath());
                            progressDialog.dismiss();
                            Uri uri;
                            // From Android N a file URI cannot be handed to another app, so the
                            // installer gets a FileProvider content URI whose authority is the
                            // package name plus .provider, which must match a provider declared
                            // for the app.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", apkFile);
                            } else {
                                uri = Uri.fromFile(apkFile);
                            }
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // This setFlags replaces the previous one; addFlags then adds the read
                            // grant the installer needs for the content URI.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            i.setDataAndType(uri, "application/vnd.android.package-archive");
                            activity.startActivity(i);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failure closes the dialog and the bus subscription and reports the
                            // error silently. It then offers a retry, which restarts the whole
                            // update, including the unknown-sources check.
                            progressDialog.dismiss();
                            progressDisposable[0].dispose();
                            if (ACRA.isInitialised()) {
                                ACRA.getErrorReporter().handleSilentException(e);
                            }
                            UsMaterialDlgSimple.build(activity)
                                    .setTitle(R.string.common_notify)
                                    .setMsg(R.string.msg_occurred_downloading_apk_file)
                                    .removeNegativeButton()
                                    .setNeutralButtonListener(R.string.btn_retry, (dialog, which) -> {
                                        updateAPK(activity, url);
                                    })
                                    .show();
                        }

                        @Override
                        public void onComplete() {
                            progressDialog.dismiss();
                            progressDisposable[0].dispose();
                        }
                    });

        } else {
            // The blocked-install dialog is posted to the main looper, so this branch also works
            // when updateAPK is called off the UI thread.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.msg_install_blocked)
                        .setMessage(Html.fromHtml(activity.getString(R.string.msg_install_non_market_apps)))
                        .setPositiveButton(R.string.common_setting, (dialog, which) -> {
                            Intent i = new Intent(Settings.ACTION_SECURITY_SETTINGS);  // 설정화면으로 이동
                            activity.startActivity(i);
                        })
                        .setCancelable(false)
                        .show();
            });
        }
    }

    /**
     * 알 수 없는 출저의 앱 설치 설정 확인
     *
     * @return 미설정 false
     */
    private static boolean checkInstallNonMarketApps(final Activity activity) {

        // Below API 17 the flag is read from Settings.Secure, otherwise from Settings.Global; an
        // absent value defaults to 0, which counts as not allowed.
        final int unknownSource = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                ? Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0)
                : Settings.Global.getInt(activity.getContentResolver(), Settings.Global.INSTALL_NON_MARKET_APPS, 0);

        if (unknownSource != 0) {
            return true;
        }

        return false;
    }

    /**
     * 연결 실패 정보블럭 (서버 전송)
     *
     * @param errorCode 실패 정보
     */
    public static void readerConnectionInfoSendToServer(Context context, int errorCode) {
        // Maps a reader connection error code to a label that includes the number. Any other code
        // gets a fallback label with the code embedded, and the String overload then sends the
        // label.
        String connectionResult = null;
        switch (errorCode) {
            case -9:
                connectionResult = "(-9) ALREADY_DISCONNECTED";
                break;
            case -8:
                connectionResult = "SD Connect Error(-8) DUP_CMD_ERROR";
                break;
            case -5:
                connectionResult = "(-5) SD_NOT_CONNECTED";
                break;
            case -4:
                connectionResult = "Serial Error(-4) OTHER_CMD_RUNNING_ERROR || Command State Error(-4) OTHER_CMD_RUNNING_ERROR";
                break;
            case -7:
                connectionResult = "Condition Error(-7) READER_OR_SERIAL_STATUS_ERROR";
                break;
            case -6:
                connectionResult = "(-6) MODE_ERROR";
                break;
            case -3:
                connectionResult = "(-3) ARGUMENT_ERROR";
                break;
            case -1:
                connectionResult = "(-1) OTHER_ERROR";
                break;
            case -12:
                connectionResult = "(-12) LOW_BATTERY";
                break;
            case -14:
                connectionResult = "(-14) CHARGING_STATE_ERROR";
                break;
            case -13:
                connectionResult = "(-13) FILE_IS_NOT_EXIST";
                break;
            case -32:
                connectionResult = "Timeout Error(-32) ACCESS_TIMEOUT";
                break;
            case -36:
                connectionResult = "(-36) NOT_SUPPORTED_API";
                break;
            default:
                connectionResult = "알 수 없는 에러(" + errorCode + ")";
                break;
        }

        readerConnectionInfoSendToServer(context, connectionResult);
    }

    public static void readerConnectionInfoSendToServer(Context context, String connectionResult) {
        // Stores the current moment as the end time. This counter update and the one below happen
        // before the network check, so they are saved even when nothing is sent.
        DefPref.END_READER_CONNECTION_TIME.set(new SimpleDateFormat("yyyy년 MM월 dd일 HH시mm분ss초").format(new Date()));

        int disConnectTimes = DefPref.DISCONNECT_TIMES.get();
        // The pre-increment stores the new count and the record below reads it back, so a stored 2
        // is saved and sent as 3.
        DefPref.DISCONNECT_TIMES.set(++disConnectTimes);

        Info_Reader infoReader = new Info_Reader();
        infoReader.START_READER_CONNECTION_TIME = DefPref.START_READER_CONNECTION_TIME.get();
        infoReader.END_READER_CONNECTION_TIME = DefPref.END_READER_CONNECTION_TIME.get();
        infoReader.TRY_CONNECTION_TIMES = DefPref.TRY_CONNECTION_TIMES.get();
        infoReader.FAIL_CONNECTION_TIMES = DefPref.FAIL_CONNECTION_TIMES.get();
        infoReader.DISCONNECT_TIMES = DefPref.DISCONNECT_TIMES.get();

        AbstApp app = null;
        Activity activity = null;
        // Screen names are found only when the context is the application object (AbstApp); any
        // other context leaves both fields as the text null.
        if (context != null && context instanceof AbstApp) {
            app = (AbstApp) context;
            activity = app.getLastResumeActivity();
        }

        String lastActivity = "null";
        if (activity != null) {
            lastActivity = activity.getClass().getSimpleName();
        }

        String lastFragment = "null";
        // The fragment name is looked up only when the last resumed activity is a MenuActivity.
        if (activity != null && activity instanceof MenuActivity) {
            lastFragment = ((MenuActivity) activity).getFragment().getClass().getSimpleName();
        }

        infoReader.LAST_ACTIVITY = lastActivity;
        infoReader.LAST_FRAGMENT = lastFragment;

        // uptimeMillis counts time since boot without deep sleep; the conversion truncates to
        // whole hours, e.g. 9,000,000 ms becomes 2.
        long timeMilli = SystemClock.uptimeMillis();
        int operationTime = (int) TimeUnit.MILLISECONDS.toHours(timeMilli);
        infoReader.OPERATION_HOUR = operationTime;

        infoReader.TOTAL_READ_TIMES = DefSetting.TOTAL_READ_TIMES;

        infoReader.REMARK = connectionResult;


        // Without a connection the report is dropped here, after the preferences have already been
        // updated.
        if (context == null || isNetworkConnected(context) != true) {
            // 네트워크 미연결 시 실패 사유 전송 불가
            return;
        }

        // The REST call runs in UsAsync's background callback; onException returns true for every
        // exception.
        UsAsync.execute(context, new UsAsync.OnExecuteCallback() {
            @Override
            public Object doInBackground() throws IOException, UsRetrofit.ResponseException, DefConst.MappingListNotFoundException {
                return DefRest.DEF_USUNG_COMMON.postReaderConnectionFailInfo(infoReader).execute();
            }

            @Override
            public boolean onException(Context context, Exception e) {
                return true;
            }
        });
    }

    ///// Printer

    public static String[] splitByNumber(String str, int size) {
        // Returns null for a null string or a size below 1. The \G lookbehind splits after every
        // size chars, e.g. abcdefg with 3 gives abc, def and g; an empty string gives one empty
        // element.
        if (size < 1 || str == null) {
            return null;
        }

        return str.split("(?<=\\G.{" + size + "})");
    }

    public static void printWithDirect(Context context, PrinterHelper.OnExecuteListener onExecuteListener) {
        // The stored printer CDS holds the IP address as its code and the port as its display
        // value.
        CDS tcpIpCDS = DefPref.LAST_CONNECTED_PRINTER.get();
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        UsEditText usEtxtTcpIp = new UsEditText(context);
        usEtxtTcpIp.setTitleWeight(0.3f);
        usEtxtTcpIp.setTitle(R.string.common_tcp_address);
        usEtxtTcpIp.setText(tcpIpCDS.getCode());

        UsEditText usEtxtTcpPort = new UsEditText(context);
        usEtxtTcpPort.setTitleWeight(0.3f);
        usEtxtTcpPort.setTitle(R.string.common_tcp_port);
        usEtxtTcpPort.setInputType(InputType.TYPE_CLASS_NUMBER);
        usEtxtTcpPort.setText(tcpIpCDS.getDisplay());

        linearLayout.addView(usEtxtTcpIp);
        linearLayout.addView(usEtxtTcpPort);

        // Unless don't-ask is set, the address fields are shown in a dialog whose confirm action
        // prints. Otherwise the stored values in the same fields, never shown, are printed at
        // once.
        if (DefPref.DONT_ASK_SETTING_WHEN_PRINGTING.get() != true) {
            UsMaterialDlgSimple.build(context, () -> Observable
                    .fromCallable(() -> {
                        // Runs on the scheduler from applyScheduler; a non-numeric port throws
                        // NumberFormatException here and ends in the failure toast.
                        PrinterHelper.execute(
                                usEtxtTcpIp.getText(),
                                Integer.parseInt(usEtxtTcpPort.getText()),
                                onExecuteListener);
                        return true;
                    })
                    .compose(RxUtil.applyScheduler())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            UsToast.show(context, "출력에 실패했습니다.\n프린터 IP 및 PORT를 확인해주세요.");
                        }

                        @Override
                        public void onComplete() {
                            // Only a successful print saves the address and port as the last
                            // connected printer.
                            DefPref.LAST_CONNECTED_PRINTER.set(new CDS(usEtxtTcpIp.getText(), usEtxtTcpPort.getText()));
                            UsToast.show(context, "출력 완료.");
                        }
                    }))
                    .setView(linearLayout)
                    .setNegativeButton()
                    .setTitle(R.string.dlg_title_select_printer)
                    .show();
        } else {
            // Same print pipeline as the dialog branch, started immediately with the stored
            // address.
            Observable
                    .fromCallable(() -> {
                        PrinterHelper.execute(
                                usEtxtTcpIp.getText(),
                                Integer.parseInt(usEtxtTcpPort.getText()),
                                onExecuteListener);
                        return true;
                    })
                    .compose(RxUtil.applyScheduler())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            UsToast.show(context, "출력에 실패했습니다.\n프린터 IP 및 PORT를 확인해주세요.");
                        }

                        @Override
                        public void onComplete() {
                            DefPref.LAST_CONNECTED_PRINTER.set(new CDS(usEtxtTcpIp.getText(), usEtxtTcpPort.getText()));
                            UsToast.show(context, "출력 완료.");
                        }
                    });
        }

    }

    /**
     * Edits the stored printer address and the don't-ask flag; nothing is saved unless the dialog
     * is confirmed.
     */
    public static void printSetting(Context context) {
        CDS tcpIpCDS = DefPref.LAST_CONNECTED_PRINTER.get();
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        UsEditText usEtxtTcpIp = new UsEditText(context);
        usEtxtTcpIp.setTitleWeight(0.3f);
        usEtxtTcpIp.setTitle(R.string.common_tcp_address);
        usEtxtTcpIp.setText(tcpIpCDS.getCode());
        usEtxtTcpIp.setOnKeyEnterDownListener(
                (view) -> usEtxtTcpIp.hideSoftInputAndClearFocus());

        UsEditText usEtxtTcpPort = new UsEditText(context);
        usEtxtTcpPort.setTitleWeight(0.3f);
        usEtxtTcpPort.setTitle(R.string.common_tcp_port);
        usEtxtTcpPort.setInputType(InputType.TYPE_CLASS_NUMBER);
        usEtxtTcpPort.setText(tcpIpCDS.getDisplay());
        usEtxtTcpPort.setOnKeyEnterDownListener(
                (view) -> usEtxtTcpPort.hideSoftInputAndClearFocus());

        UsButton btnTestPrint = new UsButton(context);
        btnTestPrint.setText("테스트 출력");
        // The test print goes through printWithDirect, which reads the saved address and flag
        // rather than the unsaved edits in these fields; if the saved flag is off, it opens its
        // own address dialog.
        btnTestPrint.setOnClickListener((v) -> printWithDirect(context,
                (printerExecuter) -> printerExecuter.print(DefConst.Label.TEST_BILL)));

        CheckBox chkDontAskPrintSetting = new CheckBox(context);
        chkDontAskPrintSetting.setText(R.string.common_save_printer);
        chkDontAskPrintSetting.setChecked(DefPref.DONT_ASK_SETTING_WHEN_PRINGTING.get());

        linearLayout.addView(usEtxtTcpIp);
        linearLayout.addView(usEtxtTcpPort);
        linearLayout.addView(btnTestPrint);
        linearLayout.addView(chkDontAskPrintSetting);

        UsMaterialDlgSimple.build(context,
                () -> {
                    // Confirming saves the address, the port and the don't-ask flag together.
                    DefPref.LAST_CONNECTED_PRINTER.set(new CDS(usEtxtTcpIp.getText(), usEtxtTcpPort.getText()));
                    DefPref.DONT_ASK_SETTING_WHEN_PRINGTING.set(chkDontAskPrintSetting.isChecked());
                }).setView(linearLayout)
                .setNegativeButton()
                .setTitle(R.string.dlg_title_printer_setting)
                .show();
    }

    /**
     * Returns an empty string for null, empty text or out-of-range indices instead of throwing,
     * e.g. ABCDEF with 1 and 3 gives BC. The RFID helpers rely on this to return empty or zero
     * values rather than fail.
     */
    public static String cutStrCodeFromTo(String reqStr, int startNum, int endNum) {
        String resultStr = "";
        try {
            if (reqStr != null && !reqStr.isEmpty()) {
                resultStr = reqStr.substring(startNum, endNum);
            }
        } catch (IndexOutOfBoundsException e) {
            return resultStr;
        }

        return resultStr;
    }


    // 16진 -> 2진
    public static String hexToBinaryCode(String hexCode) {
        StringBuilder sbBin = new StringBuilder();
        // replaceFirst drops the first 0X anywhere in the text, not only at the start. After that
        // exactly 24 hex digits (96 bits) are required, otherwise null is returned.
        String tempStr = hexCode.trim().toUpperCase().replaceFirst("0X", "");

        if (tempStr.isEmpty() || tempStr.length() != 24) {
            return null;
        }

        int hex = 0;

        for (int i = 0; i < tempStr.length(); i++) {
            // Each hex digit becomes 4 bits padded with zeros on the left, e.g. 3 gives 0011 and A
            // gives 1010; a non-hex char throws NumberFormatException to the caller.
            hex = Integer.parseInt("" + tempStr.charAt(i), 16);
            String binary = Integer.toBinaryString(hex);

            while (binary.length() < 4) {
                binary = "0" + binary;
            }
            sbBin.append(binary);
        }

        return sbBin.toString();
    }


    // 십진 -> 2진
    public static String decToBinaryCode(String decValue) {
        // Accepts digits only; any other input returns empty. Repeated halving builds the bits,
        // e.g. 5 gives 1, then 01, then 101, which is padded to 0101. Zero returns 0000, and
        // values beyond int range throw NumberFormatException.
        String binCode = "";
        int dec = 0;
        if(StringUtils.isNumeric(decValue)) {
            dec = Integer.parseInt(decValue);
            int i = dec;
            while(i > 1) {
                binCode = String.valueOf(i%2) + binCode;
                i = (int) Math.floor(Double.valueOf(String.valueOf((i/2))));
            }
            if(i == 1) {
                binCode = "1" + binCode;
            }

            if(dec == 0) {
                return "0000";
            } else {
                if(binCode.length()%4 != 0) {
                    // Pads on the left to the next multiple of 4, e.g. 101 of length 3 becomes
                    // 0101.
                    binCode = StringUtils.leftPad(binCode, binCode.length()+(4-(binCode.length()%4)), "0");
                }
            }
        }
        return binCode;
    }

    // 2진 -> 십진
    public static String binToDecimalCode(String binDecimal) {
        // Returns at least 3 digits, e.g. 101 gives 005. Non-digit input returns 0, and so does
        // input that makes parseInt throw: digits 2 to 9, or more than 31 significant bits.
        String decValue = "0";
        int dec = 0;
        if(StringUtils.isNumeric(binDecimal)) {
            try {
                dec = Integer.parseInt(binDecimal, 2);
                decValue = String.valueOf(dec);
                decValue = StringUtils.leftPad(decValue, 3, "0");
            } catch (NumberFormatException e) {
                return "0";
            }
        }
        return decValue;
    }

    // 2진 -> 16진
    public static String binToHexaCode(String binHexa) {
        // Pads to whole 4-bit groups, converts each group through binToDecimalCode and maps 10 to
        // 15 onto A to F by adding 55 (10 + 55 is the code of A). For example, 11010 becomes
        // 00011010 and then 1A. Non-digit input returns empty.
        String hexaVal = "";
        if(StringUtils.isNumeric(binHexa)) {
            if(binHexa.length()%4 != 0) {
                binHexa = StringUtils.leftPad(binHexa, binHexa.length()+(4-(binHexa.length()%4)), "0");
            }

            int totalHexa = binHexa.length() / 4;

            for(int i= 1; i <= totalHexa; i++) {
                int start = (i-1) * 4;
                hexaVal += (Integer.parseInt(binToDecimalCode(cutStrCodeFromTo(binHexa, start, start+4)))>9) ? (char)(Integer.parseInt(binToDecimalCode(cutStrCodeFromTo(binHexa, start, start+4)))+55) : String.valueOf(Integer.parseInt(binToDecimalCode(cutStrCodeFromTo(binHexa, start, start+4))));
            }
        }
        return hexaVal;
    }

    /**
     * Field widths for the 96-bit code built by convertRfidBarcode: an 8-bit header, a 3-bit
     * filter and a 3-bit partition, then a 30-bit company, 14-bit item and 38-bit serial field.
     * 8+3+3+30+14+38 is 96 bits, i.e. 24 hex digits.
     */
    private static final String V_HEADER = "00110000";
    private static final String V_FILTER = "011";
    private static final String V_PARTITION = "011";
    private static final int V_COMPANYBITS = 30;
    private static final int V_ITEMBITS = 14;
    private static final int V_SERIALBITS = 38;

    // 88바코드 전환 HEXA -> DEC

    public static String convertTo88Barcode(String code) {
        // 32자리일 경우만 사용한다.
        if (code.length() == 32) {
            // Only the first 24 hex chars (96 bits) are decoded, and char 25 is carried over as
            // the check digit. Bits 14 to 43 (30 bits) give the item part and bits 44 to 57 (14
            // bits) the serial, each written in decimal with at least 3 digits. Other lengths
            // return null; parse failures return an empty string.
            try {
                String cutStrCode = cutStrCodeFromTo(code,0,24);
                String cutStrCheckDigit = cutStrCodeFromTo(code, 24, 25);
                String binaryCode = hexToBinaryCode(cutStrCode);
                String partialITM = cutStrCodeFromTo(binaryCode,14,44);
                String partialSerial = cutStrCodeFromTo(binaryCode,44,58);

                String ITM = binToDecimalCode(partialITM);
                String serial = binToDecimalCode(partialSerial);
                serial = (serial.length()==2) ? "0"+serial : serial;

                return ITM+serial+cutStrCheckDigit;
            } catch (NumberFormatException e) {
                return "";
            }
        } else {
            return null;
        }

    }

    public static String convertRfidBarcode(String GS1, String serial) {
        // Requires a 13-char GS1 and a 7-char serial, otherwise returns empty. The first 9 chars
        // fill the company field, and chars 10 to 12 with a 0 in front fill the item field; the
        // 13th char is not encoded. The serial gets a 10 prefix, e.g. 1234567 becomes 101234567,
        // which stays within int range.
        if(GS1 != null && GS1.length() == 13 && serial != null && serial.length()==7) {
            try {
                String GS1_S1 = cutStrCodeFromTo(GS1, 0, 9);
                String GS1_S2 = "0" + cutStrCodeFromTo(GS1, 9, 12);
                serial = "10" + serial;
                GS1_S1 = decToBinaryCode(GS1_S1);
                GS1_S2 = decToBinaryCode(GS1_S2);
                serial = decToBinaryCode(serial);
                // Each field is padded with zeros on the left to its fixed width behind the
                // header, filter and partition bits before the whole bit string is turned into
                // hex.
                String serialVal = V_HEADER + V_FILTER + V_PARTITION + StringUtils.leftPad(GS1_S1, V_COMPANYBITS, "0") + StringUtils.leftPad(GS1_S2, V_ITEMBITS, "0") +  StringUtils.leftPad(serial, V_SERIALBITS, "0");
                return binToHexaCode(serialVal);
            } catch (NumberFormatException e) {
                return "";
            }
        } else {
            return "";
        }

    }

    /**
     * Parses the hex substring as a long, e.g. FF gives 255; bad indices or non-hex text throw.
     */
    public static String hexToDecimal(String rtnStr, int startIndex, int endIndex) {
        return String.valueOf(Long.parseLong(rtnStr.substring(startIndex,endIndex),16));
    }

    /**
     * Accepts digits only, e.g. 255 gives FF; any other input returns empty.
     */
    public static String decToHex(String decStr) {
        String hexStr = "";
        if(StringUtils.isNumeric(decStr)) {
            hexStr = Integer.toHexString(Integer.parseInt(decStr)).toUpperCase();
        }
        return hexStr;
    }

    /**
     * Reads bits 59 to 95 of the 96-bit code, adds a leading 0, converts to decimal and drops the
     * first two digits. When the serial field's top bit is 0, this undoes the 10 prefix added by
     * convertRfidBarcode, e.g. 101234567 gives back 1234567. Short or malformed input returns
     * empty.
     */
    public static String convertSerial(String code) {
        try {
            String binaryCode = hexToBinaryCode(code.substring(0,24));
            binaryCode = (cutStrCodeFromTo(binaryCode,59,96).length() == 37) ? "0" + cutStrCodeFromTo(binaryCode,59,96) : cutStrCodeFromTo(binaryCode,59,96);
            String serial = binToDecimalCode(binaryCode);
            return cutStrCodeFromTo(serial,2,serial.length());
        } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
            return "";
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled and counts up to progressMaxVal from
     * ProgressEvent posts on the RxBus, delayed by delayMiliSec. It closes itself when an event
     * reports exactly the maximum.
     */
    public static void setUpHorizontalProgressBarSync(Context context, int progressMaxVal, String guideMessage, int delayMiliSec, boolean isNumberOfCount) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.us_progress_bar, null);

        ProgressBar horizontalProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        UsEditText progressTextView = (UsEditText) view.findViewById(R.id.etProgress);
        horizontalProgressBar.setProgress(0);
        horizontalProgressBar.setMax(progressMaxVal);
        horizontalProgressBar.setIndeterminate(false);
        final String callGuideMessage;
        // A blank message falls back to a fixed default text.
        if (StringUtils.isBlank(guideMessage)) {
            callGuideMessage = "검수내역을 불러오는 중입니다..";
        } else {
            callGuideMessage = guideMessage;
        }
        progressTextView.setText(callGuideMessage);

        androidx.appcompat.app.AlertDialog callAlert1 = new androidx.appcompat.app.AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(false)
                .create();
        // A transparent window background leaves only the inflated layout visible.
        Drawable d1 = new ColorDrawable(Color.TRANSPARENT);
        callAlert1.getWindow().setBackgroundDrawable(d1);
        callAlert1.show();

        Subscriber progressObserver = new Subscriber<ProgressEvent>() {
            @Override
            public void onSubscribe(Subscription s) {

            }

            @Override
            public void onNext(ProgressEvent progressEvent) {
                horizontalProgressBar.setProgress(progressEvent.getProgress());
                // Optionally appends the count, e.g. message (3 / 10).
                if (isNumberOfCount == true) {
                    progressTextView.setText(String.format(callGuideMessage +" (%d / %d)", progressEvent.getProgress(), progressMaxVal));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (ACRA.isInitialised()) {
                    ACRA.getErrorReporter().handleSilentException(throwable);
                }
            }

            @Override
            public void onComplete() {
                callAlert1.dismiss();
            }
        };

        // delay moves events onto RxJava's computation scheduler, so each event is posted back to
        // the main looper before any view is touched.
        RxBus.getInstance().filteredObservable(ProgressEvent.class)
                .delay(delayMiliSec, TimeUnit.MILLISECONDS)
                .subscribe(new Observer<ProgressEvent>() {
                               @Override
                               public void onSubscribe(Disposable d) {

                               }

                               @Override
                               public void onNext(ProgressEvent progressEvent) {
                                   new Handler(Looper.getMainLooper()).post(() -> {
                                       progressObserver.onNext(progressEvent);
                                       // Completion requires a progress exactly equal to the
                                       // maximum, e.g. 10 of 10. The unqualified onComplete()
                                       // calls this Observer's own method, which dismisses the
                                       // dialog.
                                       if (progressMaxVal == progressEvent.getProgress()) {
                                           onComplete();
                                       }
                                   });
                               }

                               @Override
                               public void onError(Throwable throwable) {
                                   progressObserver.onError(throwable);
                               }

                               @Override
                               public void onComplete() {
                                   progressObserver.onComplete();
                                   // Runs after the dialog is dismissed, so the bus drops its
                                   // ProgressEvent observers once the dialog is done.
                                   RxBus.getInstance().removeAllObserve(ProgressEvent.class);
                               }
                           }
                );
    }
}
