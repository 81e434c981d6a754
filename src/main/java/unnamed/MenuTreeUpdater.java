/*
 * Background thread that collapses bursts of signals from a SignalQueue into one AppController
 * status call. After a signal it keeps polling every 500 ms. Once a poll returns null, it passes
 * the last TRUE_MARKER or FALSE_MARKER to showStatusLater(). END_MARKER or an interrupt ends the
 * loop.
 */
package unnamed;

class MenuTreeUpdater extends Thread {
  
  public static final Object END_MARKER = new Object();
  public static final Object FALSE_MARKER = new Object();
  public static final Object TRUE_MARKER = new Object(); 
  
  private AppController menu; private SignalQueue source;
  
  public MenuTreeUpdater(AppController menu, SignalQueue source) {
    super("MenuTreeUpdater"); 
    this.menu = menu; this.source = source;
  }
  
  public void cancel() { menu = null; source = null; interrupt(); }

  public void run() {
    Object sig = null; Object lastSig = null; 
    try {
      while (true) {
        // Example: TRUE then FALSE within one pause, then nothing, yields one
        // showStatusLater(false).
        if (lastSig==null) {
          sig = source.take();
        }        
        else {
          sig = source.poll();
        }
        if (END_MARKER.equals(sig)) break;
        if (sig==null && lastSig!=null) {
          if (FALSE_MARKER.equals(lastSig)) {
            menu.showStatusLater(false);
          } 
          else if (TRUE_MARKER.equals(lastSig)) {
            menu.showStatusLater(true);
          }
          lastSig = null;
        }
        else {
          lastSig = sig;
        }
        Thread.sleep(500);
      }
    } catch (InterruptedException e) {
    }    
  }
  
}
