/*
 * Holds one process run: its command, the captured bytes of its standard and error output, and its
 * exit code. The command is fixed when the object is made, and the other three are filled in later
 * through the setters. The output fields start empty and the setters turn null into an empty
 * array, so they are never null.
 */
package unnamed;

/**
 * The outcome of a process run by {@link ProcessRunner}: the command, its
 * standard and error output and its exit code.
 */
public class ProcessResult {

    private final String[] command;

    private byte[] output = new byte[0];

    private byte[] errors = new byte[0];

    /**
     * Stays -1 until setExitCode is called, so a result that was never filled in shows exit code
     * -1.
     */
    private int exitCode = -1;

    public ProcessResult(String[] command) {
        this.command = command;
    }

    public String[] getCommand() {
        return command;
    }

    public byte[] getOutput() {
        return output;
    }

    public void setOutput(byte[] output) {
        this.output = output == null ? new byte[0] : output;
    }

    public byte[] getErrors() {
        return errors;
    }

    public void setErrors(byte[] errors) {
        this.errors = errors == null ? new byte[0] : errors;
    }

    public int getExitCode() {
        return exitCode;
    }

    public void setExitCode(int exitCode) {
        this.exitCode = exitCode;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("command:");
        for (int i = 0; i < command.length; i++) {
            buffer.append(' ').append(command[i]);
        }
        buffer.append("\nexit code: ").append(exitCode);
        // new String(byte[]) decodes the captured bytes with the platform's default charset.
        buffer.append("\noutput:\n").append(new String(output));
        buffer.append("\nerrors:\n").append(new String(errors));
        return buffer.toString();
    }
}
