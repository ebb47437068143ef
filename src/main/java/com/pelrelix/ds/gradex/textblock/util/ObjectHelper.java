package com.pelrelix.ds.gradex.textblock.util;

public class ObjectHelper {
  /**
   * Compare two object fields where a field might be null
   */
  public static boolean objectEquals(Object aValue, Object aOther) {
    if (aValue == null) { // this value is null
      if (aOther == null) { // other is null as well
        return true;
      }
      return false;
    } else { // this value is not null
      if (aOther == null)
        return false; // other is null, so they differ
      // Delegates to equals on the first non-null value.
      return aValue.equals(aOther);
    }
  }

  public static boolean objectEquals(Object[] aValue, Object[] aOther) {
    if (aValue == null) { // this value is null
      if (aOther == null) { // other is null as well
        return true;
      }
      return false;
    } else { // this value is not null
      if (aOther == null)
        return false; // other is null, so they differ
      if (aValue.length != aOther.length)
        return false;
      // Compares as sets ignoring order, so {a,a,b} equals {a,b,b}; null elements in aValue throw.
      return ArrayHelper.containsAll(aValue, aOther);
    }
  }

  public static int getHashCode(Object aProperty) {
    return (aProperty != null ? aProperty.hashCode() : 0);
  }

  public static int getHashCode(boolean aValue) {
    return (aValue ? 1 : 0);
  }

  public static int getHashCode(long aValue) {
    // Folds the high 32 bits into the low ones, as Long.hashCode does.
    return (int) (aValue ^ (aValue >>> 32));
  }
}
