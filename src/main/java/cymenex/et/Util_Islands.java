package cymenex.et;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import cymenex.es.CopyAndPasteIslandModel;
import cymenex.es.InitIslanModelFromFile;
import cymenex.es.OutPutDataFiles;
import cymenex.es.ReadStandardInput;
import cymenex.ig.GraphicsDisplay;
import cymenex.ig.MainFrame;

/**
 * <B>EvoTE : Evolution of Transposable Elements software</B>
 * <BR>Modèle insulaire muni des outils de saisie : contrôle des valeurs saisies et console pour les utilisateurs avancés
 *
 */
public class Util_Islands extends IslandModel {

    /**
     * nombre de simulations lancées depuis la console
     */
    private int numero = 0;

    /**
     * nom (sans extension) des fichiers de sortie de la dernière simulation
     */
    private String derniere_simul;

    /**
     * @return vrai si le texte est un nombre entier
     */
    public static boolean isNumeric(String texte){
        try {
            Integer.parseInt(texte);
            return true;
        } catch (NumberFormatException e) {return false;}
    }

    /**
     * @return vrai si le texte est un réel positif ou nul
     */
    public static boolean isPositiveFloat(String texte){
        try {
            return Float.parseFloat(texte)>=0;
        } catch (Exception e) {return false;}
    }

    /**
     * Un tour de la console : affiche le menu, lit un choix et le réalise
     * @param titre titre du programme
     * @param fenetre fenêtre principale, montrée pour les graphiques
     */
    public void consoleDOS(String titre, MainFrame fenetre){

        System.out.println("\n"+titre+"\n"
                           +"1 - Read a .para file\n"
                           +"2 - New island model\n"
                           +"3 - New 2D stepping-stone model\n"
                           +"4 - Run the simulation\n"
                           +"5 - Graphics of the last run\n"
                           +"6 - Quit\n"
                           +"Your choice:");
        try {
            String choix=ReadStandardInput.readString();
            if (choix==null) {System.exit(0);} // fin de l'entrée standard
            if (!isNumeric(choix)) {System.out.println("Enter a number from 1 to 6"); return;}
            switch (Integer.parseInt(choix)) {
            case 1:
                System.out.println("Name of the .para file:");
                nomFic1=ReadStandardInput.readString();
                if (nomFic1==null) {return;}
                InitIslanModelFromFile.initModel(this); // redemande le nom si le fichier n'existe pas
                nomFic2=(nomFic1.endsWith(".para")?nomFic1.substring(0,nomFic1.lastIndexOf(".para")):nomFic1);
                System.out.println(getInfo());
                break;
            case 2:
            case 3:
                newModel(Integer.parseInt(choix)==3);
                break;
            case 4:
                if (iles[0]==null) {System.out.println("No model: read a .para file or build a new model first"); return;}
                run();
                break;
            case 5:
                if (derniere_simul==null) {System.out.println("No simulation has been run yet"); return;}
                fenetre.setVisible(true);
                GraphicsDisplay graphs=new GraphicsDisplay(fenetre,false,fenetre,derniere_simul);
                graphs.setLocationRelativeTo(fenetre);
                graphs.setVisible(true);
                break;
            case 6:
                System.exit(0);
            default:
                System.out.println("Enter a number from 1 to 6");
            }
        } catch (IOException e) {System.out.println(e.getMessage());}
    }

    /**
     * saisie d'un nouveau modèle NM, insulaire ou en pas japonais sur une grille, et sauvegarde de ses paramètres
     */
    private void newModel(boolean grille) throws IOException {
        int n=0, rows=0, lines=0;
        if (grille) {
            rows=readInteger("Number of rows:");
            lines=readInteger("Number of lines:");
        }
        else {n=readInteger("Number of populations:");}
        int size=readInteger("Size of the populations:");
        int tx=readInteger(grille?"Number of migrants between two neighbouring populations:":"Number of migrants between two populations:");
        int generations=readInteger("Number of generations:");
        System.out.println("Mean initial copy number:");
        float cop=ReadStandardInput.readFloat();
        System.out.println("Name of the simulation:");
        String nom=ReadStandardInput.readString();
        if (nom==null) {return;}

        conta_mod="NM";
        tps=generations;
        if (grille) {setStepStoMod2D(rows,lines,size,tx);} else {setIslandModel(n,size,tx);}
        Arrays.fill(nbcop,cop);
        nomFic1=nom+".para";
        nomFic2=nom;
        setPopulations();
        setNeightbourhood();
        OutPutDataFiles.saveParameters(this,new File(nomFic1));
        System.out.println(getInfo()+"\nParameters saved in "+nomFic1);
    }

    private static int readInteger(String question) throws IOException {
        System.out.println(question);
        return ReadStandardInput.readInteger();
    }

    /**
     * simulation d'une copie du modèle, comme dans la fenêtre Simulation
     */
    private void run() throws IOException {
        numero++;
        CopyAndPasteIslandModel.copyIslandModel(this);
        IslandModel copie=CopyAndPasteIslandModel.pasteIslandModel(modelFile);
        modelFile.delete();
        copie.console=true;
        copie.nomFic2=nomFic2+".simul"+numero;
        for (int i=0;i<=copie.tps;i++) {copie.simulation(i);}
        derniere_simul=copie.nomFic2;
        System.out.println("\nOutput files: "+derniere_simul+".mea, "+derniere_simul+".var, "+derniere_simul+".frq");
    }
}
