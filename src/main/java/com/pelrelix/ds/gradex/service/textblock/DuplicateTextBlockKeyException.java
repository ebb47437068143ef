/*
 * A TextBlockException subtype that carries only a message, with no cause.
 */
package com.pelrelix.ds.gradex.service.textblock;

import com.pelrelix.ds.gradex.textblock.TextBlockException;

public class DuplicateTextBlockKeyException extends TextBlockException {

    public DuplicateTextBlockKeyException(String aMsg) {
        super(aMsg);
    }
}
