/*
 * Checks that four block transforms write their output fields as fixed bitwise functions of other
 * fields in a shared BitsliceState. Each state is filled with seeded pseudo-random ints, the
 * transform runs with null arguments, and each output is compared with its formula.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Test;

public class BlockTransformTest {

    /**
     * Fills every declared field with the next int from a generator seeded with 7, so each run
     * sees the same values; every field must accept setInt.
     */
    static BitsliceState randomState(BitsliceState state) throws Exception {
        Random random = new Random(7);
        for (Field field : BitsliceState.class.getDeclaredFields()) {
            field.setInt(state, random.nextInt());
        }
        return state;
    }

    @Test
    public void roundsLeaveTheClosingWordsTheirCommentsState() throws Exception {
        BitsliceState s = randomState(new BitsliceState());
        BlockTransform transform = new StateTransform(s);
        transform.transform(null, null);
        // The formulas read the state after the transform, so they hold only while these inputs
        // are left unchanged by it; each of the 32 bit positions is a separate case.
        assertEquals(s.N & ~s.F, s.bt);
        assertEquals(s.N & ~s.F, s.bv);
        assertEquals(s.N & s.F, s.bo);
        assertEquals(s.N & s.F, s.W);
        assertEquals(s.aT ^ (s.c | s.bk), s.ap);

        s = randomState(new BitsliceState());
        new StateRound(s).transform(null, null);
        assertEquals(s.w45 | s.w29, s.w103);
        assertEquals((s.w53 | s.w45) & ~s.w29, s.w113);
        assertEquals(s.w53 & ~s.w45, s.w89);
        assertEquals(s.w45 & ~s.w53, s.w157);

        s = randomState(new BitsliceState());
        new StateMixer(s).transform(null, null);
        assertEquals(s.Q & ~((s.A & s.Y) ^ s.cE), s.bI);
        assertEquals(((s.Q & ~(s.A & s.e)) ^ s.at) & ~s.bu, s.cs);
        assertEquals((s.A & ~s.cz) ^ s.e, s.cv);

        s = randomState(new BitsliceState());
        new StateSequence(s).transform(null, null);
        assertEquals(((s.B | s.J) ^ s.aT) | s.af, s.bA);
        assertEquals(s.af & ~(s.J & ~s.B), s.n);
    }
}
