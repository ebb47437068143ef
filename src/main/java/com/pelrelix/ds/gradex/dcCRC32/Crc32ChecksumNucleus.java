/*
 * Holds and persists the CRC algorithm number for Crc32Checksum, defaulting to 0. The number is
 * written after the inherited container state and read back in that same order.
 */
package com.pelrelix.ds.gradex.dcCRC32;

import com.pelrelix.ds.gradex.atom.ContainerNucleus;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

public class Crc32ChecksumNucleus extends ContainerNucleus
{
	private int crcAlgorithm;


	public Crc32ChecksumNucleus()
	{
		this.crcAlgorithm = 0;
	}
	
	public int getCrcAlgorithm()
	{
		return crcAlgorithm;
	}
	
	/**
	 * Returns the previous value so the caller can fire a change event. No range check is made, so
	 * values other than 0 and 1 are stored and only rejected later when a checksum is computed.
	 */
	public int setCrcAlgorithm(int crcAlgorithm)
	{
		int old=this.crcAlgorithm;
		this.crcAlgorithm = crcAlgorithm;
		return old;
	}

	public void writeObject(ModelOutput out,  GrAtom owner)
			throws IOException
	{
		super.writeObject(out, owner);
		out.writeInteger(getCrcAlgorithm());
	}
	
   public void readObject(ModelInput in, GrAtom owner)
			throws IOException
	{
		// Must read in the same order that writeObject writes: the inherited state first, then the
		// integer.
		super.readObject(in, owner);
		this.crcAlgorithm = in.readInteger();
	}
}
