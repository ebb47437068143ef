package com.pelrelix.ds.gradex.util;

public class EventTimer
{
}
