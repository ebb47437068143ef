/*
 * Static helpers for copying, searching, joining and splitting arrays. Searches call equals on the
 * list's own elements, so a null element met before a match throws NullPointerException. Most
 * methods treat a null list as empty, but getIndex does not check for null.
 */
package com.pelrelix.ds.gradex.textblock.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.StringTokenizer;

public class ArrayHelper {
  public static String[] duplicateArray(String aList[]) {
    if (aList == null) return null;
    String result[] = new String[aList.length];
    for (int i = 0; i < aList.length; i++) {
      result[i] = aList[i];
    }
    return result;
  }

  /**
   * Works on primitive arrays too because the copy is made through reflection; elements are copied
   * by reference, and an argument that is not an array makes Array.getLength throw
   * IllegalArgumentException.
   */
  public static Object duplicateArray(Object aSource) {
    if (aSource == null) return null;

    int sourceLength = Array.getLength(aSource);
    Class arrayClass = aSource.getClass();
    Class componentClass = arrayClass.getComponentType();
    Object copy = Array.newInstance(componentClass, sourceLength);
    System.arraycopy(aSource, 0, copy, 0, sourceLength);
    return copy;
  }

  public static boolean containsValue(int[] aList, int aValue) {
    if (aList != null) {
      for (int i = 0; i < aList.length; i++) {
        if (aList[i] == aValue) return true;
      }
      return false;
    } else
      return false;
  }

  public static boolean containsValue(Object[] aList, Object aValue) {
    if (aList != null) {
      for (int i = 0; i < aList.length; i++) {
        if (aList[i].equals(aValue)) return true;
      }
      return false;
    } else
      return false;
  }

  /**
   * Checks membership only, not counts: {a, b} contains {a, a}. Null values give true, while a
   * null list gives false.
   */
  public static boolean containsAll(Object[] aList, Object[] aValues) {
    if (aList == null) return false;
    if (aValues != null) {
      for (int i = 0; i < aValues.length; i++) {
        if (!containsValue(aList, aValues[i])) return false;
      }
      return true;
    } else
      return true;
  }

  public static int getIndex(Object[] aList, Object aValue) {
    for (int i = 0; i < aList.length; i++) {
      if (aList[i].equals(aValue)) {
        return i;
      }
    }
    return -1;
  }

  public static String toString(Object[] aList, String aDelim) {
    StringBuffer sbuf = new StringBuffer();
    if (aList != null) {
      for (int i = 0; i < aList.length; i++) {
        if (i > 0) {
          sbuf.append(aDelim);
        }
        sbuf.append(aList[i].toString());
      }
    }
    return sbuf.toString();
  }

  public static <T> LinkedList<T> toLinkedList(T[] aList) {
    LinkedList<T> c = new LinkedList<T>();
    if (aList != null) {
      for (int i = 0; i < aList.length; i++) {
        c.add(aList[i]);
      }
      return c;
    } else
      return c;
  }

  public static String[] toStringArray(Object[] aList) {
    // A null list gives an empty array rather than null.
    if (aList == null) return new String[] {};
    String result[] = new String[aList.length];
    for (int i = 0; i < aList.length; i++) {
      result[i] = aList[i].toString();
    }
    return result;
  }

  public static String[] toStringArray(String aList, String aDelim) {
    if (aList == null) return new String[] {};
    boolean expectValue = true;
    ArrayList tlist = new ArrayList();
    // Delimiters are returned as tokens so that empty entries can be detected; since each
    // delimiter token is a single character, the comparison below matches only when aDelim is one
    // character long.
    StringTokenizer tokeniser = new StringTokenizer(aList, aDelim, true);
    while (tokeniser.hasMoreTokens()) {
      String t = tokeniser.nextToken();
      // Worked example with ",": "a,,b" gives [a, null, b], ",a" gives [null, a], and "a," gives
      // just [a].
      if (t.equals(aDelim)) {
        // A delimiter with no value before it stands for an empty (null) entry
        if (expectValue) {
          tlist.add(null);
        }
        expectValue = true;
      } else {
        tlist.add(t);
        expectValue = false;
      }
    }
    String result[] = new String[tlist.size()];
    tlist.toArray(result);
    return result;
  }
}
