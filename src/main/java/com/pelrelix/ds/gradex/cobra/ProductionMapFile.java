/*
 * Loads a semicolon-separated map file and answers production code lookups keyed by WMI,
 * eleventh-character and guidance values. The first getProductionCode call triggers parseFile,
 * which reads the file once into nested tables: WMI to character to guidance to record. A
 * bracketed line names a WMI section; data lines below it read "char;code;guidances;free text". A
 * lookup tries the exact guidance, then the "*" entry, and otherwise logs and throws a decode
 * exception.
 */
package com.pelrelix.ds.gradex.cobra;

import com.pelrelix.ds.gradex.file.exception.FileDecodeException;
import com.pelrelix.ds.gradex.file.exception.FileException;
import com.pelrelix.ds.gradex.file.exception.FileFormatException;
import com.pelrelix.ds.util.ApplicationLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

public class ProductionMapFile {

    /**
     * Guidance key that matches any guidance number not listed explicitly for a character.
     */
    private static final String ALL_GUIDANCES = String.valueOf('*');

    /** Character denoting comments in a data file */
    private static final String COMMENT = "#";

    private static final String LINE_SPLIT_CHAR = ";";

    private static final String GUIDANCE_SPLIT_CHAR = ",";

    private static final int CHAR11_POS = 0;
    private static final int PROD_CODE_POS = 1;
    private static final int GUIDEANCE_POS = 2;
    private static final int FREE_TEXT_POS = 3;

    
    /**
     * Holds the production code and the descriptive text for one data line; a single record may
     * sit under several guidance keys.
     */
    private static class DataRecord
    {
        private final String productionCode;    // production code
        private final String freeText;          // human readable decode
        
        public DataRecord( String productionCode, String freeText  )
        {
            this.productionCode = productionCode;
            this.freeText = freeText;
        }
        
        public String getProductionCode()
        {
            return productionCode;
            
        }
    }
    
    
    
    private final File mapFile;

    /**
     * Each WMI section maps to a table keyed by the first field of its lines, which in turn maps
     * guidance strings to records.
     */
    private final Map wmiMap = new Hashtable();

    /**
     * Set before reading starts, so a failed parse is not retried and later lookups see whatever
     * was loaded before the failure.
     */
    private boolean initialised = false;
    
    public ProductionMapFile( File mapFile )
    {
        this.mapFile = mapFile;
    }
    
    private void parseFile() throws FileException
    {
        if ( !initialised )
        {
            initialised  = true;
            try
            {
                final FileReader fileReader = new FileReader( mapFile );
                final BufferedReader bufReader = new BufferedReader( fileReader );
                try
                {
                    readFile( bufReader );
                }
                catch ( IOException e )
                {
                    FileException fe = new com.pelrelix.ds.gradex.file.exception.FileException(e); 
                    ApplicationLogger.getLogger( getClass() ).error("XENTRY.TACTICCORE.0010", fe, fe );
                    throw fe;
                }
                finally 
                {
                    try
                    {
                        bufReader.close();
                    }
                    catch ( IOException e )
                    {
                        ApplicationLogger.getLogger( getClass() ).info("XENTRY.TACTICCORE.0011", e, e );
                    }
                }
            }
            catch ( FileNotFoundException fnfe )
            {
                // Only the FileReader constructor throws this here; read errors are handled by the
                // inner catch.
                FileException e = new com.pelrelix.ds.gradex.file.exception.FileNotFoundException(fnfe);
                ApplicationLogger.getLogger( getClass() ).error("XENTRY.TACTICCORE.0012", e, e );
                throw e;
            }
            
        }
    }

    private void readFile( BufferedReader bufReader  ) throws IOException, FileFormatException
    {
        String line;
        String wmi = null;
        Map recordSet  = null;
        while ( ( line = bufReader.readLine() ) != null )
        {
            line = line.trim();
            if ( !line.startsWith( COMMENT ) && line.length() != 0 )
            {
                int left = line.indexOf( '[' );
                int right = line.indexOf( ']' );
                // A header must start with "[" and contain a later "]"; the WMI is the text
                // between them and anything after the first "]" is ignored. A repeated header
                // replaces the earlier section's table.
                if ( left == 0 && right > left )
                {
                    wmi = line.substring(left + 1, right );
                    recordSet = new Hashtable();
                    wmiMap.put( wmi, recordSet );
                }
                else
                    if ( recordSet != null )
                    {
                        String[] parts = line.split( LINE_SPLIT_CHAR );
                        // String.split drops trailing empty fields, so a line such as "A;P1;1;"
                        // yields three parts and is rejected.
                        if ( parts.length > (FREE_TEXT_POS) )
                        {
                            String char11 = parts[ CHAR11_POS ];
                            Map dataSet = (Map) recordSet.get( char11 );
                            if ( dataSet == null )
                            {
                                dataSet = new Hashtable();
                                recordSet.put( char11, dataSet );
                            }
                            // Fields past the fourth are joined back with semicolons, so the free
                            // text may itself contain them.
                            StringBuilder freeText = new StringBuilder( parts[ FREE_TEXT_POS ]);
                            for ( int i = FREE_TEXT_POS + 1; i < parts.length; i++ )
                            {
                                freeText.append( LINE_SPLIT_CHAR ).append( parts[ i ] );
                            }
                            DataRecord record = new DataRecord( parts[ PROD_CODE_POS ], freeText.toString() );
                            // Guidance entries are not trimmed: "1, 2" stores " 2", which a
                            // single-character lookup never matches. A later line with the same
                            // character and guidance overwrites the earlier record.
                            String[] guidanceNums = parts[ GUIDEANCE_POS ].split( GUIDANCE_SPLIT_CHAR );
                            for ( int i = 0; i < guidanceNums.length ; i++ )
                            {
                                dataSet.put( guidanceNums[i], record );
                            }
                        }
                        else
                        {
                            FileFormatException e = new FileFormatException();
                            ApplicationLogger.getLogger( getClass() ).error("XENTRY.TACTICCORE.0013", "incorrect data :"+line, e);
                            throw e;
                        }
                    }
                    else
                    {
                        FileFormatException e = new FileFormatException();
                        ApplicationLogger.getLogger( getClass() ).error("XENTRY.TACTICCORE.0014", "incorrect data :"+line, e);
                        throw e;
                    }
            }
        }
    }

    public String getProductionCode( String wmi, char char11, char guidanceNumber ) throws FileException
    {
        parseFile();
        Map record = (Map)wmiMap.get( wmi );
        if ( record != null )
        {
            // Keys are single-character strings, so a data line whose first field is longer than
            // one character can never be found.
            Map dataSet = (Map) record.get( String.valueOf( char11 ) );
            if ( dataSet != null )
            {
                // Under "[ABC]", the line "X;P1;1,2;text" makes a lookup of ("ABC", 'X', '2')
                // return "P1"; guidance '3' falls back to an "X;P2;*;text" line if one exists.
                DataRecord data = (DataRecord) dataSet.get( String.valueOf( guidanceNumber ) );
                if ( data == null )
                {
                    data = (DataRecord) dataSet.get( ALL_GUIDANCES );
                }
                if ( data != null )
                {
                    return data.getProductionCode();
                }
            }
        }
        // Reached for a missing WMI, character or guidance alike; the message records all three
        // values.
        FileDecodeException e = new FileDecodeException();
        ApplicationLogger.getLogger( getClass() ).error("XENTRY.TACTICCORE.0015", "no decode for ["+wmi+"]"+char11+":"+guidanceNumber, e);
        throw e;
    }
    
}
