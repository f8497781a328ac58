/*
 * Carries one page's number, whether adjacent pages exist, and its generic payload.
 */
package com.ixmenex.common.model;

public class PageInfo<T> {
    //page
    public int currentPage;
    public boolean existNext;
    public boolean existPrev;

    //info
    public T INFO;
}
