/*
 * Builds an individual carrying two counts of element copies spread over three ChromoPairPoly
 * pairs. Each count goes through transposition to fill per-pair values that seed the pairs.
 * gametes() runs one transposition round per individual, guarded by tran_exc, before segregating
 * each pair, and getEntite_sel() sums both counts.
 */
package cymenex.et;

import java.util.Hashtable;

public class IndividuPoly1 extends Individu {
	protected int nb_copies2;
	protected final static ChromoPairPoly chromo_pairs_class = new ChromoPairPoly();

	public IndividuPoly1() {
	}

	public IndividuPoly1(final int nb_cop1, final int nb_cop2) {
		int[][] ni = new int[2][3];
		nb_copies = nb_cop1;
		nb_copies2 = nb_cop2;
		transposition(nb_copies, ni[0], 1.f);
		transposition(nb_copies2, ni[1], 1.f);

		XX = new ChromoPairPoly[3];
		for (int i = 0; i < 3; i++) {
			XX[i] = new ChromoPairPoly(ni[0][i], ni[1][i]);
		}

		tran_exc = false; // n'etant pas a l'appelant de s'en charger
	}

	/**
	 * Affectation des paires de chromosomes, qui doivent être des ChromoPairPoly
	 * 
	 * @param X
	 * @param Y
	 * @param Z
	 * @return l'objet lui-même
	 */
	protected Individu setChromoPairs(final ChromosomesPair X,
			final ChromosomesPair Y, final ChromosomesPair Z) {
		XX = new ChromoPairPoly[3];
		XX[0] = X;
		XX[1] = Y;
		XX[2] = Z;
		nb_copies = XX[0].nb_ins + XX[1].nb_ins + XX[2].nb_ins;
		// The casts throw ClassCastException unless all three pairs are ChromoPairPoly.
		nb_copies2 = ((ChromoPairPoly) XX[0]).nb_agr + ((ChromoPairPoly) XX[1]).nb_agr + ((ChromoPairPoly) XX[2]).nb_agr;
		tran_exc = false;
		return this;
	}

	protected Hashtable[] gametes() {
		Hashtable[] haplo = new Hashtable[3];

		if (tran_exc == false) {
			int[] nb_x = new int[3];
			transposition(nb_copies, nb_x, transElement.getNormTransRate());
			insCop(nb_x, false);
			// nb_x is reused: the second transposition overwrites the first kind's per-pair values
			// after insCop has consumed them.
			transposition(nb_copies2, nb_x, transElement.getInvaTransRate());
			insCop(nb_x, true);
			delCop();
			// Later calls skip transposition and only segregate again.
			tran_exc = true;
		}

		for (int i = 0; i < 3; i++) {
			haplo[i] = XX[i].segregation();// attention : seule segregation()
			// est faite
		}

		return haplo;
	}

	protected int getEntite_sel() {
		return this.nb_copies + this.nb_copies2;
	}
}
