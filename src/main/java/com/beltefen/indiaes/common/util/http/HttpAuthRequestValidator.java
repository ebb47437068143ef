/*
 * Reads an authentication reason from a URL: it matches 'SMAUTHREASON=' plus digits, takes the
 * digits and maps them through HttpAuthReason.valueOf, giving null when absent.
 */
package com.beltefen.indiaes.common.util.http;

import com.beltefen.indiaes.common.util.RegExprExtractor;

public class HttpAuthRequestValidator {
    
    public static HttpAuthReason analyse(String newUrl) {
        
        HttpAuthReason reason = null;
        
        String pattern = "SMAUTHREASON=[0-9]+";
        String result = RegExprExtractor.extractMatchingString(newUrl,pattern);
        if(result != null) {
            String number = RegExprExtractor.extractMatchingString(result,"[0-9]+");
            if(number != null) {
                // Integer.parseInt throws NumberFormatException when the digit run exceeds the int
                // range.
                reason = HttpAuthReason.valueOf(Integer.parseInt(number));
            }
        }
        
        return reason;
    }
    
    
}
