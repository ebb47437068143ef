package com.ixtatia.xentry.bdd;

public class ResultViewTexts
{
}
