package com.bosch.ds.gradex.shorttest.results;

public class XmlShorttestResultGenerator
{
}
