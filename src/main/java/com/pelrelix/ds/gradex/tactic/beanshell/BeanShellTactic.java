package com.pelrelix.ds.gradex.tactic.beanshell;

import bsh.EvalError;
import bsh.Interpreter;

import com.pelrelix.ds.gradex.ModelBeanShellLogIDs;
import com.pelrelix.ds.gradex.atom.AtomException;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.features.DefaultUrlMap;
import com.pelrelix.ds.gradex.base.features.UrlMap;
import com.pelrelix.ds.gradex.exception.ApplicationException;
import com.pelrelix.ds.gradex.exception.ApplicationScriptException;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.function.FunctionArgument;
import com.pelrelix.ds.gradex.function.FunctionCall;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.gradex.tactic.script.ScriptTactic;
import com.pelrelix.ds.gradex.value.BooleanValue;
import com.pelrelix.ds.gradex.value.BooleanVariable;
import com.pelrelix.ds.gradex.value.ByteArrayValue;
import com.pelrelix.ds.gradex.value.ByteArrayVariable;
import com.pelrelix.ds.gradex.value.IntegerValue;
import com.pelrelix.ds.gradex.value.IntegerVariable;
import com.pelrelix.ds.gradex.value.StringValue;
import com.pelrelix.ds.gradex.value.StringVariable;
import com.pelrelix.ds.net.RelativeURL;
import com.pelrelix.ds.net.UrlUtilities;
import com.pelrelix.ds.util.ApplicationLogger;

import java.net.URL;

/**
 * BeanShellTactic.
 *
 * A BeanShell Tactic that can be used in TPLs.
 *
 */


public class BeanShellTactic extends ScriptTactic
{
	public static final String XML_TAG = "BEANSHELL-TACTIC";
	
	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(BeanShellTactic.class);
	
	
	
	public static final String VAR_TACTIC_CONTEXT = "tacticContext";
	public static final String VAR_TACTIC = "tactic";

	/**
	 * A script refers to another object as getObject("relative-path"); remapScript finds
	 * references by these exact delimiters, so other spellings are not rewritten.
	 */
	public static final String REF_START = "getObject(\"";
	public static final String REF_END = "\")";
	
	/**
	 * Create the Nucleus that carries the State for this type of Atom.
	 */
	protected Nucleus createNucleus()
	{
		return new BeanShellTacticNucleus();
	}

	public String getXmlTag()
	{
		return XML_TAG;
	}

	public boolean isBeanShellAuthor()
	{
		return true;
	}


	// Gets the string used to create an object reference.
    public String createObjectReference( Object to )
    {
        // Returns null when the target has no URL, so callers must allow for no reference being
        // produced.
        String url = null;
        URL toURL = Base.getUrl( this, to );
        if ( toURL != null ) {
            // The path is relative to this tactic's own URL, so moving the tactic needs
            // remapScript to keep references valid.
            String toRef = UrlUtilities.getRelativePath( getUrl(), toURL );
            url = REF_START + toRef + REF_END;
        }
        return url;
    }


	private void declareArgument(Interpreter interpreter, FunctionArgument fa, Object arg) throws EvalError
	{
		if (arg == null)
		{
			LOGGER.info(ModelBeanShellLogIDs.MDLBENSHL0000, fa.getIdentifier() + "=" + "(NULL)");
		}
		else
		{
			LOGGER.info(ModelBeanShellLogIDs.MDLBENSHL0000, fa.getIdentifier() + "=" + arg + "(" + arg.getClass() + ")");
		}
		
		interpreter.set(fa.getIdentifier(), arg);
	}
	
	private void declareArguments(Interpreter interpreter, FunctionCall functionCall) throws EvalError
	{
		// Null argument values are skipped and never declared, so the script sees such names as
		// unset rather than null.
		for (int i=0; i<getArgCount(); i++)
		{
			FunctionArgument fa = getArgument(i);
			Object arg = functionCall.getArgumentValue (fa);
			if (arg != null)
			{	
				// Wrapped string, integer, boolean and byte array values are unwrapped so the
				// script works with plain Java values; message models and other objects go in as
				// they are.
				if ( arg instanceof MessageModel)
				{
					declareArgument (interpreter, fa, arg);
				}
				else if (arg instanceof StringValue)
				{
					// The String is extracted and passed in.
					declareArgument (interpreter, fa, ((StringValue) arg).getStringValue());
				}
				else if (arg instanceof IntegerValue)
				{
					// The Integer is extracted and passed in.
					declareArgument (interpreter, fa, ((IntegerValue) arg).getIntegerValue());
				}
				else if (arg instanceof BooleanValue)
				{
					// The Boolean is extracted and passed in.
					declareArgument (interpreter, fa, ((BooleanValue) arg).getBooleanValue());
				}
				else if (arg instanceof ByteArrayValue )
				{
					// Byte Array Value
					declareArgument (interpreter, fa, ((ByteArrayValue) arg).getByteArrayValue());
				}
				else
				{
					declareArgument (interpreter, fa, arg);
				}
			}
		}
	}
	
	private void recoverArguments(Interpreter interpreter, FunctionCall functionCall) throws EvalError
	{
		for (int i=0; i<getArgCount(); i++)
		{
			FunctionArgument fa = getArgument(i);
			Object arg = functionCall.getArgumentValue (fa);
			// Reads back whatever the script left in each argument name; the casts below throw
			// ClassCastException if the script stored a value of a different type.
			Object val = interpreter.get (fa.getIdentifier ());
			
			if (val != null)
			{
				LOGGER.info(ModelBeanShellLogIDs.MDLBENSHL0001, fa.getIdentifier() + "=" + val + "(" + val.getClass() + ")");
				// Write string, integer, boolean and byte array values back to their variables.
				if (arg instanceof StringVariable )
				{
					((StringVariable)arg).setStringValue((String) val);
				}
				else if (arg instanceof IntegerVariable )
				{
					((IntegerVariable)arg).setIntegerValue((Integer) val);
				}
				else if (arg instanceof BooleanVariable )
				{
					((BooleanVariable)arg).setBooleanValue((Boolean) val);
				}
				else if (arg instanceof ByteArrayVariable )
				{
					((ByteArrayVariable)arg).setByteArrayValue((byte[]) val);
				}
			}
		}
	}
	
	public void execute(TacticContext tacticContext, TacticListener tacticListener ) throws Exception
	{
		execute (tacticContext, tacticListener, null);
	}
	
	public void execute(TacticContext tacticContext, TacticListener tacticListener, FunctionCall functionCall) throws Exception
	{
		LOGGER.debug(getUrl ());
		
		Interpreter interpreter = null;
		try
		{
			// A fresh interpreter is made per run, so no script state carries over between
			// executions.
			interpreter = new Interpreter();
			interpreter.getNameSpace().importCommands ("com.pelrelix.ds.gradex.tactic.beanshell.commands");

			interpreter.set (VAR_TACTIC, this);
			interpreter.set (VAR_TACTIC_CONTEXT, tacticContext);
			
			// Load classes through our own loading mechanism.
			interpreter.setClassLoader(new BeanShellClassLoader());


			if (functionCall != null)
			{
				// Arguments must be declared before eval and recovered after it, since recovery
				// reads the names the script may have changed.
				declareArguments (interpreter, functionCall);
			}
			
			Object obj = interpreter.eval(getScript());
			
			LOGGER.info(ModelBeanShellLogIDs.MDLBENSHL0002, "Script result = " + obj);
			                    
			if (functionCall != null)
			{
				recoverArguments (interpreter, functionCall);
			}
			
			// If obj is a TacticResult then use the script value of its result type:
			TacticResult compatibleTacticResult = null;
			// Lets a script return a TacticResult; it is turned into its script value before the
			// checks below, so a boolean-typed tactic needs a result whose script value is
			// Boolean.
			if (obj instanceof TacticResult)
			{
			    obj = ((TacticResult)obj).getTacticResultType().getScriptValue();
			}

			switch (getResultType ())
			{
			// Result type 1 maps true to passResult and false to failResult; any non-Boolean
			// result is reported as an exception.
			case RESULT_TYPE_PASS_FAIL:
				// The script result must be a boolean choosing the pass or fail result.
				
				if (obj instanceof Boolean)
				{
					compatibleTacticResult = ((Boolean) obj).booleanValue() ? passResult : failResult;
				}
				else
				{
                    throw new Exception ("Result from script should be a Boolean");
				}
				break;
			
			case RESULT_TYPE_DEFAULT:
				// Use the default result for this Tactic.
				compatibleTacticResult = defaultResult;
				
				break;

			// For other result types the listener gets null as the result.
			default:
				break;
			}

			tacticListener.tacticComplete(compatibleTacticResult);

		}
		catch(Exception x)
		{
            ApplicationException applicationException;
		    
			// An ApplicationException thrown inside the script is passed on unchanged, so its own
			// message reaches the listener instead of being wrapped.
			if (x instanceof bsh.TargetError && ((bsh.TargetError) x).getTarget() instanceof ApplicationException)
			{
				applicationException = (ApplicationException)(((bsh.TargetError)x).getTarget());
			}
			else if (x instanceof bsh.EvalError)
			{
				String msg = x.getMessage();
				applicationException = new ApplicationScriptException("\nAn exception was thrown in evaluating the BeanShell script: " + getIdentifier() + "\n" + msg, x);

			}
			else
			{
				String msg = x.getMessage();
				applicationException = new ApplicationScriptException("\nAn exception was thrown in the BeanShell script: " + getIdentifier() + "\n" + msg, x);
			}
			
			ExceptionEvent exceptionEvent = new ExceptionEvent(this, applicationException);
			tacticListener.tacticException(exceptionEvent);
		}
		finally
		{	
			// Removes the names set on the interpreter after success and after failure alike;
			// argument names are only removed when a function call declared them.
			if (interpreter != null)
			{
			    if (functionCall != null)
			    {
			        unsetArgs( interpreter );
			    }
				interpreter.unset (VAR_TACTIC);
				interpreter.unset (VAR_TACTIC_CONTEXT);
			}
		}
	}
	
	private void unsetArgs( Interpreter interpreter )
	{
        for (int i = 0; i < getArgCount(); i++)
        {
            FunctionArgument fa = getArgument(i);
            try
            {
                interpreter.unset (fa.getIdentifier());
            }
            catch (EvalError e)
            {
                // A failure here is only logged so the remaining names are still unset and the
                // finally block does not throw.
                LOGGER.warn( ModelBeanShellLogIDs.MDLBENSHL0006,
                        "An error occured while unsetting an argument in the beanshell interpreter: " + e.getMessage());
                
            }
        }
	}
	
    @Override
    public int remap(UrlMap urlMap, boolean remappingParent)
    {
		int remapCount = super.remap(urlMap, remappingParent);
		
		// Remap mine.
		URL myNewUrl = urlMap.getNewUrl(getUrl());

		// The script is rewritten against this tactic's new URL so its relative getObject paths
		// still point to the same objects.
		String newScript = remapScript(myNewUrl, urlMap);
		setScript (newScript);

		return remapCount;
	}
	
	public String remapScript(URL myNewUrl, UrlMap urlMap)
	{
		StringBuilder newScript = new StringBuilder ();
		String script = getScript();
		
		// Scan the script for "getObject("xxx")" objects.
		// When we find one, map its reference to the new location.
		// Then asemble the new script from the parts.
		
		int ioIx;
		// Each pass copies text up to the opening quote, swaps the path before the closing
		// delimiter for one relative to myNewUrl, then carries on from the closing delimiter. A
		// REF_START with no REF_END after it (a path built at run time) ends the rewriting.
		while ((ioIx = script.indexOf(REF_START)) >= 0)
		{
			// The part up to and including the getObject, first quote:
			ioIx += REF_START.length();
			newScript.append(script.substring(0, ioIx));
			
			// Continue from the index point:
			script = script.substring(ioIx);
			
			// Find the next quote
			ioIx = script.indexOf(REF_END);
			if (ioIx < 0)
			{
				break;
			}
			String ioUri = script.substring(0, ioIx);
			RelativeURL ioRef = new RelativeURL(ioUri);
			URL oldUrl = getRefUrl(ioRef);
			URL io = urlMap.getNewUrl(oldUrl);

			// The new reference is relative to the given new URL.
			String ioNewUri = UrlUtilities.getRelativePath(myNewUrl, io);
		
			newScript.append(ioNewUri);
			
			// Next chunk...
			script = script.substring(ioIx);
		}
		
		// After the last chunk:
		newScript.append(script);
		
		return newScript.toString();
	}

	@Override
	public void override()
		throws AtomException
	{
	    super.override();
	    ContainerAtom context = (ContainerAtom)getOwner();
        // References are rewritten from this tactic's URL to the resource URL of its owning
        // container, which must be a ContainerAtom or the cast fails.
        URL overrideURL = UrlUtilities.getResourceUrl(context.getUrl());
        UrlMap urlMap = new DefaultUrlMap(getUrl(), overrideURL);
        String newScript = remapScript (overrideURL, urlMap);
        setScript(newScript);
	}
}
