/*
 * Callback pair a listener implements, one for hiding and one for showing.
 */
package com.lanrotor.cherryroam.adapter.commonadapter.interfaces;

public interface IScrollHideListener {
    void onHide();

    void onShow();
}
