package com.pelrelix.ds.gradex.byteArrayOperations;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import com.pelrelix.ds.exception.SystemRuntimeException;

class ByteArrayOperationsTest {

    /**
     * A slice of the original array: length bytes from begin, and length 0 means up to the end.
     */
    static SubByteArray slice(byte[] original, int begin, int length) {
        SubByteArray s = new SubByteArray();
        s.setOrginalArray(original);
        s.setBeginIndex(begin);
        s.setLength(length);
        return s;
    }

    @Test
    void joinsTheSlicesOfItsChildren() {
        byte[] original = { 1, 2, 3, 4 };
        AppendByteArray join = new AppendByteArray();
        join.add(slice(original, 1, 2));   // [2,3]
        join.add(slice(original, 3, 0));   // length 0: to the end, [4]
        assertArrayEquals(new byte[] { 2, 3, 4 }, join.getByteArrayValue());
    }

    @Test
    void refusesASliceBeyondTheEnd() {
        // Begin 2 with length 2 needs index 3 of a three-byte array, so reading throws.
        assertThrows(SystemRuntimeException.class, () -> slice(new byte[] { 1, 2, 3 }, 2, 2).getByteArrayValue());
    }
}
