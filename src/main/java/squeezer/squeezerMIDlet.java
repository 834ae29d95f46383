/*
 * Shows a progress screen as soon as the MIDlet is constructed, builds the card game canvas on a
 * background thread, then switches the display to it. exitGame saves the game and shuts down
 * through the static instance.
 */
package squeezer;

import app.progress.ProgressCanvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class squeezerMIDlet extends MIDlet implements Runnable  {
    public static squeezerMIDlet instance;
    private static CardGameCanvas mainCanvas;
    public static ProgressCanvas loadingCanvas;       

    private volatile Thread loaderThread = null;

    public squeezerMIDlet() {
        super();
        instance = this;
        loadingCanvas = new ProgressCanvas(
                ProgressCanvas.STYLE_LINEAR,120,10,5,15,0x0, 0,
                "游戏加载中...");
        loaderThread = new Thread(this);
        Display.getDisplay(this).setCurrent(loadingCanvas);
        loadingCanvas.start();
        // Started last, so the progress canvas is already current and animating while the game
        // canvas is built.
        loaderThread.start();     
    }

    public void startApp() {
        
    }

    public void pauseApp() {
        
    }

    public void destroyApp(boolean unconditional) {
        
    }

    public static void exitGame(){
      // mainCanvas is set only in run, so calling this before loading finishes fails.
      mainCanvas.saveGame();
      instance.destroyApp(true);
      instance.notifyDestroyed();
      instance = null;
    }
    
    public void run() {
      mainCanvas =  new CardGameCanvas();
        loadingCanvas.stop();
        loaderThread = null;
        Display.getDisplay(this).setCurrent(mainCanvas);               
    }

     
}
