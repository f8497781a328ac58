/*
 * Searches the network for printers while a spinner dialog that cannot be cancelled is shown, and
 * hands each printer found to a listener as a ready-to-use executer. Only ZEBRA starts a search,
 * by multicast, and its callbacks move to the main looper before they touch the dialog or the
 * listener. The listener gets onPreDiscover first, then foundPrinter for each result, then
 * onPostDiscover when the search finishes or discoveryError if it fails.
 */
package com.ixmenex.printer;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.ixmenex.printer.executer.PrinterExecuter;
import com.ixmenex.printer.executer.ZebraPrinterExecuter;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;
import com.zebra.sdk.printer.discovery.DiscoveryHandler;
import com.zebra.sdk.printer.discovery.NetworkDiscoverer;

public class PrinterDiscoverer {

    public interface OnDiscoverListener {
        default void onPreDiscover(){}
        void discoveryError(String message);
        void foundPrinter(PrinterExecuter printerExecuter);
        default void onPostDiscover(){}
    }

    /**
     * Searches for every PrinterType the enum declares.
     */
    public static void search(Context context, OnDiscoverListener onDiscoverListener){
        search(context, onDiscoverListener, PrinterType.values());
    }

    public static void search(Context context, OnDiscoverListener onDiscoverListener, PrinterType... lookUpPrinterTypes){
        // The user cannot dismiss this dialog, so only the discovery callbacks or the catch block
        // below close it.
        AlertDialog dialog = new AlertDialog.Builder(context).setView(new ProgressBar(context)).setCancelable(false).create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // onPreDiscover runs on the calling thread before the dialog appears.
        onDiscoverListener.onPreDiscover();
        dialog.show();
        for (PrinterType lookUpPrinter : lookUpPrinterTypes) {
            try {
                switch (lookUpPrinter) {
                    case ZEBRA: {
                        NetworkDiscoverer.multicast(
                                new DiscoveryHandler() {

                                    @Override
                                    public void foundPrinter(DiscoveredPrinter discoveredPrinter) {
                                        // Each found printer is wrapped and passed on through the
                                        // main thread, before the search has finished.
                                        new Handler(context.getMainLooper()).post(() -> onDiscoverListener.foundPrinter(new ZebraPrinterExecuter(discoveredPrinter)));
                                    }

                                    @Override
                                    public void discoveryFinished() {
                                        // Comparing loopers shows whether this callback is already
                                        // on the main thread; if not, it re-posts itself there so
                                        // the dialog and listener are touched only on that thread.
                                        if (Looper.getMainLooper().equals(Looper.myLooper())) { //If on main thread
                                            // A failed dismiss is printed and ignored, so
                                            // onPostDiscover still runs.
                                            if (dialog.isShowing()) try {
                                                dialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            onDiscoverListener.onPostDiscover();
                                        } else {
                                            // Re-entering through the handler repeats the check,
                                            // which then takes the main-thread branch.
                                            new Handler(context.getMainLooper()).post(this::discoveryFinished);
                                        }
                                    }

                                    @Override
                                    public void discoveryError(String message) {
                                        if (Looper.getMainLooper().equals(Looper.myLooper())) {
                                            // Unlike discoveryFinished, this path does not call
                                            // onPostDiscover.
                                            if (dialog.isShowing()) dialog.dismiss();
                                            onDiscoverListener.discoveryError(message);
                                        } else {
                                            new Handler(context.getMainLooper()).post(() -> discoveryError(message));
                                        }
                                    }
                                }, 10, 1500);
                        break;
                    }
                    default: {

                    }
                }

            } catch (Exception e) {
                // A failure to start a discovery closes the spinner and is rethrown as an
                // unchecked PrinterException, which ends the loop, so later printer types are not
                // searched.
                e.printStackTrace();
                if (dialog.isShowing()) dialog.dismiss();
                throw new PrinterException(e);
            }
        }
    }
}
