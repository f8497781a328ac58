/*
 * One term keyed by a tag id, with Korean, English and Vietnamese text.
 */
package com.ixmenex.common.model.Common;

public class Language {
    public Integer TAG_ID;
    public String DS_KOREA;
    public String DS_ENGLISH;
    public String DS_VIETNAM;
}
