package cymenex.es;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

import cymenex.et.IslandModel;
import cymenex.et.Population;
import cymenex.et.transElement;

/**
 * <p> Cette classe permet d'initialiser un IslandModel à partir d'un fichier</p>
 * 
 *
 */

public class InitIslanModelFromFile {

	/**
	 * Reads the parameter file line by line in a fixed order: mode, time, island count, size mode
	 * and sizes, nbcop, mode-specific lines, then migration mode and rates. saveParameters writes
	 * the same order, so a saved file can be read back.
	 */
	public static void initModel(IslandModel model){
		
		BufferedReader entree=null;

		// On teste l'existence du fichier et on repond en fonction
        FileNotFoundException exc;
        // Asks for a new name until the file opens; if reading that name fails, the same name is
        // tried again.
        do {
          exc = null;

          try { entree = new BufferedReader(new FileReader(model.nomFic1)); }
          catch (FileNotFoundException excp) {
            exc = excp;
            System.out.println("File "+model.nomFic1+" not found\n"+
            		           "Enter a new input file name :");
            try{model.nomFic1=ReadStandardInput.readString();
            }catch(IOException e){System.out.println(e);}
          }
        } while (exc != null);
		
		/**
		 * Lecture de donnees dans un fichier
		 */
		
		try {
			/**
			 *  Definition des donnees du modele
			 */
			model.conta_mod=entree.readLine();//mod de continuite
			model.tps=Integer.valueOf(entree.readLine()).intValue();//temps de simulation
			model.nb_pop=Integer.valueOf(entree.readLine()).intValue();//nombre d'iles
			model.N = new int[model.nb_pop];//creation d'un tableau contenant la taille de chaque ile
			/// definition de la taille des iles
			model.rep_tailles=entree.readLine();
			if (model.rep_tailles.equals("H")){
				// "H": a single size line is copied to every island.
				model.N[0]=Integer.valueOf(entree.readLine()).intValue();
				for (int i=1;i<model.nb_pop;i++){
					model.N[i]=model.N[0];}}
			if (model.rep_tailles.equals("NH")){
				// "NH": one tab-separated line with exactly nb_pop sizes; fewer tokens throw
				// NoSuchElementException.
				StringTokenizer st = new StringTokenizer(entree.readLine(),"\t");
				for (int i=0;i<model.nb_pop;i++){
					model.N[i]=Integer.valueOf(st.nextToken()).intValue();}}
			if (!model.rep_tailles.equals("H") && !model.rep_tailles.equals("NH")){System.out.println("Error of file data entry:"+model.rep_tailles);System.exit(1);}
			
			/// definition de la taille du genome dans chaque ile
			///  nbcop2 definit pour AC1, celle des repliques inverse dans cette 1ere version nbcop contient les copies directes
			///  seule modif pour AC1 > le nbcop des repliques inverse
			///               LB > repliques inverse exclues

			model.nbcop=new float[model.nb_pop];
			model.iles=new Population[model.nb_pop];
			StringTokenizer st = new StringTokenizer(entree.readLine(),"\t");
			for (int i=0;i<model.nb_pop;i++){model.nbcop[i]=Float.valueOf(st.nextToken()).floatValue();}
			
			// The mode-specific lines come before the migration lines; any other mode reads no
			// extra line here.
			if (model.conta_mod.equals("LB")) {initLB(model,entree);}
			if (model.conta_mod.equals("AC1") || model.conta_mod.equals("AC2")) {initAC1(model,entree);}
			
			///init des populations

			model.setPopulations();

			/**
			 *  definir les taux de migrations et les voisinages
			 */
			model.imigration = new int[model.nb_pop][model.nb_pop-1];
			// Each island gets nb_pop-1 slots, one for every other island.
			model.voisinage = new Population[model.nb_pop][model.nb_pop-1];
			model.tx_migration=new float[model.nb_pop][model.nb_pop];
			for (int i=0;i<model.nb_pop;i++){
				// The diagonal starts at the island size and each outgoing rate is subtracted from
				// it. For example, 3 islands of 100 with a shared rate of 5 give a diagonal of 90.
				model.tx_migration[i][i]=(float)model.N[i];} // rempli 1ere la diagonale avec les tailles des populations
			model.rep_tx=entree.readLine();
			if (model.rep_tx.equals("H")){
				// The shared rate is kept in [1][0], so "H" needs at least two islands;
				// saveParameters reads it back from there.
				model.tx_migration[1][0]=Float.valueOf(entree.readLine()).floatValue();
				for (int i=0;i<model.nb_pop;i++){
					for (int j=0; j<i; j++) {
						model.tx_migration[i][j]=model.tx_migration[1][0];
						model.tx_migration[j][i]=model.tx_migration[i][j];
						model.tx_migration[i][i]-=model.tx_migration[i][j];
						model.tx_migration[j][j]-=model.tx_migration[j][i];}}}
			if (model.rep_tx.equals("NH")){
				// Line i holds i rates, to islands 0..i-1 (the lower triangle), and each one is
				// mirrored to keep the matrix symmetric.
				for (int i=1; i<model.nb_pop; i++) {
					st = new StringTokenizer(entree.readLine(),"\t");
					for (int j=0;j<i;j++){
						model.tx_migration[i][j]=Float.valueOf(st.nextToken()).floatValue();
						model.tx_migration[j][i]=model.tx_migration[i][j];
						model.tx_migration[i][i]-=model.tx_migration[i][j];
						model.tx_migration[j][j]-=model.tx_migration[j][i];}}}
			if (!model.rep_tx.equals("H") && !model.rep_tx.equals("NH")){System.out.println("Erreur");System.exit(1);}
		} catch (IOException e) {e.printStackTrace();}
		finally {try {entree.close();} catch (IOException e) {e.printStackTrace();}}
		
		// Neighbourhoods are built only after the migration matrix is complete.
		model.setNeightbourhood();
		
	}
	
	/**
	 *  definir les hotspots et les taux de transposition pour LB 
	 */
	public static void initLB(IslandModel model, BufferedReader entree){
		StringTokenizer st;
		try {
			st = new StringTokenizer(entree.readLine(),"\t");
			model.hot_spots=new boolean[model.nb_pop];
			// new Boolean(s) is true only for "true" in any case; any other token gives false.
			for (int i=0;i<model.nb_pop;i++){model.hot_spots[i]=new Boolean(st.nextToken()).booleanValue();}
			st = new StringTokenizer(entree.readLine(),"\t");
			// Two rates: the normal rate, then the inverted rate, in the same order saveTransRates
			// writes them.
			transElement.setTransRates(Float.valueOf(st.nextToken()).floatValue(),Float.valueOf(st.nextToken()).floatValue());
		} catch (IOException e) {e.printStackTrace();}
	}

	/**
	 *  definir les taux de transposition seulement pour les AC1 et AC2
	 */
	public static void initAC1(IslandModel model, BufferedReader entree){
		StringTokenizer st;
		try {
			st = new StringTokenizer(entree.readLine(),"\t");
			model.nbcop2=new float[model.nb_pop];
			for (int i=0;i<model.nb_pop;i++){model.nbcop2[i]=Float.valueOf(st.nextToken()).floatValue();}
			st = new StringTokenizer(entree.readLine(),"\t");
			transElement.setTransRates(Float.valueOf(st.nextToken()).floatValue(),Float.valueOf(st.nextToken()).floatValue());
		} catch (IOException e) {e.printStackTrace();}
	}
	
	
}
