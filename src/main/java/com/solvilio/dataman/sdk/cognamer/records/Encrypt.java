/*
 * Encrypts strings with a seeded substitution over a fixed 64-entry byte table. av_encrypt picks a
 * random seed from 1 to 63, stores the table entry for that seed as the first output byte, then
 * shifts each input byte found in the table by the next generator value modulo 64. Bytes not in
 * the table are copied through. av_decrypt recovers the seed from the first byte with get_offset
 * and replays the same generator sequence to undo the shifts, so non-empty output is always one
 * byte longer than its input.
 */
package com.solvilio.dataman.sdk.cognamer.records;

import java.util.Random;

/**
 * Supports the translation between unencrypted and encrypted forms of a
 * specific string in compliance with CogNamer Configuration record
 * requirements.
 */
final class Encrypt {

    private Encrypt() {
    }

    /**
     * Unsigned shift right for negative and positive numbers.
     * Formula: if positive then arithmetic shift right, else log shift right
     */
    private static int URShift(int number, int bits) {
        // Only av_random calls this, with a masked value that is never negative, so the first
        // branch is the one taken.
        if (number >= 0)
            return number >> bits;
        else
            return (number >> bits) + (2 << ~bits);
    }

    /**
     * Translates the provided encrypted String into an unencrypted String.
     * @param s The encrypted String to translate.
     * @return the unencrypted data cast as a String object, or an empty String for null or empty input.
     */
    public static String av_decrypt(String s) {
        if (s == null || s.isEmpty()) {
            return "";
        }

        char[] t1 = s.toCharArray();
        byte[] t2 = new byte[t1.length];

        //convert to byte array as this is what decrypt takes
        for (int lp = 0; lp < t1.length; ++lp) {
            // Each char is narrowed to its low 8 bits; the encrypted form is handled as one byte
            // per char.
            t2[lp] = (byte) t1[lp];
        }

        byte[] dbytes = av_decrypt(t2);

        //convert from byte array to char array
        t1 = new char[dbytes.length];

        // Each decrypted byte becomes one char directly, with no charset decoding.
        for (int lp = 0; lp < dbytes.length; ++lp) {
            t1[lp] = (char) dbytes[lp];
        }

        return new String(t1);
    }

    /**
     * Translates the provided String into an encrypted form.
     * @param s The unencrypted String to translate.
     * @return the encrypted data, or an empty array for null or empty input.
     */
    public static byte[] av_encrypt(String s) {
        if (s == null || s.length() == 0) {
            return new byte[] {};
        }

        byte[] source = null;

        try {
            // The UTF-8 bytes are what get encrypted, so a character outside single-byte range
            // produces several encrypted bytes.
            source = s.getBytes("UTF-8");
        } catch (Exception ignored) {

        }

        return av_encrypt(source);
    }

    /**
     * Generator step in av_random: value = value * MULTIPLIER + ADDER, wrapping in int arithmetic.
     */
    private final static int ADDER = 0x000017;
    private final static int MULTIPLIER = 0x000d59;
    /**
     * Keeps bits 5 to 11 of the generator value; after the 4-bit shift the result is an even
     * number from 0 to 0xfe (254).
     */
    private final static int RAND_MASK = 0xfe0;

    /**
     * Table positions where the later runs start: OFFSET_0 = 26 for the 0x30–0x39 run, OFFSET_US =
     * 36 and OFFSET_MINUS = 37 for the two single bytes, and OFFSET_A = 38 for the 0x41–0x5a run.
     */
    private final static int OFFSET_A = 0x26;
    private final static int OFFSET_0 = 0x1a;
    private final static int OFFSET_US = 0x24;
    private final static int OFFSET_MINUS = 0x25;

    /**
     * Substitution table; get_offset is its inverse, so LUT[get_offset(b)] == b for every byte b
     * the table holds.
     */
    private static byte[] LUT;

    //Lookup Table
    static {
        // Filled in index order: 0x61–0x7a at 0–25, 0x30–0x39 at 26–35, 0x5f at 36, 0x2d at 37 and
        // 0x41–0x5a at 38–63, 64 entries in all.
        try {
            LUT = new byte[0x40];

            int lp = 0;

            for (int ch = 0x61; ch <= 0x7a; ++ch) {
                LUT[lp++] = (byte) ch;
            }

            for (int ch = 0x30; ch <= 0x39; ++ch) {
                LUT[lp++] = (byte) ch;
            }

            LUT[lp++] = (byte) 0x5f;
            LUT[lp++] = (byte) 0x2D;

            for (int ch = 0x41; ch <= 0x5a; ++ch) {
                LUT[lp++] = (byte) ch;
            }
        } catch (Exception ex) {
            LUT = null;
        }
    }


    /**
     * Generator state: a nonzero seed restarts the sequence from it, and value carries the running
     * state once seed is set to 0.
     */
    private static class SeedValue {
        int seed;
        int value;
    }

    /**
     * Each call advances value one step and returns the masked, shifted bits. Callers seed it
     * once, discard that first result, then set seed to 0 so later calls continue the sequence
     * instead of restarting it.
     */
    private static int av_random(SeedValue sv) {
        if (sv.seed != 0) {
            sv.value = -sv.seed;
        }
        sv.value = sv.value * MULTIPLIER + ADDER;

        //Just grab the bytes we need that are in the fe0 mask
        return URShift(sv.value & RAND_MASK, 4);
    }

    /**
     * Maps a table byte to its LUT index (0–63); any other byte returns its own unsigned value
     * negated, which callers treat as pass-through. Example: 0x35 maps to 0x35 - (0x30 - 26) = 31,
     * and LUT[31] is 0x35.
     */
    private static int get_offset(byte b) {
        int offset;
        int v = (int) (b & 0x000000ff);

        if (v >= 0x61 && v <= 0x7a) {
            offset = v - 0x61;
        } else if (v >= 0x41 && v <= 0x5a) {
            offset = v - (0x41 - OFFSET_A);
        } else if (v >= 0x30 && v <= 0x39) {
            offset = v - (0x30 - OFFSET_0);
        } else if (v == 0x5f) {
            offset = OFFSET_US;
        } else if (v == 0x2d) {
            offset = OFFSET_MINUS;
        } else {
            offset = -v;
        }
        return offset;
    }

    /**
     * Translates the provided unencrypted bytes into an encrypted byte array.
     * @param data The unencrypted byte array to translate.
     * @return the encrypted data, or an empty array for null or empty input.
     */
    public static byte[] av_encrypt(byte[] data) {
        if (data == null || data.length == 0) {
            return new byte[] {};
        }

        // One extra leading byte carries the seed.
        byte[] result = new byte[data.length + 1];

        int offset = 1;
        int seed_column;
        int index;
        int intermediate;
        int ch;

        SeedValue sv = new SeedValue();

        if (data.length == 0) {
            return null;
        }

        // nextDouble() * 63 truncates to 0–62, so the seed is 1–63; a seed of 0 would not restart
        // the generator, because av_random treats 0 as "continue".
        sv.seed = (int) ((new Random()).nextDouble() * 63) + 1;

        seed_column = sv.seed;

        // Stores the seed as a table byte, so av_decrypt can recover it with get_offset.
        result[0] = LUT[seed_column];

        // Primes the generator from the seed; this first value is discarded, and av_decrypt
        // discards it too, so both sides stay in step.
        av_random(sv);

        sv.seed = 0;

        for (index = 0; index < data.length; ++index) {
            intermediate = av_random(sv);
            // Already between 0 and 254, reduced here to a shift of 0–63.
            intermediate = intermediate % 0x40;

            //source[index] is a u-b char, convert this to an index
            ch = get_offset(data[index]);

            if (ch >= 0) {
                // Example: index 30 with a shift of 40 becomes LUT[(40 + 30) % 64] = LUT[6].
                result[offset++] = LUT[((intermediate + ch) % 0x40)];
            } else {
                // A byte outside the table is copied unchanged but still used up one generator
                // value, which keeps later positions aligned with av_decrypt.
                result[offset++] = (byte) -ch;
            }
        }
        return result;
    }

    /**
     * Translates the provided encrypted bytes into an unencrypted byte array.
     * @param data The encrypted byte array to translate.
     * @return the unencrypted data, or an empty array for null or empty input.
     */
    public static byte[] av_decrypt(byte[] data) {
        if (data == null || data.length == 0) {
            return new byte[] {};
        }

        // Drops the seed byte; a one-byte input yields an empty result.
        byte[] result = new byte[data.length - 1];

        int intermediate;

        int lp = 1;

        SeedValue x = new SeedValue();

        // Recovers the seed av_encrypt drew, since the first byte is LUT[seed].
        x.seed = get_offset(data[0]);

        av_random(x);

        x.seed = 0;

        for (; lp < data.length; ++lp) {
            intermediate = av_random(x);

            intermediate = intermediate % 0x40;

            int ch = get_offset(data[lp]);

            if (ch >= 0) {
                // Undoes the shift modulo 64: continuing the example, 6 - 40 = -34, plus 64 gives
                // 30, and LUT[30] is the original byte.
                ch = ch - intermediate;

                if (ch < 0) {
                    ch += 0x40;
                }

                result[lp - 1] = LUT[ch];
            } else {
                // Pass-through bytes are restored from get_offset's negated value.
                result[lp - 1] = (byte) -ch;
            }
        }
        return result;
    }
}
