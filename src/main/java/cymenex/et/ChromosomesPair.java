package cymenex.et;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import cymenex.rn.bnldev;
import cymenex.rn.poidev;

/**
 * Objet contenant, pour un chromosome donné, deux chromosomes homologues portant chacun un nombre donné d'éléments transposables et les méthodes permettant de gérer les nombres de copies de ces éléments
 * 
 * La clé de la hashtable correspond à la position du locus de l'insertion et les valeurs, à la liste des allèles à ce locus. Chaque chromosome contient ainsi une ou plusieurs insertions à chaque locus ; il y a au maximum 120 loci sur un chromosome.
 */
public class ChromosomesPair implements Serializable {
	/**
	 * Nombre de copies d'éléments transposables total pour cette paire de chromosomes homologues
	 */
	protected int nb_ins;

	/**
	 * Nombre de copies d'éléments transposables pour le premier chromosome
	 */
	protected int nb_ins_a;

	/**
	 * Taux de recombinaison par défaut
	 */
	public static final float DEFAULT_REC_RATE = 0.9f;

	/**
	 * Taux de recombinaison choisi
	 */
	private static float rec_rate = DEFAULT_REC_RATE;

	/**
	 * Stockage des copies d'éléments transposables du premier des chromosomes homologues
	 */
	protected Hashtable inser_a;

	/**
	 * Stockage des copies d'éléments transposables du deuxième des chromosomes homologues
	 */
	protected Hashtable inser_b;

	/**
	 * Constructeur empty utilisé pour la création d'un objet
	 */
	public ChromosomesPair() {
	}

	/**
	 * The tables start empty, so every copy comes from the random placement over the two
	 * homologues and loci 1 to 120.
	 */
	public ChromosomesPair(final int n_ins) {
		inser_a = new Hashtable();
		inser_b = new Hashtable();
		nb_ins = n_ins;
		nb_ins_a = transpoIns(nb_ins, false);
	}

	/**
	 * Setting the chromosome object to copies of the given chromosomes
	 * 
	 * @param chromo_a
	 * @param chromo_b
	 * @return the object itself
	 */
	protected ChromosomesPair setChromo(final Hashtable chromo_a,
			final Hashtable chromo_b) {
		// Both tables are replaced by copies and the counters are rebuilt from zero. This makes
		// the method the recount after insertions or excisions.
		inser_a = cloneChromo(chromo_a);
		inser_b = cloneChromo(chromo_b);
		nb_ins_a = 0;
		Object[] keys = inser_a.keySet().toArray();
		for (int i = 0; i < keys.length; i++) {
			nb_ins_a += ((LinkedList<geneAllele>) inser_a.get(keys[i]))
					.size();
		}
		nb_ins = nb_ins_a;

		keys = inser_b.keySet().toArray();
		for (int i = 0; i < keys.length; i++) {
			nb_ins += ((LinkedList<geneAllele>) inser_b.get(keys[i]))
					.size();
		}

		return this;
	}

	/**
	 * Phase de ségrégation
	 * 
	 * @return le gamète obtenu
	 */
	protected Hashtable segregation() {
		// A single draw with p 0.5 picks which homologue the gamete starts from.
		if (((int) bnldev.binom(0.5f, 1)) == 1)
			return recombinaison(inser_a, inser_b);
		else
			return recombinaison(inser_b, inser_a);
	}

	/**
	 * Phase de recombinaison
	 * 
	 * @param chromo_gam 
	 * @param chromo_homo
	 * @return the chromosome resulting from the recombination between chromo_gam and chromo_homo
	 */
	protected Hashtable recombinaison(final Hashtable chromo_gam,
			final Hashtable chromo_homo) {
		// The number of breakpoints per meiosis is Poisson with mean rec_rate, which is shared by
		// every pair.
		int n_recom = (int) poidev.poisson(rec_rate);
		// Both inputs are cloned so the gamete shares no list with the parent tables.
		Hashtable chromo_meio = cloneChromo(chromo_gam);
		Hashtable clone_chrho = cloneChromo(chromo_homo);

		if (n_recom == 0)
			return chromo_meio;
		else {
			// positions des points de recombinaison, triées ensuite
			List positions = new ArrayList();
			List keys_gam = new ArrayList(chromo_meio.keySet());
			List keys_homo = new ArrayList(clone_chrho.keySet());

			Byte position_i;

			for (int i = 0; i < n_recom; i++) {
				// Breakpoints are distinct loci in 1..120.
				do {
					// rand 1.. 120
					position_i = new Byte((byte) (1 + (int) (120 * Math
							.random())));
				} while (positions.contains(position_i));

				positions.add(position_i);
			}
			// borne de fin du chromosome
			positions.add(new Byte((byte) 121));

			// The sentinel 121 lies beyond every locus and closes the last segment. Sorting puts
			// it last and lets j and k sweep each key list only once.
			Collections.sort(positions);
			Collections.sort(keys_gam);
			Collections.sort(keys_homo);

			int j = 0;
			int k = 0;

			LinkedList inser_key = new LinkedList();

			// un segment sur deux entre points de recombinaison est pris sur l'homologue
			for (int i = 1; i < positions.size(); i += 2) {
				// Odd segments take homologue loci strictly between positions[i-1] and
				// positions[i]. Loci on a breakpoint or before the first breakpoint stay from
				// chromo_gam. Example: breakpoints 30 and 80 give [30, 80, 121], so loci 31..79
				// come from chromo_homo and the rest from chromo_gam. A single breakpoint at 50
				// swaps loci 51..120.
				while (j < keys_gam.size()
						&& ((Byte) keys_gam.get(j)).intValue() < ((Byte) positions
								.get(i)).intValue()) {
					if (((Byte) keys_gam.get(j)).intValue() > ((Byte) positions
							.get(i - 1)).intValue())
						chromo_meio.remove(keys_gam.get(j));
					j++;
				}

				while (k < keys_homo.size()
						&& ((Byte) keys_homo.get(k)).intValue() < ((Byte) positions
								.get(i)).intValue()) {
					if (((Byte) keys_homo.get(k)).intValue() > ((Byte) positions
							.get(i - 1)).intValue()) {
						try {
							inser_key = (LinkedList) clone_chrho.get(keys_homo
									.get(k));
						} catch (NullPointerException e) {
							
						}
						chromo_meio.put(keys_homo.get(k), inser_key);
					} 
					k++;
					
				}
			}

			return chromo_meio;
		}
	}

	/**
	 * Ajout de transposition
	 * 
	 * @param new_ins
	 *            nombre d'évènements d'insertion devant se produire ; la méthode les répartit selon une loi binomiale entre les deux chromosomes homologues et au hasard sur le locus.
	 * @param invasive true si les éléments sont des copies de la famille invasive ; false si les éléments sont endémiques
	 * 
	 * @return le nombre de copies d'éléments transposables réparties sur le chromosome arbitrairement considéré comme le premier homologue
	 */
	protected int transpoIns(int new_ins, boolean invasive) {
		Byte key;
		// new_a is Binomial(new_ins, 0.5) and the rest go to chromosome b. Each copy lands on a
		// random locus in 1..120, and several copies may share one locus list.
		int new_a = (int) bnldev.binom(0.5f, new_ins);
		for (int i = 0; i < new_a; i++) {// premier chromosome
			key = new Byte((byte) (1 + (int) (120 * Math.random())));
			if (inser_a.containsKey(key))
				((LinkedList) inser_a.get(key)).add(new transElement(invasive));
			else {
				inser_a.put(key, new LinkedList());
				((LinkedList) inser_a.get(key)).add(new transElement(invasive));
			}
		}

		for (int i = 0; i < new_ins - new_a; i++) {// deuxieme chromosome
			key = new Byte((byte) (1 + (int) (120 * Math.random())));
			if (inser_b.containsKey(key))
				((LinkedList) inser_b.get(key)).add(new transElement(invasive));
			else {
				inser_b.put(key, new LinkedList());
				((LinkedList) inser_b.get(key)).add(new transElement(invasive));
			}
		}

		setChromo(inser_a, inser_b); // recompte des copies, sur lequel l'excision tire

		// This is only the number of copies this call added to a, not the total on a.
		return new_a;
	}

	/**
	 * 
	 * @param nb_exc number of insertions excision should affect
	 */
	protected void excisIns(final int nb_exc) {
		// Excisions are split between the homologues in proportion to their copy counts. Callers
		// must pass 1..getCopNumber(), since with no copies the ratio is 0/0.
		int past_a = (int) bnldev
				.binom(((float) this.getCopNumber_a() / this.getCopNumber()),
						nb_exc);
		int past_b = nb_exc - past_a;// nombre d'excisions sur le chromosome b

		// Neither homologue may lose more copies than it holds; the excess moves to the other one.
		// Example: a holds 2, b holds 5, nb_exc is 4 and the draw is 3, giving past_a 2 and past_b
		// 2.
		if (past_a >= (getCopNumber_a())) {
			past_a = (getCopNumber_a());
			past_b = nb_exc - past_a;
		}

		else if (past_b >= (getCopNumber() - getCopNumber_a())) {
			past_b = (getCopNumber() - getCopNumber_a());
			past_a = nb_exc - past_b;
		}

		List keys_a = new ArrayList(inser_a.keySet());
		List keys_b = new ArrayList(inser_b.keySet());

		for (int i = 0; i < past_a; i++) {// premier chromosome
			// random du site
			int index_a = (int) (keys_a.size() * Math.random());
			Byte key = (Byte) keys_a.get(index_a);

			if (((LinkedList) inser_a.get(key)).size() > 1) {
				LinkedList<geneAllele> insertion = (LinkedList<geneAllele>) inser_a
						.get(key);
				// rand de l'allèle du site
				int index_alleles = (int) (insertion.size() * Math.random());
				insertion.remove(index_alleles);
			} else {
				// An emptied locus leaves both the table and keys_a, so it cannot be drawn again.
				inser_a.remove(key);
				keys_a.remove(index_a);
			}
		}

		for (int i = 0; i < past_b; i++) {// deuxieme chromosome
			// rand du site
			int index_b = (int) (keys_b.size() * Math.random());
			Byte key = (Byte) keys_b.get(index_b);

			if (((LinkedList) inser_b.get(key)).size() > 1) {
				LinkedList<geneAllele> insertion = (LinkedList<geneAllele>) inser_b
						.get(key);
				// rand de l'allèle du site
				int index_alleles = (int) (insertion.size() * Math.random());
				insertion.remove(index_alleles);
			} else {
				inser_b.remove(key);
				keys_b.remove(index_b);
			}
		}

		setChromo(inser_a, inser_b); // recompte des copies restantes
	}

	/**
	 * clonage des hashtables
	 * 
	 * @param chromo
	 * @return a copy of the hashtable
	 */
	protected Hashtable cloneChromo(final Hashtable chromo) {
		// Each key gets a new Byte and a new list filled with clone() of each allele, so the
		// copy's lists can change without touching the source's lists.
		Hashtable clone = new Hashtable();
		Object[] keys = chromo.keySet().toArray();
		for (int i = 0; i < keys.length; i++) {
			clone
					.put(new Byte(((Byte) keys[i]).byteValue()),
							new LinkedList());
			Object[] ins_site = ((LinkedList) chromo.get(keys[i]))
					.toArray();
			for (int j = 0; j < ins_site.length; j++) {
				((LinkedList) clone.get(keys[i]))
						.add(((geneAllele) ins_site[j]).clone());
			}
		}
		return clone;
	}

	/**
	 * 
	 * @param rate taux de recombinaison, commun à toutes les instances
	 */
	public static void setRecRate(final float rate) {
		// This affects recombination in every pair, including pairs already built.
		rec_rate = rate;
	}

	/**
	 * @return the total number of insertions
	 */
	protected int getCopNumber() {
		return nb_ins;
	}

	/**
	 * 
	 * @return the number of insertions on the allele a
	 */
	protected int getCopNumber_a() {
		return nb_ins_a;
	}

	/**
	 * 
	 * @return the recombination rate
	 */
	public static float getRecRate() {
		return rec_rate;
	}
}
