package com.pelrelix.ds.gradex.ifc.asam3d.paramtype;

import com.pelrelix.ds.gradex.authoring.QuantityObserverBean;

/**
 * A multiplexer of a response: its switch value selects one of its branches (child response
 * parameters).
 */
public interface ICMultiplexerResponseParameter extends ICAsam3dResponseParameter, QuantityObserverBean
{
	/** The branch that the switch value of the last observation selects; null if none. */
	QuantityObserverBean getQuantityObserverBean();
}
