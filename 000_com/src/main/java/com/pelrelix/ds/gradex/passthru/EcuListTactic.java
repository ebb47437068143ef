package com.pelrelix.ds.gradex.passthru;

public class EcuListTactic
{
}
