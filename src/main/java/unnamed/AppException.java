package unnamed;

public	/**
 * <p>
 * Die Applikation spezifische Laufzeit-Exception.
 * wird in diesem Fall von unserer Applikation geworfen,
 * wenn Fehler im eigenen Code gefunden werden. Wenn die Applikation eine dieser
 * Exceptions wirft, handelt es sich um keine Usage-Fehlermeldungen, sondern sie
 * werden gebraucht um einen Fehlerzustand zu signalisieren, der nicht von der
 * Applikation geheilt werden kann.
 * </p>
 */
class AppException extends ProcessingException {
    
    /**
     * Adds no state of its own; all three constructors only pass their arguments on to
     * ProcessingException.
     */
    public AppException(String msg) {
        super(msg);
    }
    
    public AppException(Throwable t) {
        super(t);
    }
    
    /**
     * Keeps both the message and the underlying cause.
     */
    public AppException(String msg, Throwable t) {
        super(msg, t);
    }
}
