/*
 * Runnable that finishes a progress monitor by setting progress past its maximum, which makes
 * ProgressMonitor close itself.
 */
package unnamed;

import javax.swing.ProgressMonitor;

  class ProgressCompleter implements Runnable {
    
    final ProgressMonitor monitor;
    final KurslisteImportThread owner;
    
    ProgressCompleter(KurslisteImportThread self, ProgressMonitor monitor) {
      owner = self;
      this.monitor = monitor;
    }
    
    public void run() {
      monitor.setProgress(monitor.getMaximum() + 1);
    }
  }
