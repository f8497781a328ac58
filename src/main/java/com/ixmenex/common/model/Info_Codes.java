/*
 * Info payload whose CODES list starts as an empty ArrayList.
 */
package com.ixmenex.common.model;

import java.util.ArrayList;
import java.util.List;

public class Info_Codes implements Info {
    public List<String> CODES = new ArrayList<>();
}
