package unnamed;

/**
 * Diese Klasse ist nur eine "dummy class", ohne jede weitere Bedeutung
 */
public class Placeholder {
}
