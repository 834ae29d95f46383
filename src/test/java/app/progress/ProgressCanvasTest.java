/*
 * Starts one bar of each style, stops each, and checks where its progress ended; stop must return
 * within the timeout.
 */
package app.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import squeezer.Phone;

public class ProgressCanvasTest {

    @Test(timeout = 20000)
    public void stopReturnsOnceTheBarReachesItsEndInEachStyle() throws Exception {
        Phone.game();
        ProgressCanvas linear = new ProgressCanvas(ProgressCanvas.STYLE_LINEAR, 30, 10, 10, 15, 0, 0, "");
        ProgressCanvas bounce = new ProgressCanvas(ProgressCanvas.STYLE_BOUNCE, 30, 10, 10, 15, 0, 0, "");
        ProgressCanvas radial = new ProgressCanvas(ProgressCanvas.STYLE_RADIAL, 40, 40, 10, 90, 0, 0, "");
        ProgressCanvas uneven = new ProgressCanvas(ProgressCanvas.STYLE_RADIAL, 40, 40, 10, 100, 0, 0, "");
        for (ProgressCanvas canvas : new ProgressCanvas[] {linear, bounce, radial, uneven}) {
            canvas.setText("载入中");
            canvas.start();
        }
        // stop returns only at the bar's end: the linear bar ends at its fifth argument, 15.
        linear.stop();
        assertEquals(15, Phone.get(linear, "progress"));
        bounce.stop();
        // The bounce bar ends at 20 or more with the same arguments.
        assertTrue((Integer) Phone.get(bounce, "progress") >= 20);
        radial.stop();
        // The radial bars end at five times their fifth argument: 90 gives 450 and 100 gives 500.
        assertEquals(450, Phone.get(radial, "progress"));
        uneven.stop();
        assertEquals(500, Phone.get(uneven, "progress"));
        // Painting a stopped bar onto a 176x220 image must not throw.
        for (ProgressCanvas canvas : new ProgressCanvas[] {linear, bounce, radial}) {
            canvas.paint(Image.createImage(176, 220).getGraphics());
        }
    }
}
