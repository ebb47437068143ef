package com.pelrelix.ds.gradex.core.asam3d.paramtype.eop;

import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameterSupport;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.RowForTableMap;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * Contract for response parameters that may be missing at the end of a PDU: each keeps a reference
 * to an original parameter and a not-available text, and setNotInResponse marks it absent for a
 * variant, observer attributes and row map.
 */
public interface IEndOfPDUResponseParameter extends Asam3dResponseParameter {

	Object getOriginalParameter();

	void setOriginalParameter(Object original);

    Asam3dResponseParameterSupport getOriginalAsResponseParameter();

	Object getNotAvailableText();

	void setNotAvailableText(Object message);

    void setNotInResponse(String variant,
            ObserverAttributes attributes,
            RowForTableMap rowForTableMap);

}
