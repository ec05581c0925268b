/*
 * Supplies the Italian texts for the live data screens under the same keys as the other language
 * bundles, so a screen switches language without changing the keys it asks for. Placeholders such
 * as {0} are filled in by the caller when a message is formatted.
 */
package com.prinofen.rde;

import java.util.ListResourceBundle;

public class LiveDataStrBundle_it extends ListResourceBundle
{

/**
 * Accented letters are written as Unicode escapes, which the compiler turns into characters before
 * parsing, so this file compiles the same under any source encoding. Every row must be a key-text
 * pair with neither part null. Keys are matched case-sensitively against the keys the screens
 * request, and a key absent here falls back to the parent bundle.
 */
private static final Object [][] strings = {
    {"CONN_LBL"			,	"Collega"},
    {"DISCONN_LBL"		,	"Scollega"},
    {"START_LBL"		,  "Avvia"},
    {"STOP_LBL"			,	"Ferma"},
    {"RESUME_LBL"		,	"Riprendi"},
    {"SUSPEND_LBL"		,  "Sospendi"},
    {"SAVE_BTN_LBL"		,  "Salva..."},
	{"DELETE_BTN_LBL"	,	"Cancella..."},
	{"LOOKUP_BTN_LBL"	,	"Ricerca..."},
	{"INS_ROW_BTN_LBL"	,	"Inserisci..."},
	{"CUT_ROW_BTN_LBL"	,	"Taglia..."},
	{"PASTE_ROW_BTN_LBL",  "Incolla"},
	{"PWORD_BTN_LBL"	,	"Password..."},
	{"CANCEL_BTN_LBL"	,  "Annulla"},
	{"YES_BTN_LBL"		,	"S\u00ec"},
	{"NO_BTN_LBL"		,	"No"},
	{"NAME_COL_LBL"		,	"Nome variabile"},
	{"TYPE_COL_LBL"		,	"Tipo dati"},
	{"ADDR_COL_LBL"		,	"Indirizzo"},
	{"VALUE_COL_LBL"	,  "Valore"},
	{"FORMAT_COL_LBL"	,	"Formato"},
	{"STATUS_COL_LBL"	,	"Stato"},
	{"FMT_BOOL"			,	"booleano"},
	{"FMT_DEC"			,	"decimale"},
	{"FMT_HEX"			,	"esagonale"},
	{"FMT_BIN"			,	"binario"},
	{"FMT_REAL"			,	"reale"},
	{"FMT_TIME"			,	"tempo"},
	{"FMT_ASCII"		,	"ASCII"},
	{"RDT_NEW_ITEM"		, "<nuova>"},
	{"SYMBOL_INFO_NA"	,	"Liste variabili non disponibili." +
								" La ricerca delle variabili non \u00e8 possibile."},
	{"SYMBOL_INFO_IS"	,	"Lista delle variabili del programma {0}." +
							" La ricerca delle variabili non \u00e8 possibile."},
	{"PROG_INFO_NA"		,	"Informazioni sul programma PLC non disponibili."},
	{"PROG_INFO_IS"		,	"Il programma PLC \u00e8 {0}."},
	{"LOADING_RES"		,	"Caricamento delle risorse..."},
	{"READING_SYMBOLS",	"Lettura file spazio di nomi in corso..."},
	{"READING_RDTDIR",	"Lettura liste dati e password in corso..."},
	{"NAME_PROMPT"		,	"Salva lista con nome:"},
	{"DELETE_PROMPT"	,	"Cancellare lista {0}?"},
	{"NUM_ROW_PROMPT"	,	"Numero di righe da inserire (1 - {0}):"},
	{"START_ADDR_PROMPT",	"Indirizzo di avvio:"},
	{"DATATYPE_PROMPT",	"Tipo di dati:"},
	{"FORMAT_PROMPT"	,	"Formato:"},
	{"CUT_ROWS_PROMPT"	,	"Tagliare righe da {0} a {1}?"},
	{"CUT_ROW_PROMPT"	,	"Tagliare riga {0}?"},
	{"PASSWORD_PROMPT",	"Password di accesso alla scrittura:"},
	{"CORRUPT_RDT"		,	"File lista di dati non valido"},
	{"ERR_RDT_FILE"		,	"Errore di lettura file {0}: {1}"},
	{"VAR_NOT_FOUND"	,	"Impossibile trovare variabile: {0}"},
	{"INVALID_ADDR"		,	"Indirizzo non valido: {0}"},
	{"SET_VAL_OK"		,  	"{0} impostato a {1} {2}"},
	{"SET_VAL_ERR"		,	"Errore di impostazione valore per {0}: {1}"},
	{"SET_VAL_BAD"		, 	"\"{0}\" non valido per il tipo di dati o di formato "},
	{"SUB_REJECTED"	, 	"Sottoscrizione rifiutata: {0}"},
	{"PASSWORD_INVALID"	,	"Password non valida"},
	{"PASSWORD_CANCELLED",	"Password annullata"},
	{"PASSWORD_OK"	,	"Password accettata"},
	{"CONNECT_ERROR"	,	"Impossibile collegarsi al PLC: {0}"},
	{"PASSWORD_ERROR"	,	"Impossibile leggere file di password: {0}"},
	{"RDT_ERROR"		,	"Errore di lettura lista dati: {0}"},
	{"SAVE_ERROR"		,	"Errore durante salvataggio lista dati: {0}"},
	{"DELETE_ERROR"		,	"Impossibile cancellare lista dati: {0}"},
	{"OK_BTN_LBL"		,	"OK"},
  
};

/**
 * ListResourceBundle calls this when it first builds its key table, and the static array is handed
 * over without copying, so nothing may modify it afterwards.
 */
public Object[][] getContents()
{
  return strings;
}


}
