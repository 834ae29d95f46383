/*
 * Drives a MenuCanvas through its list methods and key presses on the running MIDlet, and checks
 * which choices reach its listener and which screen is shown afterwards.
 */
package app.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static squeezer.Phone.FIRE;
import static squeezer.Phone.get;
import static squeezer.Phone.key;
import static squeezer.Phone.press;
import static squeezer.Phone.showing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import org.junit.Test;

import squeezer.CardGameCanvas;
import squeezer.Phone;
import squeezer.squeezerMIDlet;

public class MenuCanvasTest {

    private final List<String> told = new ArrayList<String>();

    private CardGameCanvas game;

    private MenuCanvas show(String... items) throws Exception {
        game = Phone.game();
        // The listener records each report as "index item" in told; -6 and -7 are the left and
        // right soft key codes.
        MenuCanvas menu = new MenuCanvas(squeezerMIDlet.instance, game, (index, item) -> told.add(index + " " + item), -6, -7);
        for (String item : items) {
            menu.addItem(item);
        }
        menu.show();
        Phone.waitFor(2000, () -> Phone.current() == menu);
        return menu;
    }

    @Test
    public void callerFillsShowsSelectsAndCancelsTheMenu() throws Exception {
        MenuCanvas menu = show("a", null, "b", "c");
        // A null item is not added, so only three items count.
        assertEquals(3, menu.getItemCount());
        menu.setItem(1, "B");
        menu.setItem(3, "x");
        menu.removeItem("a");
        menu.removeItemAt(5);
        // Index 3 is past the end, so setItem(3) changes nothing; removing "a" leaves B and c;
        // removeItemAt(5) is ignored.
        assertEquals(2, menu.getItemCount());
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        menu.updateFontMetrics(font);
        // itemsTop is the font height plus 11 once metrics are updated.
        assertEquals(font.getHeight() + 11, get(menu, "itemsTop"));
        menu.showMessage("提示", "消息");
        // The first FIRE only closes the message; DOWN then FIRE selects index 1, now "c".
        press(FIRE);
        press(key(Canvas.DOWN), FIRE);
        // Cancel reports -1 and null, then shows the game again.
        menu.cancel();
        assertEquals(Arrays.asList("1 c", "-1 null"), told);
        assertSame(game, showing(CardGameCanvas.class));
    }

    @Test
    public void selectionWrapsAndIsNotReportedOutsideTheList() throws Exception {
        MenuCanvas menu = show("a", "b", "c");
        // UP from index 0 wraps to the last item, 2.
        press(key(Canvas.UP));
        assertEquals(2, get(menu, "selectedIndex"));
        press(key(Canvas.DOWN));
        assertEquals(0, get(menu, "selectedIndex"));
        press(key(Canvas.UP));
        // With index 2 removed, the selection lies outside the list: FIRE reports nothing and DOWN
        // wraps to 0.
        menu.removeItemAt(2);
        press(FIRE, key(Canvas.DOWN));
        assertEquals(0, get(menu, "selectedIndex"));
        menu.removeItem("a");
        menu.removeItem("b");
        press(key(Canvas.UP), FIRE);
        // An emptied list leaves the selection at -1, and FIRE still reports nothing.
        assertEquals(-1, get(menu, "selectedIndex"));
        press(key(Canvas.DOWN));
        assertEquals(0, get(menu, "selectedIndex"));
        assertEquals(0, told.size());
        // The right soft key leaves the menu for the game.
        press(-7);
        showing(CardGameCanvas.class);
    }
}
