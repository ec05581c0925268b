// Stand-in for the PLC communication library, which no registry serves: the texts of the status
// codes.
package com.prinofen.factorycast.comm;

public class StatusMessages
{
  public static final int OUT_OF_RANGE = 1;
  public static final int UNKNOWN_VAR = 2;
  private static final String[] texts = { "", "address beyond the PLC's memory",
    "unknown variable" };
  
  public static String get(Number status)
  {
    int code = status.intValue();
    return (code >= 0 && code < texts.length) ? texts[code] : "status " + code;
  }
}
