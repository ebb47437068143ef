package com.pelrelix.ds.gradex.svg;

public class SvgOverlayIndiaAtom
{
}
