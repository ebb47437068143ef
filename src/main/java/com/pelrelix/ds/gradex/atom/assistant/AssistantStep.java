package com.pelrelix.ds.gradex.atom.assistant;

import com.pelrelix.ds.gradex.swing.ReportingDialogPane;

/**
 * A step in an assistant.
 */
public interface AssistantStep extends ReportingDialogPane 
{
}
