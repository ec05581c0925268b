/*
 * Supplies the French texts for the live data screens as a resource bundle, where each row pairs a
 * fixed key with the label, prompt or message shown for it. Code reading the bundle finds an entry
 * by its key, and {0}, {1} and {2} are positional slots that the caller fills, as LiveDataValue
 * does for SUB_REJECTED.
 */
package com.prinofen.rde;

import java.util.ListResourceBundle;

public class LiveDataStrBundle_fr extends ListResourceBundle
{

/**
 * Each row must hold exactly a key and its text, and ListResourceBundle throws
 * NullPointerException if either one is null. Keys are case-sensitive and must match the keys of
 * the other language bundles, because a key missing here is looked up in the parent bundle
 * instead. Accented letters are written literally, so this source must be compiled with the
 * encoding it is saved in.
 */
private static final Object [][] strings = {
    {"CONN_LBL"			,	"Connecter"},
    {"DISCONN_LBL"		,	"Déconnecter"},
    {"START_LBL"		,  "Démarrer"},
    {"STOP_LBL"			,	"Arrêter"},
    {"RESUME_LBL"		,	"Reprendre"},
    {"SUSPEND_LBL"		,  "Suspendre "},
    {"SAVE_BTN_LBL"		,  "Sauvegarder."},
	{"DELETE_BTN_LBL"	,	"Supprimer..."},
	{"LOOKUP_BTN_LBL"	,	"Rechercher.."},
	{"INS_ROW_BTN_LBL"	,	"Insérer..."},
	{"CUT_ROW_BTN_LBL"	,	"Couper..."},
	{"PASTE_ROW_BTN_LBL",  "Coller"},
	{"PWORD_BTN_LBL"	,	"Mot de passe"},
	{"CANCEL_BTN_LBL"	,  "Annuler"},
	{"YES_BTN_LBL"		,	"Oui"},
	{"NO_BTN_LBL"		,	"Non"},
	{"NAME_COL_LBL"		,	"Variable"},
	{"TYPE_COL_LBL"		,	"Type de donnée"},
	{"ADDR_COL_LBL"		,	"Adresse"},
	{"VALUE_COL_LBL"	,  "Valeur"},
	{"FORMAT_COL_LBL"	,	"Format"},
	{"STATUS_COL_LBL"	,	"État"},
	{"FMT_BOOL"			,	"booléen"},
	{"FMT_DEC"			,	"décimal"},
	{"FMT_HEX"			,	"hexadécimal"},
	{"FMT_BIN"			,	"binaire"},
	{"FMT_REAL"			,	"réel"},
	{"FMT_TIME"			,	"durée"},
	{"FMT_ASCII"		,	"ASCII"},
	{"RDT_NEW_ITEM"		, "<nouveau>"},
	{"SYMBOL_INFO_NA"	,	"La liste des variables n'est pas disponible." +
										" Impossible de rechercher les variables."},
	{"SYMBOL_INFO_IS"	,	"La liste des variables provient du programme {0}." +
										"  Impossible de rechercher les variables."},
	{"PROG_INFO_NA"		,	"Le nom du programme automate n'est pas disponible."},
	{"PROG_INFO_IS"		,	"Le nom du programme automate est {0}."},
	{"LOADING_RES"		,	"Chargement des ressources en cours..."},
	{"READING_SYMBOLS",	"Lecture du fichier des symboles en cours..."},
	{"READING_RDTDIR",	"Lecture des tables de données et du fichier de mots de passe en cours..."},
	{"NAME_PROMPT"		,	"Sauvegarder la table sous :"},
	{"DELETE_PROMPT"	,	"Supprimer la table {0} ?"},
	{"NUM_ROW_PROMPT"	,	"Nombre de lignes à insérer (1 - {0}):"},
	{"START_ADDR_PROMPT",	"Adresse de départ :"},
	{"DATATYPE_PROMPT",	"Type de donnée :"},
	{"FORMAT_PROMPT"	,	"Format :"},
	{"CUT_ROWS_PROMPT"	,	"Couper les lignes {0} à {1} ?"},
	{"CUT_ROW_PROMPT"	,	"Couper la ligne {0}?"},
	{"PASSWORD_PROMPT",	"Mot de passe pour l'accès en écriture :"},
	{"CORRUPT_RDT"		,	"Fichier de table de données non valide"},
	{"ERR_RDT_FILE"		,	"Erreur pendant la lecture du fichier {0} :"+
										" {1}"},
	{"VAR_NOT_FOUND"	,	"Variable non trouvée : {0}"},
	{"INVALID_ADDR"		,	"Adresse non valide : {0}"},
	{"SET_VAL_OK"		,  	"{0} modifié à la valeur {1} {2}"},
	{"SET_VAL_ERR"		,	"Erreur pendant la modification de {0} : {1}"},
	{"SET_VAL_BAD"		, 	"\"{0}\" non valide pour le type de donnée" + 
									" ou le format "},
	{"SUB_REJECTED"	, 	"Accès refusé : {0}"},
	{"PASSWORD_INVALID"	,	"Mot de passe non valide"},
	{"PASSWORD_CANCELLED"	,	"Mot de passe annulé"},
	{"PASSWORD_OK"	,	"Mot de passe accepté"},
	{"CONNECT_ERROR"	,	"Impossible de se connecter à l''automate : {0}"},
	{"PASSWORD_ERROR"	,	"Impossible de lire le fichier des mots de passe :"+
										" {0}"},
	{"RDT_ERROR"		,	"Erreur pendant la lecture des tables de données :"+
										" {0}"},
	{"SAVE_ERROR"		,	"Erreur pendant l''enregistrement de la table de données"+
										" : {0}"},
	{"DELETE_ERROR"		,	"Impossible de supprimer la table de données : {0}"},
	{"OK_BTN_LBL"		,	"OK"},
};

/**
 * ListResourceBundle calls this when the first key is requested and copies the pairs into its own
 * lookup table, so later lookups do not come back here. The shared static array is returned as is,
 * and callers must not change it.
 */
public Object[][] getContents()
{
  return strings;
}


}
