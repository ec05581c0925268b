package com.prinofen.rde;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The modal prompt of the window's buttons: each prompt line above its field, if it has one, then
 * OK and Cancel, or Yes and No. Enter in a text field answers OK.
 */
//##############################################################################
class LiveDataPrompt extends Dialog implements ActionListener
{
  // Instance variables
  //=====================
  private Button cancel;
  private boolean fAnswer;
  
  
  // Constructors
  //===============
  LiveDataPrompt(Frame owner, String title, String[] prompts,
    Component[] fields, boolean fYesNo)
  {
    super(owner, title, true);
    
    Panel body = new Panel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(2, 8, 2, 8);
    for (int i = 0; i < prompts.length; i++)
    {
      body.add(new Label(prompts[i]), c);
      if (fields[i] != null)
        body.add(fields[i], c);
      if (fields[i] instanceof TextField)
        ((TextField)fields[i]).addActionListener(this);
    }
    
    Panel buttons = new Panel();
    Button ok = new Button(LiveDataStrings.getString(fYesNo ? "YES_BTN_LBL" : "OK_BTN_LBL"));
    cancel = new Button(LiveDataStrings.getString(fYesNo ? "NO_BTN_LBL" : "CANCEL_BTN_LBL"));
    ok.addActionListener(this);
    cancel.addActionListener(this);
    buttons.add(ok);
    buttons.add(cancel);
    
    add(body, BorderLayout.CENTER);
    add(buttons, BorderLayout.SOUTH);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        dispose();
      }
    });
    pack();
    setLocationRelativeTo(owner);
  }  // LiveDataPrompt
  
  
  // Public operations
  //===================
  // Shows the prompt until it is answered; true for OK or Yes.
  boolean ask()
  {
    setVisible(true);
    return fAnswer;
  }  // ask
  
  
  // Implementation of ActionListener
  //==================================
  public void actionPerformed(ActionEvent e)
  {
    fAnswer = e.getSource() != cancel;
    dispose();
  }  // actionPerformed
  
}  // LiveDataPrompt
