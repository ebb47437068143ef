/*
 * Serializable holder for one text block; needsTranslating always answers true, whatever block is
 * set.
 */
package com.pelrelix.ds.gradex.service.textblock;

import com.pelrelix.ds.gradex.textblock.TextBlock;

import java.io.Serializable;

public class TranslationRequest implements Serializable {
	
	private TextBlock textBlock;

	public TextBlock getTextBlock() {
		return textBlock;
	}
	
	public void setTextBlock(TextBlock aTBlock) {
		textBlock = aTBlock;
	}
	
	public boolean needsTranslating() {
		return true;
	}


}
