/*
 * Unchecked signal that makes KindOfDtcProvider fall back to its built-in mapping.
 */
package com.beltefen.indiaes.service.globalsettings;

public class KindOfDtcSetupException extends RuntimeException {

}
