package unnamed;

/**
 * A module whose values can be taken over from other declarations: from
 * last year's declaration of this program ({@link ImportableFromDC}) and
 * from a data file of the older program ({@link ImportableFromVB}).
 */
public interface Importable extends ImportableFromDC, ImportableFromVB {
}
