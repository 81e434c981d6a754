package unnamed;

import java.io.InputStream;
import java.util.logging.Level;

/**
 * Reads a stream to its end on its own thread, so the caller can do other work while the data
 * arrives.
 */
class ProcessOutputReader extends Thread {

	/**
	 * the stream to read from
	 */
	private InputStream stream;

	/**
	 * the stream data that this thread received
	 */
	private byte[] output;
	
	/**
	 * instantiate a reader for the given stream
	 */
	public ProcessOutputReader( InputStream stream ){
		this.stream = stream;
	}

	/**
	 * read the stream until exhausted, and store the result
	 */
	@Override
	public void run(){
		try{
			// On failure the output stays null.
			this.output = FileDumper.readAllBytes( stream );
		}
		catch( Throwable throwable ){
			ProcessRunner.LOG.log( Level.WARNING, "failed to read process output", throwable );
		}
	}

	/**
	 * return output - only valid if thread was started and joined
	 */
	public byte[] getOutput(){
		// Thread.join makes the value written in run visible to the joining thread.
		return output;
	}
	
}
