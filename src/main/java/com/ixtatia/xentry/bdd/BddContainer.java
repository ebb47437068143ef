package com.ixtatia.xentry.bdd;

/**
 * The BDD part of a short test (a child of it): the texts of its result view.
 */
public class BddContainer extends ResultViewTexts
{
}
