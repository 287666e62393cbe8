/*
 * Checks that Unit converts lengths to dots and back at 203 dots per inch: 10 mm is 80 dots and 2
 * inches 406.
 */
package com.dalvitro.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnitTest {

    @Test
    public void convertsLengthsToDotsAndBack() {
        assertEquals(80, Unit.MM.toDots(10, 203));
        // 80 dots is about 10.01 mm, inside the 0.02 tolerance.
        assertEquals(10.0f, Unit.MM.fromDots(80, 203), 0.02f);
        assertEquals(406, Unit.INCH.toDots(2, 203));
        assertEquals(2.0f, Unit.INCH.fromDots(406, 203), 0.001f);
    }
}
