/*
 * Holds a single package-private time value and has no behavior.
 */
package com.lanrotor.cherryroam.activity.traffic;

public class FlowItem {
    long time;
}
