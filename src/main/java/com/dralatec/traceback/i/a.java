/*
 * Builds a new char array of the same length by reordering chars. The first up to four characters
 * whose bit in bits64 is set go to slots 0 to 3 in order, and the rest fill slots from 4 onward.
 */
package com.dralatec.traceback.i;

public final class a {

    public static char[] ﾒ (long bits64, char[] chars) {
        final char[] out = new char[chars.length];

        int pos = 4;
        int spaceUsed = 0;

        for (int i = 0; i < chars.length; i++) {
            long bit = (bits64 >>> i) & 1L;

            if ((bit == 1L && spaceUsed < 4) || pos >= out.length) {
                out[spaceUsed] = chars[i];
                spaceUsed++;
            } else {
                out[pos] = chars[i];
                pos++;
            }
        }

        return out;
    }
}
