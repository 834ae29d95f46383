/*
 * Cuts one card face out of a sheet image and draws it: create keeps the sheet and cell geometry,
 * and drawCard turns the card number into a cell and passes that region to drawRegion
 * untransformed.
 */
package app.progress;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws card faces cut from a sheet. Card 0..51 lies in the row of its suit (card / 13) and the
 * column of its rank (card % 13), in cells of cardWidth x cardHeight from the area's top left.
 */
public class CardRenderer {

    private final Image sheet;

    private final int left;

    private final int top;

    private final int cardWidth;

    private final int cardHeight;

    private CardRenderer(Image sheet, int left, int top, int cardWidth, int cardHeight) {
        this.sheet = sheet;
        this.left = left;
        this.top = top;
        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;
    }

    /**
     * The area at left, top of width x height holds the 4 rows of 13 cells.
     */
    public static CardRenderer create(Image sheet, int left, int top, int width, int height, int cardWidth, int cardHeight) {
        return new CardRenderer(sheet, left, top, cardWidth, cardHeight);
    }

    public void drawCard(Graphics g, int card, int x, int y, int anchor) {
        // Card 27 gives column 27 % 13 = 1 and row 27 / 13 = 2, so the region starts at left +
        // cardWidth, top + 2 * cardHeight; the card number is not range-checked.
        g.drawRegion(sheet, left + card % 13 * cardWidth, top + card / 13 * cardHeight, cardWidth, cardHeight, Sprite.TRANS_NONE, x, y, anchor);
    }
}
