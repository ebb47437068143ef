package com.ixtatia.xentry.bdd.statusbar;

public class BddStatusPanel
{
}
