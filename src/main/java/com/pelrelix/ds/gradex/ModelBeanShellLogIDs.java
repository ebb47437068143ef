package com.pelrelix.ds.gradex;

/**
 * Holds the message IDs passed to the logger by the BeanShell tactic; the class only carries
 * constants and cannot be instantiated.
 */
public final class ModelBeanShellLogIDs
{
    public static final String MDLBENSHL0000 = "GRADEX.MDLBENSHL.0000";
    public static final String MDLBENSHL0001 = "GRADEX.MDLBENSHL.0001";
    public static final String MDLBENSHL0002 = "GRADEX.MDLBENSHL.0002";
    public static final String MDLBENSHL0003 = "GRADEX.MDLBENSHL.0003";
    public static final String MDLBENSHL0004 = "GRADEX.MDLBENSHL.0004";
    public static final String MDLBENSHL0005 = "GRADEX.MDLBENSHL.0005";
    public static final String MDLBENSHL0006 = "GRADEX.MDLBENSHL.0006";
    
    private ModelBeanShellLogIDs ()
    {
    }   
}
