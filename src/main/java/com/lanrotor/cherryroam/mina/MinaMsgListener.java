/*
 * Declares a single callback that receives one message object.
 */
package com.lanrotor.cherryroam.mina;

public interface MinaMsgListener {
    void doMessageCallback(Object message);
}
