package cymenex.rn;

/**
 * <p>Tirage d'une variable aleatoire binomiale</p>
 *
 */
public class bnldev {

	/**
	 * Tirage exact : nombre de succes parmi n epreuves independantes
	 * @param pp probabilite de succes d'une epreuve
	 * @param n nombre d'epreuves
	 * @return le nombre de succes, entre 0 et n
	 */
	public static float binom(float pp, int n) {
		int succes = 0;
		for (int i = 0; i < n; i++) {
			if (Math.random() < pp) succes++;
		}
		return (float) succes;
	}

}
