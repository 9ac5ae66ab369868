/*
 * Checks that EchangeRateData notifies its observers with mark_newEchangeRate both on the first
 * rate set for a currency pair and on a later update, and that getData returns the latest rate for
 * that pair.
 */
package com.lanrotor.cherryroam.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EchangeRateDataTest {

    @Test
    public void theFirstRateOfAPairIsAnnouncedLikeLaterOnes() {
        EchangeRateData rates = new EchangeRateData();
        List<Object> marks = new ArrayList<>();
        rates.addObserver((o, mark) -> marks.add(mark));
        rates.setData("EUR", "USD", 1.08);
        rates.setData("EUR", "USD", 1.1);
        assertEquals(Arrays.asList(EchangeRateData.mark_newEchangeRate, EchangeRateData.mark_newEchangeRate), marks);
        assertEquals(1.1, rates.getData("EUR", "USD"), 0);
    }
}
