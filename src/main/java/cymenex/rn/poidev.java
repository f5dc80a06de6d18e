package cymenex.rn;

/**
 * <p>Tirage d'une variable aleatoire de Poisson</p>
 *
 */
public class poidev {

	/**
	 * Tirage exact par produit d'uniformes : on compte les tirages
	 * dont le produit reste au-dessus de exp(-xm)
	 * @param xm moyenne de la loi de Poisson
	 * @return un entier positif ou nul
	 */
	public static float poisson(float xm) {
		double seuil = Math.exp(-xm);
		double produit = Math.random();
		int k = 0;
		while (produit > seuil) {
			produit *= Math.random();
			k++;
		}
		return (float) k;
	}

}
