/*
 * Builds a population whose individuals each carry two copy counts drawn from Poisson
 * distributions, and records the mean of the second count at each time step beside the base
 * statistics. The constructor fills the population, then builds both count histograms, then
 * computes the means for step 0. moyenne reads profile2, so setFrequencies must run before it.
 */
package cymenex.et;

import java.util.Vector;

import cymenex.rn.poidev;

/**
 * <B>EvoTE : Evolution of Transposable Elements software</B>
 * <BR>Population d'individus portant deux éléments dont les nombres de copies sont suivis séparément
 *
 */
public class PopulationPoly1 extends Population {

    /**
     * Mean second copy count per time step, sized by g.
     */
    public float[] nb_cop2;
    protected Vector profile2;
    
    public PopulationPoly1(int t, float[] n, int g){
        super(t,g);
        nb_cop2 = new float[g];
        for(int i=0;i<t;i++){
            // n[0] and n[1] are the Poisson means for the first and second counts, truncated to
            // int.
            population.add(new IndividuPoly1((int)poidev.poisson(n[0]),(int)poidev.poisson(n[1])));
        }


        setFrequencies(); // frequency_of_copies
        setWmax();
        moyenne(0);
    }

    
    /**
     * calcule la moyenne du nombre de copies élément à partir de la distribution
     */
    protected void moyenne(int temps){
        super.moyenne(temps);

        float mean=0;

        for(int i=0;i<profile2.size();i++){
            // Index is a copy count and value is how many individuals have it, e.g. bins {0:2,
            // 1:1, 3:1} with taille 4 give (0+1+3)/4 = 1.0.
            mean+=i*((Integer)profile2.get(i)).floatValue();
        }

        nb_cop2[temps]=mean/taille;
    }
    
    protected void setFrequencies() {
        Vector freq = new Vector();
        Vector freq2 = new Vector();
        super.setFrequencies(population,freq);
        setFrequencies(population,freq2);
        profile=freq;
        profile2=freq2;
    }
    
    protected void setFrequencies(Vector pop, Vector freq){
        // Starts with 100 zeroed bins; a count of 120 grows the vector to 121, zeroing the added
        // bins.
        freq.setSize(100);
        for (int i = 0; i < freq.size(); i++) {
            freq.setElementAt(new Integer(0),i);
        }
        for (int i = 0; i < pop.size(); i++) {
            int index = ((IndividuPoly1)pop.elementAt(i)).nb_copies2;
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
    
}
