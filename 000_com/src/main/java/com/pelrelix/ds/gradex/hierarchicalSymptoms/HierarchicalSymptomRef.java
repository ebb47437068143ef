package com.pelrelix.ds.gradex.hierarchicalSymptoms;

public class HierarchicalSymptomRef
{
}
