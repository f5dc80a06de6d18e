package cymenex.et;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Hashtable;

import cymenex.rn.bnldev;

/**
 * La classe Individu contient les trois paires de chromosomes homologues.
 * La transposition et l'excision des éléments s'effectuent ici.
 */
public class Individu implements Serializable {// les 3 paires de chromosomes
                                                // homologues(X,Y,Z)
	/**
	 * Nombre total de copies d'éléments transposables pour l'individu
	 */
	protected int nb_copies;

	protected boolean tran_exc;

	protected ChromosomesPair[] XX;

	protected final static ChromosomesPair chromo_pairs_class = new ChromosomesPair();

	public Individu() {
	}

	public Individu(final int nb_cop) {
		int[] ni = new int[3];
		nb_copies = nb_cop;
		// With rate 1 every copy is placed, each on one of the three chromosomes with equal
		// chance, so ni sums to nb_cop.
		transposition(nb_copies, ni, 1f); // répartition des éléments
		// transposables dans les trois
		// chromosomes
		XX = new ChromosomesPair[3];
		for (int i = 0; i < 3; i++) {
			// Construction des chromosomes
			XX[i] = new ChromosomesPair(ni[i]);
		}

		tran_exc = false; // n'etant pas a l'appelant de s'en charger
	}

	/**
	 * Attribution des paires de chromosomes.
	 * 
	 * @param X premier chromosome
	 * @param Y second
	 * @param Z troisième
	 * @return l'objet Individu lui-même
	 */
	protected Individu setChromoPairs(final ChromosomesPair X,
			final ChromosomesPair Y, final ChromosomesPair Z) {
		XX = new ChromosomesPair[3];
		XX[0] = X;
		XX[1] = Y;
		XX[2] = Z;
		// The pairs are stored as given, not copied.
		nb_copies = XX[0].nb_ins + XX[1].nb_ins + XX[2].nb_ins;
		tran_exc = false;
		return this;
	}

	/**
	 * transposition = répartition des nouvelles insertion entre les trois
	 * chromosomes
	 * 
	 * @param nb_cop 
	 * @param nb_x
	 * @param rate 
	 */
	protected void transposition(final int nb_cop, final int[] nb_x,
			final float rate) {
		int new_inser;
		// nb_x is zeroed first so counts left in a reused array do not add up.
		Arrays.fill(nb_x, 0);
		// The number of new insertions is Binomial(nb_cop, rate); with zero copies the draw is
		// skipped.
		new_inser = nb_cop > 0 ? (int) bnldev.binom(rate, nb_cop) : 0;

		if (new_inser == 0)
			return; // pas de nouvelles insertions
		int rand;
		for (int i = 0; i < new_inser; i++) {

			rand = 1 + (int) (3 * Math.random()); // insertion on one of the 3 chromosomes
			switch (rand) {
			case 1:
				nb_x[0]++;
				break;
			case 2:
				nb_x[1]++;
				break;
			case 3:
				nb_x[2]++;
				break;
			}
		}

	}

	/**
	 * ajout de nouvelles insertions
	 * 
	 * @param nb_x nombre par chromosome de transposons à insérer
	 * @param invasive <code>true</code> pour transposons invasifs
	 */
	protected void insCop(final int[] nb_x, final boolean invasive) {
		for (int i = 0; i < 3; i++) {
			if (nb_x[i] > 0)
				XX[i].transpoIns(nb_x[i], invasive);
		}
	}

	/**
	 * délétions d'insertions
	 */
	protected void delCop() {
		int nb_delcop[] = new int[3];
		for (int i = 0; i < 3; i++) {
			// Each chromosome loses Binomial(copies, excision rate) copies. The guard keeps
			// excisIns from being called with zero copies, where its split ratio would divide by
			// zero.
			nb_delcop[i] = XX[i].getCopNumber() > 0 ? (int) bnldev.binom(
					transElement.getExciRate(), XX[i].getCopNumber()) : 0;
			if (nb_delcop[i] > 0)
				XX[i].excisIns(nb_delcop[i]);
		}
	}

	/**
	 * fabrication des gamètes de l'individu
	 * 
	 * @return les 3 gamètes de l'individu, un pour chaque type de chromosome
	 */
	protected Hashtable[] gametes() {
		Hashtable[] haplo = new Hashtable[3];

		// Transposition and excision run once per individual. Later calls only segregate the
		// already changed pairs again.
		if (tran_exc == false) {
			int[] nb_x = new int[3];
			transposition(nb_copies, nb_x, transElement.getNormTransRate());
			// Only endemic copies are inserted here, and insertion comes before deletion, so new
			// copies may be excised in the same generation.
			insCop(nb_x, false);
			delCop();
			tran_exc = true;
		}

		for (int i = 0; i < 3; i++)
			haplo[i] = XX[i].segregation();

		return haplo;
	}

	protected int getEntite_sel() {
		return this.nb_copies;
	}
}
