/*
 * Pairs a code with a long read time; DM_READ is public and is also returned by getDM_READ.
 */
package com.ixmenex.common.model;

public class Info_CodeDmRead{
     public String CODE;
     public long DM_READ = 0;
     public Info_CodeDmRead(String code, long time) {
          this.CODE = code;
          this.DM_READ = time;
     }

     public long getDM_READ() {
          return DM_READ;
     }
}
