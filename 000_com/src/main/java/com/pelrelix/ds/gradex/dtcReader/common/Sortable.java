package com.pelrelix.ds.gradex.dtcReader.common;

public interface Sortable
{
}
