/*
 * Container nucleus for AppendByteArray; adds no state beyond ContainerNucleus.
 */
package com.pelrelix.ds.gradex.byteArrayOperations;

import com.pelrelix.ds.gradex.atom.ContainerNucleus;

public class AppendByteArrayNucleus extends ContainerNucleus {
}
