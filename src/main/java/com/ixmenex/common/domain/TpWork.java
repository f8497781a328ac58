package com.ixmenex.common.domain;

/**
 * <pre>
 * 작업 유형
 * ORDER - 일반 주문 작업
 * FREE - 자유 작업
 * </pre>
 */
public enum TpWork {

    ORDER, FREE
}
