/*
 * Groups functional interfaces for lambdas that take zero to five arguments and return a value of
 * type R, each declaring a single apply method.
 */
package com.ixmenex.common.dialog;

public interface Function {
    interface P0<R> {
        R apply();
    }

    interface P1<T1, R> {
        R apply(T1 t1);
    }

    interface P2<T1, T2, R> {
        R apply(T1 t1, T2 t2);
    }

    interface P3<T1, T2, T3, R> {
        R apply(T1 t1, T2 t2, T3 t3);
    }

    interface P4<T1, T2, T3, T4, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4);
    }

    interface P5<T1, T2, T3, T4, T5, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5);
    }
}
