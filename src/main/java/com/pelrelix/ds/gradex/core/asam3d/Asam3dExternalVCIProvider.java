package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDException;
import asam.d.MCDInterface;

/**
 * Asam3dExternalVCIProvider is an external interface to provide additional MCDInterfaces for loaded vehicles.
 */
public interface Asam3dExternalVCIProvider {
	
	/**
	 * Default mode to add a vci for battery voltage measurements.
	 */
	public static final int REASON_BATTERY_VOLTAGE = 0x00;
	/**
	 * Mode used to perform service functions during service access and build up a serial number.
	 */
	public static final int REASON_SERIAL_NUMBER = 0x01;
	/**
	 * Mode used for cable name access.
	 */
	public static final int REASON_CABLE_NAME = 0x02;
	/**
	 * Mode used for connector type access.
	 */
	public static final int REASON_CONNECTOR_TYPE = 0x03;
	/**
	 * Mode used to perform special actions such as initialisation of the vehicle connection based on variants.
	 */
	public static final int REASON_LOGICAL_LINK = 0x04;
	/**
	 * Mode used to perform special actions before a functional group is activated.
	 */
	public static final int REASON_FUNCTIONAL_GROUP = 0x05;

	/**
	 * Get the needed interface for the action given as parameter in actionType.
	 * 
	 * Attention, this function might not return always an usable MCDInterface. As an example, an interface for
	 * serial number access must be able to export functional groups, but this function does not support
	 * functional groups as parameter.
	 * 
	 * @param instrument Instrument contains an active link and a valid Mcd DB Location.
	 * @param actionType Type indicating how the interface will be used, for example battery voltage measurement.
	 * @param comType Type of the required communication, for example RealLife or Passthru.
	 * @return the defined additional interface or <code>null</code> if none is defined.
	 * @throws UnsupportedOperationException if actionType is not supported.
	 */
	MCDInterface getMCDInterface(Asam3dServer instrument, int actionType, CommunicationMode comType) throws MCDException, UnsupportedOperationException;
	
	/**
	 * Get the MCDInterface for the given Asam3dLogicalLinkSelector. The Asam3dLink holds an validated
	 * URL and is already initialized.
	 * 
	 * @param link Already valid and initialized link node.
	 * @param linkSelector Link selector as description of the additional MCDInterface, never <code>null</code>.
	 * @param comType Type of the required communication, for example RealLife or Passthru.
	 * @return the MCDInterface for the given link selector.
	 */
	MCDInterface getMCDInterface(Asam3dLink link, Asam3dLogicalLinkSelector linkSelector, CommunicationMode comType) throws MCDException;
	
	/**
	 * Communication modes for the requested interface.
	 */
	public enum CommunicationMode {
		REALCOM,
		PASSTHRU,
		SIM
	}
}
