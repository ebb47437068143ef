package com.pelrelix.ds.gradex.atom.picture;

public class InDiaImageViewer
{
}
