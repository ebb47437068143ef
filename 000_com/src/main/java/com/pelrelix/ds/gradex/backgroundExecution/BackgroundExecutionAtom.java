package com.pelrelix.ds.gradex.backgroundExecution;

public class BackgroundExecutionAtom
{
}
