package com.ixmenex.common.database;

/**
 * LIKE 연산자를 처리하기 위해 where 조건에 사용자가 % 처리를 하지 않고
 * 자동으로 처리하기 위해 사용.
 * 적용쿼리는 FRONT 경우 %:param, BEHIND 경우 :param%, BOTH 경우 %:param% 형태가 된다.
 */
public enum Direction { FRONT, BEHIND, BOTH }
