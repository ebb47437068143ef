package com.ixtatia.xentry.bdd.instructions.statusbar;

public class InstructionsStatusPanel
{
}
