package com.ci.ad;

/**
 * Stand-in for the com.ci.ad ad service's switches, which is not rebuilt: whether its extra
 * placement is open and the percentage of requests it takes; closed and 0 unless set.
 */
public final class GJYC {
    public static boolean x6Open;
    public static int x6_rate;

    private GJYC() {
    }
}
