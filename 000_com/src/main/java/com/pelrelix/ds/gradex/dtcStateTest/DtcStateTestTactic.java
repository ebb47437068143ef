package com.pelrelix.ds.gradex.dtcStateTest;

public class DtcStateTestTactic
{
}
