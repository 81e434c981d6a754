package unnamed;

public interface ValueArrayProvider extends ProgressHolder {
    public Candidate[] getValues();
}
