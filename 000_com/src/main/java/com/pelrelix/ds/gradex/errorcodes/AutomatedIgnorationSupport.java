package com.pelrelix.ds.gradex.errorcodes;

public class AutomatedIgnorationSupport
{
}
