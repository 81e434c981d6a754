/*
 * Descriptor fixed to byte code 5 and DateValue values; only the key, parameter name and text key
 * vary.
 */
package unnamed;

public class ParameterizedSpec extends TypedNameDescriptor {

    public ParameterizedSpec(NormalizedName key, String parameterName, String textRessourceKey) {
        super(key, parameterName, (byte) 5, DateValue.class, textRessourceKey);
    }
}
