/*
 * Holds the codes that replies are tested against: CA-prefixed codes and "notlogin" from the
 * server, and h_-prefixed strings plus "001" for the app's own results. Compare them with equals.
 */
package com.lanrotor.cherryroam.constant;

public class ResponseConstants {

	
	//from server
	public static final String RESPONSE_NO_LOGIN="notlogin";
	public static final String RESPONSE_USER_NO_EXIST="CA0001";
	public static final String RESPONSE_USERNAME_PWD_ERROR="CA0002";
	public static final String RESPONSE_USER_SUSPENDED="CA0008";
	public static final String RESPONSE_USER_UNACTIVED="CA0012";
	
	
	
	//from cherry roam
	public static final String RESPONSE_SUCCESE="h_successful";
	public static final String RESPONSE_FAILURE="h_failure";
	public static final String RESPONSE_TOPUP_SUCCESS="001";
}
