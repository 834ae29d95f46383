/*
 * Full-screen menu canvas that keeps a list of string items, paints them over a tiled background
 * with a highlighted selection, and reports choices to a MenuListener. Items are added, replaced
 * or removed through the item methods, and show() makes the canvas current on the MIDlet's
 * display. paint draws the menu first and then, once showMessage has raised the message flag, a
 * centered dialog on top. keyPressed shares selectedIndex and messageShown with painting: while a
 * message is up, a key press only dismisses it; otherwise the select or fire key reports the
 * current item, the back key cancels, and up/down move the selection with wrap-around.
 */
package app.progress;

import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class MenuCanvas extends FullCanvas {

    /**
     * 输入源对象
     */
    private MIDlet midlet;

    /**
     * 显示转交的对象
     */
    private Displayable parentScreen;

    /**
     * 事件监听器
     */
    public MenuListener listener;

    /**
     * 称号
     */
    private final String title = "=== 菜 单 ===";

    /**
     * 内边距
     */
    private final int margin = 2;

    /**
     * 顶部像素偏移
     */
    private int itemsTop;

    /**
     * 字体高度
     */
    private int lineHeight;

    /**
     * 字符宽度
     */
    private int charWidth;

    /**
     * 提示标题
     */
    private String dialogTitle;

    /**
     * 提示消息
     */
    private String dialogMessage;

    /**
     * 菜单项目列表
     */
    private Vector items;

    /**
     * 当前选中索引
     */
    private int selectedIndex;

    /**
     * 选择图标
     */
    private Image selectorIcon;

    /**
     * 背景平铺图像
     */
    private Image backgroundTile;

    /**
     * 字体
     */
    private Font font;

    /**
     * 消息显示状态
     */
    private boolean messageShown;

    /**
     * 消息绘制状态
     */
    private boolean messageDrawn;

    /**
     * 退出键码
     */
    private int backKeyCode;

    /**
     * 选择按键码
     */
    private int selectKeyCode;

    // 选择图标 PNG 数据
    public static final byte[] selectorIconBytes = new byte[]{-119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 20, 0, 0, 0, 11, 4, 3, 0, 0, 0, -115, 39, -80, 112, 0, 0, 0, 3, 115, 66, 73, 84, 8, 8, 8, -37, -31, 79, -32, 0, 0, 0, 39, 80, 76, 84, 69, 51, 0, 0, 51, -103, -1, 0, 0, -103, -128, -128, -128, 85, 85, 85, -52, 51, 51, -1, -5, -16, 0, 102, -1, -128, 0, 0, -1, 0, 0, 51, 51, -1, 0, 0, -52, 102, 0, 0, 50, 31, 91, -7, 0, 0, 0, 13, 116, 82, 78, 83, -1, -1, -1, -1, -1, -1, 0, -1, -1, -1, -1, -1, -1, -126, -36, -121, 59, 0, 0, 0, 9, 112, 72, 89, 115, 0, 0, 11, 18, 0, 0, 11, 18, 1, -46, -35, 126, -4, 0, 0, 0, 32, 116, 69, 88, 116, 83, 111, 102, 116, 119, 97, 114, 101, 0, 77, 97, 99, 114, 111, 109, 101, 100, 105, 97, 32, 70, 105, 114, 101, 119, 111, 114, 107, 115, 32, 77, 88, -69, -111, 42, 36, 0, 0, 0, 22, 116, 69, 88, 116, 67, 114, 101, 97, 116, 105, 111, 110, 32, 84, 105, 109, 101, 0, 48, 55, 47, 49, 50, 47, 48, 51, -43, 26, 105, 111, 0, 0, 0, 100, 73, 68, 65, 84, 120, -100, 99, 72, -125, 3, 6, 100, 38, 3, -125, 89, 90, -102, -110, -110, 89, 26, 67, 2, 27, 3, 115, 90, -110, -102, -110, 114, 26, 67, -50, -103, 51, -121, -35, -110, -108, -108, -108, -35, 24, 50, 58, 58, -102, -35, -78, 119, -17, -34, 12, 101, 102, -83, 90, -75, -40, -115, 33, 53, 52, 52, -40, 45, -67, -68, -68, -40, -115, 33, 121, -26, 76, 19, -73, 100, 65, 65, 19, 55, -122, 52, 99, 99, -105, 52, 48, -63, -112, -106, -30, -30, -106, 6, 38, 0, 97, 100, 39, -122, -121, 62, 34, -70, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126};

    // 背景平铺 PNG 数据
    public static final byte[] backgroundTileBytes = new byte[]{-119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 30, 0, 0, 0, 30, 4, 3, 0, 0, 0, -55, 30, -77, -111, 0, 0, 0, 3, 115, 66, 73, 84, 8, 8, 8, -37, -31, 79, -32, 0, 0, 0, 48, 80, 76, 84, 69, -58, -33, -13, -51, -30, -11, -60, -30, -4, -47, -20, -1, -60, -27, -8, -36, -18, -1, -54, -30, -4, -63, -25, -4, -43, -25, -5, -34, -10, -1, -49, -26, -8, -59, -27, -2, -59, -33, -8, -42, -17, -1, -29, -8, -1, -50, -26, -2, -10, 2, -16, -48, 0, 0, 0, 9, 112, 72, 89, 115, 0, 0, 11, 18, 0, 0, 11, 18, 1, -46, -35, 126, -4, 0, 0, 0, 32, 116, 69, 88, 116, 83, 111, 102, 116, 119, 97, 114, 101, 0, 77, 97, 99, 114, 111, 109, 101, 100, 105, 97, 32, 70, 105, 114, 101, 119, 111, 114, 107, 115, 32, 77, 88, -69, -111, 42, 36, 0, 0, 0, 22, 116, 69, 88, 116, 67, 114, 101, 97, 116, 105, 111, 110, 32, 84, 105, 109, 101, 0, 48, 55, 47, 49, 50, 47, 48, 51, -43, 26, 105, 111, 0, 0, 0, -48, 73, 68, 65, 84, 120, -100, 93, -113, -95, 14, -62, 48, 16, -122, -9, 8, 123, -122, 89, 100, -125, -58, 52, 24, 4, 22, -119, 58, 51, 18, 12, 73, -33, 97, 30, 113, 98, 9, -70, 72, -56, 16, 71, -78, 4, -127, -38, 11, 76, 44, 40, 44, 102, 9, 110, 41, -19, -62, -42, -21, 126, -43, -17, -82, -9, -33, 127, -111, 82, 74, 58, -83, -88, 87, -12, -57, -111, -119, -28, 18, 0, -74, -98, 1, -10, -58, -60, 3, 23, -74, 41, -26, -101, 56, 101, -116, 120, -52, -50, -100, 63, -17, -128, 107, -58, -42, 14, 26, -60, -52, -5, 23, 32, -22, 92, 123, 38, -70, 8, -95, -125, 124, 90, -97, 6, -66, -87, -125, 45, 68, 81, -22, -1, 95, 109, -63, 102, 78, -110, 97, -98, -86, -22, 105, -41, 0, -29, 94, 35, -33, 39, 60, -19, -69, 80, 108, 94, -54, -75, 49, -26, -21, -3, -88, 20, 66, 48, 127, 106, 17, 3, -18, 16, 23, 124, -66, -61, -4, 21, 112, -99, 47, 118, 108, 95, -37, 52, -122, -17, 47, -35, 58, -10, -33, -34, 55, -51, -5, 72, 102, -114, -35, 83, 74, 119, 125, -81, 31, -100, -98, 22, -57, 73, -104, -52, 116, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126};

    /**
     * 构造器
     *
     * @param midlet       活动对象
     * @param parentScreen 屏幕对象
     * @param listener     事件监听
     * @param selectKey    选择标识码
     * @param backKey      退出标识码
     */
    public MenuCanvas(MIDlet midlet, Displayable parentScreen, MenuListener listener, int selectKey, int backKey) {
        // 输入源对象
        this.midlet = midlet;
        // 显示转交的对象
        this.parentScreen = parentScreen;
        // 事件监听器
        this.listener = listener;
        // 退出标识码
        this.backKeyCode = backKey;
        // 选择标识码
        this.selectKeyCode = selectKey;
        // 当前索引
        this.selectedIndex = 0;
        // 消息显示状态
        this.messageShown = false;
        // 消息绘制状态
        this.messageDrawn = true;
        // 项目列表
        this.items = new Vector();
        // 图像与背景
        try {
            // Both images are decoded from the embedded PNG byte arrays; if the first decode
            // throws, the second is not attempted, and the exception is discarded so the field
            // stays unset.
            this.selectorIcon = Image.createImage(selectorIconBytes, 0, selectorIconBytes.length);
            this.backgroundTile = Image.createImage(backgroundTileBytes, 0, backgroundTileBytes.length);
        } catch (Exception exception) {
        }
        // 获取计算字体
        this.font = Font.getDefaultFont();
        // 更新字体指标
        this.updateFontMetrics(this.font);
    }

    /**
     * 校准
     *
     * @param font 字体
     */
    public void updateFontMetrics(Font font) {
        // Stores the font and reads its height in one expression. charWidth is the width of "aa",
        // which drawMessage divides into the dialog width. itemsTop is lineHeight + 11; with
        // height 16 it is 27, five pixels below the title separator that drawMenu places at
        // lineHeight + 6.
        lineHeight = (this.font = font).getHeight();
        charWidth = this.font.stringWidth("aa");
        itemsTop = (this.lineHeight + 8) + 3;
    }

    /**
     * 添加项目
     *
     * @param item 项目
     */
    public void addItem(String item) {
        // Null items are dropped, so this method adds only strings that drawMenu can cast and
        // draw.
        if (item == null) {
            return;
        }
        this.items.addElement(item);
    }

    /**
     * 替换项目
     *
     * @param index 替换项目索引
     * @param item  新的项目
     */
    public void setItem(int index, String item) {
        // Indexes at or past the end are ignored, so the list never grows here.
        if (index >= this.items.size()) {
            return;
        }
        this.items.setElementAt(item, index);
    }

    /**
     * 删除项目
     *
     * @param item 要删除的项目
     */
    public void removeItem(String item) {
        // Removes the first element equal to item and does nothing if none matches. selectedIndex
        // is not adjusted; keyPressed checks it against the size before reporting a selection.
        this.items.removeElement(item);
    }

    /**
     * 删除项目
     *
     * @param index 要删除的项目索引
     */
    public void removeItemAt(int index) {
        // Out-of-range indexes are ignored.
        if (index < 0 || index >= this.items.size()) {
            return;
        }
        this.items.removeElementAt(index);
    }

    /**
     * 项目数目
     *
     * @return 项目数目
     */
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * 显示菜单
     */
    public void show() {
        Display.getDisplay(this.midlet).setCurrent(this);
    }

    /**
     * 退出菜单
     */
    public void cancel() {
        // With no listener set, nothing happens and the menu stays on screen. Otherwise the
        // listener gets index -1 and a null item to signal cancellation before the display returns
        // to parentScreen.
        if (this.listener != null) {
            this.listener.onItemSelected(-1, null);
            Display.getDisplay(this.midlet).setCurrent(this.parentScreen);
        }
    }

    /**
     * 显示提示消息
     *
     * @param title   提示标题
     * @param message 提示消息
     */
    public void showMessage(String title, String message) {
        this.dialogTitle = title;
        this.dialogMessage = message;
        this.messageShown = true;
        // The flag is cleared here and set again at the end of drawMessage; repaint schedules the
        // paint that draws the dialog.
        this.messageDrawn = false;
        this.repaint();
    }

    /**
     * 画布重绘
     *
     * @param g 图形
     */
    public void paint(Graphics g) {
        // The message is drawn after the menu so the dialog overlays the items.
        this.drawMenu(g);
        this.drawMessage(g);
    }

    /**
     * 绘制菜单
     *
     * @param graphics 图形
     */
    private void drawMenu(Graphics graphics) {
        int borderColor = 2237183; // 边框颜色
        int padding = 2; // 内边距
        int textPadding = 5; // 内容边距
        int destTopPx = padding; // 顶部像素偏移
        int destLeftPx = textPadding + padding; // 左边像素偏移
        String dataText;
        graphics.setFont(font);
        // 背景
        int imgWidth = backgroundTile.getWidth();
        int imgHeight = backgroundTile.getHeight();
        // Tile counts use integer division, and the loops run to the count inclusive, adding one
        // more row and column. Example: a 208-pixel height with 30-pixel tiles gives 6, so rows 0
        // to 6 are drawn, reaching 210 and covering the remainder.
        int numberTilesHigh = this.getHeight() / imgHeight;
        int numberTilesAcross = this.getWidth() / imgWidth;
        for (int h = 0; h <= numberTilesHigh; h++) { // 使用 <= 以铺满不能整除的边缘
            for (int w = 0; w <= numberTilesAcross; w++) {
                graphics.drawImage(backgroundTile, w * imgWidth, h * imgHeight, Graphics.TOP | Graphics.LEFT);
            }
        }
        // 菜单边框
        graphics.setColor(borderColor);
        // Width and height minus one keep the right and bottom edges inside the canvas.
        graphics.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
        // 标题
        destTopPx += padding; // = 2 + 2
        graphics.setColor(borderColor);
        // The title is centered at half the width, four pixels from the top; destTopPx then moves
        // below it to the separator line.
        graphics.drawString(this.title, getWidth() >> 1, destTopPx, Graphics.TOP | Graphics.HCENTER);
        destTopPx += lineHeight + 2; // 标题文本高度
        graphics.drawLine(0, destTopPx, getWidth(), destTopPx);
        // 项目内容
        int selectorPadding = 2; // 边框呼吸空间
        for (int i = 0; i < this.items.size(); ++i) {
            // Rows are lineHeight + 4 apart. With lineHeight 16 and itemsTop 27, rows start at 27,
            // 47 and 67; the selected row is pushed two pixels lower by selectorPadding.
            int selectorTop = itemsTop + i * (lineHeight + 4); // 选择器项目高度(带边框)
            dataText = (String) this.items.elementAt(i);
            // 蓝色背板
            if (i == this.selectedIndex) {
                selectorTop += selectorPadding;
                graphics.setColor(borderColor); // 蓝色
                // The highlight bar spans the full width, starting one pixel above the text with
                // lineHeight + 2 of height.
                graphics.fillRect(0, (selectorTop - 1), getWidth(), lineHeight + 2); //  +/- 1
                // 图标
                graphics.setColor(0x00FF0000); // 红
                // The clip is half the icon's width, so only the left half of the image shows at
                // destLeftPx on the selected row. Red is set before this and remains the colour
                // for the row's text.
                graphics.setClip(destLeftPx, selectorTop + 1, (selectorIcon.getWidth() >> 1), selectorIcon.getHeight());
                graphics.drawImage(selectorIcon, destLeftPx, (selectorTop + 1), Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.setClip(destLeftPx, (selectorTop + 1), 3 + selectorIcon.getWidth() >> 1, selectorIcon.getHeight());
                // Unselected rows draw the icon shifted left by half its width, so the clip at
                // destLeftPx exposes its right half instead; the text then uses black.
                graphics.drawImage(selectorIcon, destLeftPx - (selectorIcon.getWidth() >> 1), (selectorTop + 1), Graphics.TOP | Graphics.LEFT);
                graphics.setColor(0); // 黑色
            }
            // 项目文本(整个屏幕)
            graphics.setClip(0, 0, getWidth(), getHeight());
            // The clip was reset to the whole canvas first, so the text is not cut by the icon
            // clip. It starts half an icon width right of destLeftPx.
            graphics.drawString(dataText, destLeftPx + (selectorIcon.getWidth() >> 1), selectorTop, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * 消息内容
     *
     * @param g 图形
     */
    private void drawMessage(Graphics g) {
        // Nothing is drawn unless showMessage has raised the flag and no key has cleared it since.
        if (!this.messageShown) {
            return;
        }
        g.setFont(this.font);
        // Null title or message is replaced with a default text and stored back into the field.
        this.dialogTitle = this.dialogTitle == null ? "提示信息" : this.dialogTitle;
        this.dialogMessage = this.dialogMessage == null ? "提示信息" : this.dialogMessage;
        // The dialog area is the current clip inset by two pixels. When drawMenu has drawn at
        // least one item, it left the clip at the full canvas.
        int left = g.getClipX() + 2;
        int top = g.getClipY() + 2;
        int width = g.getClipWidth() - 4;
        int height = g.getClipHeight() - 4;
        // charsPerLine is an estimate. Example: width 172 and charWidth 12 give 13.
        int charsPerLine = width / this.charWidth - 1;
        int length = this.dialogMessage.length();
        // Height counts the estimated message lines plus two for the title. Example: 30 characters
        // at 13 per line gives 29/13 + 1 + 2 = 5 lines, so 5 × lineHeight. The next line centers
        // that height in the clip area.
        int textHeight = lineHeight * ((length - 1) / charsPerLine + 1 + 2);
        top += (height - textHeight) / 2;
        g.setColor(11154040);
        g.fillRect(left + 1, top + 1, width - 2, textHeight);
        g.setColor(0);
        g.drawRect(left + 1, top + 1, width - 2, textHeight);
        // Separator between the dialog title and the message body.
        g.drawLine(left, (top + lineHeight) + 4, left + width, (top + lineHeight) + 4);
        g.setColor(0x00FFFFFF); // 白色
        g.drawString(this.dialogTitle, width >> 1, top + 2, Graphics.TOP | Graphics.HCENTER);
        // 逐字排版消息，行宽用尽时换行
        int index = 0;
        int w = 0;
        int line = 0;
        StringBuffer buffer = new StringBuffer();
        while (index < length) {
            // The message is laid out one character at a time, with w holding the pixel width of
            // the current line. When w reaches the width minus one more character, the buffer is
            // drawn as a finished line, the row advances and w and the buffer are reset.
            String subStr = this.dialogMessage.substring(index, index + 1);
            ++index;
            buffer.append(subStr);
            w += this.font.stringWidth(subStr);
            if (w >= width - this.font.stringWidth(subStr)) {
                // Rows begin lineHeight + 10 below the dialog top and are lineHeight + 2 apart.
                g.drawString(buffer.toString(), 3 + left, (top + lineHeight) + 10 + line * (lineHeight + 2), Graphics.TOP | Graphics.LEFT);
                line++;
                w = 0;
                buffer.delete(0, buffer.length());
            } else {
                // Each unfinished step redraws the growing buffer at the same place, so the last
                // draw shows the whole partial line, including the message's final characters.
                g.drawString(buffer.toString(), 3 + left, (top + lineHeight) + 10 + line * (lineHeight + 2), Graphics.TOP | Graphics.LEFT);
            }
        }
        this.messageDrawn = true;
    }

    /**
     * 按键监听
     *
     * @param keyCode 标识码
     */
    protected void keyPressed(int keyCode) {
        // While a message is shown, any key only hides it; the repaint at the end then draws the
        // menu alone.
        if (this.messageShown) { // 如果显示消息则关闭提示消息
            this.messageShown = false;
        } else {
            // The fire key selects as well as selectKeyCode. With no listener set, the select key
            // falls through to the back-key test.
            if (((keyCode == this.selectKeyCode) // 选择按键码
                    || (this.getGameAction(keyCode) == Canvas.FIRE))
                    && (this.listener != null)) {
                // The range check means an empty list or an index left stale by a removal reports
                // nothing; control then falls to the switch, where FIRE matches no case.
                if ((this.selectedIndex >= 0) && (this.selectedIndex < this.items.size())) {
                    this.listener.onItemSelected(this.selectedIndex, (String) this.items.elementAt(this.selectedIndex));
                    return;
                }
            } else if (keyCode == this.backKeyCode) {
                // 退出
                this.cancel();
                return;
            }
            // 按键事件
            switch (this.getGameAction(keyCode)) {
                case Canvas.UP:
                    // Up from the first item wraps to the last. With an empty list this gives -1,
                    // and a following Down gives 0; both fail the range check above.
                    if (--this.selectedIndex < 0) {
                        this.selectedIndex = this.items.size() - 1;
                    }
                    break;
                case Canvas.DOWN:
                    // Down past the last item wraps to the first.
                    if (++this.selectedIndex >= this.items.size()) {
                        this.selectedIndex = 0;
                    }
                    break;
            }
        }
        // Repaints after dismissing a message or moving the selection; select and back return
        // before this when they act.
        this.repaint();
    }
}
