package com.velbevo.mall.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class jTest {

    @Test
    public void convertsBd09ToGcj02() {
        double[] gcj = j.a(39.915, 116.404);
        assertEquals(39.90865673957631, gcj[0], 1e-9);
        assertEquals(116.39762729119315, gcj[1], 1e-9);
    }
}
