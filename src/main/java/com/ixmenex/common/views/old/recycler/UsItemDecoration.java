package com.ixmenex.common.views.old.recycler;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixmenex.R;
import com.ixmenex.common.views.newV2.recycler.UsLinearDividerItemDecoration;

/**
 * 세로 목록의 행 사이에 1px 구분선을 그린다. 마지막 행 아래에도 그린다.
 */
public class UsItemDecoration extends UsLinearDividerItemDecoration {
    public UsItemDecoration(Context context) {
        super(ContextCompat.getColor(context, R.color.us_recycler_color_divider), 1, true, LinearLayoutManager.VERTICAL);
    }
}
