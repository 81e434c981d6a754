/*
 * Security groups keyed by numeric ids 1 to 18, with the derivative groups declared out of numeric
 * order.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum SecurityGroup {

	OBLIGATIONEN_SCHWEIZ(1),
	AKTIEN_SCHWEIZ(2),
	ANLAGEFONDS_SCHWEIZ(3),
	OPTIONEN_SCHWEIZ(4),
	OBLIGATIONEN_AUSLAND(5),
	AKTIEN_AUSLAND(6),
	ANLAGEFONDS_AUSLAND(7),
	OPTIONEN_AUSLAND(8),

	DERIVATE_FINANZINSTRUMENTE_OBLI_CH(13),
	DERIVATE_FINANZINSTRUMENTE_KAP_CH(14),
	DERIVATE_FINANZINSTRUMENTE_INDEX_CH(15),
	DERIVATE_FINANZINSTRUMENTE_FOND_CH(17),
	DERIVATE_FINANZINSTRUMENTE_OBLI_AUSLAND(11),
	DERIVATE_FINANZINSTRUMENTE_KAP_AUSLAND(12),
	DERIVATE_FINANZINSTRUMENTE_INDEX_AUSLAND(16),
	DERIVATE_FINANZINSTRUMENTE_FOND_AUSLAND(18),
	
	DEVISEN(9),
	GOLDMUENZEN_UND_EDELMETALLE(10)
	
	;
	
	/**
	 * Numeric id; each constant has a distinct one.
	 */
	private final int groupId;

	private SecurityGroup(int groupId) {
		this.groupId = groupId;
	}

	public int getGroupId() {
		return groupId;
	}

	/**
	 * @return the TitelGruppe for this id
	 */
	public static SecurityGroup fromId(int id) {
		// Linear search over all constants. An unknown id logs a warning with a stack trace and
		// falls back to AKTIEN_SCHWEIZ instead of null; for example, fromId(19) gives
		// AKTIEN_SCHWEIZ.
		for (SecurityGroup tg : SecurityGroup.values()) {
			if (tg.getGroupId() == id) {
				return tg;
			}
		}
		
		Logger.getLogger(SecurityGroup.class.getName())
			.log(Level.WARNING, "unknown titelGruppeId: "+id+", returning default: "+AKTIEN_SCHWEIZ, 
					new Exception());
		return AKTIEN_SCHWEIZ;
	}
	
	
}
