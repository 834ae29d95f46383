/*
 * Calls the game's private rule methods directly by reflection on prepared hands and fields, using
 * each call's result or the fields it leaves set. Hands are set by array, ranks by handRanks, and
 * the cases share one game reset by Phone.newGame.
 */
package squeezer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static squeezer.Phone.FIRE;
import static squeezer.Phone.call;
import static squeezer.Phone.get;
import static squeezer.Phone.key;
import static squeezer.Phone.newGame;
import static squeezer.Phone.press;
import static squeezer.Phone.save;
import static squeezer.Phone.saved;
import static squeezer.Phone.set;
import static squeezer.Phone.waitFor;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * The rules the jobs rest on, through the game's own methods. A card is suit * 13 + rank, rank 12
 * the highest.
 */
public class CardGameRulesTest {

    /**
     * Replaces the player's hand, re-evaluates every hand, and returns the player's rank.
     */
    private static int rank(CardGameCanvas game, int... cards) throws Exception {
        ((int[][]) get(game, "hands"))[0] = cards;
        call(game, "evaluateHands");
        return game.handRanks[0];
    }

    @Test
    public void evaluateHandsRanksEachPattern() throws Exception {
        CardGameCanvas game = newGame(1);
        // 23, 5, 28 are ranks 10, 5, 2 in mixed suits, the lowest rank, 1.
        assertEquals("high card", 1, rank(game, 23, 5, 28));
        // Rank 12 in the hand, with nothing better, gives 2.
        assertEquals("top card", 2, rank(game, 12, 18, 28));
        // 22 and 9 are both rank 9, a pair.
        assertEquals("pair", 3, rank(game, 22, 9, 28));
        // 22, 8, 33 are ranks 9, 8, 7 in mixed suits, a straight.
        assertEquals("straight", 4, rank(game, 22, 8, 33));
        assertEquals("flush", 5, rank(game, 10, 5, 2));
        // 25, 24, 23 are ranks 12, 11, 10 all in suit 1, a straight flush.
        assertEquals("straight flush", 6, rank(game, 25, 24, 23));
        // 4, 17, 30 are all rank 4.
        assertEquals("three of a kind", 7, rank(game, 4, 17, 30));
        // 14, 13, 12 are consecutive numbers but ranks 1, 0, 12, so they count only for holding
        // rank 12.
        assertEquals("run of indices across a suit", 2, rank(game, 14, 13, 12));
    }

    @Test
    public void sortHandsPutsTheHighestRankFirstAndKeepsEqualRanksInOrder() throws Exception {
        CardGameCanvas game = newGame(1);
        // Ranks are {2, 12, 0}, {0, 0, 5} and {3, 2, 1} in order; hand 1 shows that 0 keeps its
        // place ahead of 13 when ranks tie.
        int[][] hands = {{2, 25, 13}, {0, 13, 5}, {1, 2, 3}, {4, 5, 6}};
        set(game, "hands", hands);
        call(game, "sortHands");
        assertArrayEquals(new int[] {25, 2, 13}, hands[0]);
        assertArrayEquals(new int[] {5, 0, 13}, hands[1]);
        assertArrayEquals(new int[] {3, 2, 1}, hands[2]);
    }

    /** The player against the west seat, the other two seats folded with the best rank. */
    private static int settle(CardGameCanvas game, int revealer, int[] player, int playerRank, int[] west, int westRank) throws Exception {
        set(game, "hands", new int[][] {player, west, {4, 17, 30}, {5, 18, 31}});
        game.handRanks[0] = playerRank;
        game.handRanks[1] = westRank;
        game.handRanks[2] = 7;
        game.handRanks[3] = 7;
        // West at index 1 is marked revealed, state 3; the two folded seats hold rank 7 to show
        // that folded hands do not count.
        game.seatStates[1] = 3;
        game.seatStates[2] = 2;
        game.seatStates[3] = 2;
        game.currentSeat = revealer;
        set(game, "chips", 100L);
        set(game, "pot", 60L);
        call(game, "settleRound");
        // The pot of 60 goes to the player only on a win: 100 + 60 = 160.
        assertEquals((Integer) get(game, "playerWon") == 1 ? 160L : 100L, get(game, "chips"));
        return (Integer) get(game, "playerWon");
    }

    @Test
    public void settleRoundComparesRanksThenCardsAndATieGoesAgainstTheRevealer() throws Exception {
        CardGameCanvas game = newGame(1);
        int[] player = {11, 5, 2};
        // Rank 1 loses to 4, and rank 2 beats 1.
        assertEquals(0, settle(game, 1, player, 1, new int[] {22, 8, 33}, 4));
        assertEquals(1, settle(game, 1, player, 2, new int[] {22, 8, 33}, 1));
        // Equal ranks compare cards from the top: player ranks 11, 5, 2 against 10, 9, 8 win on
        // 11.
        assertEquals(1, settle(game, 1, player, 1, new int[] {23, 9, 8}, 1));
        // Ranks 11, 6, 1 tie at 11, then 6 beats 5.
        assertEquals(0, settle(game, 1, player, 1, new int[] {24, 6, 1}, 1));
        // Ranks 11, 5, 1 tie twice, then 2 beats 1.
        assertEquals(1, settle(game, 1, player, 1, new int[] {24, 18, 1}, 1));
        // 11, 5, 2 tie on every card, so the revealer loses: the player at turn 1, west at turn 2.
        assertEquals(0, settle(game, 1, player, 1, new int[] {24, 18, 28}, 1));
        assertEquals(1, settle(game, 2, player, 1, new int[] {24, 18, 28}, 1));
    }

    @Test
    public void betBoxStaysBetweenTheTableBetAndTheChips() throws Exception {
        CardGameCanvas game = newGame(4);
        press(FIRE);
        set(game, "chips", 95L);
        set(game, "currentBet", 30L);
        press(FIRE, key(Canvas.RIGHT));
        assertEquals(30L, get(game, "selectedBet"));
        for (int i = 0; i < 7; i++) {
            press(key(Canvas.UP));
        }
        press(key(Canvas.LEFT));
        // Seven UPs and LEFT stop at 90, short of the chips.
        assertEquals(90L, get(game, "selectedBet"));
        for (int i = 0; i < 7; i++) {
            press(key(Canvas.DOWN));
        }
        // Seven DOWNs stop at the table bet.
        assertEquals(30L, get(game, "selectedBet"));
    }

    @Test
    public void canAffordAtItsBorders() throws Exception {
        CardGameCanvas game = newGame(1);
        set(game, "currentBet", 30L);
        // Each case is {kind, chips, expected}: with a table bet of 30, kind 1 needs 10, kind 2
        // the bet of 30, and kind 3 twice it, 60.
        long[][] cases = {{1, 10, 1}, {1, 9, 0}, {2, 30, 1}, {2, 29, 0}, {3, 60, 1}, {3, 59, 0}};
        for (long[] c : cases) {
            set(game, "chips", c[1]);
            assertEquals("kind " + c[0] + " with " + c[1], (int) c[2], call(game, "canAfford", (int) c[0]));
        }
    }

    @Test
    public void startNewRoundMovesTheDealerUnlessThePlayerWonOrTheDealerActedLast() throws Exception {
        CardGameCanvas game = newGame(1);
        // Each case is {playerWon, dealer, currentSeat, new dealer}: 1 moves to 2 and 4 wraps to
        // 1, but the dealer stays when it acted last (3 at turn 3) or when the player won.
        int[][] cases = {{0, 1, 1, 2}, {0, 3, 1, 4}, {0, 4, 2, 1}, {0, 3, 3, 3}, {1, 2, 1, 2}};
        for (int[] c : cases) {
            set(game, "playerWon", c[0]);
            set(game, "dealer", c[1]);
            game.currentSeat = c[2];
            call(game, "startNewRound");
            assertEquals(c[3], get(game, "dealer"));
        }
    }

    @Test
    public void saveGameRaisesTheHighScoreOnlyWhenHigher() throws Exception {
        CardGameCanvas game = newGame(1);
        save("Userchips", null);
        save("MaxUserchips", null);
        // Each case is {chips, saved high score}: 600 after 800 leaves 800, and 900 raises it.
        long[][] cases = {{800, 800}, {600, 800}, {900, 900}};
        for (long[] c : cases) {
            set(game, "chips", c[0]);
            game.saveGame();
            assertEquals("" + c[0], saved("Userchips"));
            assertEquals("" + c[1], saved("MaxUserchips"));
        }
    }

    @Test
    public void aiTurnsEndTheHandWhenAllFoldOrOneReveals() throws Exception {
        CardGameCanvas game = newGame(1);
        press(FIRE);
        set(game, "currentBet", 20L);
        // All three AI seats fold on rank 1, so the player wins the pot of four antes: 990 + 40.
        game.handRanks[1] = 1;
        game.handRanks[2] = 1;
        game.handRanks[3] = 1;
        waitFor(6000, () -> (Integer) get(game, "state") == 3);
        assertEquals(1, get(game, "playerWon"));
        assertEquals(1030L, get(game, "chips"));

        newGame(1);
        press(FIRE);
        game.handRanks[1] = 1;
        // With only west left against the player, west reveals even on rank 1.
        game.seatStates[2] = 2;
        game.seatStates[3] = 2;
        set(game, "seatsInPlay", 2);
        waitFor(3000, () -> game.seatStates[1] == 3);
        assertEquals(3, get(game, "state"));
        // The reveal pays 20 into the pot of 40.
        assertEquals(60L, get(game, "pot"));
        waitFor(1000, () -> game.inputLocked == 0 && game.currentSeat == 1);

        // Three of a kind over 8000 reveals with north still in: the player loses to west, and
        // north does not act after the hand has ended.
        newGame(1);
        press(FIRE);
        game.handRanks[0] = 3;
        game.handRanks[1] = 7;
        game.handRanks[2] = 1;
        game.seatStates[3] = 2;
        set(game, "seatsInPlay", 3);
        set(game, "pot", 9000L);
        waitFor(3000, () -> game.seatStates[1] == 3);
        waitFor(1000, () -> game.inputLocked == 0 && game.currentSeat == 1);
        assertEquals(0, get(game, "playerWon"));
        assertEquals(990L, get(game, "chips"));
        // North, index 2, is still in play, state 1.
        assertEquals(1, game.seatStates[2]);
    }
}
