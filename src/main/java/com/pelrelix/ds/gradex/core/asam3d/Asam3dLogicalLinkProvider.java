package com.pelrelix.ds.gradex.core.asam3d;

/**
 * Interface that provides access to a list of logical link names for a specific access key.
 */

public interface Asam3dLogicalLinkProvider {

  /**
   * Return the possible access keys.
   * 
   * @return the access keys
   */
  public String[] getAccessKeys();

  /**
   * Get the default logical link names for an access key.
   * 
   * @param accessKey
   *          the access key
   * @return the default names
   */
  public String[] getDefaultLogicalLinkNamesForAccessKey(String accessKey);
}
