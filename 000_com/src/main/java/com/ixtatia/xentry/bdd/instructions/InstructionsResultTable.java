package com.ixtatia.xentry.bdd.instructions;

public class InstructionsResultTable
{
}
