/*
 * Holds a playhead-reached statistic for a URL with two floats, a playhead value and a pvalue,
 * both -1.0 until set. a sets the pvalue and b the value; d returns the pvalue and e the value,
 * and toString prints both.
 */
package com.my.target;

/**
 * Progress stat holding a playhead value and a pvalue.
 */
public class c3 extends d3 {
    public float d;
    public float e;

    public c3(String url) {
        super("playheadReachedValue", url);
        // -1.0 marks a field not yet set.
        this.d = -1.0f;
        this.e = -1.0f;
    }

    public static c3 a(String url) {
        return new c3(url);
    }


    public void a(float pvalue) {
        this.e = pvalue;
    }


    public void b(float value) {
        this.d = value;
    }

    public float d() {
        return this.e;
    }

    public float e() {
        return this.d;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ProgressStat{");
        sb.append("value=");
        sb.append(this.d);
        sb.append(", pvalue=");
        sb.append(this.e);
        sb.append('}');
        return sb.toString();
    }
}
