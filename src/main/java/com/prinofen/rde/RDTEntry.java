package com.prinofen.rde;

/**
 * One row of a data table: a variable by name, or an address with its data type. A type or format
 * of 0 means none.
 */
//##############################################################################
class RDTEntry
{
  // Instance variables
  //=====================
  private int row;
  private String address;
  private boolean fVariable;
  private short type;
  private int fmt;
  
  
  // Constructors
  //===============
  RDTEntry(int row, String name, int fmt)
  {
    this(row, name, (short)0, fmt);
    fVariable = true;
  }  // RDTEntry
  
  
  RDTEntry(int row, String address, short type, int fmt)
  {
    this.row = row;
    this.address = address;
    this.type = type;
    this.fmt = fmt;
  }  // RDTEntry
  
  
  // Public operations
  //===================
  int getRow()
  {
    return row;
  }  // getRow
  
  
  // The variable's name, or the address.
  String getAddress()
  {
    return address;
  }  // getAddress
  
  
  boolean isVariable()
  {
    return fVariable;
  }  // isVariable
  
  
  short getDataType()
  {
    return type;
  }  // getDataType
  
  
  int getFormat()
  {
    return fmt;
  }  // getFormat
  
}  // RDTEntry
