package com.dalvitro.sdk.zpl.compress;

/**
 * ZPL's ASCII compression of ^GF hex data. A run of one digit becomes a repeat count then the
 * digit: G to Y count 1 to 19, g to z count 20 to 400, combined largest first (327 is vM). A row's
 * trailing zeros become "," and its trailing F's "!", and a row equal to the one before becomes
 * ":".
 */
public final class ZplHexCompressed {

    private ZplHexCompressed() {
    }

    /**
     * @param bytesPerRow bytes in one row, two hex digits each
     * @param hexRows the uncompressed hex; line breaks in it are ignored
     * @return the compressed data
     */
    public static String compress(int bytesPerRow, String hexRows) {
        // Whitespace is removed everywhere, so rows are cut by position only.
        String hex = hexRows.replaceAll("\\s", "");
        int rowLength = bytesPerRow * 2;
        StringBuilder zpl = new StringBuilder();
        String previous = null;
        // The last row is shorter when the length is not a multiple of rowLength.
        for (int start = 0; start < hex.length(); start += rowLength) {
            String row = hex.substring(start, Math.min(start + rowLength, hex.length()));
            // ':' repeats the previous row. The first row never takes it, since previous starts as
            // null.
            if (row.equals(previous)) {
                zpl.append(':');
                continue;
            }
            previous = row;
            // the fill markers replace whole bytes only
            int end = trimPairs(row, "00");
            char fill = ',';
            // Trailing FF pairs are tried only when the row has no trailing 00 pair. Example:
            // "A000" becomes "A0,", and an all-zero row becomes ",".
            if (end == row.length()) {
                end = trimPairs(row, "FF");
                fill = '!';
            }
            for (int i = 0; i < end; ) {
                int run = 1;
                // Runs are counted only up to end, so the trimmed fill never joins a run.
                while (i + run < end && row.charAt(i + run) == row.charAt(i)) {
                    run++;
                }
                appendRun(zpl, row.charAt(i), run);
                i += run;
            }
            if (end < row.length()) {
                zpl.append(fill);
            }
        }
        return zpl.toString();
    }

    /**
     * Returns the index just past the last byte that is not the pair.
     */
    private static int trimPairs(String row, String pair) {
        int end = row.length();
        while (end >= 2 && row.startsWith(pair, end - 2)) {
            end -= 2;
        }
        return end;
    }

    /**
     * Appends count copies of digit: a lone digit as it is, longer runs as repeat count and digit,
     * in pieces of at most 419 (z and Y).
     */
    static void appendRun(StringBuilder zpl, char digit, int count) {
        while (count > 0) {
            // 419 is 400 plus 19, the largest count one lower and one upper letter can hold. 500
            // F's become "zYF" then "jGF".
            int n = Math.min(count, 419);
            count -= n;
            if (n >= 20) {
                // 'f' + 1 is g for 20, up to 'f' + 20, z for 400. Example: 327 gives 'f' + 16, v.
                zpl.append((char) ('f' + n / 20));
            }
            // A single digit gets no count letter. A multiple of 20, such as 40, gets only the
            // lower letter: "h".
            if (n > 1 && n % 20 > 0) {
                zpl.append((char) ('F' + n % 20));
            }
            zpl.append(digit);
        }
    }
}
