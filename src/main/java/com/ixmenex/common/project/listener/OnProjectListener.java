package com.ixmenex.common.project.listener;

import android.content.Context;
import android.widget.ImageView;

import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.app.menu.MenuType;
import com.ixmenex.common.model.CustomerDepart;
import com.ixmenex.common.webservice.UsRetrofit;

/**
 * Project-specific hooks. The defaults allow everything or do nothing, so implementers override
 * only what they need.
 */
public interface OnProjectListener {
    @Deprecated
    boolean initReadingResource(Context context);

    void setBrandLogo(Context context, ImageView imageView);

    void checkOldDatas(Context context);

    /**
     * @return false 일 경우 {@link MenuActivity} 에서 {@link MenuType} 화면을 변경하지 않음.
     */
    default boolean confirmReplaceMenu(MenuActivity menuActivity, MenuType menuType){
        // By default, every menu change goes ahead.
        return true;
    }

    /**
     * 고객/매장 변경시 호출
     */
    default void onCustomerDepartsChanged(CustomerDepart customerDepart) {}

    /**
     * @see UsRetrofit.NeedUpdateException
     */
    default void onNeedUpdate(Context context, UsRetrofit.NeedUpdateException  needUpdateException, OnUpdateListener onUpdateListener){
    }

    /**
     * Error 발생시 정의된 Exception 에 대해서만 발생
     */
    default void onExceptionLogging(Exception e){}

}
