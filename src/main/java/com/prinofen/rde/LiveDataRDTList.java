package com.prinofen.rde;

import com.prinofen.dt.DT;

import java.awt.Choice;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The data tables kept in the PLC's folder as files <name>.rdt. The first item is RDT_NEW_ITEM,
 * then the names.
 *
 * File format: the first line is the row count, then one line an entry: the row, V and the
 * variable's name, or A, the address and the type code; then the format code.
 */
//##############################################################################
class LiveDataRDTList extends Choice
{
  // Constants
  //============
  private static final String EXT = ".rdt";
  
  
  // Instance variables
  //=====================
  private File dir;
  
  
  // Constructors
  //===============
  LiveDataRDTList(String folder)
  {
    dir = new File(folder);
    add(LiveDataStrings.getString("RDT_NEW_ITEM"));
    
    String[] files = dir.list();
    if (files == null)
      return;
    Arrays.sort(files);
    for (int i = 0; i < files.length; i++)
    {
      if (files[i].endsWith(EXT))
        add(files[i].substring(0, files[i].length() - EXT.length()));
    }
  }  // LiveDataRDTList
  
  
  // Public operations
  //===================
  /**
   * Gives null when the file is not a valid data table.
   */
  RDT get(String name) throws IOException
  {
    BufferedReader in = new BufferedReader(new FileReader(getFile(name)));
    
    try
    {
      RDT rdt = new RDT(Integer.parseInt(in.readLine().trim()));
      
      for (String line; (line = in.readLine()) != null; )
      {
        StringTokenizer st = new StringTokenizer(line);
        if (!st.hasMoreTokens())
          continue;
        
        int row = Integer.parseInt(st.nextToken());
        String kind = st.nextToken();
        String addr = st.nextToken();
        short type = 0;
        if (kind.equals("A"))
          type = Short.parseShort(st.nextToken());
        else if (!kind.equals("V"))
          return null;
        int fmt = Integer.parseInt(st.nextToken());
        
        if (type < 0 || type >= DT.typeNames.length || fmt < 0 ||
          fmt >= LiveDataGrid.fmtNames.length || st.hasMoreTokens())
          return null;
        
        if (kind.equals("V"))
          rdt.addEntry(new RDTEntry(row, addr, fmt));
        else
          rdt.addEntry(new RDTEntry(row, addr, type, fmt));
      }
      
      return rdt;
    }
    catch (RuntimeException e)
    {
      // A missing line or field, or a field that is not a number.
      return null;
    }
    finally
    {
      in.close();
    }
  }  // get
  
  
  void save(String name, RDT rdt) throws IOException
  {
    PrintWriter out = new PrintWriter(new FileWriter(getFile(name)));
    out.println(rdt.getTotalRows());
    
    Vector entries = rdt.getEntries();
    for (int i = 0; i < entries.size(); i++)
    {
      RDTEntry entry = (RDTEntry)entries.elementAt(i);
      out.print(entry.getRow() + " ");
      if (entry.isVariable())
        out.print("V " + entry.getAddress());
      else
        out.print("A " + entry.getAddress() + " " + entry.getDataType());
      out.println(" " + entry.getFormat());
    }
    
    out.close();
    if (out.checkError())
      throw new IOException(getFile(name).getPath());
    
    if (!hasItem(name))
      add(name);
  }  // save
  
  
  void delete(String name) throws IOException
  {
    if (!getFile(name).delete())
      throw new IOException(getFile(name).getPath());
    remove(name);
  }  // delete
  
  
  // Helpers
  //=========
  private final File getFile(String name)
  {
    return new File(dir, name + EXT);
  }  // getFile
  
  
  private final boolean hasItem(String name)
  {
    for (int i = 1; i < getItemCount(); i++)
    {
      if (getItem(i).equals(name))
        return true;
    }
    
    return false;
  }  // hasItem
  
}  // LiveDataRDTList
