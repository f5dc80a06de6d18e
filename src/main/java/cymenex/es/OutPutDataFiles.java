package cymenex.es;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Arrays;

import cymenex.et.IslandModel;
import cymenex.et.transElement;

/**
 * <p> Cette classe va permettre d'ecrire les differentes donnees
 *     residant dans un objet IslandModel dans differents fichiers
 *     on y retrouve :
 *     -des methodes statiques qui permettent d'ecrire differentes donnees a partir d'un IslandModel.
 *     -des methodes statiques pour l'ecriture des parametres du modeles
 *     -une methode statique pour vérifier si les fichiers existent deja
 *     </p>
 * 
 *
 */

public class OutPutDataFiles {

	
	/**
	 * ecriture de l'entete de fichier
	 */
	public static void outputFileHeader(IslandModel model,FileWriter outputs) throws IOException{
		// The leading tab leaves room for the time column of the data rows; islands are numbered
		// from 1.
		for (int i=0;i<model.nb_pop;i++) {
			if (i!=model.nb_pop-1) {outputs.write("\t"+(i+1));} else {outputs.write("\t"+(i+1)+"\n");}
		}
	}
	
	/**
	 * ecrit les donnees moyennes dans un fichier
	 */
	public static void outputMean(int tmp,IslandModel model,FileWriter outputs,DecimalFormat df) throws IOException {
		for (int i=0;i<model.nb_pop;i++) {
			// Row layout: time, then one column per island, with a newline after the last island.
			if (i==0){outputs.write(df.format((double)tmp)+"\t"+df.format(model.iles[i].getAllCopiesNb(tmp)));}
			if (i>0 && i<model.nb_pop-1){outputs.write("\t"+df.format(model.iles[i].getAllCopiesNb(tmp)));}
			if (i==model.nb_pop-1){outputs.write("\t"+df.format(model.iles[i].getAllCopiesNb(tmp))+"\n");}
		}
	}
	
	/**
	 * ecrit le profil de l'insertion dans le genome
	 */
	public static void outputProfile(int tmp,IslandModel model,FileWriter outputs,DecimalFormat df) throws IOException {
		// Each stored profile holds 3 blocks of 120 values, laid out flat as k1*120+k2, which
		// gives 360 columns.
		float[][] table2d= new float[model.nb_pop][360];
		// Profiles are recorded at every call but written only at the final time tps.
		for (int j=0;j<model.nb_pop;j++) {model.iles[j].setIns_Profile(tmp);}
		if (tmp==model.tps) {
			for (int i=0;i<model.nb_pop;i++) {
				Arrays.fill(table2d[i],0);
				for (int j=0;j<model.iles[i].ins_profile.size();j++) {
					for (int k1=0;k1<3;k1++) {
						int[] table1d=((int[][])model.iles[i].ins_profile.elementAt(j))[k1];
						for (int k2=0;k2<120;k2++) {
							table2d[i][k1*120+k2]+=table1d[k2];
						}
					}
				}
				for (int k=0;k<360;k++) {
					// Averages over the stored profiles, then divides by 2×taille. For example, a
					// sum of 40 over 4 profiles with taille 5 gives 40/4/10 = 1. An empty profile
					// list gives NaN.
					table2d[i][k]/=model.iles[i].ins_profile.size();
					table2d[i][k]/=model.iles[i].taille*2;
				}	
			}
			// One row per position 1..360, with one column per island.
			for (int k=0;k<360;k++) {
				for (int i=0;i<model.nb_pop;i++) {
					if (i==0){outputs.write((k+1)+"\t"+df.format(table2d[i][k]));}
					if (i>0 && i<model.nb_pop-1){outputs.write("\t"+df.format(table2d[i][k]));}
					if (i==model.nb_pop-1){outputs.write("\t"+df.format(table2d[i][k])+"\n");}
				}
			} 
		}
	}
	
	
	/**
	 * ecrit la variance dans un fichier
	 */
	public static void outputVar(int tmp,IslandModel model,FileWriter outputs,DecimalFormat df) throws IOException {
		for (int j=0;j<model.nb_pop;j++) {
			model.iles[j].variance(tmp);
			// tmp is shifted by the difference between the lengths of var_nb_cop and nb_cop; equal
			// lengths give index tmp.
			if (j==0){outputs.write(df.format((double)tmp)+"\t"+df.format(model.iles[j].var_nb_cop[tmp+model.iles[j].var_nb_cop.length-model.iles[j].nb_cop.length]));}
			if (j>0 && j<model.nb_pop-1){outputs.write("\t"+df.format(model.iles[j].var_nb_cop[tmp+model.iles[j].var_nb_cop.length-model.iles[j].nb_cop.length]));}
			if (j==model.nb_pop-1){outputs.write("\t"+df.format(model.iles[j].var_nb_cop[tmp+model.iles[j].var_nb_cop.length-model.iles[j].nb_cop.length])+"\n");}
		}
	}
	
	/**
	 * Methodes pour ecrire les parametres du modele dans un fichier
	 * @param model
	 * @param para_file
	 * @throws IOException
	 */
	public static void saveParameters(IslandModel model,File para_file) throws IOException{
		
		// Lines are written in the same order initModel reads them.
		FileWriter file_writer = new FileWriter(para_file);
		
		file_writer.write(model.conta_mod+"\n");
		file_writer.write(model.tps+"\n");
		file_writer.write(model.nb_pop+"\n");
		file_writer.write(model.rep_tailles+"\n");
		if (model.rep_tailles.equals("H")){file_writer.write(model.N[0]+"\n");}
		if (model.rep_tailles.equals("NH")){
			for (int i=0;i<model.nb_pop-1;i++){file_writer.write(model.N[i]+"\t");}
			file_writer.write(model.N[model.nb_pop-1]+"\n");
		}
		for (int i=0;i<model.nb_pop-1;i++){file_writer.write(Float.toString(model.nbcop[i])+"\t");}
		file_writer.write(Float.toString(model.nbcop[model.nb_pop-1])+"\n");
		
		if (model.conta_mod.equals("LB")) {saveParametersLB(model, file_writer);}
		else if ( (model.conta_mod.equals("AC1")) || (model.conta_mod.equals("AC2")) ) {saveParametersAC1(model, file_writer);}
		
		file_writer.write(model.rep_tx+"\n");
		// "H" writes only the shared rate kept in [1][0].
		if (model.rep_tx.equals("H")){file_writer.write(Float.toString(model.tx_migration[1][0])+"\n");}
		if (model.rep_tx.equals("NH")){
			// Row i writes tx_migration[i][0..i-1], tab-separated, which matches the lower
			// triangle the reader expects.
			for (int i=1;i<model.nb_pop;i++){
				for (int j=0; j<i-1; j++) {file_writer.write(Float.toString(model.tx_migration[i][j])+"\t");}
				file_writer.write(Float.toString(model.tx_migration[i][i-1])+"\n");
			}
		}
		
		file_writer.close();
	}
	public static void saveParametersLB(IslandModel model,FileWriter file_writer) throws IOException {
		for (int i=0;i<model.nb_pop-1;i++){file_writer.write(model.hot_spots[i]+"\t");}
		file_writer.write(model.hot_spots[model.nb_pop-1]+"\n");
		saveTransRates(file_writer);
	}
	public static void saveParametersAC1(IslandModel model,FileWriter file_writer) throws IOException {
		for (int i=0;i<model.nb_pop-1;i++){file_writer.write(Float.toString(model.nbcop2[i])+"\t");}
		file_writer.write(Float.toString(model.nbcop2[model.nb_pop-1])+"\n");
		saveTransRates(file_writer);
	}
	private static void saveTransRates(FileWriter file_writer) throws IOException {
		// Normal rate first, then the inverted rate, as initLB and initAC1 read them.
		file_writer.write(Float.toString(transElement.getNormTransRate())+"\t"+Float.toString(transElement.getInvaTransRate())+"\n");
	}
	
	
	/**
	 * La methode permet de verifier si les fichiers de sortie qui vont etre ecrits ont deja ete crees dans le repertoire
	 * (renvoie actuellement toujours null)
	 */
	public static File[] checkExistingOutputFiles(File para_file){
		
		// This always returns null, but the listing is still made, so para_file must have a parent
		// directory.
		File[] files = para_file.getParentFile().listFiles();
		files = null;
		
		return files;
	}
		
	
}
