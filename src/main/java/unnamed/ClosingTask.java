/*
 * Runnable that closes the owning controller's target, reading that target only at the moment it
 * runs.
 */
package unnamed;

class ClosingTask implements Runnable {
      
      final ClosingController owner;
      
      ClosingTask(ClosingController owner) { this.owner = owner; }
      
      public void run() {
        owner.target.close();  
      }
      
    }
