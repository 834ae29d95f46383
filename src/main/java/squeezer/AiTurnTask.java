/*
 * Timer task that plays one AI turn on the game canvas each time the timer fires it.
 */
package squeezer;

import java.util.TimerTask;

/**
 * Scheduled by CardGameCanvas.continueRound on the canvas's timer: plays the current AI seat's turn.
 */
public class AiTurnTask extends TimerTask {

    private final CardGameCanvas canvas;

    /**
     * @param canvas the game whose current AI seat acts
     * @param turns  continueRound passes 1: each task plays one turn
     */
    public AiTurnTask(CardGameCanvas canvas, int turns) {
        this.canvas = canvas;
    }

    public void run() {
        // Runs on the timer's thread, not on the display's event thread.
        canvas.playAiTurn();
    }
}
