/*
 * Runnable that calls animate on the glass pane given at construction each time it runs.
 */
package unnamed;

class DeferredCaller implements Runnable {
        
    final WaitGlassPane glassPane;
        
    DeferredCaller(WaitGlassPane glassPane) {
            
        this.glassPane = glassPane;
    }
        
    public void run() {
            
        glassPane.animate();
    }    
}
