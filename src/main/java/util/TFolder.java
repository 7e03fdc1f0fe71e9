/*
 * Builds a tabbed panel: a strip tabHeight pixels tall across the top holds the tabs, and an inner
 * panel with a CardLayout below it shows the selected card. Each tab lives at one index of the
 * parallel arrays labels, actions, cards and widths, and the first nCards slots are in use; add,
 * addTab and remove keep these arrays in step. layout() measures tab widths and counts the visible
 * tabs, and paint, paintTabs and mouseClick then use those values. A click goes through action and
 * show to selectTab, which attaches the card if needed, redraws the two tabs involved and switches
 * the CardLayout.
 */
package util;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

public class
TFolder extends Panel implements Sublet
{
    public String name() { return ""; } // so it can be sublet

    /**
     * Shared by every instance and copied from Util.applet in the constructor, so Util.init must
     * run before the first TFolder is built, because initClass loads images through this field.
     */
    static Applet applet;

    public TFolder () {
        this(true);
    }

    private boolean initDone = false;

    /**
     * With doInit false, the arrays and the inner panel stay null until init() is called, so add,
     * addTab and layout must wait for it.
     */
    public TFolder(boolean doInit) {
        applet = Util.applet;
        if (doInit) {
            init();
        }
    }

    public String status() {
        return name ();
    }

    /**
     * initDone makes this run once per instance, and the lFront check makes the static images,
     * fonts and colours load only for the first instance. The panel uses a null layout, so
     * layout() places innerPanel by hand below the tab strip.
     */
    public synchronized void
    init() {
        if (initDone) return;
        if (lFront == null) initClass();
        innerPanel = new Panel();
        innerPanel.setLayout(layout = new CardLayout());
        setLayout (null);
        add (innerPanel);

        labels   = new String[initialTabs];
        actions  = new String[initialTabs];
        cards    = new boolean[initialTabs];
        widths = new int[initialTabs];
        
        innerPanel.setBackground(foreground);
        initDone = true;
    }
    
    public void cleanup() {
    }
    
    /**
     * selectTab calls this the first time a tab other than 0 comes forward, because lBack and
     * backFront are drawn only in that state.
     */
    public static void initClass2() {
        rFront = applet.getImage (applet.getCodeBase(), "images/rfront.gif");
        backFront = applet.getImage (applet.getCodeBase(), "images/bfront.gif");
        lBack  = applet.getImage (applet.getCodeBase(), "images/lback.gif");
    }

    /**
     * Loads the images that cover the state where tab 0 is in front, plus the fonts and colours.
     * The Canvas exists only to get FontMetrics for the bold front font, and textBaseline puts
     * label text 2 pixels plus one line height below the top.
     */
    public static void
    initClass () {
        Component c = new Canvas ();

        lFront   = applet.getImage (applet.getCodeBase(), "images/lfront.gif");
        frontBack  = applet.getImage (applet.getCodeBase(), "images/fback.gif");
        backBack = applet.getImage (applet.getCodeBase(), "images/bback.gif");
        rBack  = applet.getImage (applet.getCodeBase(), "images/rback.gif");

        frontFont = new Font ("Helvetica", Font.BOLD,  12);
        backFont  = new Font ("Helvetica", Font.PLAIN, 12);
        fmFront  = c.getFontMetrics(frontFont);
        textBaseline = 2 + fmFront.getHeight();
        
        background = new Color (0x999999);
        backTab    = new Color (0xc0c0c0);
        foreground = new Color (0xc0c0c0);

        textColor  = new Color (0x000000);
        
        topInner = new Color (0xffffff);
        topOuter = new Color (0xc0c0c0);
        foldInner   = new Color (0xffffff);
        foldOuter   = new Color (0x999999);
        leftInner   = new Color (0xffffff);
        leftOuter   = new Color (0xc0c0c0);
        
        rightInner   = new Color (0xffffff);
        rightOuter = new Color(0x666666);
        bottomInner  = new Color (0xffffff);
        bottomOuter = new Color(0x999999);

    }

    /**
     * Capacity of the tab arrays before growArrays first doubles them.
     */
    static final int initialTabs = 8;
    static final int cornerWidth = 0;
    static final int cornerHeight = 0;
    static final int innerWidth = 1, outerWidth = 1, edgeWidth = 2;
    static final int innerHeight = 1, outerHeight = 1, edgeHeight = 2;
    static final int tabHeight = 25;
    /**
     * Each junction image between tabs is tabCornerWidth wide, and a tab's body starts right after
     * its left junction.
     */
    static final int tabCornerWidth = 16;
    static final int tabCornerHeight = tabHeight;

    static final int leftTabIndent = 5;
    static final int textLeftMargin = 2;
    static final int textRightMargin = 2;
    static final int textTopMargin = 2;
    
    static Font frontFont;
    static Font backFont;
    static FontMetrics fmFront;
    static int textBaseline;

    static Color background;
    static Color backTab;
    static Color foreground;
    static Color textColor;
    static Color topInner;
    static Color topOuter;
    static Color leftInner;
    static Color leftOuter;
    static Color rightInner;
    static Color rightOuter;
    static Color bottomInner;
    static Color bottomOuter;
    static Color foldInner;
    static Color foldOuter;
    
    static final int UL = 0, UR = 1, LL = 2, LR = 3;
    static String[] cname = new String[4];
    static {
        cname[UL] = "ulc"; 
        cname[UR] = "urc"; 
        cname[LL] = "llc"; 
        cname[LR] = "lrc";
    }
    static Image lFront;
    static Image rFront;
    static Image backFront;
    static Image frontBack;
    static Image lBack;
    static Image rBack;
    static Image backBack;

    /**
     * nCards counts the used slots. vCards, set by layout(), counts the leading tabs whose left
     * edge lies inside the panel width; only those tabs are drawn or hit-tested.
     */
    int nCards, vCards;
    String[] labels, actions;
    /**
     * cards[i] becomes true once tab i's component has been added to innerPanel. addTab leaves it
     * false, so selectTab fetches the component through getCard on first selection.
     */
    boolean[] cards;
    Panel innerPanel;
    int[] widths;
    /**
     * Index of the tab drawn in front. currentFolder holds the CardLayout name, which is the
     * action string, of the card shown.
     */
    int frontCard;

    CardLayout layout;

    String currentFolder;

    /**
     * Appends a tab whose action and label are both s and adds c to the card panel under that
     * name. The first tab added becomes the current folder at index 0.
     */
    public synchronized Component
    add (String s, Component c) {
        innerPanel.add (s, c);
        if (nCards >= labels.length)
            growArrays ();
        actions[nCards] = s;
        cards[nCards]   = true;
        labels[nCards]  = s;
        if (labels[nCards] == null)
            labels[nCards] = actions[nCards];
        nCards += 1;
        if (currentFolder == null) {
            frontCard = 0;
            currentFolder = s;
        }
        invalidate ();
        return c;
    }

    /**
     * Appends a tab with no component yet; its card comes later from addCard or from getCard when
     * the tab is first selected.
     */
    public synchronized void addTab(String s) {
        if (nCards >= labels.length)
            growArrays ();
        actions[nCards] = s;
        labels[nCards]  = s;
        if (labels[nCards] == null)
            labels[nCards] = actions[nCards];
        cards[nCards]   = false;
        nCards += 1;
        if (currentFolder == null) {
            frontCard = 0;
            currentFolder = s;
        }
        invalidate ();
    }

    /**
     * Marks the first tab whose action equals s as having its card. If no tab matches, c is still
     * added to innerPanel, but no tab refers to it.
     */
    public synchronized Component addCard(String s, Component c) {
        innerPanel.add (s, c);
        for (int i=0; i < nCards; i++) {
            if (actions[i].equals (s)) {
                cards[i] = true;
                break;
            }
        }
        invalidate ();
        return c;
    }

    /**
     * Doubles all four arrays together so they keep one length; for example, 8 slots become 16
     * when the ninth tab arrives.
     */
    private void
    growArrays () {
        int size = 2 * labels.length;
        String[] sarray = new String[size];
        System.arraycopy (labels, 0, sarray, 0, labels.length);
        labels  = sarray;
        sarray  = new String[labels.length];
        System.arraycopy (actions, 0, sarray, 0, actions.length);
        actions = sarray;
        int[]   larray = new int[labels.length];
        System.arraycopy (widths, 0, larray, 0, widths.length);
        widths = larray;
        boolean[] barray = new boolean[labels.length];
        System.arraycopy (cards, 0, barray, 0, cards.length);
        cards = barray;

    }

    /**
     * Matches on actions, not labels, so a tab renamed through labelChange is still found under
     * its action.
     */
    private int
    index (String s) {
        for (int i=0; i<nCards; ++i) {
            if (actions[i].equals (s)) return i;
        }
        return -1;
    }

    public synchronized void
    remove (String s, Component c) {
        int index;
        // When no tab has this action, nothing changes. Otherwise later entries shift one slot
        // left.
        if ((index = index (s)) >= 0) {
            boolean added = cards[index];
            for (int i=index; i<nCards-1; ++i) {
                labels[i]  = labels[i+1];
                actions[i] = actions[i+1];
                cards[i] = cards[i+1];
                widths[i]  = widths[i+1];
            }
            nCards -= 1;
            // the folder shown may have been set without selecting its tab
            if (s.equals (currentFolder)) {
                // Example: removing current tab 2 makes actions[1] the current folder, while
                // removing tab 0 picks whichever tab moved into slot 0.
                frontCard = index - 1;
                if (frontCard < 0) frontCard = 0;
                currentFolder = actions [frontCard];
                // frontCard is then left at 0, so the caller's show() brings that folder's card
                // up and does not take it as already in front.
                frontCard = 0;
            } else if (frontCard > index) {
                // The front tab sat to the right of the removed one and moved down a slot, so its
                // index follows it.
                frontCard -= 1;
            }
            invalidate ();
            // The removed tab's card, if it was added, leaves the card panel.
            if (added) {
                innerPanel.remove (c);
            }
            layout ();
        }
    }

    /**
     * old must be the action string rather than an earlier label. Only the displayed label
     * changes, and layout() re-measures the widths.
     */
    public synchronized void
    labelChange (String old, String newLabel) {
        int index;
        if ((index = index (old)) >= 0) {
            labels[index] = newLabel;
            layout ();
        }
    }

    /**
     * layout() runs first so the widths are current. The width is the larger of the inner
     * preferred width and the tab strip, which is tabCornerWidth plus each width plus
     * tabCornerWidth; two tabs 30 and 40 wide give 16 + 46 + 56 = 118.
     */
    public synchronized Dimension
    preferredSize () {
        layout ();
        Dimension inner = innerPanel.preferredSize ();
        int x = tabCornerWidth; // for a start
        for (int i=0; i<nCards; ++i) {
            x += widths[i] + tabCornerWidth;
        }
        if (x > inner.width) inner.width = x;
        inner.width += cornerWidth + cornerWidth;
        inner.height += 41;
        return inner;
    }

    /**
     * Only tabHeight is added to the inner minimum; the width of the tabs is not counted.
     */
    public synchronized Dimension
    minimumSize () {
        Dimension inner = innerPanel.minimumSize ();
        inner.height += tabHeight;
        inner.width  += cornerWidth + cornerWidth;
        return inner;

    }

    /**
     * Selects the first tab with this action and reports whether one was found.
     */
    public boolean show(String action) {
        for (int i = 0; i < nCards; i++) {
            if (actions[i].equals(action)) {
                selectTab(i);
                return true;
            }
        }
        return false;
    }

    public String getCurrentFolder() {
        return currentFolder;
    }

    public void setCurrentFolder(String s) {
        currentFolder = s;
    }


    /**
     * A String argument is treated as a tab action and shown; false is returned in every case.
     */
    public boolean action(Event e, Object o) {
        if (o instanceof String) {
            if (show((String)o))
                return false;
        }
        return false;
    }

    public boolean mouseDown (Event e, int x, int y) {
        return mouseClick(e, x, y, 1, 0);
    }

    /**
     * Returns false here. A true result makes selectTab stop after attaching the card and before
     * bringing the tab forward.
     */
    public boolean folderTabPressed(String name) {
        return false;
    }
    
    /**
     * Returns false here. A true result for the tab that was hit makes mouseClick ignore the
     * click.
     */
    public boolean folderTabCheck(String name) {
        return false;
    }

    public boolean mouseClick(Event e, int x, int y, 
                              int nClicks, int modifiers) {

        // Only clicks inside the tab strip rows count.
        if (y < 0 || y >= tabHeight)
            return false;

        // see if they hit the forward tab first:

        int tx = leftTabIndent ;
        // The first pass runs folderTabCheck on any tab that was hit and swallows a click on the
        // tab already in front. Adjacent tabs overlap in the lower half of the strip, so a point
        // can hit two tabs; the second pass sends the leftmost hit to action().
        for (int i=0; i<vCards; ++i) {
            if (isInTab(x, y, tx, i)) {
                if (folderTabCheck(actions[i]))
                    return false;
                if (i == frontCard) {
                        return true;
                }
            }
            // Tab i+1's left junction starts where tab i's body ends.
            tx += widths[i] + tabCornerWidth;
        }

        tx = leftTabIndent;
        for (int i=0; i<vCards; ++i) {
            if (isInTab(x, y, tx, i)) {
                action(e, actions[i]);
                break;
            }
            tx += widths[i] + tabCornerWidth;
        }
        return true;
    }

    public void resize (Dimension dim) {
        super.resize (dim);
        layout ();
    }

    /**
     * On first selection of a tab without a card, getCard supplies the component, which is added,
     * and the panel grows to minimumSize in whichever dimension is too small. The card stays
     * attached even when folderTabPressed then vetoes the switch.
     */
    void
    selectTab(int i) {
        int old = frontCard;
        if (!cards[i]) {
            Component comp = getCard(actions[i]);
            cards[i] = true;
            innerPanel.add(actions[i], comp);
            Dimension dim = size ();
            Dimension min = minimumSize ();
            if (min.width > dim.width || min.height > dim.height) {
                resize (min.width > dim.width ? min.width : dim.width,
                        min.height > dim.height ? min.height : dim.height);
            }
        }
        if (folderTabPressed(actions[i]))
            return;
        if (frontCard == i) return;

        frontCard = i;
        currentFolder = actions[i];
        if (isShowing()) {
            if (i > 0 && lBack == null)
                initClass2();
            Graphics g = getGraphics ();
            // Only the old and new front tabs are repainted. Each call also redraws the junction
            // images on both sides of its tab, so the neighbours' edges update too.
            paintTabs (g, old, old + 1);
            paintTabs (g, frontCard, frontCard + 1);
            g.dispose ();
        }

        layout.show (innerPanel, currentFolder);
    }

    /**
     * Returns null here; selectTab adds whatever it returns to innerPanel under the tab's action.
     */
    public synchronized Component getCard(String s) {
        return null;
    }
    
    /**
     * Treats tab i as a trapezoid whose sides slant outward by tabCornerWidth over tabHeight, with
     * integer division rounding the slant down. With left 5, a point at y 0 needs x in [21, 21 +
     * width), and at y 24 it needs x in [5, 36 + width).
     */
    boolean isInTab(int x, int y, int left, int i) {
        if (x <  left + (tabHeight - y) * tabCornerWidth / tabHeight)
            return false;
        if (x  >= left + tabCornerWidth + widths[i] + 
                                        y * tabCornerWidth / tabHeight)
            return false;

        return true;
    }
    /**
     * Every label is measured with the bold front font, so back tabs get the same width. With
     * width 100 and labels 30 wide, the left edges are 5, 51, 97 and 143, so vCards is 3.
     * innerPanel fills everything below the strip.
     */
    public void layout () {
        Dimension dim = size ();
        int i, x = leftTabIndent;
        
        vCards = 0;
        for (i=0; i<nCards; ++i) {
            if (x < dim.width)
                ++vCards;
            widths[i] = fmFront.stringWidth (labels[i]) 
                        + textLeftMargin + textRightMargin;
            x += widths[i] + tabCornerWidth;
        }

        innerPanel.reshape (
            cornerWidth, tabHeight,
            dim.width, 
            dim.height - tabHeight);

    }

    /**
     * Draws the strip background, the bottom and side edges of the card frame, the fold under the
     * left indent, the visible tabs, and the fold to the right of the last tab if space remains.
     */
    public void
    paint (Graphics g)  {
        Dimension dim = size ();
        int lX, rX, uY, tabX;

        // top:

        g.setColor (background);
        g.fillRect (0, 0, dim.width, tabHeight);

        // bottom:

        g.setColor (foreground);
        g.fillRect (0, dim.height, dim.width, -edgeHeight);

        g.setColor (bottomOuter);
        g.fillRect (0, dim.height - outerHeight, dim.width, outerHeight);

        g.setColor (bottomInner);
        g.fillRect (0, dim.height - (outerHeight + innerHeight), dim.width, innerHeight);

        // sides
        int fillH = dim.height - tabHeight;

        uY = tabHeight - edgeHeight;
        lX = cornerWidth;
        g.setColor (foreground);
        g.fillRect (lX + outerWidth + innerWidth, uY,
                    -edgeWidth, fillH);
        g.setColor (leftOuter);
        g.fillRect (lX, uY, outerWidth, fillH);
        g.setColor (leftInner);
        g.fillRect (lX + outerWidth, uY, innerWidth, fillH);

        rX = dim.width - (cornerWidth + outerWidth);
        g.setColor (rightOuter);
        g.fillRect (rX, uY, outerWidth, fillH);
        g.setColor (rightInner);
        g.fillRect (rX - innerWidth , uY, innerWidth, fillH);
        g.setColor (foreground);
        g.fillRect (dim.width, uY, -edgeWidth, fillH);

        tabX = leftTabIndent;
        g.setColor (background);
        g.fillRect (0, tabHeight, tabX, -fillH);
        g.setColor (foldInner);
        g.fillRect (0, tabHeight - 1, tabX, 1);
        g.setColor (foldOuter);
        g.fillRect (0, tabHeight - fillH, tabX, 1);

        if (vCards > 0) {
            // paintTabs returns the x just past its closing junction, which is where the empty
            // strip begins.
            tabX = paintTabs (g, 0, vCards);
        }

        if (tabX <= dim.width - innerWidth) {
            g.setColor (background);
            g.fillRect (tabX, tabHeight, dim.width - tabX, -fillH);
            g.setColor (foldInner);
            g.fillRect (tabX, tabHeight - 1, dim.width - tabX, 1);
            g.setColor (foldOuter);
            g.fillRect (tabX, tabHeight - fillH, dim.width - tabX, 1);
        }
    }

    /**
     * Each tab draws its left junction image, chosen by whether it and its left neighbour are in
     * front, then its body, label and top edge; one more junction closes the range. For tabs 30
     * and 40 wide from index 0, the junctions fall at 5, 51 and 107, the bodies span 21–51 and
     * 67–107, and the result is 123.
     */
    public int
    paintTabs (Graphics g, int start, int end) {
        int x = leftTabIndent;
        Image image;
        Font f;

        // Skips the earlier tabs so that tab start lands where layout() placed it.
        for (int i=0; i<start; ++i) {
            x += tabCornerWidth + widths[i];
        }

        image = null;
        int i;
        for (i=start; i<end; ++i) {
            if (i == frontCard) {
                f = frontFont;
                if (i == 0)
                    image = lFront;
                else 
                    image = backFront;
                // Draw front folder with connector to front card
                g.setColor (foreground);
                // A foreground strip joins the front tab to the card below.
                g.fillRect (x + tabCornerWidth, tabHeight - edgeHeight,
                           widths[i], edgeHeight);
            }
            else {
                f = backFont;
                if (i == 0)
                    image = lBack;
                else if (frontCard == i - 1)
                    image = frontBack;
                else 
                    image = backBack;
                // draw background folder with shadowed connector
                // to front card
                g.setColor (foldOuter);
                g.fillRect (x + tabCornerWidth, tabHeight, widths[i], innerHeight);
                g.setColor (foldInner);
                g.fillRect (x + tabCornerWidth, tabHeight - 1, widths[i], innerHeight);
                g.setColor (backTab);
            }

            g.drawImage (image, x, 0, this);
            // The fill uses the colour left by the branch above: foreground for the front tab,
            // backTab for the others.
            g.fillRect (x += tabCornerWidth, edgeHeight,
                        widths[i], tabHeight - (edgeHeight + edgeHeight));

            g.setColor (textColor);
            g.setFont (f);
            g.drawString (labels[i], x + textLeftMargin, textBaseline);

            g.setColor (topOuter);
            g.fillRect (x, cornerHeight, widths[i], outerHeight); 
            g.setColor (topInner);
            g.fillRect (x, cornerHeight + outerHeight, widths[i], innerHeight); 

            x += widths[i];
        }

        // The closing junction depends on the last drawn tab and the one after it. For example,
        // with frontCard 1 and end 2 it is rFront if tab 1 is the last tab, else frontBack.
        if (end == frontCard + 1) {
            if (end == nCards)
                image = rFront;
            else
                image = frontBack;
        }
        else {
            if (end == nCards)
                image = rBack;
            else if (end == frontCard)
                image = backFront;
            else
                image = backBack;
        }

        g.drawImage (image, x, 0, this);

        return x + tabCornerWidth;
    }

    public Panel
    getInnerPanel () {
        return innerPanel;
    }
}
