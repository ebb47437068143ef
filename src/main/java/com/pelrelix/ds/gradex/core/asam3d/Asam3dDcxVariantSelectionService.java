package com.pelrelix.ds.gradex.core.asam3d;

/**
 * Variant selection service that uses {@link Asam3dDcxVariantResponseSupport} for its responses.
 */
public class Asam3dDcxVariantSelectionService extends Asam3dVariantSelectionService {

    /**
     * {@inheritDoc}
     */
	@Override
	protected Asam3dResponseSupport createAsam3dResponseSupport() {
		return new Asam3dDcxVariantResponseSupport(this);
	}
}
