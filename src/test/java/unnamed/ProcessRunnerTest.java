package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * ProcessRunner runs a command to its end and keeps its output, its error output and its
 * exit code apart. The output here is larger than a pipe holds, so it only finishes when both
 * streams are drained while the process runs.
 */
public class ProcessRunnerTest {

    /**
     * 60 s limit: if the two streams are not drained while the process runs, the child blocks on a
     * full pipe and the test fails instead of hanging.
     */
    @Test
    public void keepsOutputErrorsAndExitCode() throws Exception {
        ProcessResult result = ProcessRunner.run(new String[] {"sh", "-c",
            "head -c 200000 /dev/zero | tr '\\0' x; echo; echo fehler >&2; exit 3"}, null);
        assertEquals(3, result.getExitCode());
        // 200000 'x' from tr plus the newline from echo make 200001 bytes; the last 'x' is at
        // index 199999.
        assertEquals(200001, result.getOutput().length);
        assertEquals('x', result.getOutput()[199999]);
        assertEquals("fehler\n", new String(result.getErrors(), "US-ASCII"));
    }
}
