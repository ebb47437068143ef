package com.pelrelix.ds.gradex.dtcReader.common;

public class CCIDisplaySupport
{
}
