package com.ixmenex.common.views.old.recycler;

import android.content.Context;

import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerAdapter;

/**
 * 데이터바인딩 목록 어댑터. 바인딩의 item 에 행 데이터, model 에 화면(클릭 처리)을 넣는다.
 */
public class RecyclerViewAdapter<T> extends UsRecyclerAdapter<T> {
    public RecyclerViewAdapter(Context context, int itemViewLayoutId, UsList<T> dataSource, Object model) {
        super(context, itemViewLayoutId, model, dataSource);
    }

}
