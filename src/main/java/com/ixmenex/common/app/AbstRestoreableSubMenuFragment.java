/*
 * Keeps a sub-menu's work state in preferences, keyed by getManutype(). When the view is created,
 * a dialog offers to restore the last saved state. State is saved in onSaveInstanceState and
 * whenever an RxLifeCycleEvent carrying a throwable arrives. onResume discards the last state
 * afterwards.
 */
package com.ixmenex.common.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.dialog.newV2.AbstListenMaterialDialog;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.scanner.OnScannerListener;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxBus;
import com.ixmenex.common.utils.rx.RxLifeCycleEvent;
import com.ixmenex.common.webservice.DefRest;

/**
 * 작업 상태를 저장해 두었다가 화면을 다시 열 때 복구할 수 있도록 하는 화면.
 */
public abstract class AbstRestoreableSubMenuFragment extends AbstSubMenuFragment implements
        View.OnClickListener,
        OnScannerListener {
    /**
     * 저장할 상태를 outState 에 기록합니다.
     *
     * @return true 이면 상태를 저장합니다.
     */
    protected abstract boolean saveState(JsonObject outState);
    /**
     * Called only when the user confirms the restore dialog.
     */
    protected abstract void restoreState(JsonObject savedState);
    /**
     * No-op by default; it runs when the user declines the restore.
     */
    protected void cancelRestoreState(JsonObject savedState){

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // onCreateView runs before onResume, so the state is read here before onResume removes it.
        // The dialog keeps its own reference to it.
        final JsonObject lastState = DefPref.RestoreSubMenu.getLastState(getManutype());
        if (lastState != null) {
            UsMaterialDlgSimple.build(this.root, new AbstListenMaterialDialog.OnListenDialogListener() {
                @Override
                public void onPositiveButtonClicked() {
                    restoreState(lastState);
                }

                @Override
                public void onNegativeButtonClicked() {
                    cancelRestoreState(lastState);
                }
            }).setMsg(R.string.msg_confirm_restore_work, DefRest.getString(lastState, "RESTORE_DATE"))
                    .setNegativeButton().show();
        }

        // The subscription ends with the fragment's lifecycle and is also registered with the
        // activity. Only events that carry a throwable trigger a save.
        this.root.addObserverDisposable(RxBus.getInstance().filteredObservable(RxLifeCycleEvent.class).compose(bindToLifecycle()).subscribe(event -> {
            if (event.getThrowable() != null) {
                saveInstanceState();
            }
        }));
        return root;
    }

    /**
     * Each call starts from an empty JsonObject. If saveState returns false, nothing is written
     * and any earlier saved state stays as it was.
     */
    private void saveInstanceState() {
        JsonObject state = new JsonObject();
        if(saveState(state)) {
            DefPref.RestoreSubMenu.setCurrentState(getManutype(), state);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveInstanceState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 화면이 다시 표시되면 저장된 이전 상태를 삭제
        DefPref.RestoreSubMenu.removeLastState(getManutype());
    }
}
