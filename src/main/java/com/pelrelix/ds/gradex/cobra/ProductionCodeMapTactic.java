/*
 * Computes a production code from a FIN string and writes it into an optional string variable.
 * execute pulls the first three FIN characters, the character at index 10 and the one at index 9,
 * and looks them up in the map file named by the file name property, through a new
 * ProductionMapFile on every run. The three property values live in the nucleus from
 * createNucleus; each setter reads the old value first so the change event carries old and new.
 */
package com.pelrelix.ds.gradex.cobra;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.beans.FileObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.StringObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.exception.WrongFormatException;
import com.pelrelix.ds.gradex.file.exception.FileException;
import com.pelrelix.ds.gradex.file.exception.FileNotFoundException;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticSupport;
import com.pelrelix.ds.gradex.value.StringVariable;

import java.io.File;

/**
 * Tactic that can be used to obtain production code based on the FIN<br>
 */
public class ProductionCodeMapTactic extends TacticSupport {
      /**
       * Package-visible so the bean info can name the same properties.
       */
      static final String PROPERTY_FILENAME = "fileName";
      static final String PROPERTY_CODE_VARIABLE = "codeVariable";
      static final String PROPERTY_FIN = "fin";
      
      private static final int WMI_POS = 0;
      private static final int WMI_LENGTH = 3;
      /**
       * Zero-based indexes: 9 is the tenth FIN character and 10 the eleventh.
       */
      private static final int GUIDANCE_POS = 9;
      private static final int CHAR_11_POS = 10;

      
      protected Nucleus createNucleus()
      {
          return new ProductionCodeMapTacticNucleus();
      }
      
      /**
       * The cast relies on createNucleus supplying this nucleus type.
       */
      private ProductionCodeMapTacticNucleus getMyNucleus()
      {
          return (ProductionCodeMapTacticNucleus)getNucleus();
      }


    public void execute(TacticContext context, TacticListener listener)  throws Exception {
        try {
            // Arguments run left to right: WMI, index 10, then index 9. A 10-character FIN passes
            // the WMI check but fails at index 10, so the exception reports offset 10 and the
            // index 9 read never happens.
            String code = getProductionCode( getWorldManufacturerCode(), getPos11Char(), getGuidanceNumber() );
            
            StringVariable codeVar = getCodeVariableAsStringVariable();
            // Without a code variable the code is still computed and the tactic still completes;
            // the value is just discarded.
            if ( codeVar != null )
            {
                codeVar.setStringValue( code );
            }
            
            listener.tacticComplete( defaultResult );
        }
        catch ( Exception e )
        {
            listener.tacticException( new ExceptionEvent( this, e ) );
        }
        
    }

    public String getXmlTag() {
        return "PROD-CODE-MAP";
    }
    
    
    private String getProductionCode( String wmi, char char11, char guidanceValue ) throws FileException
    {
        File file = getFileNameAsFile();
        // A null file name and a missing file both end in the FileNotFoundException below.
        if ( file != null && file.exists() )
        {
            ProductionMapFile mapFile = new ProductionMapFile( getFileNameAsFile() );
        
            return mapFile.getProductionCode( wmi, char11, guidanceValue );
        }

        throw new FileNotFoundException( "File not found " + file);
    }

    
    private char getCharFromFin( int offset ) throws WrongFormatException
    {
          String fin = getFinAsString();
          if ( fin != null && fin.length() > offset )
          {
              return fin.charAt( offset );
          }
          throw new WrongFormatException( "FIN not long enough:" + Integer.toString( offset ) );
    }

   

    private String getStringFromFin( int offset, int length ) throws WrongFormatException
    {
          String fin = getFinAsString();
          // Needs strictly more than offset plus length characters, so the three-character WMI
          // needs a FIN of at least four characters.
          if ( fin != null && fin.length() > (offset+length) )
          {
              return fin.substring(offset, offset + length );
          }
          throw new WrongFormatException( "FIN not long enough:" + Integer.toString( offset + length ) );
    }

    
    private char getGuidanceNumber() throws WrongFormatException
    {
        return getCharFromFin( GUIDANCE_POS );
    }

    private char getPos11Char() throws WrongFormatException
    {
        return getCharFromFin( CHAR_11_POS );
    }

    private String getWorldManufacturerCode() throws WrongFormatException
    {
        return getStringFromFin( WMI_POS, WMI_LENGTH );
    }

    /**
     * The nucleus resolves the stored value against this tactic as owner.
     */
    public Object getFileName()
    {
        return getMyNucleus().getFileName(this);
    }

    public void setFileName(Object name)
    {
          Object old = getFileName();
          getMyNucleus().setFileName(name);
          firePropertyChange(PROPERTY_FILENAME, old, name);
    }



    /**
     * Resolves the property to a File through the descriptor helper, by property name rather than
     * from the nucleus directly.
     */
    public File getFileNameAsFile()
    {
          return FileObjectPropertyDescriptor.getFile(this, PROPERTY_FILENAME);
    }

    public Object getCodeVariable()
    {
        return getMyNucleus().getCodeVariable();
    }

    public void setCodeVariable(Object name)
    {
          Object old = getCodeVariable();
          getMyNucleus().setCodeVariable(name);
          firePropertyChange(PROPERTY_CODE_VARIABLE, old, name);
    }

    public StringVariable getCodeVariableAsStringVariable()
    {
        return getRefObject(getCodeVariable(), StringVariable.class);
    }

    public Object getFin()
    {
        return getMyNucleus().getFin();
    }

    public void setFin(Object fin)
    {
          Object old = getFin();
          getMyNucleus().setFin(fin);
          firePropertyChange(PROPERTY_FIN, old, fin);
    }

	public String getFinAsString() {
		return StringObjectPropertyDescriptor.getString(this, PROPERTY_FIN);
	}

}
