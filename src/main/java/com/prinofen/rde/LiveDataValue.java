/*
 * Keeps one grid row's live value in step with the device: a MonitorNumber built on the bean's
 * adaptor reports changes, and this listener forwards them to the grid, which identifies the row
 * by this object. A row must be activated with an address, data type and format before register
 * can start monitoring. Deactivate stops monitoring and returns the row to read-only.
 */
package com.prinofen.rde;

import com.prinofen.factorycast.CommBean;
import com.prinofen.factorycast.CommBeanSupport;
import com.prinofen.factorycast.MonitorNumber;
import com.prinofen.factorycast.comm.StatusMessages;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class LiveDataValue implements PropertyChangeListener
{
    private LiveDataGrid grid;
    private int row;
    private MonitorNumber monitor;
    private boolean fActive;
    private int idFormat;
    private boolean fReadOnly = true;

    LiveDataValue(LiveDataGrid grid, int row, CommBean bean)
    {
	this.grid = grid;
	this.row = row;
	// The bean must be a CommBeanSupport, or this cast throws ClassCastException.
	monitor = new MonitorNumber(((CommBeanSupport) bean).getAdaptor());
	monitor.addPropertyChangeListener(this);
    }

    boolean isActive()
    {
	return fActive;
    }

    boolean isReadOnly()
    {
	return fReadOnly;
    }

    String getAddress()
    {
	return monitor.getAddress();
    }

    short getDatatype()
    {
	return monitor.getDatatype();
    }

    synchronized int getRow()
    {
	return row;
    }

    synchronized void setRow(int row)
    {
	this.row = row;
    }

    synchronized int getFormat()
    {
	return idFormat;
    }

    void setFormat(int idNewFormat)
    {
	Number value;
	boolean fRegistered;
	
	synchronized(this)
	{
	idFormat = idNewFormat;
	fRegistered = monitor.isRegistered();
	value = monitor.getValue();
	}

	// The lock is released before the grid is called. The current value is redrawn in the new
	// format only while the monitor is registered.
	if(fRegistered) grid.setValue(this, value);
    }

    synchronized void activate(String address, short dataType,
			       int idFormat, boolean fReadOnly)
    {
	// Dropping any earlier registration first means a changed address or data type takes effect
	// only on the next register call. A null address keeps the previous one.
	deactivate();

	this.idFormat = idFormat;
	this.fReadOnly = fReadOnly;

	if(address != null)
	    monitor.setAddress(address);

	monitor.setDatatype(dataType);

	fActive = true;
	grid.visibleModified(); // Make sure grid is refreshed
    }

    synchronized void deactivate()
    {
	fActive = false;
	fReadOnly = true;
	deregister();
    }

    synchronized boolean register()
    {
	// Returns true only when this call actually started monitoring, and false when the row is
	// inactive or already registered.
	if(fActive && !monitor.isRegistered())
	{
	    monitor.register();
	    return true;
	} else
	    return false;
    }

    synchronized void deregister()
    {
	if(monitor.isRegistered())
	    monitor.deregister();
    }

    public void propertyChange(PropertyChangeEvent e)
    {
	String name = e.getPropertyName();

	if(name.equals("value"))
	    grid.setValue(this, (Number) e.getNewValue());
	else if(name.equals("status"))
	{
	    grid.setStatus(this, StatusMessages.get((Number) e.getNewValue()));
	} else if(name.equals("registered"))
	{
	    if(!(((Boolean) e.getNewValue()).booleanValue()))
		grid.setStatus(this, "");
	} else if(name.equals("subscribed"))
	{
	    if(!(((Boolean) e.getNewValue()).booleanValue()))
		grid.setStatus(this, "");
	} else if(name.equals("subscribeStatus"))
	{
	    // For example, a non-empty message that arrives while not subscribed is wrapped in
	    // SUB_REJECTED, which with the French bundle shows Accès refusé followed by the message.
	    // An empty message clears the status only when not subscribed.
	    String msg = (String) e.getNewValue();
	    if(msg.length() > 0)
	    {
		if(monitor.isSubscribed())
		    grid.setStatus(this, msg);
		else
		{
		    grid.setStatus(this,
				   LiveDataStrings.getFormattedString(
				     "SUB_REJECTED", new Object[] { msg }));
		}
	    } else
	    {
		if(!monitor.isSubscribed())
		    grid.setStatus(this, "");
	    }
	}
    }
}
