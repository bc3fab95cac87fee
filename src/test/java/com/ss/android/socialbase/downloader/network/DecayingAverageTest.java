/*
 * Checks DecayingAverage as an average taken in log space. The first value is kept as is, and each
 * update mixes the logs of the old average and the new value: 0.75 for the new value on the second
 * update, 0.5 by the fourth.
 */
package com.ss.android.socialbase.downloader.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DecayingAverageTest {
    @Test
    public void decayingAverageWeighsNewValues() {
        DecayingAverage average = new DecayingAverage(0.5);
        average.update(4);
        assertEquals(4, average.getAverage(), 1e-9);
        average.update(16);
        assertEquals(Math.exp(0.25 * Math.log(4) + 0.75 * Math.log(16)), average.getAverage(), 1e-9);
        average.update(16);
        double third = average.getAverage();
        average.update(1);
        assertEquals(Math.exp(0.5 * Math.log(third) + 0.5 * Math.log(1)), average.getAverage(), 1e-9);
    }
}
