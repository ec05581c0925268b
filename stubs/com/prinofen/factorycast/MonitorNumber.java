// Stand-in for the PLC communication library, which no registry serves: a number that the PLC's
// poll thread reads while the monitor is registered, telling its listeners of "registered",
// "subscribed", "subscribeStatus", "status" and "value".
package com.prinofen.factorycast;

import com.prinofen.factorycast.comm.StatusMessages;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

public class MonitorNumber extends NumberRef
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
  
  public synchronized void register()
  {
    fRegistered = true;
    plc.monitors.addElement(this);
    changes.firePropertyChange("registered", false, true);
  }
  
  public synchronized void deregister()
  {
    plc.monitors.removeElement(this);
    fRegistered = fSubscribed = false;
    value = null;
    status = 0;
    reason = "";
    changes.firePropertyChange("subscribed", true, false);
    changes.firePropertyChange("registered", true, false);
  }
  
  // Called by the poll thread: subscribes, or says why not, then reads. The listeners are told
  // after the lock is released, as they may wait for a lock of the caller of deregister.
  void poll()
  {
    Vector events = new Vector();
    synchronized (this)
    {
      if (!fRegistered)
        return;
      String ref = getAddress();
      short type = getDatatype();
      events.addElement(event("status", Integer.valueOf(status),
        Integer.valueOf(status = plc.check(ref, type))));
      if (!fSubscribed)
      {
        events.addElement(event("subscribeStatus", reason, reason = StatusMessages.get(status)));
        fSubscribed = (status == 0);
        events.addElement(event("subscribed", Boolean.FALSE, Boolean.valueOf(fSubscribed)));
      }
      if (fSubscribed)
        events.addElement(event("value", value, value = plc.read(ref, type)));
    }
    
    for (int i = 0; i < events.size(); i++)
      changes.firePropertyChange((PropertyChangeEvent)events.elementAt(i));
  }
  
  private PropertyChangeEvent event(String name, Object old, Object now)
  {
    return new PropertyChangeEvent(this, name, old, now);
  }
}
