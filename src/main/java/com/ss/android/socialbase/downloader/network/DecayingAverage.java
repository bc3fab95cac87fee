/*
 * Keeps a geometric running average: each update weighs the logs of the stored average and the new
 * value, then stores the exponent of that sum. Until the warm-up count is passed, the weights come
 * from the number of values seen so far; after it, the new value always gets the weight decay.
 */
package com.ss.android.socialbase.downloader.network;

/**
 * 衰减平均数, 每次update的值按衰减系数与已有平均值做几何加权平均
 */
public class DecayingAverage {
    // 衰减系数, 即新值在平均值中的权重; 为0时所有值的权重相同
    private final double decay;
    // 更新次数超过该值后才按固定的衰减系数计算
    private final int warmUpCount;
    /**
     * -1 means no value has been seen yet, and getAverage returns it as is until the first update.
     */
    private double average = -1.0d;
    private int count;

    public DecayingAverage(double decay) {
        this.decay = decay;
        // Example: decay 0.5 gives ceil(2) = 2, so the fixed weighting starts at the fourth
        // update, when count is 3.
        this.warmUpCount = decay == 0.0d ? Integer.MAX_VALUE : (int) Math.ceil(1.0d / decay);
    }

    public double getAverage() {
        return average;
    }

    public void update(double value) {
        // The logs need positive values, so both the stored average and the new value must be
        // above zero once count is above 0.
        if (count > warmUpCount) {
            value = Math.exp((1.0d - decay) * Math.log(average) + decay * Math.log(value));
        } else if (count > 0) {
            // Example with decay 0.5 and count 1: beta = 0.5 * 1 / 2 = 0.25, so the result is
            // average^0.25 * value^0.75.
            double beta = ((1.0d - decay) * count) / (count + 1.0d);
            value = Math.exp(beta * Math.log(average) + (1.0d - beta) * Math.log(value));
        }
        average = value;
        count++;
    }
}
