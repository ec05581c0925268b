// Stand-in for the PLC communication library, which no registry serves: the PLC's variables, read
// from the lines var.<name>=<address or -> <type code> [ro] of the PLC's state file.
package com.prinofen.vars;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

public class VarLookup
{
  private Hashtable vars = new Hashtable();
  
  public VarLookup(Properties state)
  {
    for (Enumeration e = state.propertyNames(); e.hasMoreElements(); )
    {
      String key = (String)e.nextElement();
      if (!key.startsWith("var."))
        continue;
      StringTokenizer st = new StringTokenizer(state.getProperty(key));
      String addr = st.nextToken();
      short type = Short.parseShort(st.nextToken());
      boolean fReadOnly = st.hasMoreTokens() && st.nextToken().equals("ro");
      vars.put(key.substring(4), new VarInfo(addr.equals("-") ? null : addr, type, fReadOnly));
    }
  }
  
  // null when the variable is unknown.
  public VarInfo get(String name)
  {
    return (VarInfo)vars.get(name);
  }
  
  // The %S and %K areas are read-only.
  public boolean isReadOnly(String addr, int count)
  {
    return addr.startsWith("%") && addr.length() > 1 && "SK".indexOf(Character.toUpperCase(addr.charAt(1))) >= 0;
  }
  
  public String[] getNames()
  {
    String[] names = (String[])vars.keySet().toArray(new String[0]);
    Arrays.sort(names);
    return names;
  }
}
