package com.pelrelix.ds.gradex.taskExecution.listener;

public interface StoppedListener
{
}
