package com.pelrelix.ds.gradex.service.help;

import com.pelrelix.ds.gradex.atom.customizer.ActionSource;

import javax.help.HelpBroker;

/**
 * @see Help
 */
public interface SwingHelp extends	ActionSource,
                                    Help
{


   /**
    * <p>Returns the {@link HelpBroker help broker} from JHelp.</p>
    *
    * @return	help broker.
    */
   public HelpBroker getBroker();
   
 
}
