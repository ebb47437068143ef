package com.ixtatia.xentry.bdd;

public class BddResultsTable
{
}
