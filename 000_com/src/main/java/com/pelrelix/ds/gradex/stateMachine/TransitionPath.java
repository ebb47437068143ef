package com.pelrelix.ds.gradex.stateMachine;

public class TransitionPath
{
}
