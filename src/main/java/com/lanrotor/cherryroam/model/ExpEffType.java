/*
 * String codes in two groups: EFF_ values for when something takes effect, and EXP_ values for
 * when it expires.
 */
package com.lanrotor.cherryroam.model;

public interface ExpEffType {
    
    public static final String EFF_ACTIVATION = "ACTIVATION";
    
    public static final String EFF_USER_DEFINED = "USER_DEFINED";
    
    public static final String EFF_MORROW = "MORROW";
    
    public static final String EFF_IMMEDIATELY = "IMMEDIATELY";
    
    public static final String EFF_NEXT_MONTH = "NEXT_MONTH";
    
    public static final String EXP_CURRENT_DAY = "CURRENT_DAY";
    
    public static final String EXP_CURRENT_MONTH = "CURRENT_MONTH";
    
    public static final String EXP_DEFAULT = "DEFAULT";
}
