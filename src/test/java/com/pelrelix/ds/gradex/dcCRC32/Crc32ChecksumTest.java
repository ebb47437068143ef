package com.pelrelix.ds.gradex.dcCRC32;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.pelrelix.ds.gradex.byteArrayOperations.SubByteArray;

class Crc32ChecksumTest {

    @Test
    void checksumOfTheHexTextOfItsChildrenInBothAlgorithms() {
        SubByteArray bytes = new SubByteArray();
        bytes.setOrginalArray(new byte[] { 2, 3, 4 });
        bytes.setBeginIndex(0);
        bytes.setLength(0);
        Crc32Checksum crc = new Crc32Checksum();
        crc.add(bytes);

        // DC: the POSIX cksum of "020304"; ISO: the zlib CRC-32 of "020304"
        assertEquals("8D08EC23", crc.getStringValue());
        // Only the algorithm changes. The same child text gives the second value.
        crc.setCrcAlgorithm(1);
        assertEquals("46AD2CC6", crc.getStringValue());
    }
}
