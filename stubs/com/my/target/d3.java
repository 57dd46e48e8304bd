/*
 * Stand-in for myTarget's stat class d3 (the superclass of c3; the SDK is not served here): see
 * README. A stat is made from its type and the URL it reports to.
 */
package com.my.target;

public class d3 {
    public final String type;
    public final String url;

    public d3(String type, String url) {
        this.type = type;
        this.url = url;
    }
}
