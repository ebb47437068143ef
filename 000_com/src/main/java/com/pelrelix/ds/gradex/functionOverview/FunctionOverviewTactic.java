package com.pelrelix.ds.gradex.functionOverview;

public class FunctionOverviewTactic
{
}
