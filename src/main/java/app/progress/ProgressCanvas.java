/*
 * Draws an animated loading screen on a full-screen canvas: a picture from embedded bytes, a
 * caption, and one of three indicators. The indicator is either a bar that fills segment by
 * segment, a segment that bounces between the ends, or a growing filled arc. A Timer runs an inner
 * task every half second that advances the shared progress position and colour on this canvas and
 * asks for a repaint, while paint mostly only reads that state. Construct it with the layout
 * values, call start to begin ticking, and call stop to wait for the end position and release the
 * timer.
 */
package app.progress;

import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ProgressCanvas
  extends FullCanvas
{
  public static final int STYLE_LINEAR = 0;
  public static final int STYLE_BOUNCE = 1;
  public static final int STYLE_RADIAL = 2;
  /**
   * Raw image bytes, decoded once by loadImage into the picture drawn above the caption.
   */
  public final byte[] pngBytes = { -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 100, 0, 0, 0, 35, 4, 3, 0, 0, 0, -112, -111, -78, -77, 0, 0, 0, 48, 80, 76, 84, 69, 36, 34, 28, -100, -102, -100, -36, -34, -28, -12, 42, 44, -20, -98, -92, 100, 98, 100, -12, -14, -12, -28, 86, 92, -52, -54, -52, -28, 126, -124, -68, -74, -76, 60, 62, 60, 124, 126, 124, -12, -66, -68, -4, -38, -36, -4, -2, -4, 110, 53, -79, 115, 0, 0, 0, 7, 116, 73, 77, 69, 7, -45, 8, 18, 6, 58, 39, 22, 48, 7, 84, 0, 0, 3, 57, 73, 68, 65, 84, 120, -100, -107, -109, 95, 72, 83, 113, 20, -57, -49, 30, 46, -124, 119, 15, 75, 80, -60, 34, -1, -112, 22, -88, 12, -6, 5, -105, -7, -24, 70, -30, -61, 106, 9, -118, -120, 15, 89, -70, -26, -33, 11, -101, 52, 111, 79, 6, 106, -103, 15, -125, 20, -25, 45, -116, 105, 104, 61, 20, 94, 125, -120, 81, 61, 76, -95, 17, 36, 4, 41, -119, 15, 123, -87, -95, -12, -32, 68, 89, 87, -109, 118, 127, -99, -33, -92, 96, 119, 83, -39, -127, -19, -100, 31, -9, 126, -50, -65, -33, -9, 2, -51, -38, 32, -11, 40, -86, -39, 34, 61, 117, -14, -11, -20, 16, -51, 22, -119, 69, -65, 101, -123, -12, 86, -39, -20, 59, -67, 98, 86, -115, -59, -74, 99, -79, -20, 26, -93, 90, 36, -78, -103, 37, -94, -86, -12, -76, -74, -46, -106, 28, -3, -86, 123, -98, 33, -125, 110, -55, 68, 48, 31, 69, -111, -104, -99, -67, -67, 29, 89, -101, 98, -57, -60, 115, -10, -81, 69, -42, -20, 59, 58, -28, 46, 33, 19, -55, 64, -109, -67, 94, 55, 122, -85, -33, 50, -55, 72, -39, 54, -123, 25, -30, 22, -39, 63, -111, -118, -88, 86, 66, -18, 29, 33, 118, -71, -113, 33, 27, 61, 62, 118, -76, 74, 54, 47, 6, -15, -66, 113, -101, 89, 87, 101, -20, 127, 21, -31, 98, 127, 57, 58, -87, 86, -70, -58, -6, -86, -75, 48, -73, 111, -11, 75, 58, 68, -11, -4, 67, -88, 116, -119, 5, -102, -51, 42, -43, -96, -81, 93, -105, -6, -47, 109, -67, 24, -13, -21, 16, -115, 16, 50, -97, -116, 18, 22, -103, -51, 64, 55, 70, 100, -26, -74, 6, 71, -26, 24, 41, 121, -11, 85, -38, 8, 17, -54, -99, 44, 90, 127, -23, -10, -93, -5, 45, 73, 15, 49, -121, 86, -21, -15, -34, -64, -93, -9, -115, 44, -119, -87, -56, 62, 33, 22, -65, -60, -18, -1, 123, -101, 121, 27, 87, -92, 85, 77, 106, -72, 117, 109, -36, 102, 99, -77, -44, -48, 68, 77, -22, -67, -88, 63, -80, 10, 33, 87, -24, -55, -106, 82, 101, -107, 48, -77, -100, -94, -103, 36, -110, -4, 20, 93, 13, -31, 49, 29, -46, -38, -20, 106, 73, -25, 17, 81, -93, 50, 126, 86, 106, 8, -22, 61, 58, 36, 96, -20, -126, -7, 12, -120, -6, -109, -112, -85, -108, -2, 2, -72, -128, -93, -8, 9, -87, -90, -30, 17, -92, 6, -34, -75, 127, 48, 39, -11, -99, -4, -95, 70, -103, 67, -60, -45, 55, -122, 111, -103, -128, 31, 36, -92, 63, 78, -120, -37, -11, -79, 89, -20, 94, 114, -83, 12, -25, -123, -121, -102, 89, 127, 13, 5, -22, 108, 75, 57, -19, 108, 104, -54, -69, -55, -106, -36, 33, -116, 8, 115, -67, -101, -64, -25, -94, 40, -25, 59, -16, -2, 67, 0, 69, 1, -82, 18, 94, 65, 125, 40, 7, -121, 84, 32, 88, 6, 16, 84, 29, -128, -10, 5, 17, -21, 125, -49, 19, -70, -11, 20, 56, -15, 14, 74, 127, -107, 8, -107, -64, -61, 91, -109, -95, -99, 47, -127, 92, 101, -111, -46, 81, -32, 103, 20, 30, -116, -35, -16, 30, -97, 44, 34, -30, 33, -43, 98, -113, 103, 22, 114, 112, -57, 22, 39, -98, 2, -36, 35, 37, -24, 8, 22, 115, 101, -4, 99, 8, 83, -43, -79, 80, -38, 13, -53, 38, -29, 0, 55, 4, 5, 74, 61, 5, -115, 8, 62, -43, 42, 124, -122, 32, -22, -72, 58, -39, 87, -50, 109, -91, 73, 105, 52, 25, 42, -72, 18, 40, -94, 7, -120, 85, 112, 78, -109, -127, 21, -66, 12, -115, 20, -30, -92, -122, -82, -109, 103, 0, -7, 88, -49, -115, 125, 13, 59, 12, 67, 80, 8, 77, 74, 48, 96, 108, -25, 125, -91, -121, 16, -100, 31, -32, -89, 89, -31, 1, -82, 21, 115, 64, -62, 34, 70, -79, 25, -32, -52, -88, -29, 73, -74, 98, -100, -98, 115, -31, -96, -31, 80, 78, 49, 87, -62, 99, 120, -90, 11, 112, 59, -84, 48, -26, -96, -96, -30, 85, 8, -66, 16, -65, 76, 113, -65, 94, -10, -67, -116, 2, 44, -29, 118, -116, 78, 101, 49, 96, -68, -59, -101, 67, 96, -40, 5, 88, 56, -124, -80, 3, 115, 48, -15, 99, 47, 115, 52, -81, 64, -92, 9, 89, -82, -109, -57, -51, 116, -17, 60, 30, 90, 87, -122, 15, -96, -15, 65, -63, -18, 39, -38, -71, 50, 67, 95, 47, -103, 15, -50, -6, -90, -13, 75, 10, -39, -67, 104, -111, -31, -116, -22, -37, 59, -57, -89, -117, 37, 77, -55, 41, -10, 7, 22, 50, 75, -6, 120, 100, -73, 37, 115, -11, 19, -112, 99, -19, 47, -52, 31, 47, 100, -67, -33, 41, -6, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126 };
  public int barWidth;
  public int barHeight;
  public int segmentWidth;
  /**
   * Amount progress moves per tick, in pixels, or in degrees for the radial style; it is also the
   * width of each linear segment and the divisor for stepCount.
   */
  public int step;
  public int barColor;
  public int accentColor;
  public int style;
  private String text = "";
  private int stepCount;
  private int stepRed;
  private int stepGreen;
  private int stepBlue;
  private int colorStep;
  /**
   * Fill colour of the moving segment; it shifts by colorStep each tick and is reset to
   * accentColor when the linear or radial animation wraps around.
   */
  private int currentColor;
  private int originX;
  private int originY;
  /**
   * Segment offset from originX, or the arc angle for the radial style; it is volatile because the
   * timer thread writes it while stop polls it from the caller's thread.
   */
  private volatile int progress = 0;
  /**
   * 1 while the bounce segment travels back toward the left edge, 0 while it moves right.
   */
  private int reversing = 0;
  private int trackColor = 16777215;
  private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
  private Timer timer = new Timer();
  private AnimationTask animationTask = new AnimationTask(this);
  private Image image;

  public ProgressCanvas(int style, int width, int height, int segwidth, int step, int barColor, int accentColor, String text)
  {
    this.style = style;

    barWidth = width;
    barHeight = height;
    segmentWidth = segwidth;
    this.step = step;

    // Starting one step below zero makes the first tick land exactly on 0: linear and radial add
    // step to -step, and bounce sees progress <= 0 and moves forward.
    progress = (-this.step);

    // Zero counts as "not given" and is replaced by a default colour.
    this.barColor = (barColor == 0 ? 16711680 : barColor);
    this.accentColor = (accentColor == 0 ? 4739533 : accentColor);

    // text must be non-null here because equals is called on it; an empty caption is replaced by a
    // default.
    this.text = (text.equals("") ? "Loading......" : text);

    // initLayout needs style, the sizes and accentColor set above, and it also reads the canvas
    // size.
    initLayout();
    loadImage();
  }

  public void setText(String text) { this.text = text; } 
  
  private void initLayout() { if (style == STYLE_RADIAL) {
      // stepCount is the number of ticks in one sweep, and the colour fade is spread over it.
      stepCount = (360 / step);
    } else
      stepCount = (barWidth / step);
    // Each channel moves from the accent value toward a fixed target in stepCount equal parts. For
    // example, accent 0x2030E0 with stepCount 10 gives stepRed (221-32)/10=18, stepGreen
    // (239-48)/10=19 and stepBlue (239-224)/10=1; integer division truncates.
    stepRed = ((221 - ((accentColor & 0xFF0000) >> 16)) / stepCount);
    stepGreen = ((239 - ((accentColor & 0x00FF00) >> 8)) / stepCount);
    stepBlue = ((239 - (accentColor & 0x0000FF)) / stepCount);
    // Packing the three channel steps into one int lets the task shift currentColor with a single
    // addition or subtraction.
    colorStep = (stepRed << 16) + (stepGreen << 8) + stepBlue;
    currentColor = accentColor;

    // Centres the bar horizontally and puts its top 2*barHeight below the vertical centre; for
    // example, screen height 320 and barHeight 10 give (320+40)/2 = 180.
    originX = ((getWidth() - barWidth) / 2);
    originY = ((getHeight() + barHeight * 4) / 2);
  }

  private void loadImage() {
    // If decoding throws, the exception is swallowed and image stays null.
    try {
      image = Image.createImage(pngBytes, 0, pngBytes.length);
    } catch (Exception e) {}
  }

  protected void paint(Graphics graphics) {

    // The picture is centred horizontally with its top at (height - 3*imageHeight)/2, so it sits
    // above the middle of the screen.
    graphics.drawImage(image, (getWidth() - image.getWidth()) / 2, (getHeight() - image.getHeight() * 3) / 2, Graphics.TOP | Graphics.LEFT);

    graphics.setFont(font);
    // The caption's top is 2*barHeight above the bar.
    graphics.drawString(text, originX, originY - barHeight * 2, Graphics.TOP | Graphics.LEFT);
    
    switch (style)
    {
    case STYLE_LINEAR:
      graphics.setColor(barColor);
      graphics.drawRect(originX - 1, originY - 1, barWidth + 1, barHeight + 1);
      // The track is cleared only when progress is back at 0, so earlier segments stay drawn and
      // the bar seems to fill step by step, each segment in a slightly different colour.
      if (progress == 0) {
        graphics.setColor(trackColor);
        graphics.fillRect(originX, originY, barWidth, barHeight);
      }
      // Clamps the starting -step so a paint before the first tick draws the segment inside the
      // bar.
      if (progress < 0)
        progress = 0;
      graphics.setColor(currentColor);
      graphics.fillRect(originX + progress, originY, step, barHeight);

      break;
    case STYLE_BOUNCE:
      graphics.setColor(barColor);
      graphics.drawRect(originX - 1, originY - 1, barWidth + 1, barHeight + 1);
      // The track is cleared every frame, so only one segmentWidth-wide block is visible at a
      // time.
      graphics.setColor(trackColor);
      graphics.fillRect(originX, originY, barWidth, barHeight);
      graphics.setColor(currentColor);
      graphics.fillRect(originX + progress, originY, segmentWidth, barHeight);
      break;
    case STYLE_RADIAL:
      graphics.setColor(trackColor);
      // The background arc is 2 pixels larger on every side and sweeps 450 degrees from 90,
      // covering the whole circle; the foreground arc grows counter-clockwise by progress degrees
      // in the fixed accentColor.
      graphics.fillArc(originX - 2, originY - 2, barWidth + 4, barHeight + 4, 90, 450);
      graphics.setColor(accentColor);
      graphics.fillArc(originX, originY, barWidth, barHeight, 90, progress);
    }
  }

  public void start()
  {
    // The first tick comes after 500 ms and then repeats every 500 ms on the Timer's own thread.
    timer.schedule(animationTask, 500L, 500L);
  }

  // Busy-waits until the animation reaches its end position, then stops the timer.
  public void stop() {
    // Each end position matches the point where the task wraps or turns back; the caller spins
    // until the timer thread writes it.
    switch (style) {
    case STYLE_LINEAR:
      while (progress < barWidth - step);
      break;
    case STYLE_BOUNCE:
      while (progress < barWidth - segmentWidth);
      break;
    case STYLE_RADIAL:
      while (progress < 450);
    }

    // The task and timer are cancelled and set to null, so start cannot be used again on this
    // canvas.
    animationTask.cancel();
    timer.cancel();
    animationTask = null;
    timer = null;
  }

  /**
   * A static nested task with an explicit owner reference that reads and writes the canvas's
   * private state directly.
   */
  private static class AnimationTask extends TimerTask {
    private final ProgressCanvas owner;

    public AnimationTask(ProgressCanvas owner) {
      this.owner = owner;
    }

    public void run() {
      switch (owner.style) {
      case STYLE_BOUNCE:
        // Reaching barWidth - segmentWidth turns the segment back, and reaching 0 sends it
        // forward. The colour walks back by the same number of steps, so it returns to accentColor
        // at the left end.
        if (owner.progress >= owner.barWidth - owner.segmentWidth)
          owner.reversing = 1;
        if (owner.progress <= 0)
          owner.reversing = 0;
        if (owner.reversing == 0) {
          owner.progress += owner.step;
          owner.currentColor += owner.colorStep;
        }
        if (owner.reversing == 1) {
          owner.progress -= owner.step;
          owner.currentColor -= owner.colorStep;
        }
        break;
      case STYLE_LINEAR:
        // On the last segment position the bar wraps to 0, the colour resets, and paint then
        // clears the track; for example, barWidth 100 and step 10 wrap after progress reaches 90.
        if (owner.progress >= owner.barWidth - owner.step) {
          owner.currentColor = owner.accentColor;
          owner.progress = 0;
        } else {
          owner.currentColor += owner.colorStep;
          owner.progress += owner.step;
        }
        break;
      case STYLE_RADIAL:
        // The arc grows by step degrees until it reaches 450, then restarts at 0.
        if (owner.progress >= 450) {
          owner.currentColor = owner.accentColor;
          owner.progress = 0;
        } else {
          owner.currentColor += owner.colorStep;
          owner.progress += owner.step;
        }
        break;
      }        
      // repaint only queues a paint, which later reads the state updated here.
      owner.repaint();
    }
  }
}
