package com.pelrelix.ds.gradex.swing;

/**
   Interface for simple method to update the content of something presentable.
*/

public interface Updateable
{
   /**
      Tell this entity to update its content.
  */

   public void updateContent();
}
