package unnamed;

/**
 * A transfer context that may ask for the alternate trust handling of secure
 * connections (see {@link AllowAllHostnameVerifier}).
 */
public interface AlternateTrustContext {

    /**
     * @return true when the connections of this context use the alternate trust
     */
    boolean isAlternateTrust();
}
