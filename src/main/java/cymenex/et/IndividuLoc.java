package cymenex.et;

import java.util.Hashtable;

public class IndividuLoc extends Individu{
	private PopulationLocalBurst birth_pop;
	protected final static ChromosomesPair chromo_pairs_class = new ChromosomesPair();

	public IndividuLoc(){}
	
	public IndividuLoc(final int nb_cop,final PopulationLocalBurst pop){
		super(nb_cop);
		setBirthPop(pop);
	}
	
	/**
	 * set the birth population, which gives the transposition rate
	 * @param pop
	 */
	protected void setBirthPop(PopulationLocalBurst pop)
	{ birth_pop=pop;}
	
	protected Hashtable[] gametes(){
		Hashtable[] haplo=new Hashtable[3];
		if(tran_exc==false){
			int[] nb_x=new int[3];
			this.transposition(nb_copies,nb_x,birth_pop.getTransRate());
			this.insCop(nb_x,false);
			this.delCop();
			tran_exc=true;
		}
		for(int i=0;i<3;i++){
			haplo[i]=XX[i].segregation();//attention : seule segregation() est faite, le recalcul de nb_ins n'est pas assuré
		}
		return haplo;
	}

}
