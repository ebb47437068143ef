package com.pelrelix.gradex.asam3d.provider;

/**
 * How far the diagnostic server runtime is started, in order.
 */
public enum Asam3dRuntimeState
{
	/** Nothing started. */
	NONE,
	/** The MCD system exists and the vehicle interfaces are known. */
	INTERFACE_PREPARED,
	/** The access layer (system) is ready for a project. */
	ACCESS_LAYER_PREPARED,
	/** The project is selected; logical links can be created. */
	PROJECT_SELECTED
}
