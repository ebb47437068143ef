package com.pelrelix.ds.gradex.dtcStateTest;

public interface ReadDtcServiceExecutorListener
{
}
