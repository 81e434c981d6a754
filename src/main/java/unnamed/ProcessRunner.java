package unnamed;

import java.io.File;
import java.util.logging.Logger;

/**
 * Runs a process and waits for it to finish. Its standard output and error output are captured
 * and stored in the returned ProcessResult instance together with the exit code.
 */
public class ProcessRunner
{

  /**
   * Logger of this class.
   */
  static final Logger LOG = Logger.getLogger(ProcessRunner.class.getName());

  /**
   * Runs the given command in the given working directory and waits for it to finish.
   *
   * @param command
   *          the command and its arguments.
   * @param workingDir
   *          the working directory, or null for the current one.
   * @return the captured output, errors and exit code.
   */
  public static ProcessResult run(String[] command, File workingDir) throws Exception
  {
    ProcessResult result = new ProcessResult(command);
    
    // A null environment makes the child inherit this process's environment.
    Process process = Runtime.getRuntime().exec(command, null, workingDir);
    
    ProcessOutputReader stdoutReader  = new ProcessOutputReader(process.getInputStream());
    ProcessOutputReader stderrReader  = new ProcessOutputReader(process.getErrorStream());
    
    // Both streams are drained on their own threads before waiting; a full pipe buffer would block
    // the child, and waitFor would never return.
    stdoutReader.start();
    stderrReader.start();

    int exitCode = process.waitFor();
    
    // Waits at most one second per reader after exit; a reader still running makes run throw
    // instead of returning partial output.
    stdoutReader.join(1000);
    stderrReader.join(1000);
    
    if(stdoutReader.isAlive() == true || stderrReader.isAlive() == true)
    {
      // at least one of the reader threads is still running
      throw new Exception("process output reader threads did not finish in time");      
    }
    
    result.setOutput(stdoutReader.getOutput());
    result.setErrors(stderrReader.getOutput());
    result.setExitCode(exitCode);    
    
    return result;    
  }

  public static void main(String[] args) throws Exception
  {
    // Example run: lists the current directory through the Windows cmd shell.
    ProcessResult result = ProcessRunner.run(new String[]{"cmd", "/C", "dir"}, null);
    System.out.println(result);
  }
}
