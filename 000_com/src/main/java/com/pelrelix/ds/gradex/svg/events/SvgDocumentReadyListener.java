package com.pelrelix.ds.gradex.svg.events;

public interface SvgDocumentReadyListener
{
}
