/*
 * Fixed string codes for the kinds of goods.
 */
package com.lanrotor.cherryroam.model;

public interface GoodsType {
    
    public static final String DISC = "DISC";
    
    public static final String PKAG = "PKAG";
    
    public static final String BASE = "BASE";
    
    public static final String COMM = "COMM";
}
