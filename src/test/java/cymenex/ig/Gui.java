/*
 * Gives GUI tests a way to act on Swing's event thread and to wait for windows. onEdt and run
 * execute code there and return its result. waitFor polls a lookup until it succeeds, and dialog,
 * frame and button locate components by text or type. answer closes an option pane from the test
 * thread, while clickLater keeps a click that opens a modal dialog from blocking the test.
 */
package cymenex.ig;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Test helpers: work on the event thread, and answer the modal dialogs from the test thread. */
class Gui {

    static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                // Checked exceptions are wrapped so invokeAndWait reports them to the caller.
                throw new RuntimeException(e);
            }
        });
        return result.get();
    }

    static void run(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    /** clicks later on the event thread: the click may open a modal dialog */
    static void clickLater(AbstractButton button) {
        // invokeAndWait would block the test until a modal dialog opened by the click closed, and
        // only the test can close it.
        SwingUtilities.invokeLater(button::doClick);
    }

    static <T> T waitFor(Callable<T> found) throws Exception {
        // About 10 seconds of polling. Null and Boolean.FALSE both mean "not yet", so a lookup can
        // also return a plain condition.
        for (int i = 0; i < 200; i++) {
            T t = onEdt(found);
            if (t != null && !Boolean.FALSE.equals(t)) return t;
            Thread.sleep(50);
        }
        throw new AssertionError("not found in time");
    }

    static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            // Recurses into every container, so deeply nested components are found too.
            if (c instanceof Container) found.addAll(all((Container) c, type));
        }
        return found;
    }

    /** the showing dialog whose title or JOptionPane message holds the text */
    static JDialog dialog(String text) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (!(w instanceof JDialog) || !w.isShowing()) continue;
                JDialog d = (JDialog) w;
                if (d.getTitle().contains(text)) return d;
                for (JOptionPane pane : all(d, JOptionPane.class))
                    if (String.valueOf(pane.getMessage()).contains(text)) return d;
            }
            return null;
        });
    }

    /** answers a JOptionPane dialog and returns its message */
    static String answer(JDialog d, Object value) throws Exception {
        return onEdt(() -> {
            JOptionPane pane = all(d, JOptionPane.class).get(0);
            // Setting a value on the pane makes its dialog close as if the user had chosen that
            // answer.
            pane.setValue(value);
            return String.valueOf(pane.getMessage());
        });
    }

    static AbstractButton button(Container root, String text) {
        for (AbstractButton b : all(root, AbstractButton.class))
            if (text.equals(b.getText())) return b;
        throw new AssertionError("no button " + text);
    }

    static <T> T frame(MainFrame main, Class<T> type) throws Exception {
        return waitFor(() -> {
            for (Component c : main.desktop.getAllFrames())
                if (type.isInstance(c) && c.isVisible()) return type.cast(c);
            return null;
        });
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not at inherited fields.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
