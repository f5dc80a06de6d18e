package cymenex.et;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Vector;

import cymenex.es.OutPutDataFiles;
import cymenex.rn.bnldev;

/** 
 * <B>EvoTE : Evolution of Transposable Elements software</B>
 * <BR>Classe permettant de gérer complètement le modèle insulaire.
 * <BR>Un ensemble de populations est créé pour pouvoir donner lieu à des simulations de ces populations et effectuer toutes les actions (migrations, processus de contrôle de l'abondances, ...)
 *
 */
public class IslandModel implements Serializable {

    /**
     * nombre (de type entier) d'îles
     */
    public int    nb_pop;

    /**
     * Vecteur de taille (nombre d'îles) contenant les nombres initiaux, pour chacune des îles, de copies du gène x
     */
    public float[]    nbcop;

    /**
     * Vecteur de taille (nombre d'îles) contenant les nombres initiaux, pour chacune des îles, de copies du gène y
     */
    public float[]    nbcop2;

    /**
     * Matrice carrée à nb_iles² de taux de migrations, contenant les nombres de migrants définissant le modèle insulaire
     */
    public float[][]  tx_migration;

    /**
     * Matrice de nb_iles² contenant les migrations (propres à chaque île), calculé à chaque génération
     */
    public int[][]    imigration;

    /**
     * matrice de voisinage
     * <BR> les populations sont considérées comme voisines si elles entretiennent des échanges, i.e. lorsque tx_migration[i][j]!=0
     */
    public Population [][] voisinage;
    public Population [] iles;

    /**
     * vecteur de taille (nombre d'îles) contenant le nombre d'individus présents initialement sur chaque île
     */
    public  int []     N;

    public  boolean [] hot_spots;

    /**
     * temps de la simulation (en nombre de générations)
     */
    public int        tps;

    /**
     * répartition des tailles
     * <BR>NH = Non Homogène
     * <BR>H  = Homogène
     */
    public String     rep_tailles;

    /**
     * répartition des taux de migrations
     * <BR>NH = Non Homogène
     * <BR>H  = Homogène
     */
    public String     rep_tx;

    /**
     * modèle de contrôle de l'abondance du gène
     * <BR>NM   = pas de mécanisme
     * <BR>LB   = éclatement localisé
     * <BR>AC1  = autocontrôle avec un gène (chromosome acrocentrique)
     * <BR>AC2  = autocontrôle avec deux gènes (chromosomes métacentriques)
     */
    public String     conta_mod;
    
    /**
     * chemin et nom du fichier de sauvegarde des statistiques du modèle simulé
     */
    public String     nomFic1 = "";

    /**
     * nouveau chemin et nom de fichier de sauvegarde
     */
    public String     nomFic2;

    public File modelFile;

    /**
     * affichage ou non de la progression dans la console, de type booléen
     */
    public boolean    console;
    
    // Constructeur

    /**
     * Constructeur du modèle insulaire
     */
    public IslandModel(){

        // One island by default; setArrays replaces every array here, and conta_mod must be set
        // before setPopulations runs.
        nb_pop = 1;
        nbcop = new float[nb_pop];
        nbcop[0] = -1f;
        tx_migration = new float[nb_pop][nb_pop];
        tx_migration[0][0]=-1f;
        imigration = new int[nb_pop][];
        voisinage=new Population[nb_pop][];
        iles=new Population[nb_pop];
        N = new int[nb_pop];
        N[0]=-1;
        tps=0;
        rep_tailles="";
        rep_tx="";

    }

    //Methodes ascii
    
    /**
     * Methode d'affichage des informations concernant un modèle insulaire
     * @return une chaine de caractères représentant les informations d'un modèle insulaire
     */
    public String getInfo(){

        String situation="";
        
        // lastIndexOf gives -1 when the name holds no separator, so the +1 keeps the whole name.
        situation += "Simulation name: "
            +nomFic1.substring(nomFic1.lastIndexOf(System.getProperty("file.separator"))+1)
            +"\n\n";
        
        situation += "Duration (in generation): "+tps+"\n\n"
            +"Number of populations: "+nb_pop+"\n\n";
        
        situation += "Homogeneity of populations sizes (H=homogeneous ; NH=otherwise): "+rep_tailles+"\n";
        if (rep_tailles.equals("H")){
                situation += "\tSize of all populations: "+N[0]+"\n\n";
        }
                else{
                    for(int i=0;i<nb_pop;i++){
                        situation += (i<nb_pop-1?
                                     "\tSize of population "+(i+1)+": "+N[i]+"\n"
                                     :"\tSize of population "+(i+1)+": "+N[nb_pop-1]+"\n\n");
                    }
                }
        situation += "Copies numbers\n";
        
        for(int i=0;i<nb_pop;i++){
            situation += (i<nb_pop-1?
                "\tPopulation "+(i+1)+": "+nbcop[i]	+"\n"
                :"\tPopulation "+(i+1)+": "+nbcop[i]+"\n\n");
        }

        situation +="Homogeneity of migration (H=homogeneous ; NH=otherwise): ";
        if (rep_tx.equals("H")){
                // In homogeneous mode every off-diagonal entry is equal, so one entry stands for
                // all; reading [1][0] needs at least two islands.
                situation += "H\n"+"\tNumber of migrants between two populations: "+tx_migration[1][0]+"\n";
        }
        else{
            situation +="NH\nAbsolute migration matrix\n\t";
            // Only the lower triangle is shown, because setMigration moves the same count both
            // ways on each pair. With 3 islands the header is "1 2" and the rows are "2 a" and "3
            // b c".
            for(int i=0;i<nb_pop-1;i++){
                situation += (i<nb_pop-2?
                    (i+1)+"\t"
                    :(i+1)+"\n");
            }
            
            for(int i=1;i<nb_pop;i++){
                situation += (i+1)+"\t";
                for(int j=0;j<i;j++){
                    situation += (j<i-1?
                        tx_migration[i][j]+"\t"
                        :tx_migration[i][j]+"\n");
                }
            }
        }


        return situation;

    }
    
    /* affiche le modèle, par exemple lors de l'utilisation d'un afficheur texte ou de l'appel d'une console
     * @return une chaine de caractères représentant le modèle (avec sauts de lignes)
     */
    public String toString() {

        String situation="";

        // Line order is duration, island count, size mode, sizes, initial copies, then the
        // migration mode and its lower triangle.
        situation += tps+"\n"+nb_pop+"\n"+rep_tailles+"\n";
        if (rep_tailles.equals("H")){
                situation += N[0]+"\n";
        }
        else{
            for(int i=0;i<nb_pop;i++){
                situation += (i<nb_pop-1?
                N[i]+"\t"
                :N[nb_pop-1]+"\n");
            }
        }
        for(int i=0;i<nb_pop;i++){
            situation += (i<nb_pop-1?
                nbcop[i]	+"\t"
                :nbcop[i]+"\n");
        }
        if (rep_tx.equals("H")){
            situation += "H\n"+tx_migration[1][0]+"\n";
        }
        else{
            situation += "NH\n";
            for(int i=1;i<nb_pop;i++){
                for(int j=0;j<i;j++){
                    situation += (j<i-1?
                            tx_migration[i][j]+"\t"
                        :tx_migration[i][j]+"\n");
                }
            }
        }

        return situation;

    }
    
    // Methodes objet

    /**
     * Creation d'un nouveau modèle insulaire (avec une répartition homogène des tailles et des taux de migration)
     * @param n	nombre d'îles
     * @param size taille de la population
     * @param tx	taux de migration
     */
    public void setIslandModel(int n, int size, int tx){

        // The diagonal starts at size and loses tx for each other island, so every row sums to
        // size. For example, 4 islands, size 100 and tx 5 give a diagonal of 85.
        setArrays(n, size);
        rep_tx="H";
        for(int i=0;i<nb_pop;i++){
            for(int j=0;j<nb_pop;j++){
                if(i!=j){
                    tx_migration[i][j]=tx;
                    tx_migration[i][i]-=tx;
                }
            }
        }
    }

    /**
     * Creation d'un nouveau modèle insulaire simulé par un modèle de marche stochastique en 2 dimensions
     * @param rows nombre de rangées
     * @param lines nombre de lignes
     * @param size taille de la population
     * @param tx taux de migration
     */
    public void setStepStoMod2D(int rows, int lines, int size, int tx){

        // The grid has no wrap-around, so corner islands get 2 neighbours, edge islands 3 and
        // inner islands 4.
        setArrays(rows*lines, size);
        rep_tx="NH";
        // l'île i est en rangée i%rows et en ligne i/rows ; les voisins sont les îles adjacentes de la grille
        for(int i=0;i<nb_pop;i++){
            for(int j=0;j<nb_pop;j++){
                int d_row=Math.abs(i%rows-j%rows);
                int d_line=Math.abs(i/rows-j/rows);
                // Neighbours are at grid distance 1. With rows=3, island 4 borders islands 1, 3, 5
                // and 7.
                if(d_row+d_line==1){
                    tx_migration[i][j]=tx;
                    tx_migration[i][i]-=tx;
                }
            }
        }
    }

    /**
     * dimensionne les tableaux du modèle pour n îles de même taille ; la diagonale de tx_migration reçoit la taille
     */
    private void setArrays(int n, int size){
        nb_pop=n;
        rep_tailles="H";
        N=new int[nb_pop];
        java.util.Arrays.fill(N,size);
        nbcop=new float[nb_pop];
        iles=new Population[nb_pop];
        // One column per other island, with the island's own index skipped; setMigration and
        // setNeightbourhood rely on this order.
        imigration=new int[nb_pop][nb_pop-1];
        voisinage=new Population[nb_pop][nb_pop-1];
        tx_migration=new float[nb_pop][nb_pop];
        for(int i=0;i<nb_pop;i++){
            tx_migration[i][i]=size;
        }
    }

    /**
     * définit les population constituant le modèle insulaire
     */
    public void setPopulations(){
	
        // Any other value of conta_mod leaves iles unfilled. Each population keeps tps+1
        // generations, from 0 to tps.
        if(conta_mod.equals("NM")){
            for(int i=0;i<nb_pop;i++){
                iles[i]=new Population(N[i],nbcop[i],tps+1);
            }
        }
        else{
            if(conta_mod.equals("LB")){
                for(int i=0;i<nb_pop;i++){
                    // hot_spots must hold one entry per island in this mode.
                    iles[i]=new PopulationLocalBurst(N[i],nbcop[i],hot_spots[i],tps+1);
                }
            }
            else{
                // nbcop2 must hold one entry per island in both autocontrol modes.
                if(conta_mod.equals("AC1")||conta_mod.equals("AC2")){
                    float tab_cop[] = new float[2];
                    for(int i=0;i<nb_pop;i++){
                        tab_cop[0] = nbcop[i];
                        tab_cop[1] = nbcop2[i];
                        iles[i]=new PopulationPoly1(N[i],tab_cop,tps+1);
                    }
                }
            }
        }
    }


    /**
     * définit les migrations de chaque îles (i.e. les migrants entrants) et les stocke dans la matrice "migrations"
     */
    public void setMigration(){
        int compteur=0;

        // matrice d'échanges
        int [][] mig_matrix=new int [nb_pop][nb_pop];
        for(int i=0;i<nb_pop;i++){
            // The diagonal counts each island's individuals not yet assigned to a migration, and
            // it shrinks as pairs are drawn.
            mig_matrix[i][i]=N[i];
        }

        // The capacity n(n-1)/2 is the number of unordered island pairs.
        Vector arc_set=new Vector((int)(0.5f*((nb_pop-1)*nb_pop)));

        // liste des arcs ij, traités ensuite dans un ordre aléatoire
        for(int i=1;i<nb_pop;i++) {
            for(int j=0;j<i;j++) {
                arc_set.add(compteur,new int [2]);
                ((int [])(arc_set.elementAt(compteur)))[0]=i;
                ((int [])(arc_set.elementAt(compteur)))[1]=j;
                compteur++;
            }
        }

        int ra;
        while(arc_set.size()>0) {
            // Pairs are taken in random order so that no pair always draws first from the full
            // pools.
            ra=(int)(Math.random()*arc_set.size());
            int i=((int [])(arc_set.elementAt(ra)))[0];
            int j=((int [])(arc_set.elementAt(ra)))[1];
            
            int min_Nij=Math.min(mig_matrix[i][i],mig_matrix[j][j]);
            // The draw uses the rate divided by the smaller remaining pool, over that pool. With
            // rate 5 and pool 80 that is 0.0625 over 80. It is zero when either island has nobody
            // left.
            mig_matrix[i][j]=(min_Nij>0?(int)bnldev.binom(tx_migration[i][j]/min_Nij,min_Nij):0);
            // The same count moves both ways, so island sizes are unchanged after migration.
            mig_matrix[j][i]=mig_matrix[i][j];
            // Both pools lose the migrants, so later pairs cannot take the same individuals again.
            mig_matrix[i][i]-=mig_matrix[i][j];
            mig_matrix[j][j]-=mig_matrix[j][i];

            arc_set.removeElementAt(ra);
        }

        for(int i=0;i<nb_pop;i++){
            compteur=-1;
            for(int j=0; j<nb_pop;j++){
                if(i!=j){
                    compteur++;
                    // The j order, skipping i, must match voisinage[i], because entry k gives the
                    // number taken from neighbour k.
                    imigration[i][compteur]=mig_matrix[i][j];
                }
            }
            // The population keeps this row itself, and the row is rewritten every generation.
            iles[i].setTaux_Migration(imigration[i]);
        }

    }

    /**
     * définit le voisinage des populations pour le modèle insulaire
     */
    public void setNeightbourhood(){
        for(int i=0;i<nb_pop;i++){
            int compteur=-1;
            for(int j=0;j<nb_pop;j++){
                if(i!=j){
                    compteur++;
                    voisinage[i][compteur]=iles[j];
                }
            }
            // iles must already be filled by setPopulations.
            iles[i].setVoisins(voisinage[i]);
        }

    }

    /**
     * réalise la simulation d'un processus évoluant dans le temps
     */
    public void simulation(int i) throws IOException {
		// The frequency profile is written only for the last ten generations. With tps 50 that is
		// from generation 40; with tps under 10 it is generation tps only.
		int seuil=(tps>=10?tps-10:tps);

        DecimalFormat df=new DecimalFormat("##0.00");

        // ajout aux fichiers existants sauf à la première génération ; une erreur arrête la simulation
        try(FileWriter sorties_mean=new FileWriter(nomFic2+".mea",i!=0);
            FileWriter sorties_var=new FileWriter(nomFic2+".var",i!=0);
            FileWriter sorties_profile=new FileWriter(nomFic2+".frq",i!=0)){

            // AC1 models get no header and no profile.
            if(!conta_mod.equals("AC1") && i==0){
                OutPutDataFiles.outputFileHeader(this,sorties_mean);
                OutPutDataFiles.outputFileHeader(this,sorties_var);
                OutPutDataFiles.outputFileHeader(this,sorties_profile);
            }
            if(!conta_mod.equals("AC1") && i>=seuil){
                OutPutDataFiles.outputProfile(i,this,sorties_profile,df);
            }
            // Statistics of generation i are written before generation i+1 is built.
            OutPutDataFiles.outputMean(i,this,sorties_mean,df);
            OutPutDataFiles.outputVar(i,this,sorties_var,df);
            makeProcess(i);
        }
    }


    /**
     * réalise le processus principal du modèle
     * @param tmp génération courante
     */
    public void makeProcess(int tmp)throws IOException{

        if(console)System.out.print("t="+tmp+"\r");

        // At tmp==tps only statistics are written, because nb_cop has no slot beyond tps.
        if(tmp<tps){

            // reproduction (i)
            for(int i=0; i<nb_pop;i++){
                iles[i].reproduction();
            }

            // Migration counts are drawn after reproduction, when every island is back to its
            // size.
            setMigration();
            // Every island must finish drawing its migrants before any post_migration adds
            // migrants back. Otherwise migrants could be drawn twice.
            for(int i=0; i<nb_pop;i++){
                iles[i].migration();
            }

            // intégration des migrants et mise à jour des statistiques (i)
            for(int i=0; i<nb_pop;i++){
                iles[i].post_migration(tmp+1);
            }
        }

    }




}
