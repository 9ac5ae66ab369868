/*
 * Fixed status codes for goods, such as valid, in use, not activated, expired and used up.
 */
package com.lanrotor.cherryroam.model;

public interface GoodStatus {
    
    public static final String VALID = "VALID";
    
    public static final String TRANSFER = "TRANSFER";
    
    public static final String UNSUBSCRIBE = "UNSUBSCRIBE";
    
    public static final String IN_USING = "IN_USING";
    
    public static final String NOT_ACTIVATED = "NOT_ACTIVATED";
    
    public static final String INVALID = "INVALID";
    
    public static final String EXPIRE = "EXPIRE";
    
    public static final String USE_END = "USE_END";
}
