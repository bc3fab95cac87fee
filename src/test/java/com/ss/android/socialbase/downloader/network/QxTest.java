package com.ss.android.socialbase.downloader.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QxTest {
    @Test
    public void decayingAverageWeighsNewValues() {
        qx average = new qx(0.5);
        average.at(4);
        assertEquals(4, average.at(), 1e-9);
        average.at(16);
        assertEquals(Math.exp(0.25 * Math.log(4) + 0.75 * Math.log(16)), average.at(), 1e-9);
        average.at(16);
        double third = average.at();
        average.at(1);
        assertEquals(Math.exp(0.5 * Math.log(third) + 0.5 * Math.log(1)), average.at(), 1e-9);
    }
}
