package com.ixmenex.common.dialog;

/**
 * Button和ListView项目点击事件的接口
 *
 */
public interface OnButtonClickListener<T> {
    /**
     * <p>方法:onClick</p>
     * <p>功能描述: Button被点击</p>
     *
     * @param data 任意类型的绑定数据
     */
    void onClick(T data);
}
