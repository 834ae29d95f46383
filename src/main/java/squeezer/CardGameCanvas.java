/*
 * Runs a four-seat, three-card betting game on a full-screen MIDP canvas, with the human player at
 * seat 1 and AI players at seats 2 to 4; per-seat arrays are indexed by seat minus one. The state
 * value (15 splash, 1 before the deal, 2 betting, 3 result, 5 and 6 chip warnings) decides both
 * what keyPressed does with a key and what paint draws. A hand goes through dealRound, which
 * deals, sorts and collects antes, and evaluateHands, which ranks every hand from 1 to 7. Turns
 * then pass through nextSeat and continueRound, with player turns driven by keyPressed and AI
 * turns by a timer task, until everyone else folds or a reveal settles the pot. chips, pot,
 * currentBet, seatStates, seatsInPlay and inputLocked are changed both from key events and from
 * code the timer runs, and the balance and best score are kept as decimal text in two record
 * stores.
 */
package squeezer;

import app.progress.CardRenderer;
import app.progress.MenuCanvas;
import app.progress.MenuListener;

import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The canvas is also the MenuListener, so the menu built in initMenu reports its choices back
 * through onItemSelected.
 */
public class CardGameCanvas extends FullCanvas implements MenuListener{
//*********************************************************************************游戏状态
    //游戏状态分别是1:发牌前，2:叫牌，3:结算，5:筹码不足，6:提示筹码不够，15:启动画面
    private int state;
//*********************************************************************************游戏状态
    //********************************************************************************游戏局面
    //庄家座位，1为玩家
    private int dealer;
    //当前操作座位
    public int currentSeat;
    //屏幕宽度
    private int screenWidth;
    //屏幕高度
    private int screenHeight;
    //卡牌宽度
    private int cardWidth;
    //卡牌高度
    private int cardHeight;
    //出牌间隔
    private int gap;
    //四边界
    private int margin;
    /**
     * Added to every y coordinate of the table layout in paint, in the same way margin is added to
     * x.
     */
    private int topMargin;
    //已经出的牌记录
    private int[] usedCards;
    //0是玩家牌，1~3 AI牌
    private int[][] hands;
    //操作选择
    public int pendingAction;
    //上一次选择
    public int lastSelection;
    //用户初始拥有的筹码
    private int initialChips;
    //玩家剩余筹码
    private long chips;
    //台面筹码数
    private long pot;
    //当前叫牌
    private long currentBet;
    private long tableLimit;
    //最低筹码
    private int minBet;
    //每个玩家手牌等级
    public int[] handRanks;
    //操作锁
    public int inputLocked;
    //座位状态：1跟牌，2放弃，3开牌
    public int[] seatStates;
    //操作类型
    private int actionIndex;
    //剩余未放弃的人数
    private int seatsInPlay;
    //填注框分数
    private long selectedBet;
    //叫牌框状态
    private int betMode;
    //赢家
    private int playerWon;
//********************************************************************************游戏局面
//********************************************************************************游戏数据
    //记录最高分
    private int highScore;
    /**
     * Opened from the splash screen, from the chip warning (state 5) and by the right soft key
     * (-7) once input is unlocked.
     */
    private MenuCanvas menu;
//********************************************************************************游戏数据
//********************************************************************************图片
    //游戏logo
    private Image logoImage;
    //游戏桌背景
    private Image backgroundImage;
    //扑克牌拼图
    private Image cardSheetImage;
    //扑克牌背面
    private Image cardBackImage;
    //西边AI
    private Image aiImage2;
    //北边AI
    private Image aiImage3;
    //东边AI
    private Image aiImage4;
    //主角
    private Image playerImage;
    //标记操作
    private Image turnImage;
    //标记庄家
    private Image dealerImage;
    //标记当前操作的AI
    private Image startImage;
    //发牌按钮
    private Image dealImage;
    //跟牌按钮
    private Image followHighImage;
    //选中跟牌
    private Image followLowImage;
    //放弃按钮
    private Image foldHighImage;
    //选中放弃
    private Image foldLowImage;
    //开牌按钮
    private Image revealHighImage;
    //选中开牌
    private Image revealLowImage;
    //失败的图片
    private Image loseImage;
    //胜利的图片
    private Image winImage;
    //筹码不足的提示图片
    private Image noChipsImage;
//********************************************************************************图片
//********************************************************************************文件管理
    //用户余额的存储
    private RecordStore chipsStore;
    //最多点数的存储
    private RecordStore maxChipsStore;
//********************************************************************************文件管理
//********************************************************************************其他
    //随机数生成器
    private static Random random;
    //牌渲染工具
    private CardRenderer cardRenderer;    
    /**
     * One timer is shared by all AI turns, and continueRound schedules each AI move on it 1500 ms
     * ahead, so AI moves run on the timer's thread rather than the event thread.
     */
    private Timer timer = new Timer();
    /**
     * Set once in initState. paint uses it for all text and uses its height to space the label and
     * value lines.
     */
    private Font font;
//********************************************************************************其他
    public CardGameCanvas() {
        //初始化参数
        initState();
        // initState runs first so state is 15 before any paint, which then draws only the logo.
        // loadImages runs last and fills in cardWidth and cardHeight, which paint's layout needs.
        initMenu();
        loadImages();
    }

    private void initState() {
        //初始化状态，启动屏幕
        state=15;
        // Screen size is read once here, and every position in paint is derived from these two
        // values.
        screenWidth = getWidth();
        screenHeight = getHeight();
        //dealer == 1 表示用户是庄家
        dealer = 1;
        // Zero means no seat has the turn yet. dealRound sets it from the dealer before betting
        // starts.
        currentSeat = 0;
        margin = 3;
        topMargin = 3;
        pendingAction = 0;
        gap = 8;
        lastSelection = -1;
        seatsInPlay = 4;
        playerWon = 0;
        // The ante each seat pays per hand. It is also the lowest bet and the base that every AI
        // bet is built on.
        minBet = 10;
        tableLimit = 2000L;
        //底分为10
        currentBet = minBet;
        initialChips = 1000;
        //筹码初始值为1000
        chips = initialChips;
        pot = 0;
        actionIndex = 1;
        //记录字体
        font=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        //初始化
        usedCards = new int[52];
        handRanks = new int[4]; //每个玩家手牌等级
        seatStates = new int[4]; //座位状态初始化
        hands = new int[4][3];
    }

    /**
     * Menu choices come back to onItemSelected as the position of each item, in the order added
     * here.
     */
    private void initMenu() {
        //初始化菜单，左右软键分别为-6和-7
        menu = new MenuCanvas(squeezerMIDlet.instance, this, this,
                -6, -7);
        menu.addItem("新 游 戏");
        menu.addItem("继续游戏");
        menu.addItem("游戏帮助");
        menu.addItem("最 高 分");
        menu.addItem("退出游戏");
        menu.updateFontMetrics(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    }

    /**
     * A single try block covers every load, so one missing resource leaves that image and every
     * later one null, and it also leaves cardWidth, cardHeight and cardRenderer unset.
     */
    private void loadImages() {
        //初始化图片
        try {
            logoImage=Image.createImage("/res/logo.png");
            backgroundImage = Image.createImage("/res/background.png");
            cardBackImage = Image.createImage("/res/back.png");
            cardSheetImage = Image.createImage("/res/puke.png");
            playerImage = Image.createImage("/res/user.png");
            aiImage2 = Image.createImage("/res/AI2.png");
            aiImage3 = Image.createImage("/res/AI3.png");
            aiImage4 = Image.createImage("/res/AI4.png");
            turnImage = Image.createImage("/res/turn.png");
            dealerImage = Image.createImage("/res/boss.png");
            startImage = Image.createImage("/res/start.png");
            dealImage = Image.createImage("/res/dealpuke.png");
            followHighImage = Image.createImage("/res/genpaih.png");
            followLowImage = Image.createImage("/res/genpail.png");
            foldHighImage = Image.createImage("/res/fangqih.png");
            foldLowImage = Image.createImage("/res/fangqil.png");
            revealHighImage = Image.createImage("/res/kaipaih.png");
            revealLowImage = Image.createImage("/res/kaipail.png");
            loseImage = Image.createImage("/res/lost.png");
            winImage = Image.createImage("/res/win.png");
            noChipsImage = Image.createImage("/res/chipsless.png");
            // Card size comes from the card back image, and paint spaces face-up and face-down
            // cards by these sizes.
            cardWidth = cardBackImage.getWidth();
            cardHeight = cardBackImage.getHeight();
            //卡牌渲染工具初始化
            cardRenderer = CardRenderer.create(cardSheetImage, 0, 0, cardSheetImage.getWidth(), cardSheetImage.getHeight(), cardBackImage.getWidth(), cardBackImage.getHeight());
        } catch (Exception e) {
            System.out.println("InitImage error is " + e);
        }
    }

    /**
     * Full reset used by the new-game and continue-game menu entries. Unlike startNewRound, it
     * puts chips back to initialChips (1000) and leaves dealer and currentSeat as they are.
     */
    private void resetGame() {
        //重置每回合的初始数据
        state = 1;        
        seatsInPlay = 4;
        //清空已使用的卡牌记录
        for (int i = 0; i < 52; i++) {
            usedCards[i] = 0;
        }
        // Every seat starts the hand in state 1 (following) with empty hand slots, and dealRound
        // fills the hands only while state is 1.
        for (int i = 0; i < 4; i++) {
            seatStates[i] = 1;
            for (int j = 0; j < 3; j++) {
                hands[i][j] = 0;
            }
        }
        currentBet = minBet;
        chips = initialChips;
        pot = 0;
        // evaluateHands rewrites the rank entries of all four seats after the next deal, so these
        // values are not read before then.
        handRanks[0] = 0;
        handRanks[1] = 0;
        handRanks[2] = 0;
        actionIndex = 1;
        playerWon = 0;
    }

    /**
     * Starts the next hand and keeps the chip balance, unlike resetGame, which restores 1000. If
     * chips are below the 10-point ante, it shows the chip warning (state 5) instead.
     */
    private void startNewRound() {
        //开始新回合
        if (canAfford(1) == 0) {
            //如果用户余额不足，显示提示信息
            state = 5;
            // State 5 draws the no-chips popup, and keyPressed then opens the menu on any key, so
            // the round is not reset.
            repaint();
            return;
        }
        //重置每回合的初始数据
        state = 1;
        seatsInPlay = 4;
        //清空已使用的卡牌记录
        for (int i = 0; i < 52; i++) {
            usedCards[i] = 0;
        }
        for (int i = 0; i < 4; i++) {
            seatStates[i] = 1;
            for (int j = 0; j < 3; j++) {
                hands[i][j] = 0;
            }
        }
        currentBet = minBet;
        pot = 0;
        handRanks[0] = 0;
        handRanks[1] = 0;
        handRanks[2] = 0;
        actionIndex = 1;
        betMode = 0;
        // & binds tighter than ||, so this reads as playerWon == 0 and (dealer == 1 or currentSeat
        // != dealer). The deal passes on only when the player did not win. Example: the player
        // lost with dealer 3 and the turn left on seat 3, so the dealer stays; the same loss with
        // the turn on seat 2 moves the dealer to 4.
        if (playerWon == 0 & dealer == 1 || currentSeat != dealer & playerWon == 0) {
            //进行庄家交换
            nextDealer();
        }
        // Cleared only after the dealer test above, because that test reads the result of the hand
        // just finished.
        playerWon = 0;
    }

    /**
     * Returns a value in 0..mod-1, and mod must be positive. Because l is a long, negating the most
     * negative int still gives a positive number.
     */
    public int randomInt(int mod) {
        // A fresh Random is created on every call and stored in the shared static field.
        random = new Random();
        long l = random.nextInt();
        if(l<0){
            l=-l;
        }
        // l is non-negative here, so % gives 0..mod-1. Example: mod 52 and l 105 give 1.
        return (int) (l % mod);
    }

    /**
     * command is the item position from initMenu (0 new game, 1 continue, 2 help, 3 high score, 4
     * exit). -1 only repaints.
     */
    public void onItemSelected(int command, String item) {
        switch (command) {
            case -1:
                repaint();
                break;
            case 0:
                //新游戏
                menu.cancel();
                resetGame();
                state = 1;
                repaint();
                break;
            case 1:
                //继续游戏
                menu.cancel();
                // resetGame must run first. loadRecord(1) then replaces the 1000 chips with the
                // saved balance if one exists; under the 10-point ante the chip warning shows.
                resetGame();
                loadRecord(1);
                if (canAfford(1) == 0) {
                    state = 5;
                }
                repaint();
                break;
            case 2:
                //游戏帮助
                menu.showMessage("游戏帮助", "游戏中上下方向或２／８键选择用户操作，选择或５键确认；跟牌时上下方向或２／８键加减１０点，左右方向或４／６键加减100点，选择或５键确认。");
                break;
            case 3:
                //最高分
                //查询存档
                loadRecord(2);
                // Shows whatever highScore holds after the read. If the store has no record yet,
                // loadRecord leaves the field unchanged, which is 0 on first use.
                menu.showMessage("最高得分", "" + highScore);
                repaint();
                break;
            case 4:
                squeezerMIDlet.exitGame();
                break;
        }
    }

    /**
     * The checks run in a fixed order. Splash and warning states are handled before the input
     * lock, so the menu or popup can be closed even while an AI turn is pending, and the soft-key
     * menu and all game keys are ignored while locked.
     */
    public void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        //当处于启动画面或通知筹码不够时游戏没有真正开始，按任意键打开菜单
        if (state == 15||state == 5) {
            menu.show();
            return;
        }
        // State 6 is the popup for a follow or reveal the player cannot pay. Any key closes it and
        // returns to betting with the bet box closed.
        if (state == 6) {
            //弹出提示信息时用户必须先按键来关闭提示框再继续其它操作
            state = 2;
            betMode = 0;
            repaint();
            return;
        }
        //输入锁定时禁止用户操作并且不能弹出菜单
        if (inputLocked == 1) {
            return;
        }
        // -7 is the right soft key given to MenuCanvas in initMenu. The left soft key (-6) is
        // treated like FIRE below.
        if (keyCode == -7) {
            menu.show();
            return;
        }
        // From the result screen any key starts the next hand, which may end in state 5 instead if
        // chips are below the ante.
        if (state == 3) {
            //当游戏结束后按键开启新的回合
            startNewRound();
            repaint();
            return;
        }
        // dealRound needs state 1, evaluateHands must run before any AI turn because playAiTurn
        // reads handRanks, and continueRound hands off to the AI unless the dealer was seat 4, in
        // which case the player acts first.
        if (state == 1) {
            //用户操作为发牌
            if (keyCode == -6 || action == Canvas.FIRE) {
                //重新洗牌
                dealRound();
                state = 2;
                repaint();
                //判断牌型
                evaluateHands();
                if (currentSeat != 1 & inputLocked == 0) {
                    continueRound();
                }
            }
            return;
        }
        if (state == 2) {
            if (betMode==1) {
                //用户调整赌注
                if (action == Canvas.UP && (selectedBet + 10 <= chips)) {
                    selectedBet += 10;
                }
                if (action == Canvas.DOWN && (selectedBet - 10 >= currentBet)) {
                    selectedBet -= 10;
                }
                if (action == Canvas.LEFT && (selectedBet - 100 >= currentBet)) {
                    selectedBet -= 100;
                }
                if (action == Canvas.RIGHT && (selectedBet + 100 <= chips)) {
                    selectedBet += 100;
                }
                // Repaints on every key so the changed amount shows, and FIRE or the left soft key
                // then commits it through placeBet.
                repaint();
                if (action == Canvas.FIRE || keyCode == -6) {
                    //确认叫牌
                    placeBet();
                }
                return;
            }
            //用户操作判断
            if (action == Canvas.UP) {
                //向上切换选择
                if (seatsInPlay == 2) {
                    //只剩两家时可以开牌
                    switch (actionIndex) {
                        case 1:
                            actionIndex = 2;
                            break;
                        case 2:
                            actionIndex = 3;
                            break;
                        case 3:
                            actionIndex = 1;
                            break;
                    }
                } else {
                    switch (actionIndex) {
                        case 1:
                            actionIndex = 2;
                            break;
                        case 2:
                            actionIndex = 1;
                            break;
                    }
                }
            }
            // Down walks the same three-way cycle in reverse (1→3→2→1) when a reveal is allowed.
            if (action == Canvas.DOWN) {
                //向下切换选择
                if (seatsInPlay == 2) {
                    //只剩两家时可以开牌
                    switch (actionIndex) {
                        case 1:
                            actionIndex = 3;
                            break;
                        case 2:
                            actionIndex = 1;
                            break;
                        case 3:
                            actionIndex = 2;
                            break;
                    }
                } else {
                    switch (actionIndex) {
                        case 1:
                            actionIndex = 2;
                            break;
                        case 2:
                            actionIndex = 1;
                            break;
                    }
                }
            }
            repaint();
            //确认操作
            if (action == Canvas.FIRE || keyCode == -6) {
                confirmAction();
            }
        }
    }

    /**
     * Does nothing outside state 1, which keeps a repeated FIRE from dealing twice.
     */
    public void dealRound() {
        //发牌：每家3张牌，并且把所有牌的index记录，防止重复发到
        if (state == 1) {
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 3; j++) {
                    int cardIndex = 0;
                    boolean dealt = false;
                    // Draws again until it finds an unused index. At most 11 of 52 cards are taken
                    // before any draw, so each draw has a good chance of success.
                    while (dealt == false) {
                        cardIndex = randomInt(52);
                        if (usedCards[cardIndex] == 0) {
                            usedCards[cardIndex] = 1;
                            hands[i][j] = cardIndex;
                            dealt = true;
                        }
                    }
                }
            }
            //每家首先需要交纳底分
            chips = chips - minBet;
            // Only the player's ante comes out of chips, because AI seats keep no balance; the pot
            // still gets four antes, 4 × 10 = 40.
            pot = minBet * 4;
            //庄家的下一家先操作
            switch (dealer) {
                // The seat after the dealer acts first, wrapping from 4 back to 1.
                case 1:
                    currentSeat = 2;
                    break;
                case 2:
                    currentSeat = 3;
                    break;
                case 3:
                    currentSeat = 4;
                    break;
                case 4:
                    currentSeat = 1;
                    break;
            }
            //重新排列用户手牌
            sortHands();
            //设置叫牌框状态
            betMode = 0;
        }
    }

    /**
     * Draws in layers: background, avatars, turn and dealer markers, chip count, then
     * state-specific cards and text, and last the popup for states 5 and 6 on top.
     */
    public void paint(Graphics g) {
        g.setFont(font);
        g.setColor(255, 255, 255);
        if (state == 15) {
            //画出启动画面
            g.drawImage(logoImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            return;
        }
        g.drawImage(backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        //画出西座AI
        g.drawImage(aiImage2, margin, topMargin + screenHeight / 2 - aiImage2.getHeight() * 3 / 2, Graphics.LEFT | Graphics.TOP);
        //画出北座AI
        g.drawImage(aiImage3, margin + (screenWidth - cardWidth) / 3 + gap - aiImage3.getWidth(), topMargin, Graphics.LEFT | Graphics.TOP);
        //画出东座AI
        g.drawImage(aiImage4, screenWidth - margin - aiImage4.getWidth(), topMargin + screenHeight / 2 - aiImage4.getHeight() * 3 / 2, Graphics.LEFT | Graphics.TOP);
        //画出南座主角
        g.drawImage(playerImage, margin + (screenWidth - cardWidth * 3) / 2 - playerImage.getWidth(), screenHeight - topMargin - cardHeight, Graphics.LEFT | Graphics.TOP);
        //画出指示图片
        switch (currentSeat) {
            // On the player's turn the action buttons stack upward from the bottom edge (follow,
            // fold, then reveal), and the Low image marks the highlighted action.
            case 1:
                //用户正在操作
                if (state == 2) {
                    if (betMode==1) {
                        // While the bet box is open only the amount being chosen is drawn, and
                        // break skips the buttons.
                        g.drawString(""+selectedBet, margin, screenHeight - font.getHeight()-topMargin, Graphics.LEFT | Graphics.TOP);
                        break;
                    }
                    // The reveal button appears only when two seats remain, matching the three-way
                    // cycle in keyPressed.
                    if (seatsInPlay == 2) {
                        //剩下2家，可以开牌
                        if (actionIndex == 3) {
                            //开牌操作
                            g.drawImage(revealLowImage, margin, screenHeight - foldLowImage.getHeight() * 3 - topMargin, Graphics.LEFT | Graphics.TOP);
                        } else {
                            g.drawImage(revealHighImage, margin, screenHeight - foldHighImage.getHeight() * 3 - topMargin, Graphics.LEFT | Graphics.TOP);
                        }
                    }
                    if (actionIndex == 2) {
                        //放弃操作
                        g.drawImage(foldLowImage, margin, screenHeight - revealLowImage.getHeight() * 2 - topMargin, Graphics.LEFT | Graphics.TOP);
                    } else {
                        g.drawImage(foldHighImage, margin, screenHeight - revealHighImage.getHeight() * 2 - topMargin, Graphics.LEFT | Graphics.TOP);
                    }
                    if (actionIndex == 1) {
                    //跟牌操作
                        g.drawImage(followLowImage, margin, screenHeight - dealImage.getHeight() - topMargin, Graphics.LEFT | Graphics.TOP);
                    } else {
                        g.drawImage(followHighImage, margin, screenHeight - dealImage.getHeight() - topMargin, Graphics.LEFT | Graphics.TOP);
                    }
                }
                break;
            case 2:
                //西座AI
                g.drawImage(startImage, margin + aiImage2.getWidth(), topMargin + screenHeight / 2 - aiImage2.getHeight() * 3 / 2, Graphics.LEFT | Graphics.TOP);
                break;
            case 3:
                //北座AI
                g.drawImage(startImage, margin + (screenWidth - cardWidth) / 3 + gap - aiImage3.getWidth() - startImage.getWidth(), topMargin + dealerImage.getWidth(), Graphics.LEFT | Graphics.TOP);
                break;
            case 4:
                //东座AI
                g.drawImage(startImage, screenWidth - margin - aiImage4.getWidth() - startImage.getWidth(), topMargin + screenHeight / 2 - aiImage4.getHeight() * 3 / 2, Graphics.LEFT | Graphics.TOP);
                break;
        }
        //画出庄家标志
        switch (dealer) {
            case 1:
                //南座主角
                g.drawImage(dealerImage, margin + (screenWidth - cardWidth * 3) / 2 - playerImage.getWidth(), screenHeight - topMargin - cardHeight - dealerImage.getHeight(), Graphics.LEFT | Graphics.TOP);
                break;
            case 2:
                //西座AI
                g.drawImage(dealerImage, margin, topMargin + screenHeight / 2 - aiImage2.getHeight() * 3 / 2 - dealerImage.getHeight(), Graphics.LEFT | Graphics.TOP);
                break;
            case 3:
                //北座AI
                g.drawImage(dealerImage, margin + (screenWidth - cardWidth) / 3 + gap - aiImage3.getWidth() - dealerImage.getWidth(), topMargin, Graphics.LEFT | Graphics.TOP);
                break;
            case 4:
                //AI4
                g.drawImage(dealerImage, screenWidth - margin - aiImage4.getWidth(), topMargin + screenHeight / 2 - aiImage4.getHeight() * 3 / 2 - dealerImage.getHeight(), Graphics.LEFT | Graphics.TOP);
                break;
        }
        // The player's balance is drawn just above the player's cards.
        g.drawString("玩家点数", margin + (screenWidth - cardWidth * 3) / 2, screenHeight - topMargin - cardHeight-font.getHeight()*2, Graphics.LEFT | Graphics.TOP);
        g.drawString("" + chips, margin + (screenWidth - cardWidth * 3) / 2, screenHeight - topMargin - cardHeight-font.getHeight(), Graphics.LEFT | Graphics.TOP);
        // Before the deal, a face-down deck sits mid-screen and the deal button takes the place of
        // the action buttons.
        if (state == 1) {
            //发牌前画出牌堆背面和发牌按钮
            g.drawImage(cardBackImage, screenWidth / 2 - cardWidth, (screenHeight - cardHeight) / 2, Graphics.LEFT | Graphics.TOP);
            g.drawImage(dealImage, margin, screenHeight - dealImage.getHeight() - topMargin, Graphics.LEFT | Graphics.TOP);
        }
        // Pot and current bet are drawn under the north seat's cards during betting.
        if (state == 2) {
            //画出台面点数和叫牌点数
            g.drawString("台面", margin + (screenWidth - cardWidth * 3) / 2,topMargin+cardBackImage.getHeight(),Graphics.LEFT | Graphics.TOP);
            g.drawString("" + pot, margin + (screenWidth - cardWidth * 3) / 2, topMargin+cardBackImage.getHeight()+font.getHeight(), Graphics.LEFT | Graphics.TOP);
            g.drawString("叫牌点数", margin + (screenWidth - cardWidth * 3) / 2, topMargin+cardBackImage.getHeight()+font.getHeight()*2, Graphics.LEFT | Graphics.TOP);
            g.drawString("" + currentBet, margin + (screenWidth - cardWidth * 3) / 2, topMargin+cardBackImage.getHeight()+font.getHeight()*3, Graphics.LEFT | Graphics.TOP);
            // Shows the state of the seat whose turn it is in the top-right corner. This needs
            // currentSeat in 1..4, which dealRound sets before state 2.
            switch (seatStates[currentSeat-1]) {
                case 1:
                    //画出当前的操作
                    g.drawImage(followHighImage, screenWidth - followHighImage.getWidth() - margin, topMargin, Graphics.LEFT | Graphics.TOP);
                    g.drawString("" + currentBet, screenWidth - followHighImage.getWidth() - margin, topMargin + followHighImage.getHeight(), Graphics.LEFT | Graphics.TOP);
                    break;
                case 2:
                    g.drawImage(foldHighImage, screenWidth - followHighImage.getWidth() - margin, topMargin, Graphics.LEFT | Graphics.TOP);
                    break;
                case 3:
                    g.drawImage(revealHighImage, screenWidth - followHighImage.getWidth() - margin, topMargin, Graphics.LEFT | Graphics.TOP);
                    break;
            }
            //画出其它seat牌只能画出背面
            //首先画出西座的牌
            if (seatStates[1] == 2) {
                g.drawImage(foldHighImage, margin, topMargin + screenHeight / 2 - aiImage2.getHeight() / 2, Graphics.LEFT | Graphics.TOP);

            } else {
                g.drawImage(cardBackImage, margin, topMargin + screenHeight / 2 - aiImage2.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
                g.drawImage(cardBackImage, margin + gap, topMargin + screenHeight / 2 - aiImage2.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
                g.drawImage(cardBackImage, margin + gap * 2, topMargin + screenHeight / 2 - aiImage2.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
            }
            //北座的牌
            if (seatStates[2] == 2) {
                g.drawImage(foldHighImage, margin + (screenWidth - cardWidth) / 3 + gap, topMargin, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawImage(cardBackImage, margin + (screenWidth - cardWidth) / 3 + gap, topMargin, Graphics.LEFT | Graphics.TOP);
                g.drawImage(cardBackImage, margin + (screenWidth - cardWidth) / 3 + gap * 2, topMargin, Graphics.LEFT | Graphics.TOP);
                g.drawImage(cardBackImage, margin + (screenWidth - cardWidth) / 3 + gap * 3, topMargin, Graphics.LEFT | Graphics.TOP);
            }
            //东座的牌
            if (seatStates[3] == 2) {
                g.drawImage(foldHighImage, screenWidth - cardWidth - margin - gap * 2, topMargin + screenHeight / 2 - aiImage4.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawImage(cardBackImage, screenWidth - cardWidth - margin - gap * 2, topMargin + screenHeight / 2 - aiImage4.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
                g.drawImage(cardBackImage, screenWidth - cardWidth - margin - gap, topMargin + screenHeight / 2 - aiImage4.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
                g.drawImage(cardBackImage, screenWidth - cardWidth - margin, topMargin + screenHeight / 2 - aiImage4.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
            }
            //画出玩家牌
            cardRenderer.drawCard(g, hands[0][0], margin + (screenWidth - cardWidth * 3) / 2, screenHeight - topMargin - cardHeight, Graphics.LEFT | Graphics.TOP);
            cardRenderer.drawCard(g, hands[0][1], margin + (screenWidth - cardWidth * 3) / 2 + cardWidth, screenHeight - topMargin - cardHeight, Graphics.LEFT | Graphics.TOP);
            cardRenderer.drawCard(g, hands[0][2], margin + (screenWidth - cardWidth * 3) / 2 + cardWidth * 2, screenHeight - topMargin - cardHeight, Graphics.LEFT | Graphics.TOP);
        }
        // At the result, every AI hand that has not folded is drawn face up at full card spacing,
        // under a win or lose image placed a third of the way down the screen.
        if (state == 3) {
            //比赛结果处理
            g.drawString("台面", margin + (screenWidth - cardWidth * 3) / 2, topMargin+cardBackImage.getHeight(), Graphics.LEFT | Graphics.TOP);
            g.drawString("" + pot, margin + (screenWidth - cardWidth * 3) / 2, topMargin+cardBackImage.getHeight()+font.getHeight(), Graphics.LEFT | Graphics.TOP);
            g.drawString("叫牌点数", margin + (screenWidth - cardWidth * 3) / 2, topMargin+cardBackImage.getHeight()+font.getHeight()*2, Graphics.LEFT | Graphics.TOP);
            g.drawString("" + currentBet, margin + (screenWidth - cardWidth * 3) / 2, topMargin+cardBackImage.getHeight()+font.getHeight()*3, Graphics.LEFT | Graphics.TOP);
            if (playerWon == 1) {
                //玩家赢了
                g.drawImage(winImage, screenWidth / 2, screenHeight / 3, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                g.drawImage(loseImage, screenWidth / 2, screenHeight / 3, Graphics.HCENTER | Graphics.VCENTER);
            }
            //画出其它seat
            //首先画出西座的牌
            if (seatStates[1] == 2) {
                g.drawImage(foldHighImage, margin, topMargin + screenHeight / 2 - aiImage2.getHeight() / 2, Graphics.LEFT | Graphics.TOP);

            } else {
                cardRenderer.drawCard(g, hands[1][0], margin, topMargin + screenHeight / 2 - aiImage2.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
                cardRenderer.drawCard(g, hands[1][1], margin + cardWidth, topMargin + screenHeight / 2 - aiImage2.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
                cardRenderer.drawCard(g, hands[1][2], margin + cardWidth * 2, topMargin + screenHeight / 2 - aiImage2.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
            }
            //北座的牌
            if (seatStates[2] == 2) {
                g.drawImage(foldHighImage, margin + (screenWidth - cardWidth) / 3 + gap, topMargin, Graphics.LEFT | Graphics.TOP);
            } else {
                cardRenderer.drawCard(g, hands[2][0], margin + (screenWidth - cardWidth) / 3, topMargin, Graphics.LEFT | Graphics.TOP);
                cardRenderer.drawCard(g, hands[2][1], margin + (screenWidth - cardWidth) / 3 + cardWidth, topMargin, Graphics.LEFT | Graphics.TOP);
                cardRenderer.drawCard(g, hands[2][2], margin + (screenWidth - cardWidth) / 3 + cardWidth * 2, topMargin, Graphics.LEFT | Graphics.TOP);
            }
            //东座的牌
            if (seatStates[3] == 2) {
                g.drawImage(foldHighImage, screenWidth - cardWidth - margin - gap * 2, topMargin + screenHeight / 2 - aiImage4.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
            } else {
                cardRenderer.drawCard(g, hands[3][0], screenWidth - cardWidth * 3 - margin, topMargin + screenHeight / 2 - aiImage4.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
                cardRenderer.drawCard(g, hands[3][1], screenWidth - cardWidth * 2 - margin, topMargin + screenHeight / 2 - aiImage4.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
                cardRenderer.drawCard(g, hands[3][2], screenWidth - cardWidth - margin, topMargin + screenHeight / 2 - aiImage4.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
            }
            //画出玩家牌
            cardRenderer.drawCard(g, hands[0][0], margin + (screenWidth - cardWidth * 3) / 2, screenHeight - topMargin - cardHeight, Graphics.LEFT | Graphics.TOP);
            cardRenderer.drawCard(g, hands[0][1], margin + (screenWidth - cardWidth * 3) / 2 + cardWidth, screenHeight - topMargin - cardHeight, Graphics.LEFT | Graphics.TOP);
            cardRenderer.drawCard(g, hands[0][2], margin + (screenWidth - cardWidth * 3) / 2 + cardWidth * 2, screenHeight - topMargin - cardHeight, Graphics.LEFT | Graphics.TOP);
        }
        //显示弹出信息
        if(state==5||state==6){
            g.drawImage(noChipsImage, (screenWidth-noChipsImage.getWidth())/2, (screenHeight-noChipsImage.getHeight())/2, Graphics.LEFT|Graphics.TOP);
        }
    }

    /**
     * Hands the turn to currentSeat. On an AI seat, input stays locked until the scheduled task
     * runs, and keyPressed returns early while locked except in states 15, 5 and 6. Folded AI
     * seats, and every AI seat once a reveal has ended the hand (state 3), are skipped by
     * recursion. The recursion ends within three steps, because seat 1 never
     * recurses.
     */
    public void continueRound() {
        //继续进行并判断现在到了哪家操作
        //如果是自己则解锁，不是自己则开始模拟操作
        if (currentSeat == 1) {
            // One seat left when the player's turn comes means all three AIs folded. The pot is
            // paid at once and the next hand starts, possibly in state 5.
            if (seatsInPlay == 1) {
                //这个情况说明其它3家都放弃了，玩家就是赢家
                chips += pot;
                startNewRound();
            }
            //解锁输入以允许用户操作
            inputLocked = 0;
        } else {
            //当前轮到AI操作
            if (seatStates[currentSeat-1] == 2 || state == 3) {
                //座位已经放弃
                nextSeat();
                // Moves past a folded AI seat, or past every AI seat once the hand has ended,
                // without waiting for the timer.
                continueRound();
            } else {
                //锁输入
                inputLocked = 1; 
                // The AI move runs 1500 ms later on the timer thread. inputLocked, set just above,
                // keeps keyPressed from acting in the meantime.
                timer.schedule(new AiTurnTask(this, 1), 1500);
            }
        }
    }

    /**
     * Each test overwrites the one before it, so the last category that matches wins, and the
     * order from 1 up to 7 must stay. Example: cards 25, 24, 23 have ranks 12, 11, 10 in suit 1,
     * and they pass the high card, straight, flush and straight-flush tests, ending at 6.
     */
    private void evaluateHands() {
        //该函数用来评估牌型等级，玩家手牌在handRanks[0]，AI 手牌分别在handRanks[1] handRanks[2] handRanks[3]。
        for (int i = 0; i < 4; i++) {
            //先默认为散牌
            handRanks[i] = 1;
            //判断是否有最大点数的牌
            if ((hands[i][0] % 13 > 11 || hands[i][1] % 13 > 11 || hands[i][2] % 13 > 11)) {
                // Rank 12 is the only rank above 11, so this marks a hand holding the top rank.
                handRanks[i] = 2;
            }
            //判断是否有对子，手牌已按点数从大到小排列
            if (hands[i][0] % 13 == hands[i][1] % 13 || hands[i][0] % 13 == hands[i][2] % 13 || hands[i][2] % 13 == hands[i][1] % 13) {
                handRanks[i] = 3;
            }
            //判断顺子
            if ((hands[i][0] % 13 - hands[i][1] % 13 == 1) && (hands[i][1] % 13 - hands[i][2] % 13 == 1)) {
                // Needs the descending order from sortHands. Ranks 9, 8, 7 pass, while 7, 8, 9 in
                // that order would not.
                handRanks[i] = 4;
            }
            //判断同花，13张一花色
            if ((hands[i][0] / 13 == hands[i][1] / 13) && hands[i][1] / 13 == hands[i][2] / 13) {
                // index / 13 is the suit, so all three cards must fall in the same block of 13.
                handRanks[i] = 5;
            }
            //判断同花顺
            if ((hands[i][0] - hands[i][1] == 1) && (hands[i][1] - hands[i][2] == 1) && (hands[i][0] % 13 - hands[i][1] % 13 == 1) && (hands[i][1] % 13 - hands[i][2] % 13 == 1)) {
                // Needs both consecutive indices and consecutive ranks, so a run cannot cross a
                // suit boundary. Example: 13, 12, 11 are consecutive indices, but 13 % 13 - 12 %
                // 13 is -12, so the test fails.
                handRanks[i] = 6;
            }
            //判断豹子
            if (hands[i][0] % 13 == hands[i][1] % 13 && hands[i][0] % 13 == hands[i][2] % 13 && hands[i][2] % 13 == hands[i][1] % 13) {
                // Three equal ranks. This test comes last because such a hand also passes the pair
                // test.
                handRanks[i] = 7;
            }
        }
    }

    /**
     * Three compare-and-swap steps sort each hand by rank, highest first. Example: ranks 3, 5, 9
     * become 5, 3, 9, then 5, 9, 3, then 9, 5, 3 after the inner swap. Equal ranks are not
     * swapped.
     */
    private void sortHands() {
        //对手牌大小进行排序
        int temp = 0;
        for (int i = 0; i < 4; i++) {
            if (hands[i][0] % 13 < hands[i][1] % 13) {
                temp = hands[i][0];
                hands[i][0] = hands[i][1];
                hands[i][1] = temp;
            }
            if (hands[i][1] % 13 < hands[i][2] % 13) {
                temp = hands[i][1];
                hands[i][1] = hands[i][2];
                hands[i][2] = temp;
                if (hands[i][0] % 13 < hands[i][1] % 13) {
                    temp = hands[i][0];
                    hands[i][0] = hands[i][1];
                    hands[i][1] = temp;  
                }
            }
        }
    }

    /**
     * Moves the turn clockwise 1→2→3→4→1. A value outside 1..4 is left unchanged.
     */
    public void nextSeat() {
        switch (currentSeat) {
            case 1:
                currentSeat = 2;
                break;
            case 2:
                currentSeat = 3;
                break;
            case 3:
                currentSeat = 4;
                break;
            case 4:
                currentSeat = 1;
                break;
        }
    }

    /**
     * Moves the dealer the same way as nextSeat does with the turn.
     */
    public void nextDealer() {
        switch (dealer) {
            case 1:
                dealer = 2;
                break;
            case 2:
                dealer = 3;
                break;
            case 3:
                dealer = 4;
                break;
            case 4:
                dealer = 1;
                break;
        }
    }

    /**
     * Reveal costs twice the current bet (canAfford(3)) and settles at once. Example: currentBet
     * 30 and chips 50 fail because 50 < 60, so the popup is shown instead.
     */
    public void confirmAction() {
        if (actionIndex == 3) {
            //开牌操作
            if(canAfford(3)==0){
                betMode=0;
                state=6;
                repaint();
                return;
            }
            //扣除开牌所需筹码
            chips -= currentBet*2;
            pot += currentBet*2;
            betMode=0;
            state=3;
            settleRound();           
        }
        // A fold starts the next hand at once. Chips the player has already paid are not returned,
        // since startNewRound clears the pot.
        if (actionIndex == 2) {
            //放弃操作
            startNewRound(); 
        }
        if (actionIndex == 1 ) {
            //跟牌操作，打开叫牌框
            if(canAfford(2)==0){
                betMode=0;
                state=6;
                repaint();
                return;
            }
            // Follow only opens the bet box, starting at the current bet. Chips move later, in
            // placeBet.
            betMode = 1;
            selectedBet = currentBet;   
        }
        repaint();
    }

    /**
     * keyPressed keeps selectedBet between currentBet and chips, so the check here can fail only
     * if chips dropped below currentBet. Example: chips 200, currentBet 30, selectedBet 130 give
     * chips 70, pot + 130 and a current bet of 130 for the next seat.
     */
    public void placeBet() {
        //确认叫牌
        if(canAfford(2)==0){
            betMode=0;
            state=6;
            repaint();
            return;
        }
        currentBet = selectedBet;
        chips = chips - currentBet;
        pot = pot + currentBet;
        //关闭叫牌框
        //直接下一个seat继续
        betMode = 0;
        nextSeat();
        continueRound();
    }

    /**
     * Plays one AI turn for currentSeat (2..4) using its handRanks entry. seatsInPlay counts
     * seats still in the round, the player included. Only when exactly two remain may an AI reveal
     * instead of folding. AI seats keep no chip balance; their stakes only go into pot.
     */
    public void playAiTurn() {
        //AI依据牌型模拟操作 
        switch (handRanks[currentSeat-1]) {
            // With rank 1 the AI reveals only against one opponent while the bet is still under
            // 20, which means the 10-point minimum. Otherwise it folds.
            case 1:
                //只剩两家并且叫牌点数小于20时开牌，否则放弃
                if (seatsInPlay == 2 & currentBet < 20) {
                    //开牌
                    state = 3;
                    pot = pot + currentBet*2;
                    seatStates[currentSeat-1] = 3;
                    settleRound();
                } else {
                    // A fold lowers the count that decides when a reveal is allowed and when the
                    // hand ends by folds.
                    seatsInPlay--;
                    seatStates[currentSeat-1] = 2;
                }
                break;
            case 2:
                //有大牌：叫牌点数不超过50且台面不超过300时跟牌
                if (currentBet > 50 || pot > 300) {
                    //AI放弃或开牌
                    if (seatsInPlay == 2) {
                        //开牌
                        state = 3;
                        pot = pot + currentBet*2;
                        seatStates[currentSeat-1] = 3;
                        settleRound();
                    } else {
                        seatsInPlay--;
                        seatStates[currentSeat-1] = 2;
                    }
                } else {
                    //AI跟牌,随机叫牌,叫牌范围【10~30】
                    seatStates[currentSeat-1] = 1;
                    // randomInt(3) gives 0..2, so the AI bets 10, 20 or 30. It raises only when
                    // that beats currentBet, and it always pays the current bet into the pot.
                    // Example: currentBet 20 and a draw of 1 give 20, so there is no raise and the
                    // pot grows by 20.
                    selectedBet = randomInt(3) * 10 + minBet;
                    //随机控制什么时候叫
                    if (selectedBet > currentBet) {
                        currentBet = selectedBet;
                    }
                    pot = pot + currentBet;
                }
                break;
            case 3:
                //对子：叫牌点数不超过100且台面不超过500时跟牌
                if (currentBet > 100 || pot > 500) {
                    //AI放弃或开牌
                    if (seatsInPlay == 2) {
                        //开牌
                        state = 3;
                        pot = pot + currentBet*2;
                        seatStates[currentSeat-1] = 3;
                        settleRound();
                    } else {
                        seatsInPlay--;
                        seatStates[currentSeat-1] = 2;
                    }
                } else {
                    //AI跟牌,随机叫牌,叫牌范围【10~40】
                    seatStates[currentSeat-1] = 1;
                    // A draw of 0..3 gives a bet of 10 to 40.
                    selectedBet = randomInt(4) * 10 + minBet;
                    //随机控制什么时候叫
                    if (selectedBet > currentBet) {
                        currentBet = selectedBet;
                    }
                    pot = pot + currentBet;
                }
                break;
            case 4:
                //顺子：叫牌点数不超过200且台面不超过1000时跟牌
                if (currentBet > 200 || pot > 1000) {
                    //AI放弃或开牌
                    if (seatsInPlay == 2) {
                        //开牌
                        state = 3;
                        pot = pot + currentBet*2;
                        seatStates[currentSeat-1] =3;
                        settleRound();
                    } else {
                        seatsInPlay--;
                        seatStates[currentSeat-1] = 2;
                    }
                } else {
                    //AI跟牌,随机叫牌,叫牌范围【10~50】
                    seatStates[currentSeat-1] = 1;
                    // A draw of 0..4 gives a bet of 10 to 50.
                    selectedBet = randomInt(5) * 10 + minBet;
                    //随机控制什么时候叫
                    if (selectedBet > currentBet) {
                        currentBet = selectedBet;
                    }
                    pot = pot + currentBet;
                }
                break;
            case 5:
                //同花：台面不超过2000时跟牌
                if (pot > 2000) {
                    //AI放弃或开牌
                    if (seatsInPlay == 2) {
                        //开牌
                        state = 3;
                        pot = pot + currentBet*2;
                        seatStates[currentSeat-1] = 3;
                        settleRound();
                    } else {
                        seatsInPlay--;
                        seatStates[currentSeat-1] = 2;
                    }
                } else {
                    //AI跟牌,随机叫牌,叫牌范围【10~100】
                    seatStates[currentSeat-1] = 1;
                    // A draw of 0..9 gives a bet of 10 to 100, with no limit on currentBet for
                    // this rank.
                    selectedBet = randomInt(10) * 10 + minBet;
                    //随机控制什么时候叫
                    if (selectedBet > currentBet) {
                        currentBet = selectedBet;
                    }
                    pot = pot + currentBet;
                }
                break;
            case 6:
                //同花顺：台面不超过5000时跟牌
                if (pot > 5000) {
                    //AI放弃或开牌
                    if (seatsInPlay == 2) {
                        //开牌
                        state = 3;
                        pot = pot + currentBet*2;
                        seatStates[currentSeat-1] = 3;
                        settleRound();
                    } else {
                        seatsInPlay--;
                        seatStates[currentSeat-1] = 2;
                    }
                } else {
                    //AI跟牌,随机叫牌,叫牌范围【10~150】
                    seatStates[currentSeat-1] = 1;
                    // A draw of 0..14 gives a bet of 10 to 150.
                    selectedBet = randomInt(15) * 10 + minBet;
                    //随机控制什么时候叫
                    if (selectedBet > currentBet) {
                        currentBet = selectedBet;
                    }
                    pot = pot + currentBet;
                }
                break;
            case 7:
                //豹子：台面不超过8000时跟牌，否则开牌
                if (pot > 8000) {
                    //开牌
                    state = 3;
                    pot = pot + currentBet*2;
                    seatStates[currentSeat-1] = 3;
                    settleRound();
                } else {
                    //AI跟牌,在当前叫牌上随机加0~40
                    seatStates[currentSeat-1] = 1;
                    // Raises the current bet by 0, 10, 20, 30 or 40 on each turn.
                    currentBet = randomInt(5) * 10 + currentBet;
                    pot = pot + currentBet;
                }
                break;
        }
        // The turn advances after every outcome, a reveal included. After a reveal state is 3, so
        // the continueRound at the end walks the remaining AI seats without acting and unlocks
        // input at seat 1.
        nextSeat();
        if(currentSeat!=1){
            // One seat left on a handoff between AI seats ends the hand. The player collects only
            // when the player's seat state is not the fold value.
            if (seatsInPlay == 1) {
                //只剩一家未放弃，玩家未放弃则玩家赢
                if(seatStates[0]!= 2){
                    playerWon=1;
                    chips += pot;
                }else{
                    playerWon=0;
                }
                inputLocked = 0;
                state = 3;
                repaint();
                return;
            } 
        }else{
            // The turn has reached the player and every AI has folded, so the player takes the pot
            // and the result screen shows.
            if (seatsInPlay == 1) {
                //其它家都放弃，玩家赢
                playerWon=1;
                inputLocked = 0;
                state = 3;
                chips += pot;
                repaint();
                return;
            }
            //轮到玩家操作，解锁输入
            inputLocked = 0;
            // The player's turn: input is unlocked here instead of in continueRound, and no new
            // task is scheduled.
            repaint();
            return;
        }       
        repaint();
        continueRound();
    }

    /**
     * Runs when any seat reveals. Each AI seat that has not folded is compared with the player,
     * first by handRanks and then by the sorted card ranks from highest to lowest. The player wins
     * only by beating every one of them; the first AI that beats the player ends the comparison.
     */
    private void settleRound() {
        //计算比牌结果，判断玩家是否赢过所有未放弃的AI
        for (int i = 1; i < 4; i++) {
            // Folded AI seats do not compete, and with no seat left to compare, playerWon keeps
            // whatever value it had before.
            if (seatStates[i] == 2) {
                //该家放弃跟牌，不处理，直接下一家 
                continue;
            }
            //判断谁胜利
            if (handRanks[i] > handRanks[0]) {
                playerWon =0;
            }
            if (handRanks[i] < handRanks[0]) {
                playerWon =1;
            }
            if (handRanks[i] == handRanks[0]) {
                //同级别，比较两数大小确定胜利玩家
                if (hands[i][0] % 13 > hands[0][0]%13) {
                    playerWon = 0;
                }
                if (hands[i][0] % 13 < hands[0][0]%13) {
                    playerWon = 1;
                }
                if (hands[i][0] % 13 == hands[0][0]%13) {
                    //比较第二个数
                    if (hands[i][1] % 13 > hands[0][1]%13) {
                        playerWon = 0;
                    }
                    if (hands[i][1] % 13 < hands[0][1]%13) {
                        playerWon = 1;
                    }
                    if (hands[i][1] % 13 == hands[0][1]%13) {
                        //比较第三个数
                        if (hands[i][2] % 13 > hands[0][2]%13) {
                            playerWon = 0;
                        }
                        if (hands[i][2] % 13 < hands[0][2]%13) {
                            playerWon = 1;
                        }
                        if (hands[i][2] % 13 == hands[0][2]%13) {
                            //点数完全相同时，当前不是玩家操作则玩家赢
                            if (currentSeat != 1) {
                                playerWon =1;
                            }else{
                                playerWon =0;
                            }
                        }
                    }
                }
            }
            // One AI beating the player settles the hand, so later seats are not compared.
            if (playerWon == 0) {
                break;
            }
        }
        //玩家赢则获得台面筹码
        if (playerWon == 1) {
            // The winner takes the whole pot. On a loss, the stakes already taken from chips are
            // not returned.
            chips += pot;
        }
        
        repaint();
     
    }

    /**
     * kind 1 loads the balance into chips and kind 2 loads highScore. Each store is opened with
     * create set to true and keeps its value as decimal text in record 1. With no record, or on
     * any exception, the field keeps its value.
     */
    private void loadRecord(int kind) {
        //查询玩家本地存档
        try {
            switch (kind) {
                //用户可以用的余额
                case 1:
                    chipsStore = RecordStore.openRecordStore("Userchips", true);
                    if (chipsStore.getNumRecords() > 0) {
                        byte[] array = chipsStore.getRecord(1);
                        // Parses the stored bytes as a decimal string using the platform's default
                        // encoding, the same one getBytes uses in saveGame.
                        chips = Long.parseLong(new String(array, 0, array.length));
                    }
                    chipsStore.closeRecordStore();
                    break;
                //最多点数的存档
                case 2:
                    maxChipsStore = RecordStore.openRecordStore("MaxUserchips", true);
                    if (maxChipsStore.getNumRecords() > 0) {
                        byte[] array = maxChipsStore.getRecord(1);
                        highScore = Integer.parseInt(new String(array, 0, array.length));
                    }
                    maxChipsStore.closeRecordStore();
                    break;
            }           

        } catch (Exception e) {
            System.out.println("getrecord error:" + e);

        }

    }

    /**
     * Writes the balance as decimal text to record 1, adding the record on the first save. The
     * best-score record is replaced only when the balance is higher, or created with the balance
     * if none exists.
     */
    public void saveGame() {
        try {
            //更新玩家账户数据
            chipsStore = RecordStore.openRecordStore("Userchips", true);
            byte[] array = Long.toString(chips).getBytes();
            if (chipsStore.getNumRecords() > 0) {
                chipsStore.setRecord(1, array, 0, array.length);
            } else {
                chipsStore.addRecord(array, 0, array.length);
            }
            chipsStore.closeRecordStore();

            //检查是否需要更新最高数据
            maxChipsStore = RecordStore.openRecordStore("MaxUserchips", true);
            if (maxChipsStore.getNumRecords() > 0) {
                byte[] maxArray = maxChipsStore.getRecord(1);
                highScore = Integer.parseInt(new String(maxArray, 0, maxArray.length));
                // highScore is widened to long for the comparison. Example: stored 1500 and chips
                // 1200 leave the record unchanged, while chips 1600 overwrite it.
                if (highScore < chips) {
                    maxArray = Long.toString(chips).getBytes();
                    maxChipsStore.setRecord(1, maxArray, 0, maxArray.length);
                }
            } else {
                byte[] maxArray = Long.toString(chips).getBytes();
                maxChipsStore.addRecord(maxArray, 0, maxArray.length);
            }        
            maxChipsStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println("savegame error:" + e);

        }
    }
    /**
     * 判断是否够支付
     * @param kind 1:底分，2:叫牌点数，3:开牌所需的两倍叫牌点数
     * @return 0表示不够支付，1表示够支付
     */
    private int canAfford(int kind){
        // Example: chips 15 with currentBet 10 pass kinds 1 and 2, but kind 3 needs 20 and returns
        // 0. Any kind not listed returns 1.
        switch(kind){
            case 1:
                if(chips<minBet){
                    return 0;
                }
                break;
            case 2:
                if(chips<currentBet){
                    return 0;
                }
                break;
            case 3:
                if(chips<currentBet*2){
                    return 0;
                }
        }
        return 1;
    }
}
