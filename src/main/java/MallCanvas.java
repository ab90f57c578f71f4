/*
 * Implements a mall guide for a MIDP device as one Canvas that also builds and shows every List,
 * Form and TextBox screen, draws six floor plans, and turns keys, touches and commands into page
 * changes. showPage is the hub. Each page number builds or reuses a displayable, makes it current
 * and records currentPage, and handleCommand, keyPressed, pointerPressed and paint all switch on
 * that value. Category and shop data are read from resource text files at construction. Events,
 * promotions, coupons, inbox messages and setting changes arrive later as ':-:' and ':--:'
 * delimited text through handleResponse, after page 22 starts sending pendingRequest. Map drawing
 * shares pan and zoom state (panX, panY, zoomNum, zoomDen), which the key handlers change and
 * clamp against the extents set by updateMapBounds.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

/**
 * Holds all UI state for the guide. Most instance fields are either caches for page contents or
 * map view state. The static strings carry text from the command or response code that sets them
 * to the page that later displays it, so they must be set before the matching showPage call.
 */
final class MallCanvas extends Canvas {

    /**
     * Source of the Display, of platformRequest for dialing and browsing, and of the
     * CommandListener that every screen built here is wired to.
     */
    MainMidlet midlet;
    private RecordStorage settingStore;
    private RecordStorage inboxStore;
    SmsSender smsSender;
    HttpClient httpClient;
    /**
     * Created once in the constructor and scheduled with a fixed 83 ms period, which gives roughly
     * twelve AnimationTask runs per second for as long as the timer lives.
     */
    protected Timer refreshTimer;
    /**
     * Body text of the generic info page 17; every caller assigns it immediately before
     * showPage(17).
     */
    private static String infoText = "";
    /**
     * Header text of the map pages. When it is wider than the screen, the code appends six spaces
     * and a second copy so that the offset drawing in paint can run it across the header.
     */
    static String floorLabel = "";
    /**
     * Request text that page 22 hands to a SendInfoThread. Each builder starts it with a tag such
     * as "FB", "EU" or "ERC" followed by ':-:' separated settings and values. Page 22 starts no
     * thread while it is empty.
     */
    static String pendingRequest = "";
    /**
     * Text shown on the update page 8, taken from the third part of a "UM" response.
     */
    private static String updateText = "";
    /**
     * Body of page 25, whose OK command leads to the exit page; this class only reads it and
     * formTitle.
     */
    static String formText = "";
    static String formTitle = "";
    /**
     * Raw row text, without its tag, of the last event, inbox item, promotion or coupon detail
     * opened. The Bookmark command and a successful "ERC" response append exactly this string to
     * the inbox.
     */
    private static String bookmarkItem = "";
    /**
     * Name of the shop whose location is currently marked; it is appended to floorLabel after " :
     * ".
     */
    private static String shopName = "";
    /**
     * Coupon code and pin captured when a coupon is picked, so the later "ERC" redeem request can
     * repeat them after the "EDC" reply has replaced selectedRow.
     */
    private static String redeemCode = "";
    private static String redeemPin = "";
    /**
     * Drawn in the corner of the cover pages and sent as the last part of the "UM" update-check
     * request.
     */
    private static String appVersion = "1.0.4";
    private static Image coverImage;
    private static Image pinImage;
    private static Image smallMarkerIcon;
    private static Image largeMarkerIcon;
    private static Image loadingImage;
    private static Image updateIcon;
    private static Image inviteIcon;
    private static Image inboxIcon;
    private static Image directoryIcon;
    private static Image couponIcon;
    private static Image eventIcon;
    private static Image promoIcon;
    private static Image locatorIcon;
    private static Image infoIcon;
    private static Image exitIcon;
    private static Image floorplanIcon;
    private static Image feedbackIcon;
    private static Image startImage;
    /**
     * Category names chosen so far, from the root down to the current level. handleCommand pushes
     * and pops it together with categoryDepth, so its size equals categoryDepth, and showPage(1)
     * clears both.
     */
    private Vector categoryPath;
    /**
     * Distinct names offered at the current category level, in the same order as the rows of
     * categoryList.
     */
    private Vector categoryChoices;
    /**
     * One entry per line of the category file, each a ':-:' joined path such as "Food:-:Cafe". Row
     * k's shops lie between shopIndexTable slots k and k+1.
     */
    private Vector categoryRows;
    /**
     * Flat list with five fields per shop: name, location code, product text, map point "x,y" and
     * contact number. Shop i therefore starts at element 5*i, and every loop over it steps by 5.
     */
    private Vector shopRows;
    private Vector couponRows;
    /**
     * The twenty settings, addressed by index. It starts empty, so the first getSetting or
     * setSetting loads it from settingStore and fills in defaults.
     */
    private Vector settingValues;
    /**
     * Matches from the last search, in the same five-fields-per-shop layout as shopRows, so index
     * 5*i is a name.
     */
    private Vector searchResults;
    /**
     * The five fields of the shop on the description page, copied from shopRows. Its element 1
     * drives the floor choice, element 3 the marker point and element 4 the contact number.
     */
    private Vector shopDetails;
    /**
     * Event rows from "EU" responses, each stored without its tag. The text before the first ':-:'
     * is the list title.
     */
    private Vector eventRows;
    private Vector promotionRows;
    /**
     * The inbox. It is loaded from inboxStore at construction and saved back through
     * inboxStore.saveList after every add or delete.
     */
    private Vector bookmarkRows;
    /**
     * Page number last passed to showPage, or set directly by pages 2 and 26 before their work
     * starts. paint and every input handler switch on it.
     */
    int currentPage;
    /**
     * Tick counter that paint uses to choose the loading frame, and that paint and keyPressed
     * compare with 360 to allow cancel or exit on pages 22 and 26. This class only reads it.
     */
    int animationTick;
    int screenWidth;
    private int screenHeight;
    /**
     * Pixels subtracted from the header x position when floorLabel is too wide to centre; this
     * class only reads it.
     */
    int labelScroll;
    /**
     * Row of categoryRows whose shops page 4 lists, read from shopIndexTable slots categoryIndex
     * and categoryIndex + 1.
     */
    private int categoryIndex;
    /**
     * Horizontal map offset in map units, added to every x before scaling. The clamps keep it
     * between -(mapWidth - screenWidth) and 0, so 0 shows the left edge.
     */
    private int panX;
    private int panY;
    /**
     * Page that info page 17 and the map's exit key go back to. It is set just before leaving the
     * page that should be returned to.
     */
    private int returnPage;
    /**
     * Target shop's map point, parsed from its "x,y" field by Go Map or Take Me There; paint draws
     * the pin here.
     */
    private int markerX;
    private int markerY;
    /**
     * Start shop's map point, set by showRoute. It stays -1 until a start shop with a map point is
     * picked, and paint draws the start image only when both values are above -1.
     */
    private int currentX;
    private int currentY;
    /**
     * Floor to draw when no route is active: 1 is the ground floor up to 6 for the fifth, and 0
     * draws no plan.
     */
    private int targetFloor;
    /**
     * Scale numerator; map pixels are (map unit + pan) * zoomNum / zoomDen. Starting from 1/1, the
     * zoom keys reach only 2/1, 1/1, 1/2 and 1/3, and showRoute forces 1/3.
     */
    private int zoomNum;
    private int zoomDen;
    /**
     * Current extents that the pan clamps use, from updateMapBounds; fullMapWidth and
     * fullMapHeight are restored whenever the scale returns to 1:1.
     */
    private int mapWidth;
    private int fullMapWidth;
    private int mapHeight;
    private int fullMapHeight;
    /**
     * Number of category levels already chosen; it indexes the path part that page 9 offers.
     */
    private int categoryDepth;
    /**
     * Floor of the route's start shop, using the same 1..6 numbering as targetFloor. It is -1 when
     * no route is active, and paint then draws targetFloor instead.
     */
    private int currentFloor;
    /**
     * Field offsets into shopRows: slot k holds the index of the first field on line k of the shop
     * file. It is sized one larger than the category count so that slot k + 1 always closes range
     * k.
     */
    private static int[] shopIndexTable;
    /**
     * Parts of the row shown on a description page: [0] title, [1] description, [2] and [3] the
     * start and end of a duration, or [2] empty when there is none.
     */
    private String[] selectedRow;
    /**
     * Cleared on every page change in showPage; this class never reads it.
     */
    boolean mapVisible;
    /**
     * True only while the target shop has a map point; the pan reset in showPage and the pin
     * drawing in paint depend on it.
     */
    private boolean markerShown;
    /**
     * Must be true together with markerShown for paint to draw the pin and start marks.
     */
    boolean tickerEnabled;
    /**
     * Set by a "UM" reply whose flag is "1"; it adds the Download command to page 8. It is cleared
     * before each new update check.
     */
    private boolean updateRequired;
    boolean busy;
    /**
     * One ticker shared by every list, so the scrolling text continues unchanged across screens.
     */
    private Ticker ticker;
    /**
     * Registration form, rebuilt on each visit to page 10; handleCommand reads field 1 as the name
     * and field 2 as the date of birth.
     */
    Form registerForm;
    private Form searchForm;
    private Form shopForm;
    private Form updateForm;
    private Form descriptionForm;
    private Form feedbackForm;
    private Form mallInfoForm;
    private List mainMenu;
    private List categoryList;
    private List shopList;
    private List eventList;
    private List promotionList;
    private List couponList;
    private List directoryList;
    private List floorList;
    private List inboxList;
    private TextBox inviteBox;
    /**
     * Several of these commands share a label and type but are separate objects; handleCommand
     * tells them apart by identity, never by label.
     */
    private Command selectCommand;
    private Command quitCommand;
    private Command backCommand;
    private Command searchCommand;
    private Command descriptionCommand;
    private Command sendCommand;
    private Command cancelCommand;
    private Command registerCommand;
    private Command okCommand;
    private Command searchCategoryCommand;
    private Command goMapCommand;
    private Command checkUpdateCommand;
    private Command callCommand;
    private Command downloadCommand;
    private Command deleteCommand;
    private Command websiteCommand;
    private Command mallLocationCommand;
    private Command moreInfoCommand;
    private Command bookmarkCommand;
    private Command redeemCommand;
    private Command mallServiceCommand;
    private Command mallAmenitiesCommand;
    private Command mallTransportCommand;
    private Command mallInfoCommand;
    private Command takeMeThereCommand;
    private Command routeCommand;
    /**
     * Its height sets the size of the map's header and footer bands and the vertical offset added
     * to every map y coordinate.
     */
    Font mapFont;
    /**
     * Seeded from the clock when the class loads; only generateRandomId draws from it.
     */
    private static Random random = new Random(new Date().getTime());

    /**
     * Builds all shared state in a fixed order: stores and helpers, default map view, full-screen
     * mode and screen size, data files, images, the inbox, commands, and finally the animation
     * timer. It shows nothing; the first page appears only when showPage is called.
     */
    public MallCanvas(MainMidlet midlet) {
        // Two stores backed by records: the settings list is loaded lazily by getSetting, while
        // the inbox list is loaded below in this constructor.
        settingStore = new RecordStorage("setting", null);
        inboxStore = new RecordStorage("inbox", null);
        // SMS helper for the invite flow; the send handler sets its payload before each send.
        smsSender = new SmsSender("16010");
        httpClient = new HttpClient();

        // Every list starts empty rather than null, so the size checks and removeAllElements calls
        // elsewhere are safe before any data arrives.
        categoryPath = new Vector();
        categoryChoices = new Vector();
        categoryRows = new Vector();
        shopRows = new Vector();
        couponRows = new Vector();
        settingValues = new Vector();
        searchResults = new Vector();
        shopDetails = new Vector();
        eventRows = new Vector();
        promotionRows = new Vector();
        bookmarkRows = new Vector();
        screenWidth = 0;
        screenHeight = 0;
        labelScroll = 0;
        categoryIndex = 0;
        panX = 0;
        panY = 0;
        // A start point of -1 means no route, so paint skips the start image until showRoute
        // parses one.
        currentX = -1;
        currentY = -1;
        targetFloor = 0;
        // The view starts at 1:1 with full extents of 794 by 450 map units, the same values
        // updateMapBounds restores at that scale.
        zoomNum = 1;
        zoomDen = 1;
        mapWidth = 794;
        fullMapWidth = 794;
        mapHeight = 450;
        fullMapHeight = 450;
        categoryDepth = 0;
        currentFloor = -1;
        mapVisible = true;
        markerShown = false;
        tickerEnabled = true;
        updateRequired = false;
        busy = false;
        ticker = new Ticker("www.mallapp.example     www.mallapp.example     www.mallapp.example");
        mapFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.midlet = midlet;

        // setFullScreenMode exists only from MIDP 2.0, so it is called only when the profile list
        // names 2.0, 2.1 or 3.0. On a MIDP 1.0 device the canvas keeps its normal title and
        // soft-key areas.
        if (System.getProperty("microedition.profiles").indexOf("2.0", 0) >= 0
                || System.getProperty("microedition.profiles").indexOf("2.1", 0) >= 0
                || System.getProperty("microedition.profiles").indexOf("3.0", 0) >= 0) {
            setFullScreenMode(true);
        }
        // Both sizes are still 0 here, so they are always read now, after full-screen mode may
        // have enlarged the canvas. paint re-reads them on every frame in case the size changes
        // later.
        if (screenHeight == 0) {
            screenHeight = getHeight();
        }
        if (screenWidth == 0) {
            screenWidth = getWidth();
        }

        // The mall key is fixed, so this branch always loads the single built-in data set.
        String mall = "prangin";
        categoryRows.removeAllElements();
        shopRows.removeAllElements();
        if (mall.equals("prangin")) {
            // Order matters: the category count must be known to size shopIndexTable, and
            // readShops writes into that table while parsing, so the table has to exist before the
            // call.
            categoryRows = readLines("/prangincategory.txt");
            shopIndexTable = new int[categoryRows.size() + 1];
            shopRows = readShops("/pranginshop.txt");
        }

        // The cover is picked by both dimensions. For example, a 176 by 208 screen fails the 220
        // height test and gets the smallest image, even though it is 176 wide.
        if (screenWidth >= 240 && screenHeight >= 300) {
            coverImage = loadImage("cover240");
        } else if (screenWidth >= 176 && screenHeight >= 220) {
            coverImage = loadImage("cover176");
        } else {
            coverImage = loadImage("cover128");
        }
        // loadImage returns null for a missing file. paint checks only the cover and loading
        // images for null before drawing them.
        pinImage = loadImage("pin02");
        startImage = loadImage("start");
        smallMarkerIcon = loadImage("allicon15");
        largeMarkerIcon = loadImage("allicon30");
        loadingImage = loadImage("Loading");
        inboxIcon = loadImage("inbox");
        directoryIcon = loadImage("directory");
        couponIcon = loadImage("ecoupon");
        eventIcon = loadImage("event");
        promoIcon = loadImage("promo");
        locatorIcon = loadImage("malllocator");
        infoIcon = loadImage("mallinfo");
        exitIcon = loadImage("exit");
        floorplanIcon = loadImage("floorplan");
        feedbackIcon = loadImage("feedback");
        updateIcon = loadImage("update");
        inviteIcon = loadImage("invite");

        // Replaces the empty inbox with the persisted list, so bookmarks and "PM" messages survive
        // restarts.
        bookmarkRows = inboxStore.loadList();

        // Command.OK commands with priority 0 are offered ahead of the BACK and EXIT commands with
        // priority 1 where the device orders soft keys by priority.
        selectCommand = new Command("Select", Command.OK, 0);
        quitCommand = new Command("Quit", Command.EXIT, 1);
        backCommand = new Command("Back", Command.BACK, 1);
        searchCommand = new Command("Search", Command.OK, 0);
        searchCategoryCommand = new Command("Search", Command.OK, 0);
        descriptionCommand = new Command("Description", Command.OK, 0);
        sendCommand = new Command("Send", Command.OK, 0);
        cancelCommand = new Command("Cancel", Command.BACK, 1);
        registerCommand = new Command("Register", Command.OK, 0);
        okCommand = new Command("OK", Command.OK, 0);
        goMapCommand = new Command("Go Map", Command.OK, 0);
        checkUpdateCommand = new Command("Check Update", Command.OK, 0);
        callCommand = new Command("Call", Command.OK, 0);
        downloadCommand = new Command("Download", Command.OK, 0);
        deleteCommand = new Command("Delete", Command.OK, 0);
        websiteCommand = new Command("Website", Command.OK, 0);
        mallLocationCommand = new Command("Mall Location", Command.OK, 0);
        moreInfoCommand = new Command("More Info", Command.OK, 0);
        bookmarkCommand = new Command("Bookmark", Command.OK, 0);
        redeemCommand = new Command("Redeem", Command.OK, 0);
        mallServiceCommand = new Command("Mall Service", Command.OK, 0);
        mallAmenitiesCommand = new Command("Mall Amenities", Command.OK, 0);
        mallTransportCommand = new Command("Mall Transport", Command.OK, 0);
        mallInfoCommand = new Command("Mall Info", Command.OK, 0);
        takeMeThereCommand = new Command("Take Me There", Command.OK, 0);
        routeCommand = new Command("Route", Command.OK, 0);
        // refreshTimer is always null at this point, so a single AnimationTask starts immediately
        // and then repeats every 83 ms.
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(new AnimationTask(this), 0L, 83L);
        }
    }

    /**
     * Draws only pages that use the canvas: 0 and 2 are covers, 6 and 40 are maps, 22 and 26 are
     * waiting screens. Any other page gets just the light background, because those pages show a
     * List or Form instead of this canvas.
     */
    public final void paint(Graphics graphics) {
        // Re-reading the size each frame keeps the clip, the centring and the pan clamps correct
        // after a rotation or a change of screen mode.
        if (screenHeight != getHeight()) {
            screenHeight = getHeight();
        }
        if (screenWidth != getWidth()) {
            screenWidth = getWidth();
        }
        graphics.setFont(mapFont);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(250, 250, 250);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        switch (currentPage) {
            case 0:
            // Startup and exit share one look: a black screen with the centred cover, plus the
            // version string at the top left.
            case 2:
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.setClip(0, 0, screenWidth, screenHeight);
                if (coverImage != null) {
                    graphics.drawImage(coverImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
                graphics.setColor(250, 250, 250);
                graphics.drawString(appVersion, 1, 1, Graphics.TOP | Graphics.LEFT);
                return;

            case 6:
            // Map pages: 6 is a plain floor view and 40 is a route view; both share this drawing
            // and the key handling.
            case 40:
                graphics.setColor(247, 247, 247);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.setClip(0, 0, screenWidth, screenHeight);
                // A route (currentFloor above -1) takes precedence, and its start floor is drawn;
                // otherwise targetFloor is drawn. Values outside 1..6 draw no plan.
                if (currentFloor > -1) {
                    if (currentFloor == 1) {
                        drawGroundFloor(graphics);
                    } else if (currentFloor == 2) {
                        drawFirstFloor(graphics);
                    } else if (currentFloor == 3) {
                        drawSecondFloor(graphics);
                    } else if (currentFloor == 4) {
                        drawThirdFloor(graphics);
                    } else if (currentFloor == 5) {
                        drawFourthFloor(graphics);
                    } else if (currentFloor == 6) {
                        drawFifthFloor(graphics);
                    }
                } else if (targetFloor == 1) {
                    drawGroundFloor(graphics);
                } else if (targetFloor == 2) {
                    drawFirstFloor(graphics);
                } else if (targetFloor == 3) {
                    drawSecondFloor(graphics);
                } else if (targetFloor == 4) {
                    drawThirdFloor(graphics);
                } else if (targetFloor == 5) {
                    drawFourthFloor(graphics);
                } else if (targetFloor == 6) {
                    drawFifthFloor(graphics);
                }

                // The black band is one pixel taller than the white band on top of it, which
                // leaves a one-pixel rule under the header. All map content is shifted down by the
                // same getHeight() + 2 pixels.
                graphics.setClip(0, 0, screenWidth, screenHeight);
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth, mapFont.getHeight() + 3);
                graphics.setColor(0xffffff);
                graphics.fillRect(0, 0, screenWidth, mapFont.getHeight() + 2);
                graphics.setColor(0);
                // A label that fits is centred. A longer one is drawn from x = 20 - labelScroll,
                // so a growing labelScroll slides the doubled label leftward.
                if (mapFont.stringWidth(floorLabel) < screenWidth) {
                    graphics.drawString(floorLabel, screenWidth / 2, 1, Graphics.TOP | Graphics.HCENTER);
                } else {
                    graphics.drawString(floorLabel, 20 - labelScroll, 1, Graphics.TOP | Graphics.LEFT);
                }

                // The pin is drawn only on the floor being shown: when no route is active, or when
                // the route's start floor equals the target floor.
                if (markerShown && tickerEnabled) {
                    if (targetFloor == currentFloor || currentFloor == -1) {
                        // BOTTOM | HCENTER anchoring puts the tip of the pin image on the shop's
                        // point, using the same scaling as the rooms.
                        graphics.drawImage(pinImage, (markerX + panX) * zoomNum / zoomDen, (markerY + panY) * zoomNum / zoomDen + mapFont.getHeight() + 2, Graphics.BOTTOM | Graphics.HCENTER);
                    }
                    // The start image is centred on the start shop's point, and only while a route
                    // is active.
                    if (currentX > -1 && currentY > -1 && currentFloor > -1) {
                        graphics.drawImage(startImage, (currentX + panX) * zoomNum / zoomDen, (currentY + panY) * zoomNum / zoomDen + mapFont.getHeight() + 2, Graphics.HCENTER | Graphics.VCENTER);
                    }
                }
                // Footer band, built like the header, with hints for the keys that keyPressed maps
                // to zoom in (1), leave the map (0) and zoom out (3).
                graphics.setColor(0);
                graphics.fillRect(0, getHeight() - mapFont.getHeight() - 3, screenWidth, mapFont.getHeight() + 3);
                graphics.setColor(0xffffff);
                graphics.fillRect(0, getHeight() - mapFont.getHeight() - 2, screenWidth, mapFont.getHeight() + 2);
                graphics.setColor(0);
                graphics.drawString("1:IN", 1, getHeight() - mapFont.getHeight() - 1, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("0:EXIT", getWidth() / 2, getHeight() - mapFont.getHeight() - 1, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("3:OUT", getWidth() - 1, getHeight() - mapFont.getHeight() - 1, Graphics.TOP | Graphics.RIGHT);
                return;

            case 22:
            // Waiting screens: 22 while a request is sent, 26 while registering. Both show a
            // caption and an animated frame.
            case 26:
                graphics.setColor(247, 247, 247);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                if (loadingImage != null) {
                    graphics.setFont(mapFont);
                    graphics.setColor(0, 0, 0);
                    graphics.drawString("REQUESTING", screenWidth / 2 - mapFont.stringWidth("REQUESTING") / 2, screenHeight / 2 - 20, Graphics.BOTTOM | Graphics.LEFT);
                    // loading image is a vertical strip of 20x20 frames
                    graphics.setClip(screenWidth / 2 - 10, screenHeight / 2, 20, 20);
                    // The frame index is (animationTick / 2) % 4, so each frame stays for two
                    // ticks and the strip moves up 20 px per frame inside the 20 by 20 clip. For
                    // example, tick 7 gives frame 3, which shifts the strip 60 px up.
                    graphics.drawImage(loadingImage, screenWidth / 2, screenHeight / 2 - animationTick / 2 % 4 * 20 + 40, Graphics.HCENTER | Graphics.VCENTER);
                }
                graphics.setClip(0, 0, screenWidth, screenHeight);
                // After tick 360, page 22 shows "3:Cancel" and page 26 shows "3:Exit". These match
                // the keys isZoomOutKey accepts, which keyPressed then treats as cancel or exit on
                // these pages.
                if (animationTick <= 360 || currentPage != 22) {
                    if (animationTick > 360 && currentPage == 26) {
                        graphics.drawString("3:Exit", getWidth() - 1, getHeight() - mapFont.getHeight() - 1, Graphics.TOP | Graphics.RIGHT);
                    }
                } else {
                    graphics.drawString("3:Cancel", getWidth() - 1, getHeight() - mapFont.getHeight() - 1, Graphics.TOP | Graphics.RIGHT);
                }

                return;
        }
    }

    // Floor plans, drawn in map coordinates scaled by zoomNum / zoomDen
    private void drawGroundFloor(Graphics graphics) {
        // Each drawRoom call takes two opposite corners in map units and a 0xRRGGBB fill, and
        // draws the rooms in call order, so later rooms cover earlier ones where they overlap.
        drawRoom(graphics, 33, 20, 120, 109, 16744192);
        drawRoom(graphics, 120, 90, 142, 109, 16744192);
        drawRoom(graphics, 111, 109, 133, 131, 16744192);
        drawRoom(graphics, 158, 26, 207, 109, 16744192);
        drawRoom(graphics, 207, 26, 242, 109, 16744192);
        drawRoom(graphics, 190, 67, 207, 109, 16744192);
        drawRoom(graphics, 207, 67, 225, 109, 16744192);
        drawRoom(graphics, 242, 26, 311, 58, 16744192);
        drawRoom(graphics, 292, 58, 311, 109, 16744192);
        drawRoom(graphics, 251, 90, 292, 109, 16744192);
        drawRoom(graphics, 34, 160, 120, 183, 16744192);
        drawRoom(graphics, 34, 194, 120, 213, 16744192);
        drawRoom(graphics, 34, 213, 66, 231, 16744192);
        drawRoom(graphics, 34, 231, 66, 248, 16744192);
        drawRoom(graphics, 34, 248, 66, 267, 16744192);
        drawRoom(graphics, 34, 267, 66, 283, 16744192);
        drawRoom(graphics, 34, 283, 66, 302, 16744192);
        drawRoom(graphics, 66, 213, 120, 231, 16744192);
        drawRoom(graphics, 66, 231, 120, 248, 16744192);
        drawRoom(graphics, 66, 248, 120, 267, 16744192);
        drawRoom(graphics, 66, 267, 120, 283, 16744192);
        drawRoom(graphics, 66, 283, 120, 302, 16744192);
        drawRoom(graphics, 34, 303, 50, 337, 16744192);
        drawRoom(graphics, 39, 337, 50, 353, 16744192);
        drawRoom(graphics, 39, 353, 50, 369, 16744192);
        drawRoom(graphics, 66, 315, 120, 372, 16744192);
        drawRoom(graphics, 120, 315, 147, 359, 16744192);
        drawRoom(graphics, 153, 315, 170, 343, 16744192);
        drawRoom(graphics, 170, 315, 188, 343, 16744192);
        drawRoom(graphics, 188, 315, 205, 343, 16744192);
        drawRoom(graphics, 205, 315, 226, 350, 16744192);
        drawRoom(graphics, 237, 315, 288, 350, 16744192);
        drawRoom(graphics, 288, 315, 311, 350, 16744192);
        drawRoom(graphics, 240, 217, 288, 233, 16744192);
        drawRoom(graphics, 240, 233, 288, 250, 16744192);
        drawRoom(graphics, 240, 250, 288, 268, 16744192);
        drawRoom(graphics, 240, 268, 288, 302, 16744192);
        drawRoom(graphics, 288, 217, 311, 268, 16744192);
        drawRoom(graphics, 288, 267, 311, 302, 16744192);
        drawRoom(graphics, 240, 125, 288, 163, 16744192);
        drawRoom(graphics, 240, 163, 288, 182, 16744192);
        drawRoom(graphics, 240, 182, 288, 201, 16744192);
        drawRoom(graphics, 288, 125, 311, 163, 16744192);
        drawRoom(graphics, 288, 163, 311, 201, 16744192);
        drawRoom(graphics, 180, 120, 224, 129, 16744192);
        drawRoom(graphics, 180, 136, 224, 146, 16744192);
        drawRoom(graphics, 180, 146, 224, 155, 16744192);
        drawRoom(graphics, 210, 169, 223, 178, 16744192);
        drawRoom(graphics, 193, 178, 208, 212, 16744192);
        drawRoom(graphics, 140, 282, 150, 303, 16744192);
        drawRoom(graphics, 134, 255, 145, 274, 16744192);
        drawRoom(graphics, 150, 253, 162, 259, 16744192);
        drawRoom(graphics, 162, 253, 175, 259, 16744192);
        drawRoom(graphics, 175, 253, 188, 259, 16744192);
        drawRoom(graphics, 188, 253, 200, 259, 16744192);
        drawRoom(graphics, 200, 253, 213, 259, 16744192);
        drawRoom(graphics, 213, 253, 226, 259, 16744192);
        drawRoom(graphics, 150, 259, 162, 267, 16744192);
        drawRoom(graphics, 162, 259, 175, 267, 16744192);
        drawRoom(graphics, 175, 259, 188, 267, 16744192);
        drawRoom(graphics, 188, 259, 200, 267, 16744192);
        drawRoom(graphics, 200, 259, 213, 267, 16744192);
        drawRoom(graphics, 213, 259, 226, 267, 16744192);
        drawRoom(graphics, 150, 266, 162, 282, 16744192);
        drawRoom(graphics, 162, 266, 178, 282, 16744192);
        drawRoom(graphics, 178, 266, 194, 282, 16744192);
        drawRoom(graphics, 194, 266, 210, 282, 16744192);
        drawRoom(graphics, 210, 266, 226, 282, 16744192);
        // A fill of 0 paints these open areas solid black; the white label drawn below lands on
        // top of them.
        drawRoom(graphics, 139, 164, 193, 243, 0);
        drawRoom(graphics, 193, 213, 226, 243, 0);
        drawRoom(graphics, 139, 183, 150, 213, 16744192);
        drawRoom(graphics, 139, 229, 166, 236, 16744192);
        drawRoom(graphics, 177, 229, 204, 236, 16744192);
        drawRoom(graphics, 218, 220, 226, 228, 16744192);
        drawRoom(graphics, 218, 228, 226, 236, 16744192);
        drawRoom(graphics, 410, 35, 478, 106, 8372223);
        drawRoom(graphics, 478, 70, 494, 89, 8372223);
        drawRoom(graphics, 445, 89, 494, 106, 8372223);
        drawRoom(graphics, 510, 44, 528, 69, 8372223);
        drawRoom(graphics, 528, 44, 545, 69, 8372223);
        drawRoom(graphics, 545, 44, 562, 69, 8372223);
        drawRoom(graphics, 562, 44, 580, 69, 8372223);
        drawRoom(graphics, 580, 44, 597, 69, 8372223);
        drawRoom(graphics, 597, 44, 615, 69, 8372223);
        drawRoom(graphics, 510, 69, 528, 106, 8372223);
        drawRoom(graphics, 528, 69, 545, 106, 8372223);
        drawRoom(graphics, 545, 69, 562, 106, 8372223);
        drawRoom(graphics, 562, 69, 580, 106, 8372223);
        drawRoom(graphics, 580, 69, 597, 106, 8372223);
        drawRoom(graphics, 597, 69, 615, 106, 8372223);
        drawRoom(graphics, 628, 44, 666, 63, 8372223);
        drawRoom(graphics, 429, 121, 459, 158, 8372223);
        drawRoom(graphics, 429, 158, 459, 194, 8372223);
        drawRoom(graphics, 429, 194, 459, 231, 8372223);
        drawRoom(graphics, 459, 121, 502, 140, 8372223);
        drawRoom(graphics, 459, 140, 502, 158, 8372223);
        drawRoom(graphics, 459, 158, 502, 176, 8372223);
        drawRoom(graphics, 459, 176, 502, 194, 8372223);
        drawRoom(graphics, 459, 194, 502, 213, 8372223);
        drawRoom(graphics, 459, 213, 502, 231, 8372223);
        drawRoom(graphics, 478, 231, 492, 239, 8372223);
        drawRoom(graphics, 510, 231, 525, 239, 8372223);
        drawRoom(graphics, 510, 248, 525, 256, 8372223);
        drawRoom(graphics, 476, 256, 511, 313, 8372223);
        drawRoom(graphics, 511, 256, 546, 313, 8372223);
        drawRoom(graphics, 546, 256, 581, 313, 8372223);
        drawRoom(graphics, 581, 256, 615, 308, 8372223);
        // The L-shaped room is a top block 54 units wide and 24 tall from (410,256), plus a
        // narrower leg 31 units wide from the same corner that reaches down to y 334.
        drawLShapeRoom(graphics, 410, 256, 464, 280, 441, 334, 8372223);
        drawRoom(graphics, 511, 194, 602, 229, 0);
        drawRoom(graphics, 543, 121, 602, 195, 0);
        drawRoom(graphics, 630, 93, 755, 261, 47150);
        // The third argument selects a cell of the marker icon strip. Only cells 1, 4 and 7 are
        // used on every floor.
        drawMarker(graphics, 185, 300, 1);
        drawMarker(graphics, 522, 161, 1);
        drawMarker(graphics, 559, 243, 1);
        drawMarker(graphics, 267, 74, 4);
        drawMarker(graphics, 646, 79, 4);
        drawMarker(graphics, 223, 196, 7);
        drawMarker(graphics, 218, 366, 7);
        drawMarker(graphics, 458, 298, 7);
        // Text is drawn only when zoomDen is 1, which means at 1:1 and 2:1. At 1/2 and 1/3 only
        // rooms and markers appear.
        if (zoomDen == 1) {
            drawLabel(graphics, "ATRIUM \"A\"", 182, 218, 2, 16777215);
            drawLabel(graphics, "PARKSON ATRIUM", 560, 206, 2, 16777215);
            drawLabel(graphics, "PARKSON GRAND", 690, 153, 2, 0);
            drawLabel(graphics, "STAGE", 200, 180, 1, 0);
            drawLabel(graphics, "CIMB BANK", 78, 67, 2, 0);
            drawLabel(graphics, "7-11", 275, 39, 2, 0);
            drawLabel(graphics, "BATA", 263, 279, 2, 0);
            drawLabel(graphics, "PIZZA HUT", 439, 58, 2, 0);
            drawLabel(graphics, "SUSHI KING", 435, 264, 2, 0);
            drawLabel(graphics, "WATSONS", 577, 274, 2, 0);
        }
    }

    /**
     * First-floor plan in the same map units and call order as the ground floor, with a third fill
     * colour for the middle block. Labels are again drawn only when zoomDen is 1.
     */
    private void drawFirstFloor(Graphics graphics) {
        drawRoom(graphics, 23, 108, 48, 125, 16744192);
        drawRoom(graphics, 23, 125, 48, 143, 16744192);
        drawRoom(graphics, 23, 143, 48, 160, 16744192);
        drawRoom(graphics, 23, 160, 48, 183, 16744192);
        drawRoom(graphics, 23, 195, 48, 213, 16744192);
        drawRoom(graphics, 23, 213, 48, 230, 16744192);
        drawRoom(graphics, 23, 230, 48, 248, 16744192);
        drawRoom(graphics, 23, 248, 48, 265, 16744192);
        drawRoom(graphics, 23, 265, 48, 282, 16744192);
        drawRoom(graphics, 23, 282, 48, 300, 16744192);
        drawRoom(graphics, 23, 300, 48, 317, 16744192);
        drawRoom(graphics, 23, 317, 48, 335, 16744192);
        drawRoom(graphics, 35, 335, 61, 351, 16744192);
        drawRoom(graphics, 35, 351, 61, 401, 16744192);
        drawRoom(graphics, 71, 312, 91, 332, 16744192);
        drawRoom(graphics, 91, 332, 110, 352, 16744192);
        drawRoom(graphics, 75, 365, 89, 399, 16744192);
        drawRoom(graphics, 89, 365, 107, 399, 16744192);
        drawRoom(graphics, 107, 365, 122, 399, 16744192);
        drawRoom(graphics, 122, 325, 192, 399, 16744192);
        drawLShapeRoom(graphics, 177, 325, 215, 339, 192, 350, 16744192);
        drawRoom(graphics, 228, 311, 247, 348, 16744192);
        drawRoom(graphics, 247, 311, 263, 348, 16744192);
        drawRoom(graphics, 263, 311, 279, 348, 16744192);
        drawRoom(graphics, 279, 311, 295, 348, 16744192);
        drawRoom(graphics, 295, 311, 320, 348, 16744192);
        drawRoom(graphics, 123, 303, 136, 315, 16744192);
        drawRoom(graphics, 123, 303, 136, 315, 16744192);
        drawRoom(graphics, 146, 302, 165, 309, 16744192);
        drawRoom(graphics, 165, 302, 184, 309, 16744192);
        drawRoom(graphics, 184, 302, 203, 309, 16744192);
        drawRoom(graphics, 203, 296, 212, 309, 16744192);
        drawRoom(graphics, 57, 143, 92, 160, 16744192);
        drawRoom(graphics, 57, 160, 92, 178, 16744192);
        drawRoom(graphics, 57, 178, 92, 196, 16744192);
        drawRoom(graphics, 57, 196, 92, 214, 16744192);
        drawRoom(graphics, 57, 229, 92, 246, 16744192);
        drawRoom(graphics, 57, 246, 92, 263, 16744192);
        drawRoom(graphics, 57, 263, 92, 281, 16744192);
        drawRoom(graphics, 57, 281, 92, 298, 16744192);
        drawRoom(graphics, 247, 124, 287, 142, 16744192);
        drawRoom(graphics, 247, 142, 287, 159, 16744192);
        drawRoom(graphics, 247, 159, 287, 177, 16744192);
        drawRoom(graphics, 247, 177, 287, 194, 16744192);
        drawRoom(graphics, 247, 194, 287, 212, 16744192);
        drawRoom(graphics, 247, 212, 287, 229, 16744192);
        drawRoom(graphics, 247, 229, 287, 246, 16744192);
        drawRoom(graphics, 247, 246, 287, 264, 16744192);
        drawRoom(graphics, 247, 264, 287, 296, 16744192);
        drawRoom(graphics, 287, 124, 326, 142, 16744192);
        drawRoom(graphics, 287, 142, 326, 159, 16744192);
        drawRoom(graphics, 287, 159, 326, 177, 16744192);
        drawRoom(graphics, 287, 177, 326, 194, 16744192);
        drawRoom(graphics, 287, 194, 326, 212, 16744192);
        drawRoom(graphics, 287, 212, 326, 229, 16744192);
        drawRoom(graphics, 287, 229, 326, 246, 16744192);
        drawRoom(graphics, 287, 246, 326, 264, 16744192);
        drawRoom(graphics, 287, 264, 326, 296, 16744192);
        drawRoom(graphics, 30, 54, 61, 71, 16744192);
        drawRoom(graphics, 30, 71, 61, 89, 16744192);
        drawRoom(graphics, 30, 89, 61, 108, 16744192);
        drawRoom(graphics, 62, 18, 78, 54, 16744192);
        drawRoom(graphics, 78, 18, 94, 54, 16744192);
        drawRoom(graphics, 94, 18, 110, 54, 16744192);
        drawRoom(graphics, 110, 18, 125, 54, 16744192);
        drawRoom(graphics, 125, 18, 141, 54, 16744192);
        drawRoom(graphics, 141, 18, 192, 88, 16744192);
        drawRoom(graphics, 160, 53, 176, 88, 16744192);
        drawRoom(graphics, 176, 53, 192, 88, 16744192);
        drawRoom(graphics, 192, 53, 208, 88, 16744192);
        drawRoom(graphics, 208, 53, 224, 88, 16744192);
        drawRoom(graphics, 271, 19, 313, 88, 16744192);
        drawRoom(graphics, 240, 53, 255, 88, 16744192);
        drawRoom(graphics, 255, 53, 271, 88, 16744192);
        drawRoom(graphics, 271, 53, 287, 88, 16744192);
        drawRoom(graphics, 224, 88, 230, 94, 16744192);
        drawRoom(graphics, 151, 101, 173, 107, 16744192);
        drawRoom(graphics, 173, 101, 186, 107, 16744192);
        drawRoom(graphics, 186, 101, 198, 107, 16744192);
        drawRoom(graphics, 92, 70, 108, 90, 16744192);
        drawRoom(graphics, 100, 90, 116, 110, 16744192);
        drawRoom(graphics, 84, 90, 100, 110, 16744192);
        drawRoom(graphics, 92, 110, 108, 130, 16744192);
        drawRoom(graphics, 105, 192, 110, 203, 16744192);
        drawRoom(graphics, 105, 206, 110, 217, 16744192);
        drawRoom(graphics, 105, 221, 110, 232, 16744192);
        drawRoom(graphics, 105, 235, 110, 246, 16744192);
        drawRoom(graphics, 105, 249, 110, 260, 16744192);
        drawRoom(graphics, 105, 267, 110, 277, 16744192);
        drawRoom(graphics, 110, 277, 120, 282, 16744192);
        drawRoom(graphics, 127, 277, 138, 282, 16744192);
        drawRoom(graphics, 138, 277, 149, 282, 16744192);
        drawRoom(graphics, 221, 277, 231, 282, 16744192);
        drawRoom(graphics, 231, 260, 236, 277, 16744192);
        drawRoom(graphics, 231, 241, 236, 260, 16744192);
        drawRoom(graphics, 231, 222, 236, 241, 16744192);
        drawRoom(graphics, 231, 149, 236, 167, 16744192);
        drawRoom(graphics, 225, 171, 231, 176, 16744192);
        drawRoom(graphics, 225, 213, 231, 219, 16744192);
        drawRoom(graphics, 219, 122, 231, 132, 16744192);
        drawRoom(graphics, 119, 152, 135, 166, 16744192);
        drawRoom(graphics, 133, 141, 143, 153, 16744192);
        drawRoom(graphics, 142, 133, 151, 143, 16744192);
        drawRoom(graphics, 110, 177, 218, 278, 0);
        drawRoom(graphics, 155, 132, 218, 177, 0);
        drawRoom(graphics, 218, 132, 231, 167, 0);
        drawRoom(graphics, 218, 222, 231, 277, 0);
        drawRoom(graphics, 341, 36, 368, 88, 16711807);
        drawRoom(graphics, 368, 36, 397, 88, 16711807);
        drawRoom(graphics, 354, 131, 368, 140, 16711807);
        drawRoom(graphics, 368, 131, 383, 140, 16711807);
        drawRoom(graphics, 354, 140, 368, 150, 16711807);
        drawRoom(graphics, 368, 140, 383, 150, 16711807);
        drawRoom(graphics, 354, 170, 368, 180, 16711807);
        drawRoom(graphics, 368, 170, 383, 180, 16711807);
        drawRoom(graphics, 354, 180, 368, 189, 16711807);
        drawRoom(graphics, 368, 180, 383, 189, 16711807);
        drawRoom(graphics, 354, 210, 368, 220, 16711807);
        drawRoom(graphics, 368, 210, 383, 220, 16711807);
        drawRoom(graphics, 354, 220, 368, 229, 16711807);
        drawRoom(graphics, 368, 220, 383, 229, 16711807);
        drawRoom(graphics, 354, 250, 368, 259, 16711807);
        drawRoom(graphics, 368, 250, 383, 259, 16711807);
        drawRoom(graphics, 354, 259, 368, 269, 16711807);
        drawRoom(graphics, 368, 259, 383, 269, 16711807);
        drawRoom(graphics, 341, 296, 359, 327, 16711807);
        drawRoom(graphics, 359, 296, 378, 327, 16711807);
        drawRoom(graphics, 378, 296, 396, 327, 16711807);
        drawRoom(graphics, 398, 15, 426, 70, 8372223);
        drawRoom(graphics, 426, 54, 443, 70, 8372223);
        drawRoom(graphics, 443, 54, 470, 70, 8372223);
        drawRoom(graphics, 489, 34, 511, 70, 8372223);
        drawRoom(graphics, 511, 34, 529, 70, 8372223);
        drawRoom(graphics, 529, 34, 546, 70, 8372223);
        drawRoom(graphics, 546, 34, 564, 70, 8372223);
        drawRoom(graphics, 564, 34, 581, 70, 8372223);
        drawRoom(graphics, 581, 34, 598, 70, 8372223);
        drawRoom(graphics, 598, 34, 616, 70, 8372223);
        drawRoom(graphics, 398, 86, 435, 106, 8372223);
        drawRoom(graphics, 398, 106, 435, 124, 8372223);
        drawRoom(graphics, 398, 124, 435, 143, 8372223);
        drawRoom(graphics, 398, 143, 435, 162, 8372223);
        drawRoom(graphics, 398, 162, 435, 181, 8372223);
        drawRoom(graphics, 398, 181, 435, 200, 8372223);
        drawRoom(graphics, 398, 200, 435, 219, 8372223);
        drawRoom(graphics, 398, 219, 435, 238, 8372223);
        drawRoom(graphics, 398, 238, 435, 276, 8372223);
        drawRoom(graphics, 435, 86, 476, 106, 8372223);
        drawRoom(graphics, 435, 106, 476, 124, 8372223);
        drawRoom(graphics, 435, 124, 476, 143, 8372223);
        drawRoom(graphics, 435, 143, 476, 162, 8372223);
        drawRoom(graphics, 435, 162, 476, 181, 8372223);
        drawRoom(graphics, 435, 181, 476, 200, 8372223);
        drawRoom(graphics, 435, 200, 476, 219, 8372223);
        drawRoom(graphics, 435, 219, 476, 238, 8372223);
        drawRoom(graphics, 435, 238, 476, 276, 8372223);
        drawRoom(graphics, 398, 290, 422, 352, 8372223);
        drawRoom(graphics, 422, 290, 438, 318, 8372223);
        drawRoom(graphics, 464, 285, 470, 290, 8372223);
        drawRoom(graphics, 470, 290, 487, 319, 8372223);
        drawRoom(graphics, 487, 290, 505, 319, 8372223);
        drawRoom(graphics, 505, 290, 522, 319, 8372223);
        drawRoom(graphics, 522, 290, 540, 319, 8372223);
        drawRoom(graphics, 540, 290, 557, 319, 8372223);
        drawRoom(graphics, 557, 290, 575, 319, 8372223);
        drawRoom(graphics, 575, 290, 592, 319, 8372223);
        drawRoom(graphics, 592, 290, 609, 319, 8372223);
        drawRoom(graphics, 492, 157, 527, 186, 8372223);
        drawRoom(graphics, 527, 157, 544, 186, 8372223);
        drawRoom(graphics, 544, 157, 562, 186, 8372223);
        drawRoom(graphics, 562, 157, 579, 186, 8372223);
        drawRoom(graphics, 579, 157, 597, 186, 8372223);
        drawRoom(graphics, 597, 157, 614, 186, 8372223);
        drawRoom(graphics, 492, 186, 527, 211, 8372223);
        drawRoom(graphics, 527, 186, 544, 211, 8372223);
        drawRoom(graphics, 544, 186, 562, 211, 8372223);
        drawRoom(graphics, 562, 186, 579, 211, 8372223);
        drawRoom(graphics, 579, 186, 597, 211, 8372223);
        drawRoom(graphics, 597, 186, 614, 211, 8372223);
        drawRoom(graphics, 492, 86, 578, 141, 8372223);
        drawRoom(graphics, 508, 108, 578, 141, 8372223);
        drawRoom(graphics, 508, 141, 527, 145, 8372223);
        drawRoom(graphics, 533, 141, 552, 145, 8372223);
        drawRoom(graphics, 559, 141, 578, 145, 8372223);
        drawRoom(graphics, 487, 245, 492, 258, 8372223);
        drawRoom(graphics, 487, 258, 492, 271, 8372223);
        drawRoom(graphics, 492, 262, 505, 271, 8372223);
        drawRoom(graphics, 529, 231, 540, 236, 8372223);
        drawRoom(graphics, 543, 231, 554, 236, 8372223);
        drawRoom(graphics, 557, 231, 568, 236, 8372223);
        drawRoom(graphics, 571, 231, 582, 236, 8372223);
        drawRoom(graphics, 588, 231, 600, 236, 8372223);
        drawRoom(graphics, 529, 236, 571, 262, 8372223);
        drawRoom(graphics, 529, 262, 544, 271, 8372223);
        drawRoom(graphics, 544, 262, 560, 271, 8372223);
        drawRoom(graphics, 560, 262, 576, 271, 8372223);
        drawRoom(graphics, 576, 262, 592, 271, 8372223);
        drawRoom(graphics, 592, 262, 608, 271, 8372223);
        drawRoom(graphics, 630, 38, 755, 315, 47150);
        drawMarker(graphics, 185, 121, 1);
        drawMarker(graphics, 185, 290, 1);
        drawMarker(graphics, 367, 65, 1);
        drawMarker(graphics, 509, 250, 1);
        drawMarker(graphics, 595, 118, 1);
        drawMarker(graphics, 595, 249, 1);
        drawMarker(graphics, 253, 38, 4);
        drawMarker(graphics, 436, 335, 4);
        drawMarker(graphics, 200, 197, 7);
        drawMarker(graphics, 205, 364, 7);
        drawMarker(graphics, 451, 305, 7);
        if (zoomDen == 1) {
            drawLabel(graphics, "ATRIUM \"A\"", 168, 245, 2, 16777215);
            drawLabel(graphics, "PARKSON GRAND", 689, 170, 2, 0);
            drawLabel(graphics, "THAI STATION", 533, 96, 2, 0);
            drawLabel(graphics, "PARKSON", 541, 118, 2, 0);
            drawLabel(graphics, "ATRIUM B1", 541, 127, 2, 0);
            drawLabel(graphics, "PARKSON", 550, 243, 2, 0);
            drawLabel(graphics, "ATRIUM B2", 550, 252, 2, 0);
            drawLabel(graphics, "VINCCI", 165, 29, 2, 0);
            drawLabel(graphics, "ZELIN", 304, 266, 2, 0);
            drawLabel(graphics, "MCDONALDS", 153, 360, 2, 0);
            drawLabel(graphics, "OTO", 509, 195, 2, 0);
        }
    }

    /**
     * Second-floor plan with the same scaling and drawing order as the floors below. It shares
     * many wall coordinates with the first floor but differs in room splits and labels.
     */
    private void drawSecondFloor(Graphics graphics) {
        drawRoom(graphics, 23, 108, 48, 125, 16744192);
        drawRoom(graphics, 23, 125, 48, 143, 16744192);
        drawRoom(graphics, 23, 143, 48, 160, 16744192);
        drawRoom(graphics, 23, 160, 48, 183, 16744192);
        drawRoom(graphics, 23, 195, 48, 213, 16744192);
        drawRoom(graphics, 23, 230, 48, 248, 16744192);
        drawRoom(graphics, 23, 248, 48, 265, 16744192);
        drawRoom(graphics, 23, 265, 48, 282, 16744192);
        drawRoom(graphics, 23, 282, 48, 300, 16744192);
        drawRoom(graphics, 23, 300, 48, 317, 16744192);
        drawRoom(graphics, 23, 317, 48, 335, 16744192);
        drawRoom(graphics, 35, 335, 61, 351, 16744192);
        drawRoom(graphics, 35, 351, 61, 401, 16744192);
        drawRoom(graphics, 71, 312, 91, 332, 16744192);
        drawRoom(graphics, 91, 332, 110, 352, 16744192);
        drawRoom(graphics, 75, 365, 89, 399, 16744192);
        drawRoom(graphics, 89, 365, 107, 399, 16744192);
        drawRoom(graphics, 107, 365, 122, 399, 16744192);
        drawRoom(graphics, 122, 325, 192, 399, 16744192);
        drawRoom(graphics, 158, 325, 177, 350, 16744192);
        drawLShapeRoom(graphics, 177, 325, 215, 339, 192, 350, 16744192);
        drawRoom(graphics, 228, 311, 257, 348, 16744192);
        drawRoom(graphics, 257, 311, 274, 348, 16744192);
        drawRoom(graphics, 274, 311, 292, 348, 16744192);
        drawRoom(graphics, 292, 311, 319, 348, 16744192);
        drawRoom(graphics, 123, 303, 136, 315, 16744192);
        drawRoom(graphics, 123, 303, 136, 315, 16744192);
        drawRoom(graphics, 146, 302, 160, 309, 16744192);
        drawRoom(graphics, 160, 302, 173, 309, 16744192);
        drawRoom(graphics, 173, 302, 188, 309, 16744192);
        drawRoom(graphics, 188, 302, 202, 309, 16744192);
        drawRoom(graphics, 57, 143, 92, 160, 16744192);
        drawRoom(graphics, 57, 160, 92, 178, 16744192);
        drawRoom(graphics, 57, 178, 92, 196, 16744192);
        drawRoom(graphics, 57, 196, 92, 214, 16744192);
        drawRoom(graphics, 57, 229, 92, 246, 16744192);
        drawRoom(graphics, 57, 246, 92, 263, 16744192);
        drawRoom(graphics, 57, 263, 92, 281, 16744192);
        drawRoom(graphics, 57, 281, 92, 298, 16744192);
        drawRoom(graphics, 247, 124, 287, 142, 16744192);
        drawRoom(graphics, 247, 142, 287, 159, 16744192);
        drawRoom(graphics, 247, 159, 287, 177, 16744192);
        drawRoom(graphics, 247, 177, 287, 194, 16744192);
        drawRoom(graphics, 247, 194, 287, 212, 16744192);
        drawRoom(graphics, 247, 212, 287, 229, 16744192);
        drawRoom(graphics, 247, 229, 287, 246, 16744192);
        drawRoom(graphics, 247, 246, 287, 264, 16744192);
        drawRoom(graphics, 247, 264, 287, 296, 16744192);
        drawRoom(graphics, 287, 124, 326, 142, 16744192);
        drawRoom(graphics, 287, 142, 326, 159, 16744192);
        drawRoom(graphics, 287, 159, 326, 177, 16744192);
        drawRoom(graphics, 287, 177, 326, 194, 16744192);
        drawRoom(graphics, 287, 194, 326, 212, 16744192);
        drawRoom(graphics, 287, 212, 326, 229, 16744192);
        drawRoom(graphics, 287, 229, 326, 246, 16744192);
        drawRoom(graphics, 287, 246, 326, 264, 16744192);
        drawRoom(graphics, 287, 264, 326, 296, 16744192);
        drawRoom(graphics, 30, 54, 61, 71, 16744192);
        drawRoom(graphics, 30, 71, 61, 89, 16744192);
        drawRoom(graphics, 30, 89, 61, 108, 16744192);
        drawRoom(graphics, 62, 18, 78, 54, 16744192);
        drawRoom(graphics, 78, 18, 94, 54, 16744192);
        drawRoom(graphics, 94, 18, 110, 54, 16744192);
        drawRoom(graphics, 110, 18, 125, 54, 16744192);
        drawRoom(graphics, 125, 18, 141, 54, 16744192);
        drawRoom(graphics, 141, 18, 192, 88, 16744192);
        drawRoom(graphics, 160, 53, 176, 88, 16744192);
        drawRoom(graphics, 176, 53, 192, 88, 16744192);
        drawRoom(graphics, 192, 53, 208, 88, 16744192);
        drawRoom(graphics, 208, 53, 224, 88, 16744192);
        drawRoom(graphics, 271, 19, 313, 88, 16744192);
        drawRoom(graphics, 240, 53, 255, 88, 16744192);
        drawRoom(graphics, 255, 53, 271, 88, 16744192);
        drawRoom(graphics, 271, 53, 287, 88, 16744192);
        drawRoom(graphics, 224, 88, 230, 94, 16744192);
        drawRoom(graphics, 151, 101, 173, 107, 16744192);
        drawRoom(graphics, 173, 101, 186, 107, 16744192);
        drawRoom(graphics, 186, 101, 204, 107, 16744192);
        drawRoom(graphics, 204, 101, 210, 115, 16744192);
        drawRoom(graphics, 102, 70, 128, 95, 16744192);
        drawRoom(graphics, 78, 95, 102, 120, 16744192);
        drawRoom(graphics, 105, 221, 110, 232, 16744192);
        drawRoom(graphics, 105, 235, 110, 246, 16744192);
        drawRoom(graphics, 105, 249, 110, 260, 16744192);
        drawRoom(graphics, 105, 267, 110, 277, 16744192);
        drawRoom(graphics, 110, 277, 120, 282, 16744192);
        drawRoom(graphics, 127, 277, 138, 282, 16744192);
        drawRoom(graphics, 221, 277, 231, 282, 16744192);
        drawRoom(graphics, 231, 260, 236, 277, 16744192);
        drawRoom(graphics, 231, 241, 236, 260, 16744192);
        drawRoom(graphics, 231, 222, 236, 241, 16744192);
        drawRoom(graphics, 231, 135, 236, 149, 16744192);
        drawRoom(graphics, 231, 149, 236, 167, 16744192);
        drawRoom(graphics, 225, 171, 231, 176, 16744192);
        drawRoom(graphics, 225, 213, 231, 219, 16744192);
        drawRoom(graphics, 219, 122, 231, 132, 16744192);
        drawRoom(graphics, 110, 133, 196, 216, 16744192);
        drawRoom(graphics, 110, 177, 218, 278, 0);
        drawRoom(graphics, 155, 132, 218, 177, 0);
        drawRoom(graphics, 218, 132, 231, 167, 0);
        drawRoom(graphics, 218, 222, 231, 277, 0);
        drawRoom(graphics, 341, 36, 368, 88, 16711807);
        drawRoom(graphics, 368, 36, 397, 88, 16711807);
        drawRoom(graphics, 354, 131, 368, 140, 16711807);
        drawRoom(graphics, 368, 131, 383, 140, 16711807);
        drawRoom(graphics, 354, 140, 368, 150, 16711807);
        drawRoom(graphics, 368, 140, 383, 150, 16711807);
        drawRoom(graphics, 354, 170, 368, 180, 16711807);
        drawRoom(graphics, 368, 170, 383, 180, 16711807);
        drawRoom(graphics, 354, 180, 368, 189, 16711807);
        drawRoom(graphics, 368, 180, 383, 189, 16711807);
        drawRoom(graphics, 351, 206, 386, 272, 16711807);
        drawRoom(graphics, 341, 297, 368, 327, 16711807);
        drawRoom(graphics, 368, 297, 396, 327, 16711807);
        drawRoom(graphics, 398, 15, 426, 70, 8372223);
        drawRoom(graphics, 426, 34, 443, 70, 8372223);
        drawRoom(graphics, 443, 34, 460, 70, 8372223);
        drawRoom(graphics, 460, 34, 478, 70, 8372223);
        drawRoom(graphics, 489, 34, 511, 70, 8372223);
        drawRoom(graphics, 511, 34, 529, 70, 8372223);
        drawRoom(graphics, 529, 34, 546, 70, 8372223);
        drawRoom(graphics, 546, 34, 564, 70, 8372223);
        drawRoom(graphics, 564, 34, 581, 70, 8372223);
        drawRoom(graphics, 581, 34, 598, 70, 8372223);
        drawRoom(graphics, 598, 34, 616, 70, 8372223);
        drawRoom(graphics, 398, 86, 435, 106, 8372223);
        drawRoom(graphics, 398, 106, 435, 124, 8372223);
        drawRoom(graphics, 398, 124, 435, 143, 8372223);
        drawRoom(graphics, 398, 143, 435, 162, 8372223);
        drawRoom(graphics, 398, 162, 435, 181, 8372223);
        drawRoom(graphics, 398, 181, 435, 200, 8372223);
        drawRoom(graphics, 398, 200, 435, 219, 8372223);
        drawRoom(graphics, 398, 219, 435, 238, 8372223);
        drawRoom(graphics, 398, 238, 435, 276, 8372223);
        drawRoom(graphics, 435, 86, 476, 106, 8372223);
        drawRoom(graphics, 435, 106, 476, 124, 8372223);
        drawRoom(graphics, 435, 124, 476, 143, 8372223);
        drawRoom(graphics, 435, 143, 476, 162, 8372223);
        drawRoom(graphics, 435, 162, 476, 181, 8372223);
        drawRoom(graphics, 435, 181, 476, 200, 8372223);
        drawRoom(graphics, 435, 200, 476, 219, 8372223);
        drawRoom(graphics, 435, 219, 476, 238, 8372223);
        drawRoom(graphics, 435, 238, 476, 276, 8372223);
        drawRoom(graphics, 398, 290, 422, 352, 8372223);
        drawRoom(graphics, 422, 290, 438, 318, 8372223);
        drawRoom(graphics, 464, 285, 470, 290, 8372223);
        drawRoom(graphics, 470, 290, 487, 319, 8372223);
        drawRoom(graphics, 487, 290, 505, 319, 8372223);
        drawRoom(graphics, 505, 290, 522, 319, 8372223);
        drawRoom(graphics, 522, 290, 540, 319, 8372223);
        drawRoom(graphics, 540, 290, 557, 319, 8372223);
        drawRoom(graphics, 557, 290, 575, 319, 8372223);
        drawRoom(graphics, 575, 290, 592, 319, 8372223);
        drawRoom(graphics, 592, 290, 609, 319, 8372223);
        drawRoom(graphics, 492, 157, 527, 186, 8372223);
        drawRoom(graphics, 527, 157, 544, 186, 8372223);
        drawRoom(graphics, 544, 157, 562, 186, 8372223);
        drawRoom(graphics, 562, 157, 579, 186, 8372223);
        drawRoom(graphics, 579, 157, 597, 186, 8372223);
        drawRoom(graphics, 597, 157, 614, 186, 8372223);
        drawRoom(graphics, 492, 186, 527, 211, 8372223);
        drawRoom(graphics, 527, 186, 544, 211, 8372223);
        drawRoom(graphics, 544, 186, 562, 211, 8372223);
        drawRoom(graphics, 562, 186, 579, 211, 8372223);
        drawRoom(graphics, 579, 186, 597, 211, 8372223);
        drawRoom(graphics, 597, 186, 614, 211, 8372223);
        drawRoom(graphics, 492, 86, 524, 141, 8372223);
        drawRoom(graphics, 524, 80, 578, 148, 8372223);
        drawRoom(graphics, 524, 86, 578, 141, 8372223);
        drawRoom(graphics, 528, 238, 606, 273, 8372223);
        drawRoom(graphics, 630, 38, 755, 315, 47150);
        drawMarker(graphics, 185, 119, 1);
        drawMarker(graphics, 185, 290, 1);
        drawMarker(graphics, 367, 65, 1);
        drawMarker(graphics, 509, 250, 1);
        drawMarker(graphics, 595, 118, 1);
        drawMarker(graphics, 253, 38, 4);
        drawMarker(graphics, 436, 335, 4);
        drawMarker(graphics, 200, 197, 7);
        drawMarker(graphics, 205, 364, 7);
        drawMarker(graphics, 451, 305, 7);
        if (zoomDen == 1) {
            drawLabel(graphics, "ATRIUM \"A\"", 168, 245, 2, 16777215);
            drawLabel(graphics, "PARKSON GRAND", 689, 170, 2, 0);
            drawLabel(graphics, "PARKSON", 564, 250, 2, 0);
            drawLabel(graphics, "ATRIUM B2", 564, 258, 2, 0);
            drawLabel(graphics, "PADINI", 165, 29, 2, 0);
            drawLabel(graphics, "PDI", 289, 33, 2, 0);
            drawLabel(graphics, "WONG", 131, 144, 2, 0);
            drawLabel(graphics, "KOK", 131, 152, 2, 0);
            drawLabel(graphics, "BODY", 305, 266, 2, 0);
            drawLabel(graphics, "GLOVE", 305, 275, 2, 0);
            drawLabel(graphics, "S+J GIFT", 155, 363, 2, 0);
            drawLabel(graphics, "COLLECTION", 155, 371, 2, 0);
            drawLabel(graphics, "LEVIS", 418, 100, 2, 0);
            drawLabel(graphics, "600CC", 412, 308, 2, 0);
            drawLabel(graphics, "EXIT", 36, 218, 2, 0);
        }
    }

    /**
     * Third-floor plan. Most of the perimeter rooms repeat the floors below, while the middle
     * columns are split into finer units.
     */
    private void drawThirdFloor(Graphics graphics) {
        drawRoom(graphics, 23, 108, 48, 125, 16744192);
        drawRoom(graphics, 23, 125, 48, 143, 16744192);
        drawRoom(graphics, 23, 143, 48, 160, 16744192);
        drawRoom(graphics, 23, 160, 48, 183, 16744192);
        drawRoom(graphics, 23, 195, 48, 213, 16744192);
        drawRoom(graphics, 23, 230, 48, 248, 16744192);
        drawRoom(graphics, 23, 248, 48, 265, 16744192);
        drawRoom(graphics, 23, 265, 48, 282, 16744192);
        drawRoom(graphics, 23, 282, 48, 300, 16744192);
        drawRoom(graphics, 23, 300, 48, 317, 16744192);
        drawRoom(graphics, 23, 317, 48, 335, 16744192);
        drawRoom(graphics, 35, 335, 61, 351, 16744192);
        drawRoom(graphics, 35, 351, 61, 401, 16744192);
        drawRoom(graphics, 71, 312, 91, 332, 16744192);
        drawRoom(graphics, 91, 332, 110, 352, 16744192);
        drawRoom(graphics, 75, 365, 89, 399, 16744192);
        drawRoom(graphics, 89, 365, 107, 399, 16744192);
        drawRoom(graphics, 107, 365, 122, 399, 16744192);
        drawRoom(graphics, 122, 325, 157, 394, 16744192);
        drawRoom(graphics, 138, 325, 157, 363, 16744192);
        drawRoom(graphics, 157, 325, 192, 392, 16744192);
        drawRoom(graphics, 192, 325, 215, 339, 16744192);
        drawRoom(graphics, 228, 311, 257, 348, 16744192);
        drawRoom(graphics, 257, 311, 274, 348, 16744192);
        drawRoom(graphics, 274, 311, 292, 348, 16744192);
        drawRoom(graphics, 292, 311, 319, 348, 16744192);
        drawRoom(graphics, 123, 303, 136, 315, 16744192);
        drawRoom(graphics, 123, 303, 136, 315, 16744192);
        drawRoom(graphics, 153, 295, 160, 309, 16744192);
        drawRoom(graphics, 160, 302, 174, 309, 16744192);
        drawRoom(graphics, 174, 302, 188, 309, 16744192);
        drawRoom(graphics, 188, 302, 202, 309, 16744192);
        drawRoom(graphics, 202, 294, 209, 309, 16744192);
        drawRoom(graphics, 57, 143, 92, 160, 16744192);
        drawRoom(graphics, 57, 160, 92, 178, 16744192);
        drawRoom(graphics, 57, 178, 92, 196, 16744192);
        drawRoom(graphics, 57, 196, 92, 214, 16744192);
        drawRoom(graphics, 57, 229, 92, 246, 16744192);
        drawRoom(graphics, 57, 246, 92, 263, 16744192);
        drawRoom(graphics, 57, 263, 92, 281, 16744192);
        drawRoom(graphics, 57, 281, 92, 298, 16744192);
        drawRoom(graphics, 247, 124, 287, 142, 16744192);
        drawRoom(graphics, 247, 142, 287, 159, 16744192);
        drawRoom(graphics, 247, 159, 287, 177, 16744192);
        drawRoom(graphics, 247, 177, 287, 194, 16744192);
        drawRoom(graphics, 247, 194, 287, 212, 16744192);
        drawRoom(graphics, 247, 212, 287, 229, 16744192);
        drawRoom(graphics, 247, 229, 287, 246, 16744192);
        drawRoom(graphics, 247, 246, 287, 264, 16744192);
        drawRoom(graphics, 247, 264, 287, 296, 16744192);
        drawRoom(graphics, 287, 124, 326, 142, 16744192);
        drawRoom(graphics, 287, 142, 326, 159, 16744192);
        drawRoom(graphics, 287, 159, 326, 177, 16744192);
        drawRoom(graphics, 287, 177, 326, 194, 16744192);
        drawRoom(graphics, 287, 194, 326, 212, 16744192);
        drawRoom(graphics, 287, 212, 326, 229, 16744192);
        drawRoom(graphics, 287, 229, 326, 246, 16744192);
        drawRoom(graphics, 287, 246, 326, 264, 16744192);
        drawRoom(graphics, 287, 264, 326, 296, 16744192);
        drawRoom(graphics, 30, 54, 61, 71, 16744192);
        drawRoom(graphics, 30, 71, 61, 89, 16744192);
        drawRoom(graphics, 30, 89, 61, 108, 16744192);
        drawRoom(graphics, 62, 18, 78, 54, 16744192);
        drawRoom(graphics, 78, 18, 94, 54, 16744192);
        drawRoom(graphics, 94, 18, 110, 54, 16744192);
        drawRoom(graphics, 110, 18, 125, 54, 16744192);
        drawRoom(graphics, 125, 18, 141, 54, 16744192);
        drawRoom(graphics, 141, 18, 192, 88, 16744192);
        drawRoom(graphics, 160, 53, 176, 88, 16744192);
        drawRoom(graphics, 176, 53, 192, 88, 16744192);
        drawRoom(graphics, 192, 53, 208, 88, 16744192);
        drawRoom(graphics, 208, 53, 224, 88, 16744192);
        drawRoom(graphics, 271, 19, 313, 88, 16744192);
        drawRoom(graphics, 240, 53, 255, 88, 16744192);
        drawRoom(graphics, 255, 53, 271, 88, 16744192);
        drawRoom(graphics, 271, 53, 287, 88, 16744192);
        drawRoom(graphics, 224, 88, 230, 94, 16744192);
        drawRoom(graphics, 92, 70, 108, 90, 16744192);
        drawRoom(graphics, 100, 90, 116, 110, 16744192);
        drawRoom(graphics, 84, 90, 100, 110, 16744192);
        drawRoom(graphics, 92, 110, 108, 130, 16744192);
        drawRoom(graphics, 105, 217, 110, 227, 16744192);
        drawRoom(graphics, 105, 227, 110, 239, 16744192);
        drawRoom(graphics, 105, 239, 110, 249, 16744192);
        drawRoom(graphics, 105, 249, 110, 261, 16744192);
        drawRoom(graphics, 105, 267, 110, 278, 16744192);
        drawRoom(graphics, 110, 277, 120, 282, 16744192);
        drawRoom(graphics, 127, 277, 138, 282, 16744192);
        drawRoom(graphics, 138, 277, 152, 282, 16744192);
        drawRoom(graphics, 221, 277, 231, 282, 16744192);
        drawRoom(graphics, 231, 260, 236, 277, 16744192);
        drawRoom(graphics, 231, 248, 236, 260, 16744192);
        drawRoom(graphics, 231, 222, 236, 235, 16744192);
        drawRoom(graphics, 231, 135, 236, 149, 16744192);
        drawRoom(graphics, 231, 149, 236, 167, 16744192);
        drawRoom(graphics, 225, 171, 231, 176, 16744192);
        drawRoom(graphics, 225, 213, 231, 219, 16744192);
        drawRoom(graphics, 219, 122, 231, 132, 16744192);
        drawRoom(graphics, 140, 133, 196, 216, 16744192);
        drawRoom(graphics, 110, 163, 196, 216, 16744192);
        drawRoom(graphics, 110, 177, 218, 278, 0);
        drawRoom(graphics, 155, 132, 218, 177, 0);
        drawRoom(graphics, 218, 132, 231, 167, 0);
        drawRoom(graphics, 218, 222, 231, 277, 0);
        drawRoom(graphics, 341, 36, 368, 88, 16711807);
        drawRoom(graphics, 368, 36, 397, 88, 16711807);
        drawRoom(graphics, 354, 100, 368, 109, 16711807);
        drawRoom(graphics, 368, 100, 383, 109, 16711807);
        drawRoom(graphics, 354, 109, 368, 118, 16711807);
        drawRoom(graphics, 368, 109, 383, 118, 16711807);
        drawRoom(graphics, 354, 118, 368, 128, 16711807);
        drawRoom(graphics, 368, 118, 383, 128, 16711807);
        drawRoom(graphics, 354, 141, 368, 150, 16711807);
        drawRoom(graphics, 368, 141, 383, 150, 16711807);
        drawRoom(graphics, 354, 150, 368, 159, 16711807);
        drawRoom(graphics, 368, 150, 383, 159, 16711807);
        drawRoom(graphics, 354, 172, 368, 182, 16711807);
        drawRoom(graphics, 368, 172, 383, 182, 16711807);
        drawRoom(graphics, 354, 182, 368, 191, 16711807);
        drawRoom(graphics, 368, 182, 383, 191, 16711807);
        drawRoom(graphics, 354, 204, 368, 213, 16711807);
        drawRoom(graphics, 368, 204, 383, 213, 16711807);
        drawRoom(graphics, 354, 213, 368, 223, 16711807);
        drawRoom(graphics, 368, 213, 383, 223, 16711807);
        drawRoom(graphics, 354, 235, 368, 245, 16711807);
        drawRoom(graphics, 368, 235, 383, 245, 16711807);
        drawRoom(graphics, 354, 245, 368, 255, 16711807);
        drawRoom(graphics, 368, 245, 383, 255, 16711807);
        drawRoom(graphics, 354, 255, 368, 264, 16711807);
        drawRoom(graphics, 368, 255, 383, 264, 16711807);
        drawRoom(graphics, 341, 297, 359, 327, 16711807);
        drawRoom(graphics, 359, 297, 378, 327, 16711807);
        drawRoom(graphics, 378, 297, 396, 327, 16711807);
        drawRoom(graphics, 398, 15, 426, 70, 8372223);
        drawRoom(graphics, 426, 34, 443, 70, 8372223);
        drawRoom(graphics, 443, 34, 460, 70, 8372223);
        drawRoom(graphics, 460, 34, 478, 70, 8372223);
        drawRoom(graphics, 489, 34, 511, 70, 8372223);
        drawRoom(graphics, 511, 34, 529, 70, 8372223);
        drawRoom(graphics, 529, 34, 546, 70, 8372223);
        drawRoom(graphics, 546, 34, 564, 70, 8372223);
        drawRoom(graphics, 564, 34, 581, 70, 8372223);
        drawRoom(graphics, 581, 34, 598, 70, 8372223);
        drawRoom(graphics, 598, 34, 616, 70, 8372223);
        drawRoom(graphics, 398, 86, 435, 106, 8372223);
        drawRoom(graphics, 398, 106, 435, 124, 8372223);
        drawRoom(graphics, 398, 124, 435, 143, 8372223);
        drawRoom(graphics, 398, 143, 435, 162, 8372223);
        drawRoom(graphics, 398, 162, 435, 181, 8372223);
        drawRoom(graphics, 398, 181, 435, 200, 8372223);
        drawRoom(graphics, 398, 200, 435, 219, 8372223);
        drawRoom(graphics, 398, 219, 435, 238, 8372223);
        drawRoom(graphics, 398, 238, 435, 276, 8372223);
        drawRoom(graphics, 435, 86, 476, 106, 8372223);
        drawRoom(graphics, 435, 106, 476, 124, 8372223);
        drawRoom(graphics, 435, 124, 476, 143, 8372223);
        drawRoom(graphics, 435, 143, 476, 162, 8372223);
        drawRoom(graphics, 435, 162, 476, 181, 8372223);
        drawRoom(graphics, 435, 181, 476, 200, 8372223);
        drawRoom(graphics, 435, 200, 476, 219, 8372223);
        drawRoom(graphics, 435, 219, 476, 238, 8372223);
        drawRoom(graphics, 435, 238, 476, 276, 8372223);
        drawRoom(graphics, 398, 290, 422, 352, 8372223);
        drawRoom(graphics, 422, 290, 438, 318, 8372223);
        drawRoom(graphics, 464, 285, 470, 290, 8372223);
        drawRoom(graphics, 470, 290, 487, 319, 8372223);
        drawRoom(graphics, 487, 290, 505, 319, 8372223);
        drawRoom(graphics, 505, 290, 522, 319, 8372223);
        drawRoom(graphics, 522, 290, 540, 319, 8372223);
        drawRoom(graphics, 540, 290, 557, 319, 8372223);
        drawRoom(graphics, 557, 290, 575, 319, 8372223);
        drawRoom(graphics, 575, 290, 592, 319, 8372223);
        drawRoom(graphics, 592, 290, 609, 319, 8372223);
        drawRoom(graphics, 492, 157, 510, 186, 8372223);
        drawRoom(graphics, 510, 157, 527, 186, 8372223);
        drawRoom(graphics, 527, 157, 544, 186, 8372223);
        drawRoom(graphics, 544, 157, 562, 186, 8372223);
        drawRoom(graphics, 562, 157, 579, 186, 8372223);
        drawRoom(graphics, 579, 157, 597, 186, 8372223);
        drawRoom(graphics, 597, 157, 614, 186, 8372223);
        drawRoom(graphics, 492, 186, 510, 211, 8372223);
        drawRoom(graphics, 510, 186, 527, 211, 8372223);
        drawRoom(graphics, 527, 186, 544, 211, 8372223);
        drawRoom(graphics, 544, 186, 562, 211, 8372223);
        drawRoom(graphics, 562, 186, 579, 211, 8372223);
        drawRoom(graphics, 579, 186, 597, 211, 8372223);
        drawRoom(graphics, 597, 186, 614, 211, 8372223);
        drawRoom(graphics, 491, 86, 578, 141, 8372223);
        drawRoom(graphics, 483, 86, 491, 126, 8372223);
        drawRoom(graphics, 506, 141, 578, 149, 8372223);
        drawRoom(graphics, 491, 126, 506, 141, 8372223);
        drawRoom(graphics, 528, 229, 598, 264, 8372223);
        drawRoom(graphics, 537, 224, 544, 229, 8372223);
        drawRoom(graphics, 598, 229, 606, 264, 8372223);
        drawRoom(graphics, 630, 38, 755, 315, 47150);
        drawMarker(graphics, 185, 119, 1);
        drawMarker(graphics, 185, 290, 1);
        drawMarker(graphics, 367, 65, 1);
        drawMarker(graphics, 509, 250, 1);
        drawMarker(graphics, 595, 118, 1);
        drawMarker(graphics, 253, 38, 4);
        drawMarker(graphics, 436, 335, 4);
        drawMarker(graphics, 200, 197, 7);
        drawMarker(graphics, 205, 364, 7);
        drawMarker(graphics, 451, 305, 7);
        if (zoomDen == 1) {
            drawLabel(graphics, "ATRIUM \"A\"", 168, 245, 2, 16777215);
            drawLabel(graphics, "PARKSON GRAND", 689, 170, 2, 0);
            drawLabel(graphics, "PARKSON", 564, 239, 2, 0);
            drawLabel(graphics, "ATRIUM B2", 564, 248, 2, 0);
            drawLabel(graphics, "PARKSON", 534, 106, 2, 0);
            drawLabel(graphics, "ATRIUM B1", 534, 115, 2, 0);
            drawLabel(graphics, "EXIT", 35, 219, 2, 0);
            drawLabel(graphics, "EXIT", 211, 383, 2, 0);
            drawLabel(graphics, "HOME", 133, 154, 2, 0);
            drawLabel(graphics, "RECIPE", 133, 164, 2, 0);
            drawLabel(graphics, "J.C.", 164, 24, 2, 0);
            drawLabel(graphics, "GOURMET", 164, 34, 2, 0);
            drawLabel(graphics, "HAI LEE", 290, 31, 2, 0);
            drawLabel(graphics, "SUNRICH", 305, 320, 2, 0);
            drawLabel(graphics, "UNIT", 305, 327, 2, 0);
            drawLabel(graphics, "CHIN NOAY", 416, 94, 2, 0);
            drawLabel(graphics, "STEFENO", 435, 252, 2, 0);
        }
    }

    /**
     * Fourth-floor plan, where several blocks that the lower floors split into units are drawn as
     * single large rooms.
     */
    private void drawFourthFloor(Graphics graphics) {
        drawRoom(graphics, 23, 195, 92, 317, 16744192);
        drawRoom(graphics, 23, 317, 192, 392, 16744192);
        drawRoom(graphics, 228, 315, 247, 351, 16744192);
        drawRoom(graphics, 247, 315, 263, 351, 16744192);
        drawRoom(graphics, 263, 315, 279, 351, 16744192);
        drawRoom(graphics, 279, 315, 295, 351, 16744192);
        drawRoom(graphics, 295, 315, 320, 351, 16744192);
        drawRoom(graphics, 247, 124, 287, 142, 16744192);
        drawRoom(graphics, 247, 142, 287, 159, 16744192);
        drawRoom(graphics, 247, 159, 287, 177, 16744192);
        drawRoom(graphics, 247, 177, 287, 194, 16744192);
        drawRoom(graphics, 247, 194, 287, 212, 16744192);
        drawRoom(graphics, 247, 212, 287, 229, 16744192);
        drawRoom(graphics, 247, 229, 287, 246, 16744192);
        drawRoom(graphics, 247, 246, 287, 264, 16744192);
        drawRoom(graphics, 247, 264, 287, 281, 16744192);
        drawRoom(graphics, 247, 281, 287, 296, 16744192);
        drawRoom(graphics, 287, 124, 326, 142, 16744192);
        drawRoom(graphics, 287, 142, 326, 159, 16744192);
        drawRoom(graphics, 287, 159, 326, 177, 16744192);
        drawRoom(graphics, 287, 177, 326, 194, 16744192);
        drawRoom(graphics, 287, 194, 326, 212, 16744192);
        drawRoom(graphics, 287, 212, 326, 229, 16744192);
        drawRoom(graphics, 287, 229, 326, 246, 16744192);
        drawRoom(graphics, 287, 246, 326, 264, 16744192);
        drawRoom(graphics, 287, 264, 326, 281, 16744192);
        drawRoom(graphics, 287, 281, 326, 296, 16744192);
        drawRoom(graphics, 23, 88, 92, 183, 16744192);
        drawRoom(graphics, 23, 18, 192, 88, 16744192);
        drawRoom(graphics, 176, 53, 192, 88, 16744192);
        drawRoom(graphics, 192, 53, 208, 88, 16744192);
        drawRoom(graphics, 208, 53, 224, 88, 16744192);
        drawRoom(graphics, 271, 19, 313, 88, 16744192);
        drawRoom(graphics, 240, 53, 255, 88, 16744192);
        drawRoom(graphics, 255, 53, 271, 88, 16744192);
        drawRoom(graphics, 271, 53, 287, 88, 16744192);
        drawRoom(graphics, 215, 277, 231, 282, 16744192);
        drawRoom(graphics, 231, 260, 236, 277, 16744192);
        drawRoom(graphics, 231, 243, 236, 260, 16744192);
        drawRoom(graphics, 231, 226, 236, 243, 16744192);
        drawRoom(graphics, 231, 135, 236, 149, 16744192);
        drawRoom(graphics, 231, 149, 236, 167, 16744192);
        drawRoom(graphics, 225, 171, 231, 176, 16744192);
        drawRoom(graphics, 225, 213, 231, 219, 16744192);
        drawRoom(graphics, 219, 122, 231, 132, 16744192);
        drawRoom(graphics, 110, 177, 218, 278, 0);
        drawRoom(graphics, 155, 132, 218, 177, 0);
        drawRoom(graphics, 218, 132, 231, 167, 0);
        drawRoom(graphics, 218, 222, 231, 277, 0);
        drawRoom(graphics, 341, 48, 348, 77, 16711807);
        drawRoom(graphics, 389, 48, 396, 77, 16711807);
        drawRoom(graphics, 354, 131, 383, 150, 16711807);
        drawRoom(graphics, 354, 170, 383, 189, 16711807);
        drawRoom(graphics, 354, 210, 383, 229, 16711807);
        drawRoom(graphics, 354, 250, 383, 269, 16711807);
        drawRoom(graphics, 341, 296, 396, 327, 16711807);
        drawRoom(graphics, 398, 15, 426, 70, 8372223);
        drawRoom(graphics, 426, 34, 443, 70, 8372223);
        drawRoom(graphics, 443, 34, 460, 70, 8372223);
        drawRoom(graphics, 460, 34, 478, 70, 8372223);
        drawRoom(graphics, 489, 34, 511, 70, 8372223);
        drawRoom(graphics, 511, 34, 529, 70, 8372223);
        drawRoom(graphics, 529, 34, 546, 70, 8372223);
        drawRoom(graphics, 546, 34, 564, 70, 8372223);
        drawRoom(graphics, 564, 34, 581, 70, 8372223);
        drawRoom(graphics, 581, 34, 598, 70, 8372223);
        drawRoom(graphics, 598, 34, 616, 70, 8372223);
        drawRoom(graphics, 398, 86, 435, 106, 8372223);
        drawRoom(graphics, 398, 106, 435, 124, 8372223);
        drawRoom(graphics, 398, 124, 435, 143, 8372223);
        drawRoom(graphics, 398, 143, 435, 162, 8372223);
        drawRoom(graphics, 398, 162, 435, 181, 8372223);
        drawRoom(graphics, 398, 181, 435, 200, 8372223);
        drawRoom(graphics, 398, 200, 435, 219, 8372223);
        drawRoom(graphics, 398, 219, 435, 238, 8372223);
        drawRoom(graphics, 398, 238, 435, 257, 8372223);
        drawRoom(graphics, 398, 257, 435, 276, 8372223);
        drawRoom(graphics, 435, 86, 476, 106, 8372223);
        drawRoom(graphics, 435, 106, 476, 124, 8372223);
        drawRoom(graphics, 435, 124, 476, 143, 8372223);
        drawRoom(graphics, 435, 143, 476, 162, 8372223);
        drawRoom(graphics, 435, 162, 476, 181, 8372223);
        drawRoom(graphics, 435, 181, 476, 200, 8372223);
        drawRoom(graphics, 435, 200, 476, 219, 8372223);
        drawRoom(graphics, 435, 219, 476, 238, 8372223);
        drawRoom(graphics, 435, 238, 476, 257, 8372223);
        drawRoom(graphics, 435, 257, 476, 276, 8372223);
        drawRoom(graphics, 398, 290, 422, 352, 8372223);
        drawRoom(graphics, 422, 290, 438, 318, 8372223);
        drawRoom(graphics, 470, 290, 487, 319, 8372223);
        drawRoom(graphics, 487, 290, 505, 319, 8372223);
        drawRoom(graphics, 505, 290, 522, 319, 8372223);
        drawRoom(graphics, 522, 290, 540, 319, 8372223);
        drawRoom(graphics, 540, 290, 557, 319, 8372223);
        drawRoom(graphics, 557, 290, 575, 319, 8372223);
        drawRoom(graphics, 575, 290, 592, 319, 8372223);
        drawRoom(graphics, 592, 290, 609, 319, 8372223);
        drawRoom(graphics, 492, 157, 510, 186, 8372223);
        drawRoom(graphics, 510, 157, 527, 186, 8372223);
        drawRoom(graphics, 527, 157, 544, 186, 8372223);
        drawRoom(graphics, 544, 157, 562, 186, 8372223);
        drawRoom(graphics, 562, 157, 579, 186, 8372223);
        drawRoom(graphics, 579, 157, 597, 186, 8372223);
        drawRoom(graphics, 597, 157, 614, 186, 8372223);
        drawRoom(graphics, 492, 186, 510, 211, 8372223);
        drawRoom(graphics, 510, 186, 527, 211, 8372223);
        drawRoom(graphics, 527, 186, 544, 211, 8372223);
        drawRoom(graphics, 544, 186, 562, 211, 8372223);
        drawRoom(graphics, 562, 186, 579, 211, 8372223);
        drawRoom(graphics, 579, 186, 597, 211, 8372223);
        drawRoom(graphics, 597, 186, 614, 211, 8372223);
        drawRoom(graphics, 492, 86, 527, 143, 8372223);
        drawRoom(graphics, 527, 81, 578, 149, 8372223);
        drawRoom(graphics, 527, 86, 578, 143, 8372223);
        drawRoom(graphics, 528, 229, 598, 264, 8372223);
        drawRoom(graphics, 598, 229, 606, 264, 8372223);
        drawRoom(graphics, 630, 38, 755, 315, 47150);
        drawMarker(graphics, 185, 119, 1);
        drawMarker(graphics, 185, 290, 1);
        drawMarker(graphics, 367, 65, 1);
        drawMarker(graphics, 509, 250, 1);
        drawMarker(graphics, 595, 118, 1);
        drawMarker(graphics, 253, 38, 4);
        drawMarker(graphics, 436, 335, 4);
        drawMarker(graphics, 200, 197, 7);
        drawMarker(graphics, 205, 364, 7);
        drawMarker(graphics, 451, 305, 7);
        if (zoomDen == 1) {
            drawLabel(graphics, "ATRIUM \"A\"", 168, 245, 2, 16777215);
            drawLabel(graphics, "NANYANG DIGITAL", 689, 170, 2, 0);
            drawLabel(graphics, "PARKSON", 564, 239, 2, 0);
            drawLabel(graphics, "ATRIUM B2", 564, 248, 2, 0);
            drawLabel(graphics, "PARKSON", 553, 106, 2, 0);
            drawLabel(graphics, "ATRIUM B1", 553, 115, 2, 0);
            drawLabel(graphics, "e-Hall", 509, 110, 2, 0);
            drawLabel(graphics, "OASIS", 289, 53, 2, 0);
            drawLabel(graphics, "POPULAR", 115, 346, 2, 0);
            drawLabel(graphics, "POPULAR", 58, 245, 2, 0);
            drawLabel(graphics, "SONY", 459, 35, 2, 0);
            drawLabel(graphics, "ERICSSON", 459, 49, 2, 0);
        }
    }

    /**
     * Fifth-floor plan. It uses L-shaped and large merged rooms, and a fill of its own for the
     * large block drawn near the end.
     */
    private void drawFifthFloor(Graphics graphics) {
        drawRoom(graphics, 23, 18, 110, 124, 16744192);
        drawLShapeRoom(graphics, 110, 18, 192, 88, 144, 179, 16744192);
        drawRoom(graphics, 228, 315, 247, 351, 16744192);
        drawRoom(graphics, 247, 315, 263, 351, 16744192);
        drawRoom(graphics, 263, 315, 279, 351, 16744192);
        drawRoom(graphics, 279, 315, 295, 351, 16744192);
        drawRoom(graphics, 295, 315, 320, 351, 16744192);
        drawRoom(graphics, 228, 351, 320, 389, 16744192);
        drawRoom(graphics, 247, 124, 287, 142, 16744192);
        drawRoom(graphics, 247, 142, 287, 159, 16744192);
        drawRoom(graphics, 247, 159, 287, 177, 16744192);
        drawRoom(graphics, 247, 177, 287, 194, 16744192);
        drawRoom(graphics, 247, 194, 287, 212, 16744192);
        drawRoom(graphics, 247, 212, 287, 229, 16744192);
        drawRoom(graphics, 247, 229, 287, 246, 16744192);
        drawRoom(graphics, 247, 246, 287, 264, 16744192);
        drawRoom(graphics, 247, 264, 287, 281, 16744192);
        drawRoom(graphics, 287, 124, 326, 142, 16744192);
        drawRoom(graphics, 287, 142, 326, 159, 16744192);
        drawRoom(graphics, 287, 159, 326, 177, 16744192);
        drawRoom(graphics, 287, 177, 326, 194, 16744192);
        drawRoom(graphics, 287, 194, 326, 212, 16744192);
        drawRoom(graphics, 287, 212, 326, 229, 16744192);
        drawRoom(graphics, 287, 229, 326, 246, 16744192);
        drawRoom(graphics, 287, 246, 326, 264, 16744192);
        drawRoom(graphics, 287, 264, 326, 281, 16744192);
        drawRoom(graphics, 160, 53, 176, 88, 16744192);
        drawRoom(graphics, 176, 53, 192, 88, 16744192);
        drawRoom(graphics, 192, 53, 208, 88, 16744192);
        drawRoom(graphics, 208, 53, 224, 88, 16744192);
        drawRoom(graphics, 271, 19, 313, 88, 16744192);
        drawRoom(graphics, 240, 53, 255, 88, 16744192);
        drawRoom(graphics, 255, 53, 271, 88, 16744192);
        drawRoom(graphics, 271, 53, 287, 88, 16744192);
        drawRoom(graphics, 215, 277, 231, 282, 16744192);
        drawRoom(graphics, 231, 260, 236, 277, 16744192);
        drawRoom(graphics, 231, 243, 236, 260, 16744192);
        drawRoom(graphics, 231, 226, 236, 243, 16744192);
        drawRoom(graphics, 231, 135, 236, 149, 16744192);
        drawRoom(graphics, 231, 149, 236, 167, 16744192);
        drawRoom(graphics, 225, 171, 231, 176, 16744192);
        drawRoom(graphics, 225, 213, 231, 219, 16744192);
        drawRoom(graphics, 219, 122, 231, 132, 16744192);
        drawRoom(graphics, 23, 124, 110, 184, 16744192);
        drawRoom(graphics, 23, 184, 149, 401, 16744192);
        drawRoom(graphics, 149, 317, 215, 339, 16744192);
        drawRoom(graphics, 110, 177, 218, 278, 0);
        drawRoom(graphics, 155, 132, 218, 177, 0);
        drawRoom(graphics, 218, 132, 231, 167, 0);
        drawRoom(graphics, 218, 222, 231, 277, 0);
        drawRoom(graphics, 341, 48, 348, 77, 16711807);
        drawRoom(graphics, 354, 131, 383, 150, 16711807);
        drawRoom(graphics, 354, 170, 383, 189, 16711807);
        drawRoom(graphics, 354, 210, 383, 229, 16711807);
        drawRoom(graphics, 354, 250, 383, 269, 16711807);
        drawRoom(graphics, 341, 296, 396, 327, 16711807);
        drawRoom(graphics, 398, 15, 426, 70, 8372223);
        drawRoom(graphics, 426, 34, 443, 70, 8372223);
        drawRoom(graphics, 443, 34, 460, 70, 8372223);
        drawRoom(graphics, 460, 34, 478, 70, 8372223);
        drawRoom(graphics, 489, 34, 511, 70, 8372223);
        drawRoom(graphics, 511, 34, 529, 70, 8372223);
        drawRoom(graphics, 529, 34, 546, 70, 8372223);
        drawRoom(graphics, 546, 34, 564, 70, 8372223);
        drawRoom(graphics, 564, 34, 581, 70, 8372223);
        drawRoom(graphics, 581, 34, 598, 70, 8372223);
        drawRoom(graphics, 598, 34, 616, 70, 8372223);
        drawRoom(graphics, 398, 86, 441, 106, 8372223);
        drawRoom(graphics, 398, 106, 441, 124, 8372223);
        drawRoom(graphics, 398, 124, 441, 143, 8372223);
        drawRoom(graphics, 398, 143, 441, 162, 8372223);
        drawRoom(graphics, 398, 162, 441, 181, 8372223);
        drawRoom(graphics, 398, 181, 441, 200, 8372223);
        drawRoom(graphics, 398, 200, 441, 219, 8372223);
        drawRoom(graphics, 398, 219, 441, 238, 8372223);
        drawRoom(graphics, 398, 238, 441, 276, 8372223);
        drawRoom(graphics, 398, 290, 422, 352, 8372223);
        drawRoom(graphics, 422, 290, 438, 318, 8372223);
        drawRoom(graphics, 470, 290, 487, 319, 8372223);
        drawRoom(graphics, 487, 290, 505, 319, 8372223);
        drawRoom(graphics, 505, 290, 522, 319, 8372223);
        drawRoom(graphics, 522, 290, 540, 319, 8372223);
        drawRoom(graphics, 540, 290, 557, 319, 8372223);
        drawRoom(graphics, 557, 290, 575, 319, 8372223);
        drawRoom(graphics, 575, 290, 592, 319, 8372223);
        drawRoom(graphics, 592, 290, 609, 319, 8372223);
        drawRoom(graphics, 630, 38, 755, 315, 47150);
        drawRoom(graphics, 441, 86, 569, 276, 16711680);
        drawRoom(graphics, 622, 278, 673, 308, 8372223);
        drawMarker(graphics, 185, 119, 1);
        drawMarker(graphics, 185, 290, 1);
        drawMarker(graphics, 367, 65, 1);
        drawMarker(graphics, 509, 250, 1);
        drawMarker(graphics, 595, 118, 1);
        drawMarker(graphics, 542, 118, 1);
        drawMarker(graphics, 253, 38, 4);
        drawMarker(graphics, 436, 335, 4);
        drawMarker(graphics, 200, 197, 7);
        drawMarker(graphics, 205, 364, 7);
        drawMarker(graphics, 451, 305, 7);
        if (zoomDen == 1) {
            drawLabel(graphics, "ATRIUM \"A\"", 168, 245, 2, 0xffffff);
            drawLabel(graphics, "FOOD COURT", 495, 171, 2, 0);
            drawLabel(graphics, "OFFICE", 651, 290, 2, 0);
            drawLabel(graphics, "COSMIC", 141, 63, 2, 0);
            drawLabel(graphics, "CATHAY", 83, 299, 2, 0);
            drawLabel(graphics, "CINEPLEX", 83, 311, 2, 0);
            drawLabel(graphics, "NASI", 420, 295, 2, 0);
            drawLabel(graphics, "MELAYU", 420, 305, 2, 0);
        }
    }

    // icon strips hold one square frame per marker type, selected by iconIndex
    private void drawMarker(Graphics graphics, int x, int y, int iconIndex) {
        // Converts the point with the same formula as the rooms, then clips to one square cell
        // whose side is the strip's height. The strip is drawn shifted left by height * iconIndex,
        // so only cell iconIndex shows; with a 15 px strip, index 4 shifts it 60 px. The small
        // strip is used at zoomNum 1 and the large one at 2:1.
        int screenX = (x + panX) * zoomNum / zoomDen;
        int screenY = (y + panY) * zoomNum / zoomDen + mapFont.getHeight() + 2;
        if (zoomNum == 1) {
            graphics.setClip(screenX - smallMarkerIcon.getHeight() / 2, screenY - smallMarkerIcon.getHeight() / 2, smallMarkerIcon.getHeight(), smallMarkerIcon.getHeight());
            graphics.drawImage(smallMarkerIcon, screenX - smallMarkerIcon.getHeight() / 2 - smallMarkerIcon.getHeight() * iconIndex, screenY - smallMarkerIcon.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.setClip(screenX - largeMarkerIcon.getHeight() / 2, screenY - largeMarkerIcon.getHeight() / 2, largeMarkerIcon.getHeight(), largeMarkerIcon.getHeight());
            graphics.drawImage(largeMarkerIcon, screenX - largeMarkerIcon.getHeight() / 2 - largeMarkerIcon.getHeight() * iconIndex, screenY - largeMarkerIcon.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        }
        // The clip is restored to the whole canvas so that later rooms and labels are not cut to
        // the marker cell.
        graphics.setClip(0, 0, getWidth(), getHeight());
    }

    /**
     * Scales both corners separately and derives the size from them, so neighbouring rooms that
     * share an edge coordinate line up exactly after rounding. The fill is followed by a black
     * outline; drawRect covers width + 1 by height + 1 pixels, so the outline sits on the far
     * edges.
     */
    private void drawRoom(Graphics graphics, int x1, int y1, int x2, int y2, int color) {
        int left = (x1 + panX) * zoomNum / zoomDen;
        int top = (y1 + panY) * zoomNum / zoomDen + mapFont.getHeight() + 2;
        int right = (x2 + panX) * zoomNum / zoomDen;
        int bottom = (y2 + panY) * zoomNum / zoomDen + mapFont.getHeight() + 2;
        int width = right - left;
        int height = bottom - top;
        graphics.setColor(color);
        graphics.fillRect(left, top, width, height);
        graphics.setColor(0);
        graphics.drawRect(left, top, width, height);
    }

    /**
     * Draws the union of two rectangles that share the top-left corner (x1,y1). The first is
     * filled and outlined to (x2,y2); the leg to (x3,y3) is then filled over it, which hides the
     * inner part of the first outline. The four lines then trace the leg's top, left and bottom
     * edges and its right edge from y2 down to y3.
     */
    private void drawLShapeRoom(Graphics graphics, int x1, int y1, int x2, int y2, int x3, int y3, int color) {
        int left = (x1 + panX) * zoomNum / zoomDen;
        int top = (y1 + panY) * zoomNum / zoomDen + mapFont.getHeight() + 2;
        int right = (x2 + panX) * zoomNum / zoomDen;
        int bottom = (y2 + panY) * zoomNum / zoomDen + mapFont.getHeight() + 2;
        int legRight = (x3 + panX) * zoomNum / zoomDen;
        int legBottom = (y3 + panY) * zoomNum / zoomDen + mapFont.getHeight() + 2;
        int width = right - left;
        int height = bottom - top;
        int legWidth = legRight - left;
        int legHeight = legBottom - top;
        graphics.setColor(color);
        graphics.fillRect(left, top, width, height);
        graphics.setColor(0);
        graphics.drawRect(left, top, width, height);
        graphics.setColor(color);
        graphics.fillRect(left, top, legWidth, legHeight);
        graphics.setColor(0);
        graphics.drawLine(left, top, left + legWidth, top);
        graphics.drawLine(left, top, left, top + legHeight);
        graphics.drawLine(left, top + legHeight, left + legWidth, top + legHeight);
        graphics.drawLine(left + legWidth, top + height, left + legWidth, top + legHeight);
    }

    // orientation 1 draws the text vertically, one character per line
    private void drawLabel(Graphics graphics, String s, int x, int y, int orientation, int color) {
        // The text is centred on the scaled point. Vertical labels stack one character per font
        // line below it.
        graphics.setFont(mapFont);
        int lineHeight = mapFont.getHeight();
        int screenX = (x + panX) * zoomNum / zoomDen;
        int screenY = (y + panY) * zoomNum / zoomDen + mapFont.getHeight() + 2;
        graphics.setColor(color);
        if (orientation == 1) {
            for (int index = 0; index < s.length(); index++) {
                graphics.drawString(String.valueOf(s.charAt(index)), screenX, screenY + index * lineHeight, Graphics.TOP | Graphics.HCENTER);
            }
        } else {
            graphics.drawString(s, screenX, screenY, Graphics.TOP | Graphics.HCENTER);
        }
        graphics.setFont(mapFont);
    }

    /**
     * Central page switch. Each case builds or refreshes its screen and makes it current, then the
     * shared tail records the page, forces a repaint and requests garbage collection. Case 26
     * returns early and skips that tail. Unlisted numbers change no displayable and run only the
     * tail.
     */
    public final void showPage(int page) {
        System.out.println("GOTOPAGE:" + page);
        switch (page) {
            case 0:
                // Page 0 shows the cover on this canvas and starts a StartupThread to carry on
                // from there.
                midlet.display.setCurrent(this);
                new StartupThread(this).start();
                break;
            case 1:
                // Returning to the main menu always resets category browsing, so Directory
                // restarts at the top level.
                categoryDepth = 0;
                categoryPath.removeAllElements();
                // The menu is built once and reused. The item order is fixed because
                // handleMainMenu dispatches on the selected index, from 0 for Inbox to 11 for
                // Quit.
                if (mainMenu == null) {
                    mainMenu = new List("Main Menu", List.IMPLICIT);
                    mainMenu.setTicker(ticker);
                    mainMenu.append("Inbox", inboxIcon);
                    mainMenu.append("Directory", directoryIcon);
                    mainMenu.append("Floor Plan", floorplanIcon);
                    mainMenu.append("Events", eventIcon);
                    mainMenu.append("Promotions", promoIcon);
                    mainMenu.append("E-Coupon", couponIcon);
                    mainMenu.append("Mall Info", infoIcon);
                    mainMenu.append("Find Mall", locatorIcon);
                    mainMenu.append("Feedback", feedbackIcon);
                    mainMenu.append("Invite Friends", inviteIcon);
                    mainMenu.append("Update", updateIcon);
                    mainMenu.append("Quit", exitIcon);
                    mainMenu.addCommand(selectCommand);
                    mainMenu.addCommand(quitCommand);
                }
                mainMenu.setCommandListener(midlet);
                midlet.display.setCurrent(mainMenu);
                break;
            case 2:
                midlet.display.setCurrent(this);
                // currentPage is set before the repaint so that paint shows the cover before the
                // ExitThread starts.
                currentPage = page;
                repaint();
                new ExitThread(this).start();
                break;
            case 4:
                if (shopList == null) {
                    shopList = new List("Shop List", List.IMPLICIT);
                    shopList.setTicker(ticker);
                    shopList.addCommand(backCommand);
                }
                // Description is removed, then re-added only when shops were found, so the "No
                // stores found" placeholder never offers a description.
                shopList.removeCommand(descriptionCommand);
                shopList.deleteAll();
                // Lists one name per shop in the chosen category's range. For example, with slots
                // 10 and 25 it appends the names at fields 10, 15 and 20, which gives three shops.
                for (int index = shopIndexTable[categoryIndex]; index < shopIndexTable[categoryIndex + 1]; index += 5) {
                    shopList.append(shopRows.elementAt(index).toString(), null);
                }
                if (shopList.size() > 0) {
                    shopList.addCommand(descriptionCommand);
                } else {
                    shopList.append("No stores found", null);
                }
                shopList.setCommandListener(midlet);
                midlet.display.setCurrent(shopList);
                break;
            case 5:
            case 39:
                // A fresh form for each visit. Page 5 is a plain search, and page 39 is the search
                // that picks a route's start shop; handleCommand tells them apart by currentPage.
                searchForm = new Form("Search");
                searchForm.append(new TextField("Search", "", 40, TextField.ANY));
                searchForm.addCommand(searchCommand);
                searchForm.addCommand(backCommand);
                searchForm.setCommandListener(midlet);
                midlet.display.setCurrent(searchForm);
                break;
            case 6:
            case 40:
                // Refreshes the extents for the current zoom first, then resets the pan to the
                // top-left when no marker is set, and clamps it.
                updateMapBounds();
                if (!markerShown) {
                    panY = 0;
                    panX = 0;
                }
                // If the map is narrower than the screen, this limit is positive and the following
                // check returns it to 0. For example, with mapWidth 320 and screenWidth 360, panX
                // becomes 40 here and then 0.
                if (-panX > mapWidth - screenWidth) {
                    panX = -(mapWidth - screenWidth);
                }
                if (-panY > mapHeight - screenHeight) {
                    panY = -(mapHeight - screenHeight);
                }
                if (panX > 0) {
                    panX = 0;
                }
                if (panY > 0) {
                    panY = 0;
                }
                midlet.display.setCurrent(this);
                break;
            case 7:
                couponList = new List("Coupon", List.IMPLICIT);
                couponList.setTicker(ticker);
                for (int index = 0; index < couponRows.size(); index++) {
                    // Each coupon row must contain ':-:'; the title is everything before the first
                    // one.
                    couponList.append(couponRows.elementAt(index).toString().substring(0, couponRows.elementAt(index).toString().indexOf(":-:")), null);
                }
                couponList.addCommand(selectCommand);
                couponList.addCommand(backCommand);
                couponList.setCommandListener(midlet);
                midlet.display.setCurrent(couponList);
                break;
            case 8:
                updateForm = new Form("Update Midlet");
                updateForm.append(updateText);
                // Download appears only when the last "UM" reply flagged an update.
                if (updateRequired) {
                    updateForm.addCommand(downloadCommand);
                }
                updateForm.addCommand(backCommand);
                updateForm.setCommandListener(midlet);
                midlet.display.setCurrent(updateForm);
                break;
            case 9:
                if (categoryList == null) {
                    categoryList = new List("Choose A Category", List.IMPLICIT);
                    categoryList.setTicker(ticker);
                    categoryList.addCommand(backCommand);
                    categoryList.addCommand(searchCategoryCommand);
                }
                // Coming back from a category's shop list (page 4) keeps the list as it was, so
                // the user returns to the same level without a rebuild.
                if (currentPage != 4) {
                    categoryList.deleteAll();
                    categoryChoices.removeAllElements();
                    System.out.println("Populate:" + categoryDepth);
                    for (int row = 0; row < categoryRows.size(); row++) {
                        String[] parts;
                        // A row without ':-:' is a one-level path. split would return the same
                        // single part, so this only avoids the call.
                        if (categoryRows.elementAt(row).toString().indexOf(":-:") > -1) {
                            parts = split(categoryRows.elementAt(row).toString(), ":-:");
                        } else {
                            parts = new String[1];
                            parts[0] = categoryRows.elementAt(row).toString();
                        }
                        if (parts.length > categoryDepth) {
                            System.out.println("Check exist:" + parts[categoryDepth]);
                        }
                        boolean exists = false;
                        boolean matchesPath = true;
                        // Only rows deeper than the path chosen so far can offer a child name at
                        // this level.
                        if (parts.length <= categoryPath.size()) {
                            matchesPath = false;
                        }
                        if (matchesPath) {
                            // Every chosen level must equal the row's part at the same depth,
                            // which keeps only rows under the current branch.
                            for (int level = 0; level < categoryPath.size(); level++) {
                                if (!parts[level].equals(categoryPath.elementAt(level).toString())) {
                                    matchesPath = false;
                                }
                            }
                        }
                        if (matchesPath) {
                            // A name already offered at this level is skipped, so several rows
                            // under the same parent produce one entry. For example, "Food:-:Cafe"
                            // and "Food:-:Bakery" at depth 0 produce a single "Food".
                            for (int choice = 0; choice < categoryChoices.size(); choice++) {
                                if (parts[categoryDepth].equals(categoryChoices.elementAt(choice).toString())) {
                                    exists = true;
                                }
                            }
                        }
                        if (!exists && matchesPath) {
                            categoryChoices.addElement(parts[categoryDepth]);
                        }
                    }
                    for (int index = 0; index < categoryChoices.size(); index++) {
                        categoryList.append(categoryChoices.elementAt(index).toString(), null);
                    }
                }
                categoryList.setCommandListener(midlet);
                midlet.display.setCurrent(categoryList);
                break;
            case 10: {
                // A fresh form each time. handleCommand reads the name from element 1 and the date
                // from element 2, so the order of the appends must not change.
                registerForm = new Form("Register");
                registerForm.append("Please register to use the application, the registration is free. A SMS may be charge by your telco to send out this registration SMS");
                registerForm.append(new TextField("Name", "", 40, TextField.ANY));
                registerForm.append(new TextField("D.O.B(DDMMYY)", "", 6, TextField.NUMERIC));
                ChoiceGroup group = new ChoiceGroup("Gender", ChoiceGroup.EXCLUSIVE);
                group.append("Male", null);
                group.append("Female", null);
                registerForm.append(group);
                registerForm.addCommand(registerCommand);
                registerForm.addCommand(quitCommand);
                registerForm.setCommandListener(midlet);
                midlet.display.setCurrent(registerForm);
                break;
            }
            case 11: {
                Form form = new Form("Registration Complete");
                form.append("Thank you for registering. We hope this application is useful for you.");
                form.addCommand(okCommand);
                form.setCommandListener(midlet);
                midlet.display.setCurrent(form);
                break;
            }
            case 12: {
                Form form = new Form("Error input!");
                form.append("Please enter all the field correctly.");
                form.addCommand(okCommand);
                form.setCommandListener(midlet);
                midlet.display.setCurrent(form);
                break;
            }
            case 13:
            case 21: {
                shopForm = new Form("Shop Description");
                // The shop fields are read by position: 0 name, 1 location, 2 product (shown only
                // when non-empty), 4 contact.
                shopForm.append(shopDetails.elementAt(0).toString() + "\n\n");
                shopForm.append("Location: " + shopDetails.elementAt(1).toString() + "\n\n");
                if (!shopDetails.elementAt(2).toString().equals("")) {
                    shopForm.append("Product: " + shopDetails.elementAt(2).toString() + "\n\n");
                }
                String contact = shopDetails.elementAt(4).toString();
                // An "E" in the contact field separates an extension. For example, "1234E56" is
                // displayed as "1234 EXT 56", and the Call command dials only "1234".
                if (contact.indexOf("E") > -1) {
                    contact = contact.substring(0, contact.indexOf("E")) + " EXT " + contact.substring(contact.indexOf("E") + 1, contact.length());
                }
                if (!contact.trim().equals("")) {
                    shopForm.append("Contact Number: " + contact + "\n");
                }
                shopForm.addCommand(moreInfoCommand);
                // Go Map is offered only when the shop has a map point, and Call only when a
                // contact number exists.
                if (!shopDetails.elementAt(3).toString().equals("")) {
                    shopForm.addCommand(goMapCommand);
                }
                if (!contact.trim().equals("")) {
                    shopForm.addCommand(callCommand);
                }
                shopForm.addCommand(takeMeThereCommand);
                shopForm.addCommand(backCommand);
                shopForm.setCommandListener(midlet);
                midlet.display.setCurrent(shopForm);
                break;
            }
            case 14: {
                Form form = new Form("Help!");
                form.append("Search - Search the mall for requested keyword.\nDirectory - Search the mall by category based.\nPromotions - Check the mall for current promotions.\nEvents - Check the mall for current events\nInvite Friends - Invite another friend to use this application\nUpdate - Update Apps\nHelp - Read help on using this application\nQuit - Exit this application\n\n\nMAP KEY\nRight soft key or 0 - Quit map\nKeypad 1 - Zoom In\nKeypad 2 - Zoom Out\n\n");
                form.addCommand(backCommand);
                form.setCommandListener(midlet);
                midlet.display.setCurrent(form);
                break;
            }
            case 15:
                eventList = new List("Events", List.IMPLICIT);
                eventList.setTicker(ticker);
                for (int index = 0; index < eventRows.size(); index++) {
                    eventList.append(eventRows.elementAt(index).toString().substring(0, eventRows.elementAt(index).toString().indexOf(":-:")), null);
                }
                eventList.addCommand(selectCommand);
                eventList.addCommand(backCommand);
                eventList.setCommandListener(midlet);
                midlet.display.setCurrent(eventList);
                break;
            case 16:
                promotionList = new List("Promotion", List.IMPLICIT);
                promotionList.setTicker(ticker);
                for (int index = 0; index < promotionRows.size(); index++) {
                    promotionList.append(promotionRows.elementAt(index).toString().substring(0, promotionRows.elementAt(index).toString().indexOf(":-:")), null);
                }
                promotionList.addCommand(selectCommand);
                promotionList.addCommand(backCommand);
                promotionList.setCommandListener(midlet);
                midlet.display.setCurrent(promotionList);
                break;
            case 17: {
                Form form = new Form("Info!");
                form.append(infoText);
                form.addCommand(backCommand);
                form.setCommandListener(midlet);
                midlet.display.setCurrent(form);
                break;
            }
            case 18:
                if (directoryList == null) {
                    directoryList = new List("Directory", List.IMPLICIT);
                    directoryList.setTicker(ticker);
                    directoryList.append("Category", null);
                    directoryList.append("Floor", null);
                    directoryList.addCommand(selectCommand);
                    directoryList.addCommand(backCommand);
                }
                directoryList.setCommandListener(midlet);
                midlet.display.setCurrent(directoryList);
                break;
            case 19:
                if (floorList == null) {
                    floorList = new List("Floor", List.IMPLICIT);
                    floorList.setTicker(ticker);
                    floorList.append("Ground Floor", null);
                    floorList.append("First Floor", null);
                    floorList.append("Second Floor", null);
                    floorList.append("Third Floor", null);
                    floorList.append("Fourth Floor", null);
                    floorList.append("Fifth Floor", null);
                    floorList.addCommand(selectCommand);
                    floorList.addCommand(backCommand);
                }
                floorList.setCommandListener(midlet);
                midlet.display.setCurrent(floorList);
                break;
            case 20:
            case 38:
                // Page 20 lists plain search results with Description. Page 38 lists the
                // start-shop choices for a route, with Route.
                shopList = new List("Shop List", List.IMPLICIT);
                shopList.setTicker(ticker);
                if (page == 20) {
                    shopList.addCommand(descriptionCommand);
                } else {
                    shopList.addCommand(routeCommand);
                }
                shopList.addCommand(backCommand);
                if (currentPage != 6) {
                    shopList.deleteAll();
                    // Steps by 5 through the five-field results, so only names are listed.
                    for (int index = 0; index < searchResults.size(); index += 5) {
                        shopList.append(searchResults.elementAt(index).toString(), null);
                    }
                }
                shopList.setCommandListener(midlet);
                midlet.display.setCurrent(shopList);
                break;
            case 22:
                midlet.display.setCurrent(this);
                // The canvas shows "REQUESTING" while the thread runs; with an empty
                // pendingRequest the page just waits.
                if (!pendingRequest.equals("")) {
                    new SendInfoThread(this).start();
                }
                break;
            case 23:
            case 24:
            case 30:
            case 32:
                // One description layout serves four sources: 23 is an event, 24 a promotion, 30 a
                // coupon and 32 an inbox item. Each source adds its own action.
                descriptionForm = new Form("Description");
                descriptionForm.append(new StringItem(selectedRow[0], ""));
                descriptionForm.append("\n\nDescription: " + selectedRow[1] + "\n\n");
                // An empty third part means the row has no duration. Inbox "PM" items are stored
                // with a trailing empty part so that this index exists.
                if (!selectedRow[2].equals("")) {
                    descriptionForm.append("Duration: " + selectedRow[2] + " to " + selectedRow[3] + "\n\n");
                }
                if (page == 23) {
                    descriptionForm.addCommand(bookmarkCommand);
                }
                if (page == 24) {
                    descriptionForm.addCommand(bookmarkCommand);
                }
                if (page == 30) {
                    descriptionForm.addCommand(redeemCommand);
                }
                if (page == 32) {
                    descriptionForm.addCommand(deleteCommand);
                }
                descriptionForm.addCommand(backCommand);
                descriptionForm.setCommandListener(midlet);
                midlet.display.setCurrent(descriptionForm);
                break;
            case 25: {
                Form form = new Form(formTitle);
                form.append(formText);
                form.addCommand(okCommand);
                form.setCommandListener(midlet);
                midlet.display.setCurrent(form);
                break;
            }
            case 26:
                // Set before the canvas becomes current so the first paint already draws the
                // registering screen. The early return skips the shared tail.
                currentPage = page;
                midlet.display.setCurrent(this);
                new RegisterThread(this).start();
                return;
            case 28:
                feedbackForm = new Form("FeedBack");
                feedbackForm.append("Want to see improvements?\nGive us your feedback!");
                feedbackForm.append(new TextField("Title", "", 40, TextField.ANY));
                feedbackForm.append(new TextField("Description", "", 250, TextField.ANY));
                feedbackForm.addCommand(sendCommand);
                feedbackForm.addCommand(backCommand);
                feedbackForm.setCommandListener(midlet);
                midlet.display.setCurrent(feedbackForm);
                break;
            case 29:
                mallInfoForm = new Form("Mall Info");
                mallInfoForm.append("Harbour Plaza is one of the most popular shopping complexes in Penang. Located right smack in the centre of Georgetown and with its strategic location, the Mall has never failed to attract visitors. It's attached to Komtar and Pacific Komtar via the sky bridges from level 2 and 3\n\nHarbour Plaza has some resemblance with the Sungei Wang Plaza in Kuala Lumpur, which is also very popular among the tourists and local alike. There are many entrances to Harbour Plaza where one can enter via Jalan Lim Chwee Leong, Jalan Ria and Lebuh Tek Soon.");
                mallInfoForm.append("\nOperating Times:\n10.00 am \u2013 10.00pm, daily");
                mallInfoForm.addCommand(callCommand);
                mallInfoForm.addCommand(websiteCommand);
                mallInfoForm.addCommand(mallLocationCommand);
                mallInfoForm.addCommand(backCommand);
                mallInfoForm.setCommandListener(midlet);
                midlet.display.setCurrent(mallInfoForm);
                break;
            case 31:
                // Rebuilt on each visit so it mirrors bookmarkRows exactly. Delete is offered only
                // when there is something to delete.
                inboxList = new List("Inbox", List.IMPLICIT);
                inboxList.setTicker(ticker);
                for (int index = 0; index < bookmarkRows.size(); index++) {
                    inboxList.append(bookmarkRows.elementAt(index).toString().substring(0, bookmarkRows.elementAt(index).toString().indexOf(":-:")), null);
                }
                inboxList.addCommand(selectCommand);
                if (bookmarkRows.size() > 0) {
                    inboxList.addCommand(deleteCommand);
                }
                inboxList.addCommand(backCommand);
                inboxList.setCommandListener(midlet);
                midlet.display.setCurrent(inboxList);
                break;
            default:
                break;
        }
        // Shared tail for every page except 26. Recording currentPage here is what makes later
        // input and painting follow the new page.
        mapVisible = false;
        currentPage = page;
        repaint();
        serviceRepaints();
        System.gc();
    }

    /**
     * Held keys pan the map in steps of 50 scaled units, twice the single-press step; zoom is
     * never repeated.
     */
    protected final void keyRepeated(int keyCode) {
        int action = 0;
        // Soft-key codes -6 and -7 are never passed to getGameAction, which may reject codes that
        // are not valid keys.
        if (keyCode != -6 && keyCode != -7) {
            action = getGameAction(keyCode);
        }
        switch (currentPage) {
            case 6:
            case 40:
                if (action == UP) {
                    // The step is scaled like the drawing. At 1/3 it is 50 * 1 / 3 = 16 map units,
                    // and at 2/1 it is 100.
                    panY += 50 * zoomNum / zoomDen;
                    if (panY > 0) {
                        panY = 0;
                    }
                    repaint();
                    return;
                }
                if (action == RIGHT) {
                    // Rightward and downward panning is allowed only when the current extent
                    // exceeds the screen; the clamp then stops the pan at the far edge.
                    if (mapWidth > screenWidth) {
                        panX -= 50 * zoomNum / zoomDen;
                        System.out.println(mapWidth);
                        System.out.println(screenWidth);
                        if (-panX > mapWidth - screenWidth) {
                            panX = -(mapWidth - screenWidth);
                        }
                        System.out.println(panX);
                    }
                    repaint();
                    return;
                }
                if (action == LEFT) {
                    panX += 50 * zoomNum / zoomDen;
                    if (panX > 0) {
                        panX = 0;
                    }
                    repaint();
                    return;
                }
                if (action == DOWN) {
                    if (mapHeight > screenHeight) {
                        panY -= 50 * zoomNum / zoomDen;
                        if (-panY > mapHeight - screenHeight) {
                            panY = -(mapHeight - screenHeight);
                        }
                    }
                    repaint();
                }
                break;
            default:
                break;
        }
    }

    // zoom out / right soft key / keypad 3
    private static boolean isZoomOutKey(int keyCode) {
        // Also serves as the cancel and exit test on pages 22 and 26, which is why the "3:Cancel"
        // and "3:Exit" hints match it.
        if (keyCode != -22 && keyCode != 22 && keyCode != -7 && keyCode != KEY_NUM3) {
            return false;
        }
        return true;
    }

    /**
     * Turns touches into the same key codes keyPressed handles. On map pages the bottom tenth is a
     * soft-key band and the area above it is a three-by-three grid. On pages 22 and 26 only the
     * bottom-right corner reacts, as the right soft key.
     */
    protected final void pointerPressed(int x, int y) {
        if (currentPage != 22 && currentPage != 26) {
            if (currentPage == 6 || currentPage == 40) {
                // Bottom band: the left third sends -6 (zoom in), the right third sends -7 (zoom
                // out), and the middle sends KEY_NUM0, which leaves the map.
                if (y > screenHeight - screenHeight / 10 && x < screenWidth / 3) {
                    keyPressed(-6);
                    return;
                }
                // Division binds tighter than the shift, so this is (screenWidth / 3) * 2; for a
                // width of 240 that is 80 << 1 = 160.
                if (y > screenHeight - screenHeight / 10 && x > screenWidth / 3 << 1) {
                    keyPressed(-7);
                    return;
                }
                if (y > screenHeight - screenHeight / 10) {
                    keyPressed(KEY_NUM0);
                    return;
                }
                // The top row sends KEY_NUM2, plus KEY_NUM4 or KEY_NUM6 in the corners for a
                // diagonal pan. This relies on getGameAction mapping 2, 4, 6 and 8 to UP, LEFT,
                // RIGHT and DOWN, as usual on MIDP devices.
                if (y < (screenHeight - screenHeight / 10) / 3 && x < screenWidth / 3) {
                    keyPressed(KEY_NUM2);
                    keyPressed(KEY_NUM4);
                    return;
                }
                if (y < (screenHeight - screenHeight / 10) / 3 && x > screenWidth / 3 << 1) {
                    keyPressed(KEY_NUM2);
                    keyPressed(KEY_NUM6);
                    return;
                }
                if (y < (screenHeight - screenHeight / 10) / 3) {
                    keyPressed(KEY_NUM2);
                    return;
                }
                // Middle-row limit: for a height of 320 it is (320 - 32) / 3 = 96, shifted to 192.
                // The side cells send only KEY_NUM4 or KEY_NUM6.
                if (y < (screenHeight - screenHeight / 10) / 3 << 1 && x < screenWidth / 3) {
                    keyPressed(KEY_NUM4);
                    return;
                }
                if (y < (screenHeight - screenHeight / 10) / 3 << 1 && x > screenWidth / 3 << 1) {
                    keyPressed(KEY_NUM6);
                    return;
                }
                // Every other touch ends with KEY_NUM8, a downward pan. The bottom-row corners
                // first pan left or right, and the middle row's centre cell also gets only the
                // downward pan.
                if (x < screenWidth / 3) {
                    keyPressed(KEY_NUM4);
                } else if (x > screenWidth / 3 << 1) {
                    keyPressed(KEY_NUM6);
                }
                keyPressed(KEY_NUM8);
            }
        } else if (y > screenHeight - screenHeight / 10 && x > screenWidth / 3 << 1) {
            keyPressed(-7);
            return;
        }
    }

    /**
     * On map pages a press either zooms, pans by 25 scaled units, or leaves the map. On pages 22
     * and 26, after tick 360, the zoom-out keys cancel to the main menu or go to the exit page.
     */
    protected final void keyPressed(int keyCode) {
        int action = 0;
        if (keyCode != -6 && keyCode != -7) {
            action = getGameAction(keyCode);
        }
        switch (currentPage) {
            case 6:
            case 40: {
                // zoom in / left soft key / keypad 1
                if (keyCode == -21 || keyCode == 21 || keyCode == 23 || keyCode == -23 || keyCode == -6 || keyCode == KEY_NUM1) {
                    // Zoom in steps through 1/3, 1/2, 1/1 and 2/1, and stops at 2/1; zoom out
                    // reverses the same steps and stops at 1/3.
                    if (zoomDen != 1) {
                        zoomDen--;
                    } else if (zoomNum < 2) {
                        zoomNum++;
                    }
                    // The extents change with scale, so the pan is re-clamped right away.
                    // Otherwise a pan that was valid at 1/3 could leave blank space after zooming.
                    updateMapBounds();
                    if (-panX > mapWidth - screenWidth) {
                        panX = -(mapWidth - screenWidth);
                    }
                    if (-panY > mapHeight - screenHeight) {
                        panY = -(mapHeight - screenHeight);
                    }
                    if (panX > 0) {
                        panX = 0;
                    }
                    if (panY > 0) {
                        panY = 0;
                    }
                    repaint();
                    return;
                }
                if (isZoomOutKey(keyCode)) {
                    if (zoomNum != 1) {
                        zoomNum--;
                    } else if (zoomDen < 3) {
                        zoomDen++;
                    }
                    updateMapBounds();
                    if (-panX > mapWidth - screenWidth) {
                        panX = -(mapWidth - screenWidth);
                    }
                    if (-panY > mapHeight - screenHeight) {
                        panY = -(mapHeight - screenHeight);
                    }
                    if (panX > 0) {
                        panX = 0;
                    }
                    if (panY > 0) {
                        panY = 0;
                    }
                    repaint();
                    return;
                }
                if (action == UP) {
                    // A single press moves half as far as a held key. For example, at 2/1 it moves
                    // 50 units and at 1/3 it moves 8.
                    panY += 25 * zoomNum / zoomDen;
                    if (panY > 0) {
                        panY = 0;
                    }
                    repaint();
                    return;
                }
                if (action == RIGHT) {
                    if (mapWidth > screenWidth) {
                        panX -= 25 * zoomNum / zoomDen;
                        System.out.println(mapWidth);
                        System.out.println(screenWidth);
                        if (-panX > mapWidth - screenWidth) {
                            panX = -(mapWidth - screenWidth);
                        }
                        System.out.println(panX);
                    }
                    repaint();
                    return;
                }
                if (action == LEFT) {
                    panX += 25 * zoomNum / zoomDen;
                    if (panX > 0) {
                        panX = 0;
                    }
                    repaint();
                    return;
                }
                if (action == DOWN) {
                    if (mapHeight > screenHeight) {
                        panY -= 25 * zoomNum / zoomDen;
                        System.out.println(mapHeight);
                        System.out.println(screenHeight);
                        if (-panY > mapHeight - screenHeight) {
                            panY = -(mapHeight - screenHeight);
                        }
                    }
                    repaint();
                    return;
                }
                // Any other key leaves the map. Leaving the route view also clears currentFloor,
                // so later plain map views draw targetFloor without a start mark, and control
                // returns to the shop description.
                if (currentPage == 40) {
                    currentFloor = -1;
                    showPage(13);
                    return;
                }
                // The plain map returns to whichever page opened it, recorded in returnPage by Go
                // Map or floor selection.
                showPage(returnPage);
                break;
            }
            case 22:
                // Cancel is accepted only after the waiting animation has run past tick 360, which
                // is when paint shows the hint.
                if (animationTick > 360 && isZoomOutKey(keyCode)) {
                    showPage(1);
                    return;
                }
                break;
            case 26:
                if (animationTick > 360 && isZoomOutKey(keyCode)) {
                    showPage(2);
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the extents used by the pan clamps for each reachable scale: 930 by 600 at 2/1, the
     * full size at 1/1, 552 by 200 at 1/2, and 320 by 200 at 1/3. Any other combination leaves the
     * previous values.
     */
    private void updateMapBounds() {
        if (zoomDen == 1 && zoomNum == 2) {
            mapWidth = 930;
            mapHeight = 600;
            return;
        }
        if (zoomDen == 1 && zoomNum == 1) {
            mapWidth = fullMapWidth;
            mapHeight = fullMapHeight;
            return;
        }
        if (zoomDen == 2 && zoomNum == 1) {
            mapWidth = 552;
            mapHeight = 200;
            return;
        }
        if (zoomDen == 3 && zoomNum == 1) {
            mapWidth = 320;
            mapHeight = 200;
        }
    }

    /**
     * Dispatches commands through an ordered chain of checks in which the first match returns.
     * Order matters where commands are shared: Route and implicit select on page 38 come first,
     * feedback Send is checked before invite Send, and Delete is caught before any page-specific
     * delete check.
     */
    public final void handleCommand(Command command) {
        // Implicit lists deliver List.SELECT_COMMAND rather than the Select command, so both count
        // as a selection.
        boolean isSelect = command == selectCommand || command == List.SELECT_COMMAND;
        if ((command == routeCommand || command == List.SELECT_COMMAND) && currentPage == 38) {
            showRoute();
            return;
        }
        // Marks the described shop as the route target, then opens page 39 to search for the start
        // shop. Unlike Go Map, it does not change returnPage.
        if (command == takeMeThereCommand) {
            String location = shopDetails.elementAt(1).toString();
            System.out.println(location);
            // The floor comes from the first prefix found in the location code, tested in order
            // from "G-" to "5-". For example, "2-15" sets floor 3 and the label "Second Floor"; a
            // code with none of the prefixes keeps the previous floor and label.
            if (location.indexOf("G-") > -1) {
                targetFloor = 1;
                floorLabel = "Ground Floor";
            } else if (location.indexOf("1-") > -1) {
                targetFloor = 2;
                floorLabel = "First Floor";
            } else if (location.indexOf("2-") > -1) {
                targetFloor = 3;
                floorLabel = "Second Floor";
            } else if (location.indexOf("3-") > -1) {
                targetFloor = 4;
                floorLabel = "Third Floor";
            } else if (location.indexOf("4-") > -1) {
                targetFloor = 5;
                floorLabel = "Fourth Floor";
            } else if (location.indexOf("5-") > -1) {
                targetFloor = 6;
                floorLabel = "Fifth Floor";
            }
            if (shopDetails.elementAt(3).equals("")) {
                markerShown = false;
            } else {
                // The map point is "x,y". For example, "185,300" gives markerX 185 and markerY
                // 300, and the pan becomes -135, -250, which places the pin 50 units from the
                // top-left before clamping.
                markerX = Integer.parseInt(shopDetails.elementAt(3).toString().substring(0, shopDetails.elementAt(3).toString().indexOf(",")));
                markerY = Integer.parseInt(shopDetails.elementAt(3).toString().substring(shopDetails.elementAt(3).toString().indexOf(",") + 1, shopDetails.elementAt(3).toString().length()));
                markerShown = true;
                panX = -markerX + 50;
                panY = -markerY + 50;
                shopName = shopDetails.elementAt(0).toString();
                floorLabel = floorLabel + " : " + shopName;
                // A label wider than the screen is doubled with a gap so the scrolling header
                // shows continuous text.
                if (mapFont.stringWidth(floorLabel) > screenWidth) {
                    floorLabel = floorLabel + "      " + floorLabel;
                }
            }
            showPage(39);
            return;
        }
        if (isSelect && currentPage == 33) {
            ((List) null).getSelectedIndex();
            showPage(34);
            return;
        }
        if (isSelect && currentPage == 36) {
            ((List) null).getSelectedIndex();
            showPage(35);
            return;
        }
        if (command == mallServiceCommand) {
            showPage(33);
            return;
        }
        if (command == mallAmenitiesCommand) {
            showPage(36);
            return;
        }
        if (command == mallInfoCommand) {
            showPage(29);
            return;
        }
        if (command == mallTransportCommand) {
            showPage(37);
            return;
        }
        // Both feedback fields must be non-blank. On success the request is sent and page 17
        // returns to the main menu; otherwise the warning returns to the form.
        if (command == sendCommand && currentPage == 28) {
            if (!((TextField) feedbackForm.get(1)).getString().trim().equals("")
                    && !((TextField) feedbackForm.get(2)).getString().trim().equals("")) {
                String title = ((TextField) feedbackForm.get(1)).getString();
                String description = ((TextField) feedbackForm.get(2)).getString();
                returnPage = 1;
                // Layout: tag, setting 9, setting 4, setting 5, then the title and description
                // joined by '|'.
                pendingRequest = "FB:-:" + getSetting(9) + ":-:" + getSetting(4) + ":-:" + getSetting(5) + ":-:" + title + "|" + description;
                showPage(22);
                return;
            }
            returnPage = currentPage;
            infoText = "Please do not leave the field empty!";
            showPage(17);
            return;
        }
        // Deletes the inbox item selected in inboxList, persists the list and rebuilds the inbox
        // page.
        if (command == deleteCommand) {
            if (inboxList.size() > 0) {
                bookmarkRows.removeElementAt(inboxList.getSelectedIndex());
                inboxStore.saveList(bookmarkRows);
                showPage(31);
            }
            return;
        }
        if (command == bookmarkCommand) {
            // Bookmarks the raw row saved when the detail page opened and persists the inbox at
            // once.
            bookmarkRows.addElement(bookmarkItem);
            inboxStore.saveList(bookmarkRows);
            returnPage = currentPage;
            infoText = "Item Bookmark!";
            showPage(17);
            return;
        }
        if (command == redeemCommand) {
            // Reuses the pin and code saved when the coupon was picked, because the "EDC" reply
            // has since replaced selectedRow.
            pendingRequest = "ERC:-:" + getSetting(9) + ":-:" + getSetting(4) + ":-:" + getSetting(6) + ":-:" + redeemPin + ":-:" + redeemCode;
            showPage(22);
            return;
        }
        if (command == sendCommand) {
            // Rejects a blank number before the SMS helper is given the fixed invitation text and
            // the number.
            if (inviteBox.getString().trim().equals("")) {
                returnPage = currentPage;
                infoText = "Please enter a phone number to send!";
                showPage(17);
                return;
            }
            smsSender.payload = "Visit get.mallapp.example on your mobile browser to download MyMall for all phone types";
            smsSender.sendTo(inviteBox.getString(), 0);
            showPage(1);
            return;
        }
        // OK has three meanings: leave the app from page 25, go to the menu after registration
        // (page 11), and otherwise return to the registration form, for example from the
        // input-error page 12.
        if (command == okCommand) {
            if (currentPage == 25) {
                showPage(2);
                return;
            }
            if (currentPage == 11) {
                showPage(1);
                return;
            }
            showPage(10);
            return;
        }
        if (command == cancelCommand) {
            showPage(1);
            return;
        }
        if (command == quitCommand) {
            showPage(2);
            return;
        }
        if (command == registerCommand) {
            // Accepts only a six-character date and a non-empty name, then registers on page 26;
            // the gender choice is not checked.
            if (((TextField) registerForm.get(2)).getString().length() == 6
                    && ((TextField) registerForm.get(1)).getString().length() > 0) {
                showPage(26);
                return;
            }
            showPage(12);
            return;
        }
        // Back follows a fixed parent table: the search-based screens step back through 39, 38,
        // 13, 21 and 20, detail pages return to their lists, and page 17 returns to returnPage.
        if (command == backCommand) {
            if (currentPage == 4) {
                showPage(9);
                return;
            }
            if (currentPage == 5 || currentPage == 14 || currentPage == 15 || currentPage == 16 || currentPage == 18
                    || currentPage == 8 || currentPage == 27 || currentPage == 19 || currentPage == 28
                    || currentPage == 29 || currentPage == 36 || currentPage == 33 || currentPage == 37
                    || currentPage == 7 || currentPage == 31) {
                showPage(1);
                return;
            }
            if (currentPage == 39) {
                showPage(13);
                return;
            }
            if (currentPage == 38) {
                showPage(39);
                return;
            }
            if (currentPage == 13) {
                showPage(4);
                return;
            }
            if (currentPage == 34) {
                showPage(33);
                return;
            }
            if (currentPage == 35) {
                showPage(36);
                return;
            }
            if (currentPage == 21) {
                showPage(20);
                return;
            }
            if (currentPage == 20) {
                showPage(5);
                return;
            }
            if (currentPage == 9) {
                // Back inside the category tree pops one level and rebuilds the list; at the top
                // level it goes to the main menu.
                if (categoryDepth != 0) {
                    categoryDepth--;
                    categoryPath.removeElementAt(categoryPath.size() - 1);
                    showPage(9);
                    return;
                }
                showPage(1);
                return;
            }
            if (currentPage == 17) {
                showPage(returnPage);
                return;
            }
            if (currentPage == 23) {
                showPage(15);
                return;
            }
            if (currentPage == 24) {
                showPage(16);
                return;
            }
            if (currentPage == 30) {
                showPage(7);
                return;
            }
            if (currentPage == 32) {
                showPage(31);
                return;
            }
            return;
        }
        if (command == searchCommand) {
            // Removes earlier messages below the text field so that each search shows at most one
            // new note.
            while (searchForm.size() > 1) {
                searchForm.delete(1);
            }
            if (((TextField) searchForm.get(0)).getString().toUpperCase().equals("")) {
                searchForm.append("Please do not leave search field empty");
                return;
            }
            boolean found = false;
            searchResults.removeAllElements();
            // Case-insensitive substring match on the shop name (field 0) or the product text
            // (field 2). All five fields of each hit are copied, keeping the five-field layout.
            for (int index = 0; index < shopRows.size(); index += 5) {
                if (shopRows.elementAt(index).toString().toUpperCase()
                        .indexOf(((TextField) searchForm.get(0)).getString().toUpperCase()) > -1
                        || shopRows.elementAt(index + 2).toString().toUpperCase()
                        .indexOf(((TextField) searchForm.get(0)).getString().toUpperCase()) > -1) {
                    found = true;
                    searchResults.addElement(shopRows.elementAt(index).toString());
                    searchResults.addElement(shopRows.elementAt(index + 1).toString());
                    searchResults.addElement(shopRows.elementAt(index + 2).toString());
                    searchResults.addElement(shopRows.elementAt(index + 3).toString());
                    searchResults.addElement(shopRows.elementAt(index + 4).toString());
                }
            }
            // A plain search (page 5) goes to the result list, and a route search (page 39) to the
            // start-shop list. Without a hit, the form shows "No Match Found" and stays.
            if (found) {
                if (currentPage == 5) {
                    showPage(20);
                    return;
                }
                showPage(38);
                return;
            }
            searchForm.append("No Match Found");
            return;
        }
        if (command == goMapCommand) {
            String location = shopDetails.elementAt(1).toString();
            System.out.println(location);
            if (location.indexOf("G-") > -1) {
                targetFloor = 1;
                floorLabel = "Ground Floor";
            } else if (location.indexOf("1-") > -1) {
                targetFloor = 2;
                floorLabel = "First Floor";
            } else if (location.indexOf("2-") > -1) {
                targetFloor = 3;
                floorLabel = "Second Floor";
            } else if (location.indexOf("3-") > -1) {
                targetFloor = 4;
                floorLabel = "Third Floor";
            } else if (location.indexOf("4-") > -1) {
                targetFloor = 5;
                floorLabel = "Fourth Floor";
            } else if (location.indexOf("5-") > -1) {
                targetFloor = 6;
                floorLabel = "Fifth Floor";
            }
            if (shopDetails.elementAt(3).equals("")) {
                markerShown = false;
            } else {
                markerX = Integer.parseInt(shopDetails.elementAt(3).toString().substring(0, shopDetails.elementAt(3).toString().indexOf(",")));
                markerY = Integer.parseInt(shopDetails.elementAt(3).toString().substring(shopDetails.elementAt(3).toString().indexOf(",") + 1, shopDetails.elementAt(3).toString().length()));
                markerShown = true;
                panX = -markerX + 50;
                panY = -markerY + 50;
                shopName = shopDetails.elementAt(0).toString();
                floorLabel = floorLabel + " : " + shopName;
                if (mapFont.stringWidth(floorLabel) > screenWidth) {
                    floorLabel = floorLabel + "      " + floorLabel;
                }
            }
            // Records the description page so that leaving the map returns to it.
            returnPage = currentPage;
            showPage(6);
            return;
        }
        if (command == searchCategoryCommand) {
            showPage(5);
            return;
        }
        if (isSelect && currentPage == 15) {
            if (eventList.size() > 0) {
                System.out.println(eventRows.elementAt(eventList.getSelectedIndex()).toString());
                // Events need no request: the stored row is split for display and kept as the
                // bookmark candidate.
                bookmarkItem = eventRows.elementAt(eventList.getSelectedIndex()).toString();
                selectedRow = split(eventRows.elementAt(eventList.getSelectedIndex()).toString(), ":-:");
                showPage(23);
            }
            return;
        }
        if (isSelect && currentPage == 31) {
            if (inboxList.size() > 0) {
                System.out.println(bookmarkRows.elementAt(inboxList.getSelectedIndex()).toString());
                bookmarkItem = bookmarkRows.elementAt(inboxList.getSelectedIndex()).toString();
                selectedRow = split(bookmarkRows.elementAt(inboxList.getSelectedIndex()).toString(), ":-:");
                showPage(32);
            }
            return;
        }
        if (isSelect && currentPage == 7) {
            if (couponList.size() > 0) {
                // Selecting a coupon saves its pin and code, and asks the server for details with
                // an "EDC" request. The reply opens page 30.
                selectedRow = split(couponRows.elementAt(couponList.getSelectedIndex()).toString(), ":-:");
                returnPage = 7;
                redeemPin = selectedRow[1];
                redeemCode = selectedRow[2];
                pendingRequest = "EDC:-:" + getSetting(9) + ":-:" + getSetting(4) + ":-:" + getSetting(6) + ":-:" + selectedRow[1] + ":-:" + selectedRow[2];
                showPage(22);
            }
            return;
        }
        if (command == deleteCommand && currentPage == 15) {
            if (eventList.size() > 0) {
                eventRows.removeElementAt(eventList.getSelectedIndex());
                showPage(15);
            }
            return;
        }
        // The floor list's order matches the floor numbers, so index 0 is floor 1. The view starts
        // at the top-left without a pin.
        if (isSelect && currentPage == 19) {
            panY = 0;
            panX = 0;
            markerShown = false;
            targetFloor = floorList.getSelectedIndex() + 1;
            if (targetFloor == 1) {
                floorLabel = "Ground Floor";
            } else if (targetFloor == 2) {
                floorLabel = "First Floor";
            } else if (targetFloor == 3) {
                floorLabel = "Second Floor";
            } else if (targetFloor == 4) {
                floorLabel = "Third Floor";
            } else if (targetFloor == 5) {
                floorLabel = "Fourth Floor";
            } else if (targetFloor == 6) {
                floorLabel = "Fifth Floor";
            }
            returnPage = currentPage;
            showPage(6);
            return;
        }
        if (isSelect && currentPage == 16) {
            if (promotionList.size() > 0) {
                // Promotions are fetched in detail with a "PDU" request built from the row's
                // second and third parts; the reply opens page 24.
                selectedRow = split(promotionRows.elementAt(promotionList.getSelectedIndex()).toString(), ":-:");
                returnPage = 16;
                pendingRequest = "PDU:-:" + getSetting(9) + ":-:" + getSetting(4) + ":-:" + getSetting(6) + ":-:" + selectedRow[1] + ":-:" + selectedRow[2];
                showPage(22);
            }
            return;
        }
        if (command == deleteCommand && currentPage == 16) {
            if (promotionList.size() > 0) {
                promotionRows.removeElementAt(promotionList.getSelectedIndex());
                showPage(16);
            }
            return;
        }
        if (isSelect && currentPage == 18) {
            if (directoryList.getSelectedIndex() == 0) {
                showPage(9);
                return;
            }
            if (directoryList.getSelectedIndex() == 1) {
                showPage(19);
                return;
            }
            return;
        }
        if (isSelect && currentPage == 1) {
            handleMainMenu();
            return;
        }
        if (isSelect && currentPage == 9) {
            boolean isLeaf = false;
            String path = "";
            // Rebuilds the full ':-:' path of the pick. If it equals a whole category row, the
            // pick is a leaf and its shops are listed; otherwise the pick is pushed and the next
            // level is shown. For example, with rows "Food:-:Cafe" and "Fashion", picking "Food"
            // descends, while picking "Fashion" lists that row's shops.
            String choice = categoryList.getString(categoryList.getSelectedIndex());
            for (int level = 0; level < categoryPath.size(); level++) {
                if (level == 0) {
                    path = categoryPath.elementAt(0).toString();
                } else {
                    path = path + ":-:" + categoryPath.elementAt(level).toString();
                }
            }
            String fullPath;
            if (path.equals("")) {
                fullPath = choice;
            } else {
                fullPath = path + ":-:" + choice;
            }
            // The first row that matches exactly sets categoryIndex, which selects the
            // shopIndexTable range that page 4 lists.
            for (int row = 0; row < categoryRows.size(); row++) {
                if (categoryRows.elementAt(row).toString().equals(fullPath)) {
                    categoryIndex = row;
                    isLeaf = true;
                    break;
                }
            }
            if (isLeaf) {
                showPage(4);
                return;
            }
            categoryPath.addElement(choice);
            categoryDepth++;
            showPage(9);
            return;
        }
        if ((command == descriptionCommand || command == List.SELECT_COMMAND) && (currentPage == 4 || currentPage == 20)) {
            if (!shopList.getString(0).equals("No stores found")) {
                int index = 0;
                // Finds the first shop whose name equals the selection, ignoring case, and copies
                // its five fields. With duplicate names the earliest shop wins, and if nothing
                // matches, shopDetails keeps its previous contents.
                while (index < shopRows.size()) {
                    if (!shopList.getString(shopList.getSelectedIndex()).toUpperCase()
                            .equals(shopRows.elementAt(index).toString().toUpperCase())) {
                        index += 5;
                        continue;
                    }
                    shopDetails.removeAllElements();
                    shopDetails.addElement(shopRows.elementAt(index).toString());
                    shopDetails.addElement(shopRows.elementAt(index + 1).toString());
                    shopDetails.addElement(shopRows.elementAt(index + 2).toString());
                    shopDetails.addElement(shopRows.elementAt(index + 3).toString());
                    shopDetails.addElement(shopRows.elementAt(index + 4).toString());
                    break;
                }
                // A category list leads to page 13 and a search list to page 21; both show the
                // same description layout, but Back returns to different parents.
                if (currentPage == 4) {
                    showPage(13);
                    return;
                }
                showPage(21);
            }
            return;
        }
        // On the mall info page, Call dials the mall's fixed number. A failed request is ignored
        // silently.
        if (command == callCommand && currentPage == 29) {
            try {
                midlet.platformRequest("tel:+60400000000");
                return;
            } catch (Exception e) {
                return;
            }
        }
        if (command == moreInfoCommand) {
            try {
                // The shop page address ends in a slug of the shop name, built by toUrlSlug from
                // its letters and digits.
                midlet.platformRequest("http://www.mallapp.example/prangin/" + toUrlSlug(shopDetails.elementAt(0).toString()));
                return;
            } catch (ConnectionNotFoundException e) {
                System.out.println("Unable to open url " + e);
                return;
            }
        }
        if (command == websiteCommand) {
            try {
                midlet.platformRequest("http://www.harbourplaza.example/");
                return;
            } catch (ConnectionNotFoundException e) {
                System.out.println("Unable to open google map " + e);
                return;
            }
        }
        if (command == mallLocationCommand) {
            try {
                midlet.platformRequest("http://maps.google.com.my/maps?f=q&source=s_q&hl=en&geocode=&q=prangin+mall&sll=4.109495,109.101269&sspn=25.046066,46.538086&ie=UTF8&hq=prangin+mall&hnear=&ll=5.415602,100.332566&spn=0.006152,0.011362&z=17&iwloc=A&cid=16993705517317396320");
                return;
            } catch (ConnectionNotFoundException e) {
                System.out.println("Unable to open google map " + e);
                return;
            }
        }
        // Dials only the part before an "E" extension marker. A shop with no number gets the info
        // page instead.
        if (command == callCommand) {
            String number = shopDetails.elementAt(4).toString();
            if (!number.equals("")) {
                if (number.indexOf("E") > -1) {
                    number = number.substring(0, number.indexOf("E"));
                }
                try {
                    midlet.platformRequest("tel:" + number);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            infoText = "Contact number do not exist for this shop";
            showPage(17);
            return;
        }
        if (command == checkUpdateCommand) {
            returnPage = currentPage;
            // Update-check request built from settings 9, 4, 5, 8 and 6 in that order.
            pendingRequest = "CU:-:" + getSetting(9) + ":-:" + getSetting(4) + ":-:" + getSetting(5) + ":-:" + getSetting(8) + ":-:" + getSetting(6);
            showPage(22);
            return;
        }
        if (command == downloadCommand) {
            try {
                // Setting 7 holds the download address; its default is filled in by
                // fillDefaultSettings and an "SU" reply can replace it.
                midlet.platformRequest(getSetting(7));
                return;
            } catch (ConnectionNotFoundException e) {
                System.out.println("Unable to issue update request " + e);
                return;
            }
        }
    }

    /**
     * Dispatches on the selected index, which must follow the order of the items appended when the
     * menu was built.
     */
    private void handleMainMenu() {
        if (mainMenu.getSelectedIndex() == 0) {
            showPage(31);
            return;
        }
        if (mainMenu.getSelectedIndex() == 1) {
            showPage(9);
            return;
        }
        if (mainMenu.getSelectedIndex() == 2) {
            showPage(19);
            return;
        }
        if (mainMenu.getSelectedIndex() == 3) {
            // Events, promotions and coupons share one response path, so all three lists are
            // cleared before any fetch. Only the list that was requested then becomes non-empty,
            // and handleResponse shows its page.
            returnPage = 15;
            eventRows.removeAllElements();
            promotionRows.removeAllElements();
            couponRows.removeAllElements();
            pendingRequest = "EU:-:" + getSetting(9) + ":-:" + getSetting(4) + ":-:" + getSetting(6);
            showPage(22);
            return;
        }
        if (mainMenu.getSelectedIndex() == 4) {
            returnPage = 16;
            eventRows.removeAllElements();
            promotionRows.removeAllElements();
            couponRows.removeAllElements();
            pendingRequest = "P2U:-:" + getSetting(9) + ":-:" + getSetting(4) + ":-:" + getSetting(6);
            showPage(22);
            return;
        }
        if (mainMenu.getSelectedIndex() == 5) {
            returnPage = 7;
            eventRows.removeAllElements();
            promotionRows.removeAllElements();
            couponRows.removeAllElements();
            pendingRequest = "E2C:-:" + getSetting(9) + ":-:" + getSetting(4) + ":-:" + getSetting(6);
            showPage(22);
            return;
        }
        if (mainMenu.getSelectedIndex() == 6) {
            showPage(29);
            return;
        }
        if (mainMenu.getSelectedIndex() == 7) {
            // Opens a fixed map web address through the platform; a failure is only logged.
            try {
                midlet.platformRequest("http://maps.google.com.my/maps?f=q&source=s_q&hl=en&geocode=&q=prangin+mall&sll=4.109495,109.101269&sspn=25.046066,46.538086&ie=UTF8&hq=prangin+mall&hnear=&ll=5.415602,100.332566&spn=0.006152,0.011362&z=17&iwloc=A&cid=16993705517317396320");
                return;
            } catch (ConnectionNotFoundException e) {
                System.out.println("Unable to open google map " + e);
                return;
            }
        }
        if (mainMenu.getSelectedIndex() == 8) {
            showPage(28);
            return;
        }
        if (mainMenu.getSelectedIndex() == 9) {
            // The invite box is built once; later visits clear the old number.
            if (inviteBox == null) {
                inviteBox = new TextBox("Enter phone number to invite", "", 20, TextField.PHONENUMBER);
                inviteBox.addCommand(sendCommand);
                inviteBox.addCommand(cancelCommand);
            } else {
                inviteBox.setString("");
            }
            inviteBox.setCommandListener(midlet);
            midlet.display.setCurrent(inviteBox);
            return;
        }
        if (mainMenu.getSelectedIndex() == 10) {
            // Each check clears the previous update flag, so Download appears only if this reply
            // asks for it.
            updateRequired = false;
            pendingRequest = "UM:-:" + getSetting(9) + ":-:" + getSetting(4) + ":-:" + getSetting(5) + ":-:" + appVersion;
            showPage(22);
            return;
        }
        if (mainMenu.getSelectedIndex() == 11) {
            showPage(2);
            return;
        }
        if (mainMenu.getSelectedIndex() == 12) {
            showPage(27);
        }
    }

    // finds the selected shop, compares its floor with the target floor and shows the route map
    private void showRoute() {
        // The selected list row names the start shop. Its floor becomes currentFloor and its map
        // point becomes currentX and currentY, while targetFloor and the marker come from the
        // earlier Take Me There.
        System.out.println("TARGET LOCATION FLOOR:" + targetFloor);
        System.out.println("TARGET LOCATION (X,Y):(" + markerX + "," + markerY + ")");
        int index = 0;
        // Scans shop by shop, five fields at a time, for an exact name match ignoring case. A shop
        // with no map point keeps the previous currentX and currentY.
        while (index < shopRows.size()) {
            if (!shopList.getString(shopList.getSelectedIndex()).toUpperCase().equals(shopRows.elementAt(index).toString().toUpperCase())) {
                index += 5;
                continue;
            }
            if (shopRows.elementAt(index + 1).toString().indexOf("G-") > -1) {
                floorLabel = "Ground Floor";
                currentFloor = 1;
            } else if (shopRows.elementAt(index + 1).toString().indexOf("1-") > -1) {
                floorLabel = "First Floor";
                currentFloor = 2;
            } else if (shopRows.elementAt(index + 1).toString().indexOf("2-") > -1) {
                floorLabel = "Second Floor";
                currentFloor = 3;
            } else if (shopRows.elementAt(index + 1).toString().indexOf("3-") > -1) {
                floorLabel = "Third Floor";
                currentFloor = 4;
            } else if (shopRows.elementAt(index + 1).toString().indexOf("4-") > -1) {
                floorLabel = "Fourth Floor";
                currentFloor = 5;
            } else if (shopRows.elementAt(index + 1).toString().indexOf("5-") > -1) {
                floorLabel = "Fifth Floor";
                currentFloor = 6;
            }
            if (!shopRows.elementAt(index + 3).toString().equals("")) {
                currentX = Integer.parseInt(shopRows.elementAt(index + 3).toString().substring(0, shopRows.elementAt(index + 3).toString().indexOf(",")));
                currentY = Integer.parseInt(shopRows.elementAt(index + 3).toString().substring(shopRows.elementAt(index + 3).toString().indexOf(",") + 1, shopRows.elementAt(index + 3).toString().length()));
            }
            shopName = shopRows.elementAt(index).toString();
            floorLabel = floorLabel + " : " + shopName;
            if (mapFont.stringWidth(floorLabel) > screenWidth) {
                floorLabel = floorLabel + "      " + floorLabel;
            }
            break;
        }
        System.out.println("CURRENT LOCATION FLOOR:" + currentFloor);
        System.out.println("CURRENT LOCATION (X,Y):(" + currentX + "," + currentY + ")");
        // Floors differ: page 17 tells the user how many floors to move, for example start floor 2
        // and target 4 give "go up 2 floor". The scale is preset to 1/3, so the Back that returns
        // to page 40 opens the overview directly.
        if (currentFloor > targetFloor) {
            returnPage = 40;
            zoomDen = 3;
            zoomNum = 1;
            infoText = "Please go down " + (currentFloor - targetFloor) + " floor and use this feature again";
            showPage(17);
            return;
        }
        if (targetFloor > currentFloor) {
            returnPage = 40;
            zoomDen = 3;
            zoomNum = 1;
            infoText = "Please go up " + (targetFloor - currentFloor) + " floor and use this feature again";
            showPage(17);
            return;
        }
        // Same floor: the route map opens at 1/3 scale, showing both the pin and the start mark.
        zoomDen = 3;
        zoomNum = 1;
        showPage(40);
    }

    /**
     * Lowercases the name and keeps only ASCII letters and digits. For example, "Tea & Co. 7"
     * becomes "teaco7", and a name with none of them gives "".
     */
    private static String toUrlSlug(String s) {
        String lower = s.toLowerCase();
        String slug = "";
        for (int index = 0; index < lower.length(); index++) {
            char ch = lower.charAt(index);
            if ((ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'z')) {
                slug = slug + lower.charAt(index);
            }
        }
        return slug;
    }

    /**
     * Reads a resource into one trimmed string per '\n' line. Trimming removes '\r' from CRLF
     * files, blank lines become "", and a missing resource yields an empty vector.
     */
    private static Vector readLines(String path) {
        Vector lines = new Vector();
        // The class of a String is used only as a resource loader; the leading '/' makes the path
        // absolute from the jar root.
        InputStream stream = path.getClass().getResourceAsStream(path);
        StringBuffer buffer = new StringBuffer();
        try {
            if (stream != null) {
                int read;
                while ((read = stream.read()) != -1) {
                    if (read != '\n') {
                        // Each byte becomes one char, so only single-byte text maps directly.
                        buffer.append((char) read);
                        continue;
                    }
                    lines.addElement(buffer.toString().trim());
                    buffer.delete(0, buffer.length());
                }
                // A last line without a trailing newline is still kept, but only when it is
                // non-empty.
                if (buffer.length() != 0) {
                    lines.addElement(buffer.toString().trim());
                }
                stream.close();
                return lines;
            }
        } catch (IOException e) {
            System.out.println("Error " + e);
        }
        return lines;
    }

    // reads '|' separated shop fields; shopIndexTable records where each category line starts
    private static Vector readShops(String path) {
        // A field ends only at '|'. A newline does not end a field; it records the field count so
        // far in the next table slot. Every field, including the last on a line, must end with
        // '|', and anything after that bar, such as '\r', begins the next field, where trim
        // removes whitespace.
        Vector fields = new Vector();
        InputStream stream = path.getClass().getResourceAsStream(path);
        int line = 0;
        int fieldCount = 0;
        // Slot 0 is always 0, because the first category's shops start at the first field.
        shopIndexTable[line++] = 0;
        StringBuffer buffer = new StringBuffer();
        try {
            if (stream != null) {
                int read;
                while ((read = stream.read()) != -1) {
                    if (read == '|') {
                        fields.addElement(buffer.toString().trim());
                        buffer.delete(0, buffer.length());
                        fieldCount++;
                        continue;
                    }
                    // Example: a first line holding two shops ends after 10 fields, so slot 1
                    // becomes 10.
                    if (read == '\n') {
                        shopIndexTable[line++] = fieldCount;
                        continue;
                    }
                    buffer.append((char) read);
                }
                // A file without a final newline still closes the last category's range. A file
                // that ends with a newline has already written that slot, and the bounds check
                // keeps this write from going past the table.
                if (line < shopIndexTable.length) shopIndexTable[line] = fieldCount;
                stream.close();
                return fields;
            }
        } catch (IOException e) {
            System.out.println("Error " + e);
        }
        return fields;
    }

    /**
     * Loads "/name.png" from the jar; any failure returns null rather than throwing.
     */
    private static Image loadImage(String name) {
        try {
            return Image.createImage("/" + name + ".png");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sleeps the calling thread, and returns early, without reporting it, if the thread is
     * interrupted.
     */
    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Redraws whenever the canvas becomes visible again, for example after a List or Form is
     * dismissed.
     */
    protected final void showNotify() {
        repaint();
    }

    /**
     * Flushes any pending repaint while the canvas is being hidden.
     */
    protected final void hideNotify() {
        repaint();
        serviceRepaints();
    }

    /**
     * Replaces every occurrence of target, working from left to right, by rebuilding the string
     * around the first match each time.
     */
    private static String replaceAll(String s, String target, String replacement) {
        for (; s.indexOf(target) > -1; s = s.substring(0, s.indexOf(target)) + replacement
                + s.substring(s.indexOf(target) + target.length(), s.length())) {
        }
        return s;
    }

    /**
     * Handles a server reply, which may carry several messages separated by ':--:'. Each message
     * starts with a tag and continues with ':-:' parts. Detail, info and update tags open their
     * page at once. List tags only collect rows, and the list page is shown once after the whole
     * reply is processed.
     */
    public final void handleResponse(String response) {
        System.out.println("RECEIVE INFO:" + response);
        // The reply carries line breaks as the two characters backslash and n; they become real
        // newlines before splitting.
        String replaced = replaceAll(response, "\\n", "\n").trim();
        System.out.println("RECEIVE REPLACE:" + replaced);
        boolean listReceived = false;
        String[] messages = split(replaced, ":--:");
        for (int index = 0; index < messages.length; index++) {
            String[] parts = split(messages[index], ":-:");
            if (parts[0].equals("UM")) {
                System.out.println("UPDATE MIDLET");
                if (parts[1].equals("1")) {
                    updateRequired = true;
                }
                updateText = parts[2];
                showPage(8);
            } else if (parts[0].equals("EU")) {
                System.out.println("ADD EVENT");
                // The row is stored from after the first ':-:'. For example,
                // "EU:-:Title:-:Text:-:A:-:B" becomes "Title:-:Text:-:A:-:B", whose list title is
                // "Title".
                eventRows.addElement(messages[index].substring(messages[index].indexOf(":-:") + 3));
                listReceived = true;
            } else if (parts[0].equals("E2C")) {
                System.out.println("ADD COUPON");
                couponRows.addElement(messages[index].substring(messages[index].indexOf(":-:") + 3));
                listReceived = true;
            } else if (parts[0].equals("P2U")) {
                System.out.println("ADD PROMOTION");
                promotionRows.addElement(messages[index].substring(messages[index].indexOf(":-:") + 3));
                listReceived = true;
            } else if (parts[0].equals("PDU")) {
                // Detail replies become the bookmark candidate and the description rows, then open
                // the promotion page (24) or the coupon page (30).
                bookmarkItem = messages[index].substring(messages[index].indexOf(":-:") + 3);
                selectedRow = split(bookmarkItem, ":-:");
                showPage(24);
            } else if (parts[0].equals("EDC")) {
                bookmarkItem = messages[index].substring(messages[index].indexOf(":-:") + 3);
                selectedRow = split(bookmarkItem, ":-:");
                showPage(30);
            } else if (parts[0].equals("ERC")) {
                // Flag "1" means redeemed: the coupon detail saved by the earlier "EDC" reply goes
                // into the inbox. Any other flag shows the reply's third part as the message.
                if (parts[1].equals("1")) {
                    bookmarkRows.addElement(bookmarkItem);
                    inboxStore.saveList(bookmarkRows);
                    infoText = "Coupon Redeem!";
                    showPage(17);
                } else {
                    infoText = parts[2];
                    showPage(17);
                }
            } else if (parts[0].equals("NU")) {
                System.out.println("NO UPDATE");
                infoText = parts[1];
                showPage(17);
            } else if (parts[0].equals("Error") || parts[0].equals("ERROR")) {
                System.out.println("ERROR");
                infoText = parts[1];
                showPage(17);
            } else if (parts[0].equals("SU")) {
                System.out.println("CHANGE SETTING");
                // Reply parts 1 to 6 are stored in settings 1, 2, 4, 7, 6 and 10. Setting 4 is
                // left alone when its part is "0". Each call persists the whole list.
                setSetting(parts[1], 1);
                setSetting(parts[2], 2);
                if (!parts[3].equals("0")) {
                    setSetting(parts[3], 4);
                }
                setSetting(parts[4], 7);
                setSetting(parts[5], 6);
                setSetting(parts[6], 10);
            } else if (parts[0].equals("PM")) {
                // Pushed inbox messages get ':-::-:' appended so that split yields three parts,
                // the last one empty. This makes selectedRow[2] exist and hides the duration line.
                // For example, "Hi:-:Body" becomes "Hi:-:Body:-::-:", which splits to "Hi", "Body"
                // and "".
                bookmarkRows.addElement(messages[index].substring(messages[index].indexOf(":-:") + 3) + ":-::-:");
                inboxStore.saveList(bookmarkRows);
            } else if (!parts[0].equals("LI")) {
                if (parts[0].equals("UD")) {
                    System.out.println("UD");
                    if (parts[1].equals("1")) {
                        infoText = "SUCCESS";
                    } else {
                        infoText = "FAIL";
                    }
                    showPage(17);
                } else if (parts[0].equals("FB")) {
                    infoText = "Your feedback have been submitted. Thank you.";
                    showPage(17);
                }
            }
        }
        // Whichever of the three lists filled up is shown. Since the menu clears all three before
        // a fetch, normally only one qualifies; if several do, the last showPage call wins.
        if (eventRows.size() > 0 && listReceived) {
            showPage(15);
        }
        if (promotionRows.size() > 0 && listReceived) {
            showPage(16);
        }
        if (couponRows.size() > 0 && listReceived) {
            showPage(7);
        }
    }

    /**
     * Splits on every separator occurrence and keeps empty middle parts, but drops an empty tail.
     * For example, "a:-::-:b" gives "a", "" and "b", while "a:-:" gives only "a", and "" gives an
     * empty array.
     */
    private static String[] split(String s, String separator) {
        Vector vector = new Vector();
        for (; s.indexOf(separator) > -1; s = s.substring(s.indexOf(separator) + separator.length(), s.length())) {
            vector.addElement(s.substring(0, s.indexOf(separator)));
        }
        if (!s.equals("")) {
            vector.addElement(s);
        }
        String[] parts = new String[vector.size()];
        for (int index = 0; index < vector.size(); index++) {
            parts[index] = vector.elementAt(index).toString();
        }
        return parts;
    }

    /**
     * Builds an id of the requested length from characters picked at random from a fixed table.
     */
    public static String generateRandomId(int length) {
        char[] alphabet = {'Q', 'i', 'z', 'o', 'W', '1', 'p', 'E', 'x', 'R', 'u', '2', 'T', 'y', 'c', 'Y', 't', '3', 'U', 'r',
                '4', 'I', 'q', 'v', 'O', 'b', 'P', 'w', '5', 'L', 'n', 'K', 'e', '6', 'J', 'm', 'H', '7', 'G', '7', 'F',
                '8', 'D', 'l', 'S', 'k', 'A', '8', 'Z', 'j', 'X', '0', 'C', 'h', 'V', 'g', 'a', 'B', 'f', 'N', 'd', 'M',
                's'};
        String id = "";
        try {
            for (int index = 0; index < length; index++) {
                // Math.abs(Integer.MIN_VALUE) stays negative, which would make the index negative.
                // The resulting exception is caught and a fixed fallback id is returned instead,
                // regardless of the requested length.
                id = id + alphabet[Math.abs(random.nextInt()) % alphabet.length];
            }
            return id;
        } catch (Exception e) {
            id = "JhIHsgB0Y9EV1HDjKeukC82GdJhNMEJ3k6W7dHAJ4au5esAiSKDaJA64fl3di71Ow";
        }
        return id;
    }

    /**
     * Loads the settings on first use, like getSetting. Removing and then inserting at the same
     * index replaces one entry without shifting the others, and the whole list is then persisted.
     * The index must be below the list size.
     */
    public final void setSetting(String value, int index) {
        if (settingValues == null || settingValues.size() < 20) {
            settingValues = settingStore.loadList();
            fillDefaultSettings();
        }
        settingValues.removeElementAt(index);
        settingValues.insertElementAt(value, index);
        settingStore.saveList(settingValues);
    }

    /**
     * The list is reloaded only while it holds fewer than twenty entries, so after the first call
     * every read comes from memory.
     */
    public final String getSetting(int index) {
        if (settingValues == null || settingValues.size() < 20) {
            settingValues = settingStore.loadList();
            fillDefaultSettings();
        }
        return settingValues.elementAt(index).toString();
    }

    /**
     * Appends the twenty defaults after whatever the store returned and saves the result, so with
     * an empty store index n is the nth default. For example, index 9 is the mall key, 7 the
     * download address and 3 the version text.
     */
    private void fillDefaultSettings() {
        if (settingValues.size() < 20) {
            settingValues.addElement("0");
            settingValues.addElement("http://www.mallapp.example/mobile/index.php");
            settingValues.addElement("+60100000000");
            settingValues.addElement("1.0.4");
            settingValues.addElement("");
            settingValues.addElement("0");
            settingValues.addElement("0");
            settingValues.addElement("http://www.mallapp.example/mymall/prangin.jad");
            settingValues.addElement("0");
            settingValues.addElement("prangin");
            settingValues.addElement("http://www.mallapp.example/mymall/bb/prangin.jad");
            settingValues.addElement("");
            settingValues.addElement("");
            settingValues.addElement("");
            settingValues.addElement("");
            settingValues.addElement("");
            settingValues.addElement("");
            settingValues.addElement("");
            settingValues.addElement("");
            settingValues.addElement("");
            settingStore.saveList(settingValues);
        }
    }
}
