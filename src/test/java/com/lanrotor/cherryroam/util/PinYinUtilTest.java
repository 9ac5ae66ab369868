/*
 * Checks that a two-character escaped string yields the head char "Z" and that an empty string
 * yields an empty result.
 */
package com.lanrotor.cherryroam.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PinYinUtilTest {

    @Test
    public void theHeadCharOfANameAndOfAnEmptyString() {
        assertEquals("Z", PinYinUtil.getPinYinHeadChar("\u4e2d\u56fd"));
        assertEquals("", PinYinUtil.getPinYinHeadChar(""));
    }
}
