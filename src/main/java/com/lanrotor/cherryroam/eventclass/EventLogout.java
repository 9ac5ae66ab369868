/*
 * Has no fields or methods; an instance carries only its type.
 */
package com.lanrotor.cherryroam.eventclass;

public class EventLogout {

}
