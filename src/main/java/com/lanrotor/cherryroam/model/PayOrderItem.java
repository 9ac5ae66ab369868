package com.lanrotor.cherryroam.model;

import java.io.Serializable;

/**
 * The order a payment page hands on to the next page as an intent extra.
 */
public class PayOrderItem implements Serializable {
}
