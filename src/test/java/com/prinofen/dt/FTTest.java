/*
 * Checks that FT writes each format as expected and reads the text back to the same number, and
 * that parseValue refuses out-of-range text with null but throws on text it cannot parse.
 */
package com.prinofen.dt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class FTTest
{
  /**
   * Codes at the same positions as DT.typeNames, as FT's getBits and isSigned expect.
   */
  private static final short BOOL = 1, INT = 2, UINT = 3, UDINT = 5, USINT = 7, REAL = 8,
    TIME = 10;
  
  @Test
  public void eachFormatReadsBackWhatItWrites()
  {
    // Each row holds format, type, number and text; the loop checks both directions.
    Object[][] cases = {
      { FT.BOOL, BOOL, 1L, "1" },
      { FT.DEC, INT, -2L, "-2" },
      { FT.DEC, UDINT, 4294967295L, "4294967295" },
      { FT.HEX, INT, -1L, "16#FFFF" },
      { FT.BIN, USINT, 5L, "2#00000101" },
      { FT.ASCII, INT, 0x4142L, "AB" },
      { FT.TIME, TIME, 90000L, "T#1m30s" },
      { FT.TIME, UINT, 0L, "T#0ms" },
    };
    for (Object[] c : cases)
    {
      int fmt = (Integer)c[0];
      short type = (Short)c[1];
      assertEquals(c[3], FT.formatValue((Long)c[2], fmt, type));
      assertEquals(c[2], FT.parseValue((String)c[3], fmt, type).longValue());
    }
    assertEquals("21.5", FT.formatValue(21.5f, FT.REAL, REAL));
    assertEquals(21.5f, FT.parseValue("21.5", FT.REAL, REAL).floatValue(), 0);
    assertEquals("", FT.formatValue(null, FT.DEC, INT));
  }
  
  @Test
  public void textOutOfRangeOrUnfitIsRefused()
  {
    assertNull(FT.parseValue("70000", FT.DEC, INT));
    assertNull(FT.parseValue("-1", FT.DEC, UINT));
    assertNull(FT.parseValue("16#10000", FT.HEX, INT));
    assertNull(FT.parseValue("2", FT.BOOL, BOOL));
    assertNull(FT.parseValue("ABC", FT.ASCII, INT));
    assertNull(FT.parseValue("1e39", FT.REAL, REAL));
    // Unparsable digits throw rather than give null, as do time units other than h, m, s and ms.
    assertThrows(NumberFormatException.class, () -> FT.parseValue("12x", FT.DEC, INT));
    assertThrows(NumberFormatException.class, () -> FT.parseValue("T#5q", FT.TIME, TIME));
  }
}
