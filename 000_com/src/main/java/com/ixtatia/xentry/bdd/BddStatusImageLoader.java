package com.ixtatia.xentry.bdd;

public class BddStatusImageLoader
{
}
