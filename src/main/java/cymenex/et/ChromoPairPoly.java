package cymenex.et;

import java.util.Hashtable;
import java.util.LinkedList;

/**
 * Paire de chromosomes homologues portant deux familles d'éléments
 * transposables : une famille endémique et une famille invasive
 */
public class ChromoPairPoly extends ChromosomesPair {
	/**
	 * Nombre de copies d'insertions invasives totales
	 */
	protected int nb_agr;

	/**
	 * Nombre de copies d'insertions invasives sur le chromosome a
	 */
	private int nb_agr_a;

	public ChromoPairPoly() {
	}
	/**
	 * 
	 * @param n_ins number of non-invasive copies
	 * @param n_agr number of invasive copies
	 */
	public ChromoPairPoly(final int n_ins, final int n_agr) {
		// The superclass constructor places the endemic copies. The recount inside transpoIns
		// already runs through this class's setChromo, so both families are counted from the
		// start.
		super(n_ins);
		nb_agr = n_agr;
		// Invasive copies are split between the homologues the same way as the endemic ones. The
		// return value is only what this call placed on chromosome a; it equals the invasive total
		// on a because there were none before.
		nb_agr_a = transpoIns(nb_agr, true);
	}

	/**
	 * Affectation d'une paire de chromosomes homologues a cet objet ; dans le cas de cette classe où il y a deux familles d'éléments transposables, les copies des deux familles sont comptées séparément
	 * 
	 * @param chromo_a
	 * @param chromo_b
	 */
	protected ChromosomesPair setChromo(final Hashtable chromo_a,
			final Hashtable chromo_b) {
		// Copies are counted per family by the agressive flag. The totals take chromosome a's
		// counts first and then add chromosome b's.
		inser_a = cloneChromo(chromo_a);
		inser_b = cloneChromo(chromo_b);
		nb_ins_a = 0;
		nb_agr_a = 0;
		Object[] keys = inser_a.keySet().toArray();
		for (int i = 0; i < keys.length; i++) {
			LinkedList<geneAllele> this_site = (LinkedList<geneAllele>) inser_a
					.get(keys[i]);
			int this_site_size = this_site.size();
			for (int j = 0; j < this_site_size; j++) {
				if (!this_site.get(j).agressive)
					nb_ins_a++;
				else
					nb_agr_a++;
			}
		}
		nb_ins = nb_ins_a;
		nb_agr = nb_agr_a;

		keys = inser_b.keySet().toArray();
		for (int i = 0; i < keys.length; i++) {
			LinkedList<geneAllele> this_site = (LinkedList<geneAllele>) inser_b
					.get(keys[i]);
			int this_site_size = this_site.size();
			for (int j = 0; j < this_site_size; j++) {
				if (!this_site.get(j).agressive)
					nb_ins++;
				else
					nb_agr++;
			}
		}

		return this;
	}

	/**
	 * This counts both families together, so excision draws over endemic and invasive copies
	 * alike.
	 */
	protected int getCopNumber() {
		return nb_ins + nb_agr;
	}

	protected int getCopNumber_a() {
		return nb_ins_a + nb_agr_a;
	}
}
