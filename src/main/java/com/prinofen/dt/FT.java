/*
 * Converts PLC values between numbers and text in seven display formats, taking width and sign
 * from a type code numbered as in DT.typeNames. formatValue masks the number to the type's bits
 * before writing it. parseValue reads the same text back, checks its range and gives a Long, or a
 * Float for real. Both use getBits and isSigned, so a type has the same width and sign in each
 * direction.
 */
package com.prinofen.dt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//##############################################################################
public class FT
{
  // Constants
  //============
  // Format codes, as indexed by LiveDataGrid.fmtNames.
  public static final int BOOL = 1;
  public static final int DEC = 2;
  public static final int HEX = 3;
  public static final int BIN = 4;
  public static final int REAL = 5;
  public static final int ASCII = 6;
  public static final int TIME = 7;
  /**
   * MS is tried before M, so 500MS reads as 500 milliseconds rather than 500 minutes and a stray
   * S; the units are upper case because parseValue upper-cases the text first.
   */
  private static final Pattern TIME_PART = Pattern.compile("(\\d+)(MS|H|M|S)");
  
  
  // Static helpers
  //================
  public static String formatValue(Number value, int fmt, short type)
  {
    // Nothing has been read yet.
    if (value == null)
      return "";
    
    int bits = getBits(type);
    // Keeps only the type's low bits: -2 as an INT (16 bits) becomes 0xFFFE, 65534.
    long raw = value.longValue() & ((1L << bits) - 1);
    
    switch (fmt)
    {
      case BOOL:
        return raw != 0 ? "1" : "0";
        
      case DEC:
        return String.valueOf(isSigned(type) ? extendSign(raw, bits) : raw);
        
      case HEX:
        // Padded to one digit per 4 bits, rounded up: 4 digits for 16 bits, 2 for 8, 1 for BOOL's
        // single bit.
        return "16#" + pad(Long.toHexString(raw).toUpperCase(), (bits + 3) / 4);
        
      case BIN:
        return "2#" + pad(Long.toBinaryString(raw), bits);
        
      case REAL:
        return String.valueOf(value.floatValue());
        
      case ASCII:
      {
        // High byte first.
        StringBuffer sb = new StringBuffer();
        for (int shift = bits - 8; shift >= 0; shift -= 8)
          sb.append((char)((raw >> shift) & 0xFF));
        return sb.toString();
      }
        
      case TIME:
      {
        long ms = isSigned(type) ? extendSign(raw, bits) : raw;
        StringBuffer sb = new StringBuffer(ms < 0 ? "T#-" : "T#");
        ms = Math.abs(ms);
        appendPart(sb, ms / 3600000, "h");
        appendPart(sb, ms / 60000 % 60, "m");
        appendPart(sb, ms / 1000 % 60, "s");
        // The milliseconds are written when nonzero or when no other part was written, so zero
        // prints T#0ms and 90000 prints T#1m30s.
        if (ms % 1000 != 0 || sb.charAt(sb.length() - 1) == '#')
          sb.append(ms % 1000).append("ms");
        return sb.toString();
      }
    }
    
    return "";
  }  // formatValue
  
  
  /**
   * Reads what formatValue writes. Gives null, or throws NumberFormatException, when the text does
   * not fit the format or the type's range.
   */
  public static Number parseValue(String text, int fmt, short type)
    throws NumberFormatException
  {
    int bits = getBits(type);
    // Trimming and upper-casing let 16#ff and t#1s through; the ASCII case reads the untouched
    // text instead.
    String t = text.trim().toUpperCase();
    long val;
    
    switch (fmt)
    {
      case BOOL:
        if (!t.equals("0") && !t.equals("1"))
          return null;
        val = Long.parseLong(t);
        break;
        
      case DEC:
        val = Long.parseLong(t);
        break;
        
      case HEX:
        val = Long.parseLong(t.startsWith("16#") ? t.substring(3) : t, 16);
        break;
        
      case BIN:
        val = Long.parseLong(t.startsWith("2#") ? t.substring(2) : t, 2);
        break;
        
      case REAL:
      {
        // Text beyond float range, such as 1e39, reads as infinity and gives null; REAL skips the
        // range check below.
        Float real = Float.valueOf(t);
        return (real.isInfinite() || real.isNaN()) ? null : real;
      }
        
      case ASCII:
        // The characters are taken as typed, high byte first.
        if (text.length() > bits / 8)
          return null;
        val = 0;
        for (int i = 0; i < text.length(); i++)
        {
          if (text.charAt(i) > 0xFF)
            return null;
          val = (val << 8) | text.charAt(i);
        }
        break;
        
      case TIME:
        val = parseTime(t);
        break;
        
      default:
        return null;
    }
    
    // +++
    // Hexadecimal, binary and ASCII give the bits of the value, the others
    // its number.
    // +++
    long max = (1L << bits) - 1;
    if (fmt == HEX || fmt == BIN || fmt == ASCII)
    {
      // Here the text gives raw bits, so it must fit 0..max; 16#FFFF for INT passes as 65535 and
      // is then sign-extended to -1.
      if (val < 0 || val > max)
        return null;
      if (isSigned(type))
        val = extendSign(val, bits);
    }
    else
    {
      long min = 0;
      if (isSigned(type))
      {
        // Signed range, for INT -32768 to 32767, so 70000 gives null; unsigned types start at 0,
        // so -1 for UINT gives null.
        min = -(1L << (bits - 1));
        max = -min - 1;
      }
      if (val < min || val > max)
        return null;
    }
    
    return Long.valueOf(val);
  }  // parseValue
  
  
  // Helpers
  //=========
  private static int getBits(short type)
  {
    // Widths by type code: BOOL 1 bit, INT and UINT 16, SINT, USINT and CHAR 8; every other code,
    // 0 included, gets 32.
    switch (type)
    {
      case 1:
        return 1;
        
      case 2:
      case 3:
        return 16;
        
      case 6:
      case 7:
      case 9:
        return 8;
    }
    
    return 32;
  }  // getBits
  
  
  private static boolean isSigned(short type)
  {
    return type == 2 || type == 4 || type == 6 || type == 10;
  }  // isSigned
  
  
  private static long extendSign(long raw, int bits)
  {
    // Moves the type's top bit to bit 63, then the arithmetic shift copies it back down: 0xFFFE
    // with 16 bits gives -2.
    return (raw << (64 - bits)) >> (64 - bits);
  }  // extendSign
  
  
  private static String pad(String digits, int width)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = digits.length(); i < width; i++)
      sb.append('0');
    return sb.append(digits).toString();
  }  // pad
  
  
  private static void appendPart(StringBuffer sb, long count, String unit)
  {
    if (count != 0)
      sb.append(count).append(unit);
  }  // appendPart
  
  
  private static long parseTime(String t)
  {
    // T#1h2m3s4ms, the prefix and each part optional.
    if (t.startsWith("T#"))
      t = t.substring(2);
    boolean fNegative = t.startsWith("-");
    if (fNegative)
      t = t.substring(1);
    
    long ms = 0;
    int end = 0;
    Matcher m = TIME_PART.matcher(t);
    // Each part must start where the last one ended; parts may come in any order or repeat, and
    // their milliseconds add up.
    while (end < t.length() && m.find(end) && m.start() == end)
    {
      long unit = m.group(2).equals("H") ? 3600000 :
        m.group(2).equals("M") ? 60000 : m.group(2).equals("S") ? 1000 : 1;
      ms += Long.parseLong(m.group(1)) * unit;
      end = m.end();
    }
    
    // No part at all, or text left after the last part, throws: 5Q matches nothing and fails.
    if (end == 0 || end < t.length())
      throw new NumberFormatException(t);
    return fNegative ? -ms : ms;
  }  // parseTime
  
}  // FT
