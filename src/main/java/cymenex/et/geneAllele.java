package cymenex.et;

import java.io.Serializable;

/**
 * Allele porte a un locus d'un chromosome
 */
public class geneAllele implements Serializable, Cloneable {

	/**
	 * vrai si l'allele appartient a la famille invasive
	 */
	public boolean agressive;

	/**
	 * @return une copie de l'allele
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
