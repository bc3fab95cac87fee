package com.ss.android.socialbase.downloader.network;

/**
 * 衰减平均数, 每次update的值按衰减系数与已有平均值做几何加权平均
 */
public class qx {
    // 衰减系数, 即新值在平均值中的权重; 为0时所有值的权重相同
    private final double at;
    // 更新次数超过该值后才按固定的衰减系数计算
    private final int dd;
    private double n = -1.0d;
    private int qx;

    public qx(double at) {
        this.at = at;
        this.dd = at == 0.0d ? Integer.MAX_VALUE : (int) Math.ceil(1.0d / at);
    }

    public double at() {
        return n;
    }

    public void at(double value) {
        if (qx > dd) {
            value = (Math.exp((1.0d - at) * Math.log(n) + at * Math.log(value)));
        } else if (qx > 0) {
            double beta = ((1.0d - at) * qx) / (qx + 1.0d);
            value = (Math.exp(beta * Math.log(n) + (1.0d - beta) * Math.log(value)));
        }
        n = value;
        qx++;
    }
}
