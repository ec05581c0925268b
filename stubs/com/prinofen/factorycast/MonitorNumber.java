// Stand-in for the PLC communication library, which no registry serves: a number that the PLC's
// poll thread reads while the monitor is registered, telling its listeners of "registered",
// "subscribed", "subscribeStatus", "status" and "value".
package com.prinofen.factorycast;

import com.prinofen.factorycast.comm.StatusMessages;

public class MonitorNumber extends NumberRef implements MonitorRef
{
  private volatile boolean fRegistered, fSubscribed;
  private volatile Number value;
  private String reason = "";
  
  public MonitorNumber(CommBeanSupport adaptor)
  {
    super(adaptor);
  }
  
  public Number getValue() { return value; }
  public boolean isRegistered() { return fRegistered; }
  public boolean isSubscribed() { return fSubscribed; }
  
  public void register()
  {
    fRegistered = true;
    plc.monitors.addElement(this);
    changes.firePropertyChange("registered", false, true);
  }
  
  public void deregister()
  {
    plc.monitors.removeElement(this);
    fRegistered = fSubscribed = false;
    value = null;
    status = 0;
    reason = "";
    changes.firePropertyChange("subscribed", true, false);
    changes.firePropertyChange("registered", true, false);
  }
  
  // Called by the poll thread: subscribes, or says why not, then reads.
  void poll()
  {
    String ref = getAddress();
    short type = getDatatype();
    int old = status;
    status = plc.check(ref, type);
    changes.firePropertyChange("status", old, status);
    
    if (!fSubscribed)
    {
      String why = StatusMessages.get(status);
      changes.firePropertyChange("subscribeStatus", reason, why);
      reason = why;
      if (status != 0)
        return;
      fSubscribed = true;
      changes.firePropertyChange("subscribed", false, true);
    }
    
    Number oldValue = value;
    value = plc.read(ref, type);
    changes.firePropertyChange("value", oldValue, value);
  }
}
