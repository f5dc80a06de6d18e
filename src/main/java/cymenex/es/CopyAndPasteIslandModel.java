package cymenex.es;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import cymenex.et.IslandModel;

/**
 * <p>Sauvegarde et recupere en memoire l'objet IslandModel representant le modele</p>
 *
 */

public class CopyAndPasteIslandModel {

	/**
	 * Sauvegarde l'objet IslandModel dans unfichier temporaire
	 * (nom du fichier de parametres avec l'extension .tmp, conserve dans model.modelFile)
	 * 
	 * @param model : un objet implementant l'interface IslandsModel
	 * @throws IOException 
	 */
	public static void copyIslandModel(IslandModel model) throws IOException{
		
		String bout;
		if (model.nomFic1.endsWith(".para")){bout=model.nomFic1.substring(0,model.nomFic1.indexOf(".para",0));} else {bout=model.nomFic1;}
		model.modelFile= new File(bout+".tmp");
		
		FileOutputStream FileOut=new FileOutputStream(model.modelFile);
		ObjectOutputStream objOutput = new ObjectOutputStream(FileOut);
		objOutput.writeObject(model);
		objOutput.close();
	}
	
	/**
	 * Recuperer l'objet IslandModel dans le fichier temporaire
	 * @param modelFile : le fichier temporaire dans lequel l'objet a ete sauvegarde
	 * @return retourne un IslandModel copie dans le fichier temporaire
	 * @throws IOException 
	 */
	public static IslandModel pasteIslandModel(File modelFile) throws IOException{
		
		IslandModel copie = new IslandModel();
		FileInputStream FileIn = new FileInputStream(modelFile);
		ObjectInputStream objInput = new ObjectInputStream(FileIn);
		try {
			copie=(IslandModel)objInput.readObject();
			objInput.close();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return copie;
	}

}
