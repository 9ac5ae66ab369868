/*
 * Fixed string codes for goods categories, compared against categoryCode values.
 */
package com.lanrotor.cherryroam.model;

public interface CategoryType {
    
    public static final String CZME = "CZME";
    
    public static final String LLTC = "LLTC";
    
    public static final String CXTC = "CXTC";
    
    public static final String BYTC = "BYTC";
    
    public static final String ZLTC = "ZLTC";
}
