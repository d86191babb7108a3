package com.dralatec.traceback.i;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ATest {

    private static String move(long bits, String s) {
        return new String(a.ﾒ(bits, s.toCharArray()));
    }

    @Test
    public void setBitsGoToTheFirstFourSlots() {
        assertEquals("BCEFAD", move(0b110, "ABCDEF"));
        // Set bits 1, 3-7: B, D, E, F fill slots 0-3; G and H follow A and C in order.
        assertEquals("BDEFACGH", move(0b11111010, "ABCDEFGH"));
    }
}
