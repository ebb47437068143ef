package com.bosch.ds.gradex.shorttest.results;

/**
 * A tactic (a TacticModel child of the short test) that writes the result of the short test as XML
 * after each run; the short test runs it before it sends its BDD request.
 */
public interface XmlShorttestResultGenerator
{
}
