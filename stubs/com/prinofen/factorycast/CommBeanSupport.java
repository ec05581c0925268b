// Stand-in for the PLC communication library and for the PLC itself, which these machines lack.
// The PLC's memory is held here, in process: it starts from the state file (state.properties) of
// the PLC's folder, and a poll thread reads the registered monitors while the bean is started.
// This bean is its own server and adaptor.
package com.prinofen.factorycast;

import com.prinofen.factorycast.comm.StatusMessages;
import com.prinofen.factorycast.comm.xbf.Util;
import com.prinofen.vars.VarInfo;
import com.prinofen.vars.VarLookup;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class CommBeanSupport implements CommBean, Runnable
{
  private static final int POLL_MS = 300;
  Vector monitors = new Vector();  // the registered ones
  private Hashtable memory = new Hashtable();  // raw bits by key (see getKey)
  private int memorySize;  // words in each area
  private VarLookup vars;
  private volatile Thread poller;
  
  public CommBeanSupport(String folder) throws IOException
  {
    Properties state = new Properties();
    InputStream in = new FileInputStream(new File(folder, "state.properties"));
    try
    {
      state.load(in);
      memorySize = Integer.parseInt(state.getProperty("memory", "0").trim());
      vars = new VarLookup(state);
      // value.<address or variable name>=<starting value>
      for (Enumeration e = state.propertyNames(); e.hasMoreElements(); )
      {
        String key = (String)e.nextElement();
        if (!key.startsWith("value."))
          continue;
        String ref = key.substring(6);
        String text = state.getProperty(key).trim();
        VarInfo vi = vars.get(ref);
        short type = (vi != null) ? vi.getDataType() : Util.getDataTypesFromAddress(ref)[0];
        int status = write(ref, (type == 8) ? (Number)Float.valueOf(text) : Long.valueOf(text),
          type);
        if (status != 0)
          throw new IOException(key + ": " + StatusMessages.get(status));
      }
    }
    catch (RuntimeException e)
    {
      throw new IOException("state.properties: " + e);
    }
    finally
    {
      in.close();
    }
  }
  
  public CommBeanSupport getServer() { return this; }
  public CommBeanSupport getAdaptor() { return this; }
  public VarLookup getVarLookup() { return vars; }
  public boolean isStarted() { return poller != null; }
  
  public synchronized void start()
  {
    if (poller == null)
    {
      poller = new Thread(this, "PLC poll");
      poller.setDaemon(true);
      poller.start();
    }
  }
  
  public synchronized void stop()
  {
    Thread t = poller;
    poller = null;
    if (t == null)
      return;
    t.interrupt();
    try
    {
      t.join();
    }
    catch (InterruptedException e) { }
  }
  
  public void run()
  {
    while (poller == Thread.currentThread())
    {
      Object[] registered = monitors.toArray();
      for (int i = 0; i < registered.length; i++)
        ((MonitorNumber)registered[i]).poll();
      try
      {
        Thread.sleep(POLL_MS);
      }
      catch (InterruptedException e) { }
    }
  }
  
  // 0, or why the reference can't be read or written.
  int check(String ref, short type)
  {
    String key = getKey(ref);
    if (key == null)
      return StatusMessages.UNKNOWN_VAR;
    if (key.startsWith("%") && Long.parseLong(key.replaceAll("\\D", "")) +
      Util.getNumRefsFromDataType(type) > memorySize)
      return StatusMessages.OUT_OF_RANGE;
    return 0;
  }
  
  int write(String ref, Number value, short type)
  {
    int status = check(ref, type);
    if (status == 0)
      memory.put(getKey(ref), Long.valueOf((type == 8) ?
        Float.floatToIntBits(value.floatValue()) : value.longValue()));
    return status;
  }
  
  // The value as the type reads it; 0 until written.
  Number read(String ref, short type)
  {
    Long raw = (Long)memory.get(getKey(ref));
    long bits = (raw != null) ? raw.longValue() : 0;
    switch (type)
    {
      case 1: return Integer.valueOf((int)bits & 1);
      case 2: return Integer.valueOf((short)bits);
      case 3: return Integer.valueOf((int)bits & 0xFFFF);
      case 5: return Long.valueOf(bits & 0xFFFFFFFFL);
      case 6: return Integer.valueOf((byte)bits);
      case 7:
      case 9: return Integer.valueOf((int)bits & 0xFF);
      case 8: return Float.valueOf(Float.intBitsToFloat((int)bits));
    }
    return Integer.valueOf((int)bits);
  }
  
  // The normal address; a located variable's address; a variable's name; null when unknown.
  private String getKey(String ref)
  {
    if (ref == null)
      return null;
    if (Util.getDataTypesFromAddress(ref)[0] != 0)
      return Util.getAddressSeries(ref, (short)1, 1)[0];
    VarInfo vi = vars.get(ref);
    if (vi == null)
      return null;
    return (vi.getSymbolType() == 1) ? getKey(vi.getAddress()) : ref;
  }
}
