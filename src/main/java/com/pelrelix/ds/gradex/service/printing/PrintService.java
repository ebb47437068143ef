package com.pelrelix.ds.gradex.service.printing;

/**
 * Session service that prints.
 */
public interface PrintService {
}
