/*
 * Pairs each text key with its English wording; LiveDataStrings loads it by its class name.
 * LiveData's button keys double as action commands, so a key renamed here must change in the code
 * too.
 */
package com.prinofen.rde;

import java.util.ListResourceBundle;

/**
 * English strings for the live data table screen, and the parent of the other locale bundles: a
 * key missing in one of them is looked up here.
 */
public class LiveDataStrBundle extends ListResourceBundle
{

/**
 * Placeholders such as {0} are filled by MessageFormat in LiveDataStrings.getFormattedString,
 * where a single quote is read as quoting, not printed; SET_VAL_OK takes three arguments,
 * CUT_ROWS_PROMPT two. A key absent from every bundle makes ResourceBundle.getString throw
 * MissingResourceException.
 */
private static final Object [][] strings = {
    {"CONN_LBL"			,	"Connect"},
    {"DISCONN_LBL"		,	"Disconnect"},
    {"START_LBL"		,  "Start"},
    {"STOP_LBL"			,	"Stop"},
    {"RESUME_LBL"		,	"Resume"},
    {"SUSPEND_LBL"		,  "Suspend"},
    {"SAVE_BTN_LBL"		,  "Save..."},
	{"DELETE_BTN_LBL"	,	"Delete..."},
	{"LOOKUP_BTN_LBL"	,	"Lookup..."},
	{"INS_ROW_BTN_LBL"	,	"Insert..."},
	{"CUT_ROW_BTN_LBL"	,	"Cut..."},
	{"PASTE_ROW_BTN_LBL",  "Paste"},
	{"PWORD_BTN_LBL"	,	"Password..."},
	{"CANCEL_BTN_LBL"	,  "Cancel"},
	{"YES_BTN_LBL"		,	"Yes"},
	{"NO_BTN_LBL"		,	"No"},
	{"NAME_COL_LBL"		,	"Variable Name"},
	{"TYPE_COL_LBL"		,	"Data Type"},
	{"ADDR_COL_LBL"		,	"Address"},
	{"VALUE_COL_LBL"	,  "Value"},
	{"FORMAT_COL_LBL"	,	"Format"},
	{"STATUS_COL_LBL"	,	"Status"},
	{"FMT_BOOL"			,	"boolean"},
	{"FMT_DEC"			,	"decimal"},
	{"FMT_HEX"			,	"hexadecimal"},
	{"FMT_BIN"			,	"binary"},
	{"FMT_REAL"			,	"real"},
	{"FMT_TIME"			,	"time"},
	{"FMT_ASCII"		,	"ASCII"},
	{"RDT_NEW_ITEM"		, "<new>"},
	{"SYMBOL_INFO_NA"	,	"The variable list is not available." +
										" Variables cannot be looked up."},
	{"SYMBOL_INFO_IS"	,	"The variable list is from program {0}." +
										" Variables cannot be looked up."},
	{"PROG_INFO_NA"		,	"The PLC program name is not available."},
	{"PROG_INFO_IS"		,	"The PLC program is {0}."},
	{"LOADING_RES"		,	"Loading resources..."},
	{"READING_SYMBOLS",	"Reading the symbol file..."},
	{"READING_RDTDIR",	"Reading the data tables and the password file..."},
	{"NAME_PROMPT"		,	"Save the table as:"},
	{"DELETE_PROMPT"	,	"Delete table {0}?"},
	{"NUM_ROW_PROMPT"	,	"Number of rows to insert (1 - {0}):"},
	{"START_ADDR_PROMPT",	"Start address:"},
	{"DATATYPE_PROMPT",	"Data type:"},
	{"FORMAT_PROMPT"	,	"Format:"},
	{"CUT_ROWS_PROMPT"	,	"Cut rows {0} to {1}?"},
	{"CUT_ROW_PROMPT"	,	"Cut row {0}?"},
	{"PASSWORD_PROMPT",	"Password for write access:"},
	{"CORRUPT_RDT"		,	"Invalid data table file"},
	{"ERR_RDT_FILE"		,	"Error reading file {0}: {1}"},
	{"VAR_NOT_FOUND"	,	"Variable not found: {0}"},
	{"INVALID_ADDR"		,	"Invalid address: {0}"},
	{"SET_VAL_OK"		,  	"{0} set to {1} {2}"},
	{"SET_VAL_ERR"		,	"Error setting {0}: {1}"},
	{"SET_VAL_BAD"		, 	"\"{0}\" is not valid for the data type" +
									" or format "},
	{"SUB_REJECTED"	, 	"Subscription rejected: {0}"},
	{"PASSWORD_INVALID"	,	"Invalid password"},
	{"PASSWORD_CANCELLED",	"Password cancelled"},
	{"PASSWORD_OK"	,	"Password accepted"},
	{"CONNECT_ERROR"	,	"Cannot connect to the PLC: {0}"},
	{"PASSWORD_ERROR"	,	"Cannot read the password file: {0}"},
	{"RDT_ERROR"		,	"Error reading the data tables: {0}"},
	{"SAVE_ERROR"		,	"Error saving the data table: {0}"},
	{"DELETE_ERROR"		,	"Cannot delete the data table: {0}"},
	{"OK_BTN_LBL"		,	"OK"},
};

/**
 * ListResourceBundle calls this to build its lookup; the shared array itself is returned, so its
 * rows must stay unchanged.
 */
public Object[][] getContents()
{
  return strings;
}


}
