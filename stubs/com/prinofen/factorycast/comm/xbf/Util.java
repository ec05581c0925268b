// Stand-in for the PLC communication library, which no registry serves: PLC addresses. %M and %S
// bits; %MW, %SW, %KW words; %MD, %SD, %KD double words; %MF, %KF reals. Normal form: upper case,
// no leading zeros.
package com.prinofen.factorycast.comm.xbf;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util
{
  private static final Pattern ADDRESS =
    Pattern.compile("%(M|S|[MSK]W|[MSK]D|[MK]F)(\\d{1,9})");
  
  // The types an address can take, the default first; { 0 } when it is not an address.
  public static short[] getDataTypesFromAddress(String addr)
  {
    Matcher m = parse(addr);
    if (m == null)
      return new short[1];
    if (m.group(1).length() == 1)
      return new short[] { 1 };
    switch (m.group(1).charAt(1))
    {
      case 'W': return new short[] { 2, 3 };
      case 'D': return new short[] { 4, 5, 10 };
    }
    return new short[] { 8 };
  }
  
  public static String[] getAddressSeries(String addr, short type, int count)
  {
    Matcher m = parse(addr);
    long index = Long.parseLong(m.group(2));
    String[] addrs = new String[count];
    for (int i = 0; i < count; i++)
      addrs[i] = "%" + m.group(1) + (index + (long)i * getNumRefsFromDataType(type));
    return addrs;
  }
  
  // Words taken by the type: 2 for DINT, UDINT, REAL and TIME.
  public static int getNumRefsFromDataType(short type)
  {
    return (type == 4 || type == 5 || type == 8 || type == 10) ? 2 : 1;
  }
  
  private static Matcher parse(String addr)
  {
    Matcher m = ADDRESS.matcher(addr.trim().toUpperCase());
    return m.matches() ? m : null;
  }
}
