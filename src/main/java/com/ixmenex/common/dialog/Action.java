/*
 * Groups functional interfaces for lambdas that take zero to five arguments and return nothing. P0
 * through P2 declare apply, while P3 through P5 declare onAction.
 */
package com.ixmenex.common.dialog;

//语法糖，方便lambda表达式定义
public interface Action {
    interface P0 {
        void apply();
    }

    interface P1<T1> {
        void apply(T1 t1);
    }

    interface P2<T1, T2> {
        void apply(T1 t1, T2 t2);
    }

    interface P3<T1, T2, T3> {
        void onAction(T1 t1, T2 t2, T3 t3);
    }

    interface P4<T1, T2, T3, T4> {
        void onAction(T1 t1, T2 t2, T3 t3, T4 t4);
    }

    interface P5<T1, T2, T3, T4, T5> {
        void onAction(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5);
    }
}
