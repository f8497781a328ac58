/*
 * Collects project settings through chained setters, each returning the builder. create() then
 * builds one ProjectManager from them and stores it as the static instance that all ProjectManager
 * accessors read. Settings left unset stay null, so the matching accessors return null. The
 * default-form listener list starts empty and is handed to the manager as is.
 */
package com.ixmenex.common.project;

import android.view.View;

import androidx.room.migration.Migration;

import com.ixmenex.common.app.AbstApp;
import com.ixmenex.common.form.DefaultFormListener;
import com.ixmenex.common.project.db.DbHelper;
import com.ixmenex.common.project.listener.OnProjectListener;
import com.ixmenex.common.project.listener.OnScannerSettingListener;
import com.ixmenex.common.project.service.AdminLayoutService;
import com.ixmenex.common.project.service.IntroLayoutService;
import com.ixmenex.common.project.service.LoginLayoutService;

import java.util.ArrayList;
import java.util.List;

public class ProjectManagerBuilder {

    private AbstApp mApp;

    private String mExceptionReportUrl;
    private View.OnLongClickListener mLogoLongClickListener;
    private IntroLayoutService mIntroLayoutService = null;
    /**
     * Typed as LoginLayoutService here but stored by ProjectManager as a plain LayoutService.
     */
    private LoginLayoutService mLoginLayoutService;
    private AdminLayoutService mAdminLayoutService;
    private OnProjectListener mOnProjectListener;
    private OnScannerSettingListener mOnScannerSettingListener;
    /**
     * Passed to ProjectManager by reference, so later calls to
     * ProjectManager.addDefaultFormListener and clearDefaultFormListener change this same list.
     */
    private List<DefaultFormListener> mDefaultFormListenerList = new ArrayList<>();
    private DbHelper mDbHelper;
    private Migration[] mRoomMigrations;

    public ProjectManagerBuilder(AbstApp app) {
        this.mApp = app;
    }

    public ProjectManagerBuilder setExceptionReportUrl(String exceptionReportUrl) {
        this.mExceptionReportUrl = exceptionReportUrl;

        return this;
    }

    public ProjectManagerBuilder setLogoLongClickListener(View.OnLongClickListener logoLongClickListener) {
        this.mLogoLongClickListener = logoLongClickListener;

        return this;
    }

    public ProjectManagerBuilder setIntroLayoutService(IntroLayoutService introLayoutService) {
        this.mIntroLayoutService = introLayoutService;

        return this;
    }

    public ProjectManagerBuilder setLoginLayoutService(LoginLayoutService loginLayoutService) {
        this.mLoginLayoutService = loginLayoutService;

        return this;
    }

    public ProjectManagerBuilder setAdminLayoutService(AdminLayoutService adminLayoutService) {
        this.mAdminLayoutService = adminLayoutService;

        return this;
    }

    public ProjectManagerBuilder setOnProjectListener(OnProjectListener onProjectListener) {
        this.mOnProjectListener = onProjectListener;

        return this;
    }

    public ProjectManagerBuilder setOnScannerSettingListener(OnScannerSettingListener onScannerSettingListener) {
        this.mOnScannerSettingListener = onScannerSettingListener;

        return this;
    }

    public ProjectManagerBuilder setDbHelper(DbHelper dbHelper) {
        this.mDbHelper = dbHelper;

        return this;
    }

    public ProjectManagerBuilder setRoomMigrations(Migration[] roomMigrations) {
        this.mRoomMigrations = roomMigrations;

        return this;
    }

    /**
     * Appends without the duplicate-class check that ProjectManager.addDefaultFormListener
     * applies, so two listeners of one class can both be registered here.
     */
    public ProjectManagerBuilder addDefaultFormListener(DefaultFormListener defaultFormListener) {
        this.mDefaultFormListenerList.add(defaultFormListener);

        return this;
    }

    /**
     * Replaces any earlier instance, dropping its query cache and scanner factory. It must run
     * before any ProjectManager accessor that lacks a null check.
     */
    public void create() {
        ProjectManager.mInstance = new ProjectManager(mApp, mExceptionReportUrl, mLogoLongClickListener, mIntroLayoutService, mLoginLayoutService, mAdminLayoutService, mOnProjectListener, mOnScannerSettingListener, mDefaultFormListenerList, mDbHelper, mRoomMigrations);
    }
}
