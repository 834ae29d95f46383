/*
 * Checks each job on the one running MIDlet: a case resets the game with Phone.newGame and a
 * dealer, presses keys on the shown screen, then reads private fields by reflection and compares
 * painted pixels with the flat colour of the game's images. The state values used are 15 splash, 1
 * ready to deal, 2 betting, 3 result shown, and 5 and 6 chip notices. Turns in currentSeat run 1
 * to 4 with 1 the player, while seat arrays run 0 to 3, so the west seat, index 1, acts at turn 2.
 */
package squeezer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static squeezer.Phone.FIRE;
import static squeezer.Phone.LEFT_SOFT;
import static squeezer.Phone.RIGHT_SOFT;
import static squeezer.Phone.choose;
import static squeezer.Phone.colour;
import static squeezer.Phone.current;
import static squeezer.Phone.get;
import static squeezer.Phone.key;
import static squeezer.Phone.newGame;
import static squeezer.Phone.pixel;
import static squeezer.Phone.press;
import static squeezer.Phone.save;
import static squeezer.Phone.saved;
import static squeezer.Phone.set;
import static squeezer.Phone.showing;
import static squeezer.Phone.waitFor;

import app.progress.MenuCanvas;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * One test a job of shared/JOBS.md, played on the started MIDlet with the phone's keys. The screen
 * is 176x220 and the cards 30x40: the deck lies at 58,90, the buttons at the bottom left, the
 * player's cards at 46,177, the west hand at 3,105 and the result in the middle at 88,73.
 */
public class CardGameJobsTest {

    @Test
    public void startShowsTheMovingLoadingBarThenTheSplash() throws Exception {
        // A restart makes Phone record the loading screen again; more than one progress value seen
        // means the bar moved.
        CardGameCanvas game = Phone.restart();
        assertEquals("游戏加载中...", get(Phone.loadingScreen, "text"));
        assertTrue(Phone.loadingPositions.size() > 1);
        // The splash's logo covers the centre pixel.
        assertEquals(15, get(game, "state"));
        assertEquals(colour("logo"), pixel(game, 88, 110));
    }

    @Test
    public void menuOpensFromTheSplashWrapsAndGoesBack() throws Exception {
        CardGameCanvas game = newGame(1);
        set(game, "state", 15);
        press(key(Canvas.LEFT));
        MenuCanvas menu = showing(MenuCanvas.class);
        set(menu, "selectedIndex", 0);
        press(key(Canvas.UP));
        // UP from item 0 wraps to item 4, the last of five.
        assertEquals(4, get(menu, "selectedIndex"));
        press(key(Canvas.DOWN));
        assertEquals(0, get(menu, "selectedIndex"));
        press(RIGHT_SOFT);
        assertSame(game, showing(CardGameCanvas.class));
    }

    @Test
    public void newGameRestoresTheChipsAndShowsDeckAndDealButton() throws Exception {
        CardGameCanvas game = newGame(1);
        set(game, "chips", 500L);
        choose(0, FIRE);
        assertSame(game, showing(CardGameCanvas.class));
        assertEquals(1, get(game, "state"));
        assertEquals(1000L, get(game, "chips"));
        assertEquals(colour("back"), pixel(game, 60, 92));
        assertEquals(colour("dealpuke"), pixel(game, 5, 205));
    }

    @Test
    public void dealGivesTwelveCardsTakesTheAnteAndStartsTheAiAfterTheDealer() throws Exception {
        CardGameCanvas game = newGame(1);
        // FIRE in state 1 deals.
        press(FIRE);
        long dealt = System.currentTimeMillis();
        int[][] hands = (int[][]) get(game, "hands");
        Set<Integer> cards = new HashSet<Integer>();
        for (int seat = 0; seat < 4; seat++) {
            for (int card : hands[seat]) {
                cards.add(card);
            }
            // Each hand is ordered by rank, card % 13, highest first.
            assertTrue(hands[seat][0] % 13 >= hands[seat][1] % 13 && hands[seat][1] % 13 >= hands[seat][2] % 13);
            assertTrue(game.handRanks[seat] >= 1 && game.handRanks[seat] <= 7);
        }
        assertEquals(12, cards.size());
        // The player's ante of 10 leaves 990, and four antes make the pot 40.
        assertEquals(990L, get(game, "chips"));
        assertEquals(40L, get(game, "pot"));
        // With dealer 1 the west seat acts first, at turn 2, and the player's keys are locked
        // meanwhile.
        assertEquals(2, game.currentSeat);
        assertEquals(1, game.inputLocked);
        assertEquals(colour("puke"), pixel(game, 50, 190));
        assertEquals(colour("back"), pixel(game, 5, 120));
        assertEquals(colour("start"), pixel(game, 21, 91));
        waitFor(3000, () -> game.currentSeat != 2 || (Integer) get(game, "state") != 2);
        // The first AI turn comes no sooner than 1400 ms after the deal.
        assertTrue(System.currentTimeMillis() - dealt >= 1400);
    }

    @Test
    public void followOpensTheBetBoxAndPaysTheChosenBet() throws Exception {
        // Dealer 4 gives the player the first turn after the deal.
        CardGameCanvas game = newGame(4);
        // The first FIRE deals; the second, on the follow button, opens the bet box.
        press(FIRE, FIRE);
        assertEquals(1, get(game, "betMode"));
        press(key(Canvas.UP), key(Canvas.RIGHT));
        // UP then RIGHT select 120; the next four keys bring it back to 20.
        assertEquals(120L, get(game, "selectedBet"));
        press(key(Canvas.LEFT), key(Canvas.DOWN), key(Canvas.DOWN), key(Canvas.UP));
        assertEquals(20L, get(game, "selectedBet"));
        // The left soft key pays the chosen bet: 990 - 20 = 970 chips and a pot of 40 + 20 = 60,
        // then the turn passes to west.
        press(LEFT_SOFT);
        assertEquals(20L, get(game, "currentBet"));
        assertEquals(970L, get(game, "chips"));
        assertEquals(60L, get(game, "pot"));
        assertEquals(2, game.currentSeat);
    }

    @Test
    public void foldStartsTheNextHandWithTheDealerMovedOn() throws Exception {
        CardGameCanvas game = newGame(4);
        // DOWN moves to the fold button; folding ends the hand with the ante lost and the dealer
        // moved from 4 round to 1.
        press(FIRE, key(Canvas.DOWN), FIRE);
        assertEquals(1, get(game, "state"));
        assertEquals(1, get(game, "dealer"));
        assertEquals(990L, get(game, "chips"));
    }

    @Test
    public void revealPaysTwiceTheBetAndWinsThePot() throws Exception {
        CardGameCanvas game = newGame(4);
        press(FIRE);
        set(game, "seatsInPlay", 2);
        game.seatStates[2] = 2;
        game.seatStates[3] = 2;
        set(game, "hands", new int[][] {{25, 24, 23}, {28, 14, 0}, {1, 2, 3}, {4, 5, 6}});
        Phone.call(game, "evaluateHands");
        // Two UPs reach the reveal button. Revealing pays 20, twice the table bet of 10, so the
        // pot becomes 60, and winning returns it: 990 - 20 + 60.
        press(key(Canvas.UP), key(Canvas.UP), FIRE);
        assertEquals(3, get(game, "state"));
        assertEquals(1, get(game, "playerWon"));
        assertEquals(990L - 20 + 60, get(game, "chips"));
        assertEquals(colour("win"), pixel(game, 88, 73));
    }

    @Test
    public void aiSeatsFollowOrFoldByRankOnTheTimer() throws Exception {
        // Dealer 1 lets the three AI seats act first; rank 7 follows and rank 1 folds.
        CardGameCanvas game = newGame(1);
        press(FIRE);
        game.handRanks[1] = 7;
        game.handRanks[2] = 1;
        game.handRanks[3] = 1;
        waitFor(6000, () -> game.currentSeat == 1 && game.inputLocked == 0);
        // The player and west stay in, at state 1; the other two seats fold, at 2.
        assertEquals(Arrays.asList(1, 1, 2, 2), Arrays.asList(game.seatStates[0], game.seatStates[1], game.seatStates[2], game.seatStates[3]));
        // West's follow adds the table bet to the four antes.
        assertEquals(40L + (Long) get(game, "currentBet"), get(game, "pot"));
        assertEquals(2, get(game, "state"));
        assertEquals(2, get(game, "seatsInPlay"));
    }

    @Test
    public void anyKeyAfterAResultStartsTheNextHandOrTheNoChipsNotice() throws Exception {
        // With 700 chips, a key on the result starts the next hand and leaves the chips alone.
        CardGameCanvas game = newGame(4);
        set(game, "chips", 700L);
        set(game, "state", 3);
        press(FIRE);
        assertEquals(1, get(game, "state"));
        assertEquals(700L, get(game, "chips"));
        set(game, "chips", 9L);
        set(game, "state", 3);
        press(FIRE);
        assertEquals(5, get(game, "state"));
        assertEquals(colour("chipsless"), pixel(game, 88, 110));
        press(FIRE);
        showing(MenuCanvas.class);
    }

    @Test
    public void shortOfChipsToFollowShowsANoticeTheNextKeyCloses() throws Exception {
        CardGameCanvas game = newGame(4);
        press(FIRE);
        set(game, "chips", 5L);
        press(FIRE);
        assertEquals(6, get(game, "state"));
        assertEquals(colour("chipsless"), pixel(game, 88, 110));
        // The next key returns to betting with the bet box closed and nothing paid.
        press(FIRE);
        assertEquals(2, get(game, "state"));
        assertEquals(0, get(game, "betMode"));
        assertEquals(5L, get(game, "chips"));
    }

    @Test
    public void rightSoftKeyOpensTheMenuOnThePlayersTurnOnly() throws Exception {
        CardGameCanvas game = newGame(1);
        // While the AI seats act, the right soft key is ignored and the game stays shown.
        press(FIRE, RIGHT_SOFT);
        Thread.sleep(300);
        assertSame(game, current());
        // Once the turn is the player's, the same key opens the menu.
        waitFor(6000, () -> game.inputLocked == 0);
        press(RIGHT_SOFT);
        showing(MenuCanvas.class);
    }

    @Test
    public void continueBringsBackTheSavedChips() throws Exception {
        CardGameCanvas game = newGame(1);
        // Continue, item 1, with no saved record keeps the chips at 1000.
        save("Userchips", null);
        choose(1, LEFT_SOFT);
        showing(CardGameCanvas.class);
        assertEquals(1000L, get(game, "chips"));
        // A saved 1234 is restored and a new hand is ready to deal.
        save("Userchips", "1234");
        choose(1, LEFT_SOFT);
        assertSame(game, showing(CardGameCanvas.class));
        assertEquals(1, get(game, "state"));
        assertEquals(1234L, get(game, "chips"));
        // A saved 5 is below the ante, so the no-chips notice shows; FIRE then leaves the chips at
        // 5.
        save("Userchips", "5");
        choose(1, LEFT_SOFT);
        assertEquals(5, get(game, "state"));
        press(FIRE);
        assertEquals(5L, get(game, "chips"));
    }

    @Test
    public void helpShowsAMessageTheNextKeyCloses() throws Exception {
        newGame(1);
        // Help, item 2, shows its message in the menu.
        choose(2, FIRE);
        MenuCanvas menu = showing(MenuCanvas.class);
        assertEquals("游戏帮助", get(menu, "dialogTitle"));
        assertEquals(true, get(menu, "messageShown"));
        // Any key closes the message without moving the selection.
        press(key(Canvas.DOWN));
        assertEquals(false, get(menu, "messageShown"));
        assertEquals(2, get(menu, "selectedIndex"));
    }

    @Test
    public void highScoreShowsTheSavedScoreOrZero() throws Exception {
        CardGameCanvas game = newGame(1);
        // With no saved record and no score held, high score shows "0".
        save("MaxUserchips", null);
        set(game, "highScore", 0);
        choose(3, FIRE);
        MenuCanvas menu = showing(MenuCanvas.class);
        assertEquals("0", get(menu, "dialogMessage"));
        // FIRE closes the message and the right soft key goes back to the game.
        press(FIRE, RIGHT_SOFT);
        showing(CardGameCanvas.class);
        save("MaxUserchips", "2500");
        choose(3, FIRE);
        // Opening high score again reads the store anew, and the same menu object shows 2500.
        assertEquals("2500", get(menu, "dialogMessage"));
    }

    @Test
    public void exitSavesTheChipsAndTheHigherScoreThenCloses() throws Exception {
        CardGameCanvas game = newGame(1);
        save("MaxUserchips", "1200");
        set(game, "chips", 1500L);
        // Exit, item 4, saves 1500 chips, raises the saved high score from 1200, and ends the
        // MIDlet, which clears instance.
        choose(4, FIRE);
        assertNull(squeezerMIDlet.instance);
        assertEquals("1500", saved("Userchips"));
        assertEquals("1500", saved("MaxUserchips"));
    }
}
