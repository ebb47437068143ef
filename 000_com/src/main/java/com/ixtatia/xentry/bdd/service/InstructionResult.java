package com.ixtatia.xentry.bdd.service;

public class InstructionResult
{
}
