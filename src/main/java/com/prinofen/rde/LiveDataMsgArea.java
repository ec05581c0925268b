package com.prinofen.rde;

import java.awt.TextArea;

//##############################################################################
class LiveDataMsgArea extends TextArea
{
  // Constructors
  //===============
  LiveDataMsgArea()
  {
    super(5, 80);
    setEditable(false);
  }  // LiveDataMsgArea
  
  
  // Public operations
  //===================
  void printMsg(String msg)
  {
    append(msg + "\n");
  }  // printMsg
  
  
  void printErr(String msg)
  {
    // Errors also reach the console.
    System.err.println(msg);
    printMsg(msg);
  }  // printErr
  
}  // LiveDataMsgArea
