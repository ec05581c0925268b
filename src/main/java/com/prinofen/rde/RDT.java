package com.prinofen.rde;

import java.util.Vector;

/**
 * A data table: its row count and its entries, numbered from row 1.
 */
//##############################################################################
class RDT
{
  // Instance variables
  //=====================
  private int totalRows;
  private Vector entries = new Vector();
  
  
  // Constructors
  //===============
  RDT(int totalRows)
  {
    this.totalRows = totalRows;
  }  // RDT
  
  
  // Public operations
  //===================
  int getTotalRows()
  {
    return totalRows;
  }  // getTotalRows
  
  
  void setTotalRows(int totalRows)
  {
    this.totalRows = totalRows;
  }  // setTotalRows
  
  
  Vector getEntries()
  {
    return entries;
  }  // getEntries
  
  
  void addEntry(RDTEntry entry)
  {
    entries.addElement(entry);
  }  // addEntry
  
}  // RDT
