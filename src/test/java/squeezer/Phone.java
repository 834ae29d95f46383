/*
 * Starts squeezerMIDlet once in MicroEmulator's headless host and lets the cases work its screens:
 * keys go to the shown canvas's keyPressed, fields and methods are reached by reflection, record
 * stores are read and written directly, and pixels come from painting the canvas into an image.
 * game must run before any other helper, since they all act on the running MIDlet and its current
 * screen.
 */
package squeezer;

import static org.junit.Assert.assertTrue;

import app.progress.MenuCanvas;
import app.progress.ProgressCanvas;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs squeezerMIDlet in MicroEmulator's headless host, as the phone does, and works its screens.
 */
public final class Phone {

    /**
     * Key codes handed straight to keyPressed.
     */
    public static final int FIRE = -5;
    public static final int LEFT_SOFT = -6;
    public static final int RIGHT_SOFT = -7;

    /** What the last start showed before the game: the loading screen and its bar's positions. */
    static ProgressCanvas loadingScreen;
    /**
     * A set, so its size counts distinct progress values seen.
     */
    static final Set<Object> loadingPositions = new HashSet<Object>();

    private Phone() {
    }

    /** The game canvas, once the MIDlet has started and left its loading screen. */
    public static CardGameCanvas game() throws Exception {
        // The MIDlet starts once per JVM; later calls reuse it, so cases reset the game
        // themselves.
        if (squeezerMIDlet.instance == null) {
            loadingPositions.clear();
            // Headless.main runs on its own thread; the memory record store keeps saves out of
            // files, and the system class loader makes the MIDlet's classes those the cases see,
            // so instance and its fields are shared.
            new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "squeezer.squeezerMIDlet"})).start();
            // Polls every 20 ms, recording each progress value shown, until the game canvas
            // replaces the loading screen or 20 seconds pass.
            waitFor(20000, () -> {
                Displayable shown = current();
                if (shown instanceof ProgressCanvas) {
                    loadingScreen = (ProgressCanvas) shown;
                    loadingPositions.add(get(shown, "progress"));
                }
                return shown instanceof CardGameCanvas;
            });
        }
        // mainCanvas is a static field, so it is read with a null target.
        return (CardGameCanvas) field(squeezerMIDlet.class, "mainCanvas").get(null);
    }

    /** Ends the running MIDlet, if any, and starts it anew. */
    public static CardGameCanvas restart() throws Exception {
        if (squeezerMIDlet.instance != null) {
            squeezerMIDlet.instance.notifyDestroyed();
            // Clearing instance is what makes game start a new MIDlet.
            squeezerMIDlet.instance = null;
        }
        return game();
    }

    /**
     * The screen shown now. Display.getDisplay makes a Display for a MIDlet that has none yet, so
     * it is not asked before the MIDlet's constructor has made its own.
     */
    public static Displayable current() {
        squeezerMIDlet midlet = squeezerMIDlet.instance;
        if (midlet == null || MIDletBridge.getMIDletAccess(midlet).getDisplayAccess() == null) {
            return null;
        }
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits for the display to show a screen of this kind, and returns it. */
    public static <T> T showing(Class<T> kind) throws Exception {
        waitFor(2000, () -> kind.isInstance(current()));
        return kind.cast(current());
    }

    /** Presses a key on the screen shown now, through its own keyPressed. */
    public static void press(int... keys) throws Exception {
        for (int key : keys) {
            // keyPressed is protected on Canvas; invoking it dispatches to the shown screen's
            // override. Each key goes to whatever is shown at that moment, so after a key that
            // changes screens the next one reaches the new screen.
            Method keyPressed = Canvas.class.getDeclaredMethod("keyPressed", int.class);
            keyPressed.setAccessible(true);
            keyPressed.invoke(current(), key);
        }
    }

    public static int key(int gameAction) {
        // Needs a Canvas on display; each screen maps the game action to its own key code.
        return ((Canvas) current()).getKeyCode(gameAction);
    }

    /** Waits for AI turns on the game's timer to end, then starts a new game with this dealer. */
    public static CardGameCanvas newGame(int dealer) throws Exception {
        CardGameCanvas game = game();
        // Waits until the timer's AI turns are over so none acts on the new game, then selects the
        // first menu item as the menu would report it.
        waitFor(8000, () -> (Integer) get(game, "inputLocked") == 0);
        game.onItemSelected(0, "新 游 戏");
        set(game, "dealer", dealer);
        return showing(CardGameCanvas.class);
    }

    /** Opens the menu from the table, moves to the item and selects it with the given key. */
    public static void choose(int item, int selectKey) throws Exception {
        press(RIGHT_SOFT);
        MenuCanvas menu = showing(MenuCanvas.class);
        // DOWN wraps, so any item that exists is reached.
        while ((Integer) get(menu, "selectedIndex") != item) {
            press(key(Canvas.DOWN));
        }
        press(selectKey);
    }

    /** Record 1 of a record store as text, or null when the store has none. */
    public static String saved(String store) throws Exception {
        // Opening with create true gives an empty store when none exists, which reads as null.
        RecordStore records = RecordStore.openRecordStore(store, true);
        try {
            return records.getNumRecords() == 0 ? null : new String(records.getRecord(1));
        } finally {
            records.closeRecordStore();
        }
    }

    /** Empties a record store, or fills its record 1 with the text. */
    public static void save(String store, String text) throws Exception {
        // Creating the store first means the delete has one to remove even when none existed.
        RecordStore.openRecordStore(store, true).closeRecordStore();
        RecordStore.deleteRecordStore(store);
        if (text != null) {
            // The store is new, so this first record gets id 1, the one saved reads.
            RecordStore records = RecordStore.openRecordStore(store, true);
            byte[] bytes = text.getBytes();
            records.addRecord(bytes, 0, bytes.length);
            records.closeRecordStore();
        }
    }

    public static void waitFor(long millis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            // The condition is checked before the deadline, so it gets at least one call even when
            // millis is 0.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The colour at x, y of what the canvas paints now. */
    public static int pixel(Canvas canvas, int x, int y) throws Exception {
        // Paints into an image of the canvas's size instead of reading the display.
        Image screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
        call(canvas, "paint", screen.getGraphics());
        return rgb(screen, x, y);
    }

    /** The flat colour of one of the game's images. */
    public static int colour(String name) throws Exception {
        return rgb(Image.createImage("/res/" + name + ".png"), 0, 0);
    }

    private static int rgb(Image image, int x, int y) {
        int[] argb = new int[1];
        image.getRGB(argb, 0, 1, x, y, 1, 1);
        // Alpha is dropped so only RGB is compared.
        return argb[0] & 0xFFFFFF;
    }

    public static Object get(Object target, String name) throws Exception {
        return field(target.getClass(), name).get(target);
    }

    public static void set(Object target, String name, Object value) throws Exception {
        field(target.getClass(), name).set(target, value);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField looks only at this class, not its superclasses, so the field must be
        // declared on the object's own class.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Calls a method by its name, with arguments of int or the declared parameter types. */
    public static Object call(Object target, String name, Object... args) throws Exception {
        // The first method found with a matching name and argument count is called, from the
        // object's class upward; int arguments box to Integer and reflection unboxes them.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    method.setAccessible(true);
                    return method.invoke(target, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }
}
