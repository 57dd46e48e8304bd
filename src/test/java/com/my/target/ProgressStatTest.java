/*
 * One JUnit test: builds a c3 from a URL with c3.a, calls b and a with 12.5 and 0.25, and expects
 * that URL and both numbers back.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 16: c3, a progress stat. */
public class ProgressStatTest {

    @Test
    public void aStatMadeFromAUrlKeepsAndPrintsItsValueAndPvalue() {
        c3 stat = c3.a("https://example.com/stat");
        stat.b(12.5f);
        stat.a(0.25f);

        assertEquals("https://example.com/stat", stat.url);
        assertEquals("ProgressStat{value=12.5, pvalue=0.25}", stat.toString());
    }
}
