package com.ixtatia.xentry.bdd.service;

public interface BddStatusHolder
{
}
