package com.pelrelix.ds.gradex.customercomplaint;

import com.pelrelix.ds.gradex.statusbar.StatusBarNucleus;

/**
 * The CustomerComplaintStatusBarNucleus class is the Nucleus class for the CustomerComplaintStatusBar class.
 */
public class CustomerComplaintStatusBarNucleus extends StatusBarNucleus
{
  // Nothing to do, model class is similar to base class
}
