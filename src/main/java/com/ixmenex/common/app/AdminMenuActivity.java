/*
 * Admin menu screen: it stops and releases the scanner, builds one menu entry for each button the
 * admin layout service supplies, and passes taps on to that service. Without a service only the
 * fixed layout shows and taps do nothing. A brand must be chosen in the spinner before any tap is
 * passed on, and back asks for confirmation before finishing.
 */
package com.ixmenex.common.app;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmenex.R;
import com.ixmenex.common.app.menu.MenuType;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.project.service.AdminLayoutService;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.views.old.UsSpinner;

import java.util.Map;

@SuppressWarnings("ALL")
public class AdminMenuActivity extends AbstActivity implements View.OnClickListener {

    private UsSpinner mSpBrand;
    private TextView topMode;

    int mTextSize;
    int mTopMargin;
    AdminLayoutService layoutService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading is stopped before the scanner is released.
        ScannerHelper.Stop();
        ScannerHelper.Release(true);
        setContentView(R.layout.activity_menu_admin);

        findViewById(R.id.ivTopHome).setOnClickListener(v -> onBackPressed());
        topMode = (TextView) findViewById(R.id.top_mode);
        topMode.setText("");
        mSpBrand = (UsSpinner) findViewById(R.id.spBrand);
        mSpBrand.setListViewHeight(UsDlgListView.ListViewHeight.WRAP_CONTENT);

        if ((layoutService = ProjectManager.adminLayoutService()) != null) {
            ((TextView) findViewById(R.id.top_title)).setText(layoutService.getTitleRes(getApplicationContext()));
            // The service is told twice: once before the menu entries exist and once after, along
            // with the brand spinner.
            layoutService.onCreated(this);

            mTextSize = getResources().getDimensionPixelSize(R.dimen.font_kor_size_def);
            mTopMargin = getResources().getDimensionPixelSize(R.dimen.medium_margin);

            LinearLayout root = (LinearLayout) findViewById(R.id.ll_menu);
            // Entries appear in the map's iteration order, each added below the previous one.
            for (Map.Entry<MenuType, Integer> entry : layoutService.getDisplayButtons().entrySet()) {
                root.addView(makeMenuView(entry.getKey(), entry.getValue()));
            }

            layoutService.onCreated(this, mSpBrand);
        }
    }

    /**
     * Builds a full-width entry spaced from the one above by the medium margin; its MenuType tag
     * is what onClick hands to the service.
     */
    private View makeMenuView(MenuType type, int resId) {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, mTopMargin, 0, 0);
        textView.setLayoutParams(params);
        textView.setBackgroundResource(R.drawable.sel_menu_btn);
        textView.setGravity(Gravity.CENTER);
        textView.setText(resId);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        textView.setTag(type);
        textView.setOnClickListener(this);

        return textView;
    }

    @Override
    public void onClick(View v) {
        if (layoutService != null) {
            // With no brand chosen the user gets a prompt and the tap is dropped.
            if (mSpBrand.getSelectedCDS() == null) {
                UsMaterialDlgSimple.build(this)
                        .setMsg(R.string.msg_req_brand)
                        .show();
            } else {
                layoutService.onClick((MenuType) v.getTag(), this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes only when the positive button is pressed.
        UsMaterialDlgSimple.build(this, this::finish)
                .setMsg(R.string.msg_exit_msg2)
                .setNegativeButton()
                .show();
    }
}
