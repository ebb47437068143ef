package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

public class BrowserToggleButtonInDia
{
}
