package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

/**
 * Runs a job of the program that opens modal dialogs on a worker thread and
 * answers each dialog in turn, as a user would (test support, no test itself).
 */
final class DialogAnswers {

    /** An answer to one dialog. */
    abstract static class Answer {
        /**
         * Called on the event thread with the dialog that is showing; it must close the dialog, or
         * the worker stays blocked in it.
         */
        abstract void answer(Window dialog);
    }

    private DialogAnswers() {
    }

    /** Confirms a message or question (JOptionPane) of the given message type. */
    static Answer confirm(final int messageType) {
        return new Answer() {
            void answer(Window dialog) {
                JOptionPane pane = (JOptionPane) find(dialog, JOptionPane.class);
                assertNotNull("a message dialog", pane);
                assertEquals("message type", messageType, pane.getMessageType());
                // Setting the option pane's value closes the dialog it sits in and hands OK_OPTION
                // back to the waiting show call.
                pane.setValue(new Integer(JOptionPane.OK_OPTION));
            }
        };
    }

    /** Types a password into the password dialog and presses enter. */
    static Answer password(final String text) {
        return new Answer() {
            void answer(Window dialog) {
                JPasswordField field = (JPasswordField) find(dialog, JPasswordField.class);
                assertNotNull("a password dialog", field);
                field.setText(text);
                // Fires the field's action listeners, as the Enter key does.
                field.postActionEvent();
            }
        };
    }

    /** Presses the last button of the password dialog (cancel). */
    static Answer cancelPassword() {
        return new Answer() {
            void answer(Window dialog) {
                assertNotNull("a password dialog", find(dialog, JPasswordField.class));
                // Buttons come in depth-first order, so the last one found is taken as cancel.
                List buttons = new ArrayList();
                collect(dialog, JButton.class, buttons);
                ((JButton) buttons.get(buttons.size() - 1)).doClick();
            }
        };
    }

    /**
     * Runs the job and answers the dialogs it opens, in this order.
     *
     * @return what the job returned
     */
    static Object run(final Callable job, Answer[] answers) throws Exception {
        // One-element arrays let the worker thread hand back the result or the exception.
        final Object[] result = new Object[1];
        final Exception[] error = new Exception[1];
        Thread worker = new Thread("job with dialogs") {
            public void run() {
                try {
                    result[0] = job.call();
                } catch (Exception e) {
                    error[0] = e;
                }
            }
        };
        worker.start();
        int answered = 0;
        List unexpected = new ArrayList();
        // Each pass handles one showing dialog; the loop ends only once the job has returned or
        // thrown.
        while (worker.isAlive()) {
            final Window dialog = showingDialog();
            if (dialog == null) {
                // Waits at most 50 ms, and returns at once if the job ends.
                worker.join(50);
                continue;
            }
            // let the dialog's own shown event pass first: a JOptionPane resets its value on it
            Thread.sleep(200);
            // Answers are used in the order given; dialogs beyond them are recorded and closed.
            if (answered < answers.length) {
                final Answer answer = answers[answered++];
                final Throwable[] failed = new Throwable[1];
                // Swing components are only touched on the event thread.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        try {
                            answer.answer(dialog);
                        } catch (Throwable t) {
                            failed[0] = t;
                            // A failed answer still closes the dialog, so the modal call in the
                            // worker returns and the loop can end.
                            dialog.dispose();
                        }
                    }
                });
                // Assertion failures are Errors and fail the test here, on the test thread.
                if (failed[0] instanceof Error) {
                    throw (Error) failed[0];
                }
            } else {
                unexpected.add(describe(dialog));
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        dialog.dispose();
                    }
                });
            }
            // Waits until the dialog is gone, so the next pass does not find and answer it again.
            while (dialog.isShowing()) {
                Thread.sleep(20);
            }
        }
        // The job's own exception comes before the dialog checks.
        if (error[0] != null) {
            throw error[0];
        }
        // "[]" is the text of an empty list: no dialog came beyond the answers.
        assertEquals("dialogs not expected", "[]", unexpected.toString());
        assertEquals("dialogs answered", answers.length, answered);
        return result[0];
    }

    private static Window showingDialog() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            // The first showing dialog among all of the program's windows.
            if ((windows[i] instanceof Dialog) && windows[i].isShowing()) {
                return windows[i];
            }
        }
        return null;
    }

    private static String describe(Window dialog) {
        JOptionPane pane = (JOptionPane) find(dialog, JOptionPane.class);
        if (pane != null) {
            return "message type " + pane.getMessageType() + ": " + text(pane.getMessage());
        }
        return dialog.getClass().getName();
    }

    private static String text(Object message) {
        if (message instanceof Container) {
            StringBuffer sb = new StringBuffer();
            List labels = new ArrayList();
            // Text components first, then labels, joined with no separator.
            collect((Container) message, javax.swing.text.JTextComponent.class, labels);
            collect((Container) message, javax.swing.JLabel.class, labels);
            for (int i = 0; i < labels.size(); i++) {
                Object c = labels.get(i);
                sb.append(c instanceof javax.swing.JLabel ? ((javax.swing.JLabel) c).getText()
                    : ((javax.swing.text.JTextComponent) c).getText());
            }
            return sb.toString();
        }
        return String.valueOf(message);
    }

    /**
     * The first match in depth-first order, the root itself included; null if there is none.
     */
    static Component find(Container root, Class type) {
        List found = new ArrayList();
        collect(root, type, found);
        return found.isEmpty() ? null : (Component) found.get(0);
    }

    /**
     * The root counts too; only Containers are descended into.
     */
    private static void collect(Container root, Class type, List found) {
        if (type.isInstance(root)) {
            found.add(root);
        }
        Component[] children = root.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof Container) {
                collect((Container) children[i], type, found);
            }
        }
    }
}
