package com.pelrelix.ds.gradex.presentation;

import com.pelrelix.ds.gradex.service.ServiceSelector;

/**
 * A model whose presenter is a session service.
 */
public interface ServiceSelectorPresenterModel extends PresenterModel {
	ServiceSelector getServiceSelector();
}
