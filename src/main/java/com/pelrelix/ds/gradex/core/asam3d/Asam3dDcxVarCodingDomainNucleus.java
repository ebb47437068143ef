package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.atom.ContainerNucleus;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * Nucleus class for {@link Asam3dDcxVarCodingDomain}.
 */ 
public class Asam3dDcxVarCodingDomainNucleus extends ContainerNucleus {

	private Object readService;
	private Object readDumpService;
	private Object writeService;
	private Object writeDumpService;
	private Boolean ignoreCheckSum;

	/**
	 * Get read service.
	 * @return Read service.
	 */
	public Object getReadService() {
		return readService;
	}
	
	/**
	 * Set read service.
	 * @param readService Read service.
	 * @return Previous read service.
	 */
	public Object setReadService(Object readService) {
		Object old = this.readService;
		this.readService = readService;
		return old;
	}
	
	/**
	 * Get read dump service.
	 * @return Read dump service.
	 */
	public Object getReadDumpService() {
		return readDumpService;
	}
	
	/**
	 * Set read dump service.
	 * @param readDumpService Read dump service.
	 * @return Previous read dump service.
	 */
	public Object setReadDumpService(Object readDumpService) {
		Object old = this.readDumpService;
		this.readDumpService = readDumpService;
		return old;
	}
	
	/**
	 * Get write service.
	 * @return Write service.
	 */
	public Object getWriteService() {
		return writeService;
	}
	
	/**
	 * Set write service.
	 * @param writeService Write service.
	 * @return Previous write service.
	 */
	public Object setWriteService(Object writeService) {
		Object old = this.writeService;
		this.writeService = writeService;
		return old;
	}
	
	/**
	 * Get write dump service.
	 * @return Write dump service.
	 */
	public Object getWriteDumpService() {
		return writeDumpService;
	}
	
	/**
	 * Set  write dump service.
	 * @param writeDumpService write dump service.
	 * @return Previous write dump service.
	 */
	public Object setWriteDumpService(Object writeDumpService) {
		Object old = this.writeDumpService;
		this.writeDumpService = writeDumpService;
		return old;
	}

	/**
	 * Check, if the checksum on the strings should be ignored.
	 *
	 * @return <code>true</code> if the checksum should be ignored
	 */
	public Boolean isIgnoreChecksumOnDefaultStrings() {
		return ignoreCheckSum;
	}

	/**
	 * Set, if the checksum for the default strings should be ignored or not.
	 *
	 * @param value <code>true</code> if the checksum should be ignored or false if not.
	 *
	 * @return Previous value of 'ignore checksum for default strings'.
	 */
	public Boolean setIgnoreChecksumOnDefaultStrings(Boolean value) {
		Boolean old = ignoreCheckSum;
		ignoreCheckSum = value;
		return old;
	}

	/**
	 * The field order here must match readObject exactly, because the stream carries no field
	 * names. Reordering either method, or adding a field to only one, shifts every later value on
	 * load.
	 */
	@Override
	public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
		super.writeObject(out, owner); 
		writeReference(out, owner, readService);
		writeReference(out, owner, readDumpService);
		writeReference(out, owner, writeService);
		writeReference(out, owner, writeDumpService);
		// Written as an object, not a primitive, so a null (unset) flag survives a round trip.
		out.writeObject(ignoreCheckSum);
	} 

	/**
	 * The four services are read back as plain objects, while writeObject wrote them through
	 * writeReference. The two methods must stay paired.
	 */
	@Override
	public void readObject(ModelInput in, GrAtom owner) throws IOException {
		super.readObject(in, owner);
		readService = in.readObject();
		readDumpService = in.readObject();
		writeService = in.readObject();
		writeDumpService = in.readObject();
		ignoreCheckSum = (Boolean) in.readObject();
	} 
}
