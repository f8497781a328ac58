/*
 * Groups year, season and brand CDS lists; all three start null.
 */
package com.ixmenex.common.model;

import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.UsList;

public class YearAndSeason {
    public UsList<CDS> years;
    public UsList<CDS> seasons;
    public UsList<CDS> brand;
}
