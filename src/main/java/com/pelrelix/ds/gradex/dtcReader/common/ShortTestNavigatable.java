package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.gradex.component.Component;
import com.pelrelix.ds.gradex.message.MessageModel;

import java.util.regex.Pattern;

/**
 * An ECU entry of the short test's ECU list: its name, type (2 = LIN slave), navigation target, CCI
 * data and find state.
 */
public interface ShortTestNavigatable
{
	MessageModel getName();

	int getEcuType();

	Component getNavigateComponent();

	CCIItemData getCCIData();

	boolean getFindStatus();

	Pattern getFindPattern();
}
