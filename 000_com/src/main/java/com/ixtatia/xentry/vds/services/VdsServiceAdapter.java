package com.ixtatia.xentry.vds.services;

public class VdsServiceAdapter
{
}
