package cymenex.et;

import cymenex.rn.poidev;

/**
 * <B>EvoTE : Evolution of Transposable Elements software</B>
 * <BR>Encapsule les caractéristiques d'une population à individus retenant la localisation des copies neuves, et permettant d'exprimer un  "LocalBurst"
 *
 */
public class PopulationLocalBurst extends Population{

    /**
     * taux de transposition initial associé à la population
     */
    private float tx_transpo;
    
    /**
     * constructeur simple de la population
     * @param t	taille de la population
     * @param g nombre de générations enregistrées
     */
    public PopulationLocalBurst(int t, float n, boolean invasive, int g){
        super(t,g);

        for(int i=0;i<t;i++){
            population.add(new IndividuLoc((int)poidev.poisson(n),this));
        }


        setFrequencies(); // frequency_of_copies
        moyenne(0);
        
        // taux de transposition
        tx_transpo=(invasive?transElement.getInvaTransRate():transElement.getNormTransRate());

        // retrait/placement de la localisation LocalBurst
        setLocal();

    }
    
    /**
     * s'assurer que les individus de la population aient la localisation spécifiée
     */
    protected void setLocal(){
        for(int i=0; i<population.size();i++){
            ((IndividuLoc)population.elementAt(i)).setBirthPop(this); // les migrants sont inclus
        }
    }
   
    /** 
     * Renvoie le taux de transposition
     * */
    protected float getTransRate(){
        return tx_transpo;
    }

    /**
     * réalise la reproduction de la classe mère, puis rattache les nouveaux individus à cette population
     */
    protected void reproduction(){

        super.reproduction();
        setLocal(); // mise à jour de la population de naissance
    }


}
