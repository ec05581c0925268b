package com.prinofen.dt;

//##############################################################################
public class DT
{
  // Constants
  //============
  /**
   * Type names indexed by type code. Index 0 is the blank name of no type.
   */
  public static final String[] typeNames = { "", "BOOL", "INT", "UINT",
    "DINT", "UDINT", "SINT", "USINT", "REAL", "CHAR", "TIME" };
  
  
  // Static helpers
  //================
  public static short toDT(String name)
  {
    // An unknown or null name gives 0.
    for (short i = 1; i < typeNames.length; i++)
    {
      if (typeNames[i].equals(name))
        return i;
    }
    
    return 0;
  }  // toDT
  
}  // DT
