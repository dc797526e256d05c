package com.velriTro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SM3Test {

    @Test
    public void hashesTheStandardExamples() {
        // The two examples of GB/T 32905-2016: one block, and a 64-byte message that pads into two.
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0", SM3.hashHex("abc"));
        StringBuilder sixtyFour = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sixtyFour.append("abcd");
        }
        assertEquals("debe9ff92275b8a138604889c18e5a4d6fdb70e5387e5765293dcba39c0c5732", SM3.hashHex(sixtyFour.toString()));
        assertNull(SM3.hashHex(null));
    }
}
