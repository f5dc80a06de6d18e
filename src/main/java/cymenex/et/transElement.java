package cymenex.et;

/**
 * Copie d'un element transposable ; les taux de transposition et d'excision sont communs a toutes les copies
 */
public class transElement extends geneAllele {

	/**
	 * taux de transposition par defaut de la famille endemique
	 */
	public static final float DEFAULT_NORM_TRANS_RATE = 0.01f;

	/**
	 * taux de transposition par defaut de la famille invasive
	 */
	public static final float DEFAULT_INVA_TRANS_RATE = 0.1f;

	/**
	 * taux d'excision par defaut
	 */
	public static final float DEFAULT_EXCI_RATE = 0.001f;

	private static float norm_trans_rate = DEFAULT_NORM_TRANS_RATE;
	private static float inva_trans_rate = DEFAULT_INVA_TRANS_RATE;
	private static float exci_rate = DEFAULT_EXCI_RATE;

	/**
	 * @param invasive true pour une copie de la famille invasive
	 */
	public transElement(boolean invasive) {
		agressive = invasive;
	}

	/**
	 * @param norm taux de transposition de la famille endemique
	 * @param inva taux de transposition de la famille invasive
	 */
	public static void setTransRates(float norm, float inva) {
		norm_trans_rate = norm;
		inva_trans_rate = inva;
	}

	/**
	 * @param exci taux d'excision
	 */
	public static void setExciRate(float exci) {
		exci_rate = exci;
	}

	public static float getNormTransRate() {
		return norm_trans_rate;
	}

	public static float getInvaTransRate() {
		return inva_trans_rate;
	}

	public static float getExciRate() {
		return exci_rate;
	}
}
