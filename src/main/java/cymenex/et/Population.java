package cymenex.et;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import cymenex.rn.poidev;

/** 
 * <B>EvoTE : Evolution of Transposable Elements software</B>
 * <BR>Classe faisant intéragir une population de copies TE
 * <BR>Une population est définie par des individus, issus ou non d'une classe qui hérite de la classe mère et qui défini par défaut des individus diploïdes
 *
 */
public class Population implements Serializable{

    /**
     * la taille de la population (c'est-à-dire le nombre d'individus présents sur un site ou un habitat)
     */
    public int             taille;

    /**
     * tableau de la classe Population contenant la (ou les) population(s) voisine(s) à la population
     */
    protected Population[] voisins;

    /**
     * nombres de migrants provenant de chacune des populations voisines
     */
    protected int[]        taux_migration;

    /**
     * fitness maximale parmi les individus de la population
     */
    protected float          wmax=0;

    /**
     * valeur par défaut des paramètres composants la fitness
     */
    public static final float DEFAULT_ALPHA=0.0001f;

     /**
     * valeur par défaut des paramètres composants la fitness
     */
    public static final float DEFAULT_BETA=0.0001f;

    /**
     * paramètres de la fitness, fonction du nombre de copies
     */
    private static float alpha=DEFAULT_ALPHA;
    /**
     * Static, so every population shares the same fitness parameters.
     */
    private static float beta=DEFAULT_BETA;

    /**
     * vecteur contenant les individus de la population
     */
    protected Vector       population;

    /**
     * vecteur contenant les individus migrants
     */
    protected Vector       migrants;

    /**
     * nombre moyen de copies par individu, pour chaque génération
     */
    public float[]           nb_cop;

    /**
     * Created on the first variance call, with one slot per generation from that call onward.
     */
    public float[]           var_nb_cop;

    /**
     * distribution de la fréquence de copies, calculée à partir du nombre d'individus possedant k copies sur la population
     */
    protected Vector profile;
    
    /** 
     * matrice d'insertion dans la population
     */
    public Vector ins_profile;

    
    /**
     * Constructeur de la population de copie
     * @param t	taille de la population
     * @param g nombre de générations enregistrées
     */
    public Population(int t, int g){
        // profile stays null until setFrequencies, so moyenne cannot run before it.
        taille = t;
        nb_cop = new float[g];
        population = new Vector();
        migrants = new Vector();
    }

    /**
     * Constructeur de la population de copie
     * @param t	taille de la population
     * @param n la moyenne de la loi poisonnienne
     * @param g nombre de générations enregistrées
     */
    public Population(int t, float n, int g){
        this(t,g);

        for(int i=0;i<t;i++){
            population.add(new Individu((int)poidev.poisson(n)));
        }

        // Order matters: moyenne reads profile, and coupling needs wmax.
        setFrequencies(); // frequency_of_copies
        setWmax();
        moyenne(0);
    }

   
    // CARACTERISTIQUES GENETIQUES

    /**
     * réalise la reproduction : des couples de parents sont tirés selon leur fitness
     * et la population est remplacée par leurs descendants
     */
    protected void reproduction(){
        Individu[] parents = new Individu[2];
        Vector new_pop=new Vector();

        // The new generation always has exactly taille individuals. Its class follows the first
        // parent.
        for(int i=0; i<taille;i++){
            coupling(parents);
            Individu zygote=fecundation(parents[0],parents[1],parents[0].getClass());
            new_pop.add(zygote);
        }
        // Replaced only after the loop, so all parents come from the previous generation.
        population=new_pop;
    }

    /**
     * réalise les migrations
     */
    protected void migration(){
	
        for(int i=0;i<taux_migration.length;i++){
            // tirage du nombre de migrants
            for (int j=0;j<taux_migration[i];j++){
                // tirage d'un migrant dans la population
                int ra=(int)(Math.random()*voisins[i].population.size());
                migrants.add(voisins[i].population.elementAt(ra));
                voisins[i].population.remove(ra);
            }
        }
    }

    /**
     * ajoute les migrants à la population et met à jour les statistiques
     */
    protected void post_migration(int temps){

        // Immigrants equal emigrants, so the population is back to taille before the statistics
        // are recomputed.
        population.addAll( migrants);
        migrants.removeAllElements();
        setFrequencies(); // frequency_of_copies
        setWmax();
        moyenne(temps);
    }

    /**
     * Tirage de deux parents distincts,
     * avec une probabilité selon leur nombre de copies et l'influence de cette quantité sur la performance compétitive.
     * <BR> La probabilité d'acceptation d'un individu se base sur la fonction f(x)=g(x)/wmax
     * avec g(x)=exp(-x*(alpha+beta*x/2)) et wmax la fitness maximale de la popullation
     * @param parents	tableau de deux individus, rempli avec les parents tirés au sort
     */
    protected void coupling(Individu[] parents) {
        // male
        int ra1;
        // Rejection sampling accepts an individual with probability fitness/wmax, which is at most
        // 1. With alpha=beta=0.0001 and 10 copies, fitness is exp(-0.006), about 0.994.
        do{
            ra1=(int)(Math.random()*taille);
            parents[0]=(Individu)population.elementAt(ra1);
        } while(Math.random()>fitness(parents[0]) / wmax);

        // femelle
        int ra2;
        do{
            ra2=(int)(Math.random()*taille);
            parents[1]=(Individu)population.elementAt(ra2);
        } while(ra2==ra1 || Math.random()>fitness(parents[1]) / wmax);

    }

    /**
     * définit le mécanisme de sélection des individus, c'est-à-dire leur chance de se reproduire
     * @param ind individu dont la fitness est calculée selon son nombre de copies
     */
    protected float fitness(Individu ind){
        int ni=ind.getEntite_sel();
        return (float)Math.exp(-ni*(alpha+beta*ni/2f));

    }

    /**
     * effectue la fécondation, c'est-à-dire le mécanisme de rencontre entre deux chromosomes
     * @param ind1 	premier parent
     * @param ind2	deuxième parent
     * @param ind_class	classe d'individu
     * @return l'individu zygote, qui retourne les attributs paternels et maternels
     */
    private Individu fecundation(Individu ind1, Individu ind2, Class ind_class){
        ChromosomesPair[] chromo_pairs = new ChromosomesPair[3];
        Individu zygote=new Individu();

        Hashtable[] gamete_1=ind1.gametes();
        Hashtable[] gamete_2=ind2.gametes();
        
        try{
            	// The individual's class must declare a field chromo_pairs_class. The type of that
            	// field gives the three pair objects.
            	Class chromo_pairs_class=ind_class.getDeclaredField("chromo_pairs_class").getType();
            	chromo_pairs=(ChromosomesPair[])Array.newInstance(chromo_pairs_class,3);
            	zygote=(Individu)ind_class.newInstance();

            	for(int i=0;i<3;i++){
                	chromo_pairs[i]=(ChromosomesPair)chromo_pairs_class.newInstance();
                	chromo_pairs[i]=chromo_pairs[i].setChromo(gamete_1[i],gamete_2[i]);
            	}
        }
        catch(Exception e){};


        return zygote.setChromoPairs(chromo_pairs[0],chromo_pairs[1],chromo_pairs[2]);
    }

    // OPERATIONS STATISTIQUES
    
    /**
     * calcule la moyenne du nombre de copies élément à partir de la distribution
     */
    protected void moyenne(int temps){

        float mean=0;

        for(int i=0;i<profile.size();i++){
            // The mean is the sum of k times count_k, divided by taille. A profile of [2,3,1] with
            // taille 6 gives 5/6, about 0.833.
            mean+=i*((Integer)profile.get(i)).floatValue();
        }

        nb_cop[temps]=mean/taille;
    }
    
    /**
     * calcule la variance du nombre de copies élément à partir de la distribution
     */
    public void variance(int temps){

        float mean2=0;

        for(int i=0;i<profile.size();i++){
            // The variance is E[k²] minus mean², so moyenne(temps) must run first. For the same
            // profile, 7/6 - 0.694 is about 0.472.
            mean2+=i*i*((Integer)profile.get(i)).floatValue();
        }
       
       mean2/=taille;
       mean2-=nb_cop[temps]*nb_cop[temps];
       if(var_nb_cop==null){
           var_nb_cop = new float[nb_cop.length-temps];
        }
       // The index is temps minus the first temps. With 101 generations and a first call at 91,
       // slots 0 to 9 hold generations 91 to 100, so later calls must not use an earlier temps.
       var_nb_cop[var_nb_cop.length-nb_cop.length+temps]=mean2;

    }

    /**
     * re-calcule la matrice d'insertions dans la population
     *
     */
    public void setIns_Profile(int temps){
        // Counts are per chromosome pair (3) and per position 1 to 120 on both chromosomes, so
        // each cell ranges from 0 to twice the population size.
        int [][] table = new int [3][120];
        for(int i=0;i<3;i++){
            Arrays.fill(table[i],0);
            for (int j=0; j<population.size(); j++){
                Individu ind = (Individu)population.elementAt(j);
                
                ChromosomesPair chromo=ind.XX[i];
                for(int k=0;k<120;k++){
                    Byte pos=new Byte((byte)(k+1));
                    table[i][k]+=(chromo.inser_a.containsKey(pos)?1:0);
                    table[i][k]+=(chromo.inser_b.containsKey(pos)?1:0);
                }
                    
            }
        }
        
        if(ins_profile==null){
            // The size given here is only the initial capacity; each call appends one table.
            ins_profile = new Vector(nb_cop.length-temps);
        }
        
        ins_profile.add(table);
    }

    /**
     * permet de calculer la frequency_of_copies de copies pour l'ensembles des individus
     * <BR>retourne un vecteur de fréquences dans lequel chaque indice correspond au nombre de copies
     */
    protected void setFrequencies() {
        Vector freq = new Vector();
        setFrequencies(population,freq);
        profile=freq;
    }

    /**
     * met à jour la frequency_of_copies de copies sur l'ensembles des individus, selon une population fournie en paramètres
     */
    protected void  setFrequencies(Vector pop, Vector freq){
        // Starts with 100 copy-number classes and grows when an individual has more copies. Unused
        // classes hold 0.
        freq.setSize(100);
        for (int i = 0; i < freq.size(); i++) {
            freq.setElementAt(new Integer(0),i);
        }
        for (int i = 0; i < pop.size(); i++) {
            // compte l'individu dans la classe de son nombre de copies
            int index = ((Individu)pop.elementAt(i)).nb_copies;
            if(index>=freq.size()){
                int j=freq.size();
                freq.setSize(index+1);
                for(;j<freq.size();j++){
                    freq.setElementAt(new Integer(0),j);
                }
            }
            freq.setElementAt(new Integer(((Integer)freq.elementAt(index)).intValue()+1),index);
        }
    }

    /**
     * définie la fitness maximum : la fitness la plus élevée parmi les différents individus
     */
    protected void setWmax(){
	
        wmax=0;
        // Only the first taille individuals are scanned.
        for(int i=0;i<taille;i++){
            wmax=(fitness((Individu)population.elementAt(i))>wmax?fitness((Individu)population.elementAt(i)):wmax);
        }
    }

    /**
     * @param taux_migration nombres de migrants provenant de chacune des populations voisines
     */
    public void setTaux_Migration(int [] taux_migration){
        this.taux_migration=taux_migration;
    }

    /**
     * définit les populations voisines
     */
    public void setVoisins(Population[] voisins){
        this.voisins=voisins;
    }

    /**
     * définie une valeur du paramètre du fitness
     */
    public static void setAlphaValue(float alpha_value){
        alpha=alpha_value;
    }

    /**
     * définie une valeur du paramètre du fitness
     */
    public static void setBetaValue(float beta_value){
        beta=beta_value;
    }

    
    /** 
     * renvoie le nombre moyen de copies pour une génération donnée
     * @return le nombre moyen de copies par individu
     */
    public float getAllCopiesNb(int generation){
        return nb_cop[generation];
    }

    /**
     * renvoie l'alpha de la fitness (performance sélective), exprimée à partir de son exponentielle
     */
    public static float getAlphaValue(){
	
        return alpha;
    }

    /**
     * renvoie le beta de la fitness (performance sélective), exprimée à partir de son exponentielle
     */
    public static float getBetaValue(){
        return beta;
    }

}
