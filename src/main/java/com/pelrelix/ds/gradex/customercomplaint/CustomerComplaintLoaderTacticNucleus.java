package com.pelrelix.ds.gradex.customercomplaint;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.tactic.TacticSupportNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * The TACTIC model Nucleus class.
 */
public class CustomerComplaintLoaderTacticNucleus extends TacticSupportNucleus
{
  /**
   * Customer Complaint Tool.
   */
  private Object customerComplaintTool;

  /**
   * Get CustomerComplaintTool.
   *
   * @return customerComplaintTool
   */
  public Object getCustomerComplaintTool()
  {
    return this.customerComplaintTool;
  }

  /**
   * Set customerComplaintTool.
   *
   * @param tool Object
   *
   * @return old Object
   */
  public Object setCustomerComplaintTool(final Object tool)
  {
    Object old = this.customerComplaintTool;
    this.customerComplaintTool = tool;
    return old;
  }

  /**
   * Persists attributes of this class.
   *
   * @param out  ModelOutput
   * @param atom GrAtom
   *
   * @throws IOException If I/O fails
   */
  @Override
  public void writeObject(final ModelOutput out, final GrAtom atom) throws IOException
  {
    super.writeObject(out, atom);
    // The write order must match readObject: base attributes first, then the tool reference.
    writeReference(out, atom, this.customerComplaintTool);
  }


  /**
   * Recreates attributes of this class.
   *
   * @param in   ModelInput
   * @param atom GrAtom
   *
   * @throws IOException If I/O fails
   */
  @Override
  public void readObject(final ModelInput in, final GrAtom atom) throws IOException
  {
    super.readObject(in, atom);
    // the tool reference is stored from schema 302 on
    if (in.getSchema() >= 302)
    {
      // Models older than schema 302 have no stored tool, so the field stays null for them.
      this.customerComplaintTool = in.readObject();
    }
  }
}
