/*
 * Drives a step-by-step wizard. A subclass calls startAssistant with a step count and supplies
 * createStep(int) to build each step's component, which is placed in the centre above a south bar
 * holding an error label and Cancel, Back and Next/Finish buttons. Only one step is live at a
 * time. showStep disposes the previous step and builds the next. It wires the new step's "ok",
 * "error" and "closed" changes to refresh the buttons, refresh the error text or advance. Moving
 * past the last step records a checkpoint and closes, while Cancel aborts the checkpoint and
 * closes.
 */
package com.pelrelix.ds.gradex.atom.assistant;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.beans.PropertyUtilities;
import com.pelrelix.ds.gradex.atom.customizer.ObjectEditor;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.customizers.Assistant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A basic assistant that can use a variety of mechanisms for different steps.
 * This class must be subclassed and a <code>createStep</code> method
 * provided.
 */
public abstract class AbstractAssistant extends ObjectEditor
    implements Assistant
{

    private static final long serialVersionUID = 3800933104052092273L;
    private static final int CLSID = 445;
    /**
     * Pixel gap used for the outer border, the button bar border and the space between Cancel and
     * Back.
     */
    protected final int SPACE = 6;
    
    /**
     * Number of steps.
     */
    private int numSteps;

    /**
     * The current step.
     */
    private int currentStep;

    /**
     * Shows the current step's error in red, and is blank when there is none.
     */
    private final JLabel errorDisplay;

    /**
     * The step visible at the moment.
     */
    private Component step = null;
    /**
     * The buttons are built in field initializers, so they exist before the constructor adds them
     * to the bar.
     */
    private final NavButton backButton = new BackButton();
    private final NavButton nextButton = new NextButton();
    private final NavButton cancelButton = new CancelButton();

    /**
     * The glue pushes the three buttons to the right edge, with the error label taking the left.
     * No step is added here: showStep puts one in the centre once startAssistant is called.
     */
    public AbstractAssistant()
    {
        setBorder(BorderFactory.createEmptyBorder(SPACE, SPACE, SPACE, SPACE));
        JPanel buttons = new JPanel();
        BoxLayout layout = new BoxLayout(buttons, BoxLayout.X_AXIS);
        buttons.setLayout(layout);
        buttons.setBorder(BorderFactory.createEmptyBorder(SPACE, SPACE, 0, 0));
        errorDisplay = new JLabel();
        errorDisplay.setForeground(Color.RED);
        buttons.add(errorDisplay);
        buttons.add(Box.createGlue());
        buttons.add(cancelButton);
        buttons.add(Box.createRigidArea(new Dimension(SPACE, SPACE)));
        buttons.add(backButton);
        buttons.add(nextButton);
        add(buttons, BorderLayout.SOUTH);
        setPreferredSize(new Dimension(500, 300));
    }

    /**
     * disposeStep changes Swing components, so off the event thread it is queued with invokeLater.
     * The queued call reads the step field when it runs.
     */
    public void dispose()
    {
        if (step != null) {
            if (SwingUtilities.isEventDispatchThread()) {
                disposeStep(step);
            } else {
                SwingUtilities.invokeLater(() -> disposeStep(step));
            }
        }
        super.dispose();
    }

    private void cancel()
    {
        // Aborts the checkpoint rather than creating one as finish() does, then closes.
        abortCheckpoint();
        close();
    }

    protected void finish()
    {
        newCheckpoint(getTitle());
        close();
    }

    /**
     * Must return the component for the zero-based step number. Any exception is caught by
     * showStep and shown as a label in place of the step.
     */
    protected abstract Component createStep(int stepNumber)
        throws Exception;

    /**
     * Create a step for the given property descriptor.
     * @param pd The property to edit.
     * @param description Text shown at the top of the step.
     */
    protected Component createStep(PropertyDescriptor pd, String description)
    {
        return new PropertyStep(m_object, pd, description);
    }

    /**
     * Create a step for the given property descriptor.
     * @param pd The property to edit.
     */
    protected Component createStep(PropertyDescriptor pd)
    {
        // Uses the property's own assistant text if there is one. Otherwise it formats a resource
        // string with the property's display name.
        String text = PropertyUtilities.getAssistantText(pd);
        if (text == null) {
            text = Res.get(CLSID, 1, new Object[]{pd.getDisplayName()});
        }
        return new PropertyStep(m_object, pd, text);
    }

    /**
     * Start the assistant, showing the given number of steps.
     */
    protected void startAssistant(int numSteps)
    {
        // numSteps must be set before showStep(0), because the step title and the Next/Finish
        // label both read it. With one step, the button reads Finish from the start.
        this.numSteps = numSteps;
        showStep(0);
    }

    /**
     * Back is enabled only after the first step. Next follows the step's ok state and is
     * relabelled Finish on the last step.
     */
    private void enableSteps(Component step)
    {
        backButton.setStep(step);
        nextButton.setStep(step);
    }

    private void disposeStep(Component step)
    {
        // Removes the same three listeners that showStep added, so a disposed step can no longer
        // drive navigation.
        if (step instanceof AssistantStep) {
            ((AssistantStep)step).
                removePropertyChangeListener("ok", nextListener);
            ((AssistantStep)step).
                removePropertyChangeListener("error", errorListener);
            ((AssistantStep)step).
                removePropertyChangeListener("closed", completeListener);
        }
        remove(step);
        Base.dispose(step);
    }

    /**
     * Re-evaluates the buttons whenever the step's "ok" property changes.
     */
    private final PropertyChangeListener nextListener = new NextListener();
    private class NextListener implements PropertyChangeListener 
    {
       public void propertyChange(PropertyChangeEvent e)
       {
           enableSteps(step);
       }
    }

    private final PropertyChangeListener errorListener = new ErrorListener();
    private class ErrorListener implements PropertyChangeListener 
    {
        public void propertyChange(PropertyChangeEvent e)
        {
            setError();
        }
    }

    /**
     * A step reporting "closed" advances exactly as if Next were pressed.
     */
    private final PropertyChangeListener completeListener = new CompleteListener();
    private class CompleteListener implements PropertyChangeListener 
    {
        public void propertyChange(PropertyChangeEvent e)
        {
            nextStep();
        }
    }

   /**
     * Navigate to the given step.
     */
    private void showStep(int stepNumber)
    {
        if (step != null) {
            disposeStep(step);
        }
        try {
            step = createStep(stepNumber);
        } catch (Exception e) {
            // A step that fails to build becomes a label. Because it is not an AssistantStep, it
            // gets no listeners and Next stays enabled.
            step = new JLabel(e.toString());
        }
        add(step, BorderLayout.CENTER);
        if (step instanceof AssistantStep) {
            AssistantStep as = (AssistantStep)step;
            as.addPropertyChangeListener("ok", nextListener);
            as.addPropertyChangeListener("error", errorListener);
            as.addPropertyChangeListener("closed", completeListener);
        }
        // currentStep is updated before enableSteps, because the buttons read it to decide their
        // state and label.
        currentStep = stepNumber;
        enableSteps(step);
        setError();
        setTitle(getStepTitle(stepNumber, numSteps));
    }

    private void nextStep()
    {
         // For example, with numSteps 3, steps 0 and 1 move to the next step and step 2 finishes.
         if (currentStep < numSteps - 1) {
             showStep(currentStep + 1);
         } else {
             finish();
         }
    }

    /**
     * Get the title for the given step.
     */
    protected String getStepTitle(int stepNumber, int numSteps)
    {
        // Passes the edited object's class name, the one-based step and the total. For example,
        // step 0 of 3 gives 1 and 3.
        return Res.get(CLSID, 2,
                       new Object[]{Base.getClassName(m_object),
                                    new Integer(stepNumber + 1),
                                    new Integer(numSteps)});
    }

    private void setError()
    {
        String error = null;
        // Components that are not steps, and steps with a null error, both clear the label.
        if (step instanceof AssistantStep) {
            error = ((AssistantStep)step).getError();
        }
        errorDisplay.setText(error == null ? "" : error);
    }

    /**
     * Each button listens to itself, and setStep lets each button update itself for the step just
     * shown.
     */
    private abstract class NavButton extends JButton implements ActionListener {
        
        private static final long serialVersionUID = 1369848536609015858L;

        private NavButton(String name)
        {
            super(name);
            addActionListener(this);
        }

        public abstract void setStep(Component step);
    }

    private static final int RES_NEXT = 4;
    private static final int RES_FINISH = 5;

    private class BackButton extends NavButton
    {

        private static final long serialVersionUID = 3765793292360952620L;

        private BackButton()
        {
            super("<< " + Res.get(CLSID, 3));
        }

        public void actionPerformed(ActionEvent event)
        {
            // Only reachable when currentStep is above 0, since setStep disables Back on the first
            // step.
            showStep(currentStep - 1);
        }

        public void setStep(Component step)
        {
            setEnabled(currentStep > 0);
        }
    }

    private class NextButton extends NavButton
    {

        private static final long serialVersionUID = 458053987114497452L;

        private NextButton()
        {
            super(Res.get(CLSID, RES_NEXT) + " >>");
        }

        public void actionPerformed(ActionEvent event)
        {
            nextStep();
        }

        public void setStep(Component step)
        {
            // A component that is not an AssistantStep, such as an error label, leaves Next
            // enabled.
            boolean enabled = true;
            if (step instanceof AssistantStep) {
                enabled = ((AssistantStep)step).getOk();
            }
            setEnabled(enabled);
            if (currentStep < numSteps - 1) {
                setText(Res.get(CLSID, RES_NEXT) + " >>");
            } else {
                setText(Res.get(CLSID, RES_FINISH));
            }
        }
    }

    private class CancelButton extends NavButton
    {
        private static final long serialVersionUID = -1423652852054559330L;

        private CancelButton()
        {
            super(Res.get(CLSID, 6));
        }

        public void actionPerformed(ActionEvent event)
        {
            cancel();
        }

        /**
         * Cancel is always left enabled.
         */
        public void setStep(Component step)
        {
        }
    }
}
