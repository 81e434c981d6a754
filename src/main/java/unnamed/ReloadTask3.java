/*
 * Reloads the owning note panel with its current note text and index when run.
 */
package unnamed;

/**
 * A delegate for simple operations.
 */
class ReloadTask3 implements Runnable {
    final NotePanel owner;

    ReloadTask3(NotePanel owner) {
        this.owner = owner;
    }

    public void run () {
        owner.reload ( owner.noteText, owner.noteIndex);
    }
}
