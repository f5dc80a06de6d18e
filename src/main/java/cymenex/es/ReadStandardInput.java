package cymenex.es;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 
 * Classe permettant de lire l'entree standard
 * des fichiers listing de sortie; chaque
 * methode definit une lecture par type d'une ligne
 * terminee par retour chariot.
 */

public class  ReadStandardInput {

  /**
   * Un seul lecteur pour l'entree standard : un nouveau lecteur a chaque appel
   * perdrait les lignes deja lues dans le tampon du precedent.
   */
  private static BufferedReader fluxEntree = new BufferedReader(new InputStreamReader(System.in));
  
  /**
   * Lecture d'une ligne sur l'entree standard 
   * comme un entier (int) termine par entree. 
   *
   * @return un entier
   * @exception java.io.IOException erreur de saisie
   */
  public static int readInteger() throws java.io.IOException {
       
	String ch ="";
	
	try { ch = fluxEntree.readLine();
		  int x = Integer.valueOf(ch).intValue();
		  return x;
	} catch (Exception excp) {throw new IOException("Erreur de Lecture d'un entier int"); }
     
   }
  
  /**
   * Lecture d'une ligne sur l'entree standard comme
   * une chaine de caracteres (String) termine par
   * retour chariot.
   *
   * @return une chaine de caracteres String
   * @exception java.io.IOException erreur de saisie
   */
  public static String readString() throws java.io.IOException {
	  
	  String ch ="";
	
	  try {ch = fluxEntree.readLine(); return ch;}
	  catch ( Exception excp) {throw new IOException("Erreur de Lecture d'une chaine String"); }    
   }


  /**
   * Lecture d'une ligne sur l'entree standard comme
   * un nombre reel (float) termine par retour chariot.
   *
   * @return un nombre reel float
   * @exception java.io.IOException erreur de saisie
   */  
  public static float readFloat() throws java.io.IOException {
	
	String ch ="";
	
	try {ch = fluxEntree.readLine(); 
		 float x = Float.valueOf(ch).floatValue();
		 return x;
	} catch ( Exception excp) {throw new IOException("Erreur de Lecture d'un reel float"); }    
			
   }
  
  
}
