/*
 * Holds the extra values of a DTC on top of Asam3dDtcNucleus and persists them with the rest of
 * the model. Every setter stores the new value and returns the previous one, without validating or
 * copying its argument. writeObject and readObject extend the inherited format by appending these
 * fields after the superclass data in one fixed order. Object fields are written through
 * writeReference with the translate atom and read back as plain objects.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * Nucleus for a DTC (Diagnostic Trouble Code)
 *
 */
public class Asam3dDcxDtcNucleus extends Asam3dDtcNucleus
{
   /**
    * The descriptors restrict precondition, tactic and supplementalDiagnostic to TacticModel, but
    * these fields are typed Object and accept any value.
    */
   private Object precondition;

   private Object tactic;

   private Object tooltip;

   private Object event;

   private Object supplementalDiagnostic;

   /**
    * DCX Additional 'FC' Rows Info
    */
   private Object additionalFcInfo;

   /**
    * IO Errors Ignoration - Flag
    */
   private boolean ignoreIoErrorsIgnoration;

   private Object ignoreDtcDisplayLevelFilter;

   /**
    * Starts at 0, which matches the default reported by the hide-by-status descriptor.
    */
   private int hideByStatus = 0;

   private int kindFlags;

   public Object getSupplementalDiagnosticValue()
   {
      return supplementalDiagnostic;
   }

   public Object setSupplementalDiagnosticValue(Object supplementalDiagnostic)
   {
      // Returning the old value lets a caller fire a change event with both old and new values, as
      // the ECU beans do with setStayConnected.
      Object old = this.supplementalDiagnostic;
      this.supplementalDiagnostic = supplementalDiagnostic;
      return old;
   }

   public Object getPreconditionValue()
   {
      return this.precondition;
   }

   public Object setPreconditionValue(Object aPrecondition)
   {
      Object old = this.precondition;
      this.precondition = aPrecondition;
      return old;
   }

   public Object getTacticValue()
   {
      return this.tactic;
   }

   public Object setTacticValue(Object aTactic)
   {
      Object old = this.tactic;
      this.tactic = aTactic;
      return old;
   }

   public Object getTooltipValue()
   {
      return this.tooltip;
   }

   public Object setTooltipValue(Object aTooltip)
   {
      Object old = this.tooltip;
      this.tooltip = aTooltip;
      return old;
   }

   public Object getEvent()
   {
      return this.event;
   }

   public Object setEvent(Object aEvent)
   {
      Object old = this.event;
      this.event = aEvent;
      return old;
   }

   public int getHideByStatusValue()
   {
      return this.hideByStatus;
   }

   public int setHideByStatusValue(int aHideByStatus)
   {
      int old = this.hideByStatus;
      this.hideByStatus = aHideByStatus;
      return old;
   }

   public int getKind()
   {
      return this.kindFlags;
   }

   public int setKind(int aKindOfDTC)
   {
      int old = this.kindFlags;
      this.kindFlags = aKindOfDTC;
      return old;
   }

   /**
    * @return the additional FC information
    */
   public Object getAdditionalFcInformation()
   {
      return additionalFcInfo;
   }

   /**
    * @param value : the new additional FC information
    *
    * @return the old additional FC information
    */
   public Object setAdditionalFcInformation(Object value)
   {
      Object old = additionalFcInfo;
      this.additionalFcInfo = value;
      return old;
   }

   /**
    * @return Returns the ignoreIOerrorsIgnoration.
    */
   public boolean getIgnoreIoErrorsIgnoration()
   {
      return ignoreIoErrorsIgnoration;
   }

   /**
    * @param aValue The ignoreIOerrorsIgnoration to set.
    */
   public boolean setIgnoreIoErrorsIgnoration(boolean aValue)
   {
      boolean old = this.ignoreIoErrorsIgnoration;
      this.ignoreIoErrorsIgnoration = aValue;
      return old;
   }

   public Object getIgnoreDtcDisplayLevelFilter()
   {
      return ignoreDtcDisplayLevelFilter;
   }

   public Object setIgnoreDtcDisplayLevelFilter(Object value)
   {
      Object old = ignoreDtcDisplayLevelFilter;
      this.ignoreDtcDisplayLevelFilter = value;
      return old;
   }

   public void writeObject(ModelOutput out, GrAtom pTranslateAtom)
         throws IOException
   {
      // Superclass data is written first, and the fields after it must keep exactly this order,
      // which readObject mirrors, or stored models read back into the wrong fields.
      super.writeObject(out, pTranslateAtom);
      writeReference(out, pTranslateAtom, event);
      writeReference(out, pTranslateAtom, tactic);
      writeReference(out, pTranslateAtom, tooltip);
      writeReference(out, pTranslateAtom, precondition);
      // The two ints and the boolean are written directly between the references, at the positions
      // where readObject expects them.
      out.writeInteger(hideByStatus);
      out.writeInteger(kindFlags);
      writeReference(out, pTranslateAtom, additionalFcInfo);
      out.writeBoolean(ignoreIoErrorsIgnoration);
      writeReference(out, pTranslateAtom, supplementalDiagnostic);
      writeReference(out, pTranslateAtom, ignoreDtcDisplayLevelFilter);
   }

   public void readObject(ModelInput in, GrAtom pAtom) throws IOException
   {
      // Reads in the same order writeObject used; any mismatch in count or type shifts every later
      // field, up to ignoreDtcDisplayLevelFilter.
      super.readObject(in, pAtom);
      event = in.readObject();
      tactic = in.readObject();
      tooltip = in.readObject();
      precondition = in.readObject();
      hideByStatus = in.readInteger();
      kindFlags = in.readInteger();
      additionalFcInfo = in.readObject();
      ignoreIoErrorsIgnoration = in.readBoolean();
      supplementalDiagnostic = in.readObject();
      ignoreDtcDisplayLevelFilter = in.readObject();
   }
}
