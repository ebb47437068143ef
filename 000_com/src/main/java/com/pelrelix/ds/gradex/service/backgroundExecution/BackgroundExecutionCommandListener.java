package com.pelrelix.ds.gradex.service.backgroundExecution;

public interface BackgroundExecutionCommandListener
{
}
