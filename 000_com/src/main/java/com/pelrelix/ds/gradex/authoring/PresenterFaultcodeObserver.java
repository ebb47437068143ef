package com.pelrelix.ds.gradex.authoring;

public class PresenterFaultcodeObserver
{
}
