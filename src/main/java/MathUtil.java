/*
 * Runs a whole phone game on one full-screen canvas. A 70 ms timer tick advances play on the game
 * screen and repaints, while keyPressed drives a screen state machine through setScreen, setPaused
 * and restart, and paint draws whichever screen is current. init must run before onStart or
 * restart, because those reset the hud, stage, enemies and players that init builds. During play,
 * updateGame applies the held directions to the hud, resolves hits in updateEnemies, and then
 * either ends the game or opens the between-stage save dialog; keys and paint both recognize that
 * dialog from a finished stage with delay above 5. Saves and the eight-entry ranking go through
 * SaveStore, and a high score brings up a name form whose commands return through commandAction.
 */
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class MathUtil extends Canvas implements CommandListener
{

    /**
     * The recipient number that keyPressed passes to sendSms when the upgrade offer is confirmed.
     */
    public String productCode1;
    public String productCode2;
    /**
     * Sent as the body text of the upgrade offer's SMS.
     */
    public String productCode3;
    public String productCode4;
    /**
     * Chooses what paint draws: 0 draws the regular screens, 1, 3 and 4 draw the offer screens,
     * and any other value draws nothing. keyPressed sets 3 from key 0 and sets 0 again when the
     * offer closes.
     */
    public int cheatMode;
    /**
     * True while * is down and cleared on release; * on the upgrade offer confirms it, and #
     * likewise declines it.
     */
    boolean starHeld;
    boolean hashHeld;
    /**
     * Counts presses of key 0 toward opening the upgrade offer, and is reset to 0 when the offer
     * opens.
     */
    public int cheatCount;
    static final int SCREEN_WIDTH = 176;
    static final int SCREEN_HEIGHT = 220;
    /**
     * Top of the status panel under the play area; paint draws the panel from PANEL_Y + 3, which
     * is y 193, down to the bottom.
     */
    static final int PANEL_Y = 190;
    static final int NO_INDEX = -1;
    /**
     * Milliseconds before the first tick and between ticks, which is about 14 ticks a second.
     */
    static final int TIMER_PERIOD = 70;
    static final int SCREEN_MAX_ITEMS = 8;
    static final int PLAYER_COUNT = 3;
    static final int ENEMY_COUNT = 8;
    static final int SCREEN_LOGO = 0;
    static final int SCREEN_MENU = 1;
    static final int SCREEN_START = 2;
    static final int SCREEN_GAME = 3;
    static final int SCREEN_OVER = 4;
    static final int SCREEN_PAUSE = 5;
    static final int SCREEN_CONTINUE = 6;
    static final int SCREEN_HELP = 7;
    static final int SCREEN_RANKING = 8;
    static final int SCREEN_ABOUT = 9;
    static final int SCREEN_EXTRA = 10;
    static final int SCREEN_SAVE = 11;
    static final int SCREEN_BUY = 12;
    static final int SCREEN_OPTION = 13;
    static final int SCREEN_SOUND = 14;
    static final int SCREEN_SCORE_TOP = 15;
    static final int SCREEN_LOAD = 16;
    static final int SCREEN_CONFIRM = 17;
    static final int SCREEN_RESUME = 18;
    static final int SCREEN_QUIT = 19;
    static final int SCREEN_EXIT = 20;
    static final int SCREEN_INFO = 21;
    static final int SCREEN_TITLE = 22;
    static final int SCREEN_STAGE = 23;
    static final int SCREEN_BONUS = 24;
    static final int SCREEN_CREDIT = 25;
    static final int SCREEN_RANK = 26;
    static final int SCREEN_END = 27;
    static final int SCREEN_NEXT = 28;
    static final int SCREEN_MAIN = 29;
    static final int OPT_0 = 0;
    static final int OPT_1 = 1;
    static final int OPT_2 = 2;
    static final int OPT_3 = 3;
    static final int OPT_4 = 4;
    static final int OPT_5 = 5;
    static final int OPT_6 = 6;
    static final int OPT_7 = 7;
    static final int OPT_8 = 8;
    static Random random = new Random();
    private Timer timer;
    private TimerTask tickTask;
    private Image logoImage;
    Image gameOverImage;
    private Image menuImage;
    private Image cursorImage;
    private Image subMenuImage;
    private Image titleImage;
    Image titleBackground;
    private Image helpImage;
    private Image aboutImage;
    /**
     * Six 117x24 rows cut from one strip in init, one per main-menu entry, in menu order.
     */
    private Image optionImages[];
    Image backgroundImage;
    private Image saveImage;
    private Image onOffImage;
    private Image onOffMainImage;
    int musicOn;
    /**
     * Horizontal slide of each menu row: 30 for the selected row and 0 otherwise, rewritten on
     * every menu paint.
     */
    int optionOffsets[];
    /**
     * The current screen, one of the SCREEN_ values; it picks both the paint branch and what each
     * key does.
     */
    int screen;
    /**
     * The screen before the last setScreen or pause; unpausing returns to it.
     */
    int prevScreen;
    /**
     * A shared timing value with several roles. It is 6 after a non-final stage is cleared, and a
     * finished stage with delay above 5 is how keys and paint recognize the save dialog. It is -1
     * while paused, 0 after unpausing or continuing, 120 after menu moves and 50 after restart.
     */
    int delay;
    /**
     * The highlighted entry: 0 to 5 on the main menu and 0 to 2 on the pause menu.
     */
    int selection;
    /**
     * Holds the save dialog's chosen slot when the next stage starts; the help and about paints
     * set it to 10.
     */
    int menuScroll;
    /**
     * Cursor position in the save dialog: 0 saves before the next stage and 1 goes on without
     * saving.
     */
    int saveSlot;
    int pendingFlag;
    /**
     * Result of the last loadGame, which picks the label shown on the continue screen.
     */
    boolean loading;
    /**
     * True from a screen change until the next tick. paint draws nothing while it is set, so a new
     * screen first appears on the tick after setScreen.
     */
    boolean dirty;
    /**
     * True while the name entry form is shown over the ranking screen.
     */
    boolean confirming;
    private boolean reservedFlag;
    /**
     * Held-direction flags written by setInput; updateGame turns each one into a hud move on every
     * tick.
     */
    private boolean upHeld;
    private boolean downHeld;
    private boolean leftHeld;
    private boolean rightHeld;
    private boolean fireHeld;
    Exodus midlet;
    Hud hud;
    Stage stage;
    private Enemy enemies[];
    MidiPlayer menuMusic;
    MidiPlayer gameMusic;
    private Player players[];
    /**
     * The ranking table of eight names and scores, highest first, refilled from storage by
     * loadScores.
     */
    private String names[];
    int scores[];
    private TextField nameField;
    private Form nameForm;
    private Command okCommand;
    private Command cancelCommand;
    static final byte KEY_0 = 48;
    static final byte KEY_1 = 49;
    static final byte KEY_2 = 50;
    static final byte KEY_3 = 51;
    static final byte KEY_4 = 52;
    static final byte KEY_5 = 53;
    static final byte KEY_6 = 54;
    static final byte KEY_7 = 55;
    static final byte KEY_8 = 56;
    static final byte KEY_9 = 57;
    static final byte KEY_STAR = 42;
    static final byte KEY_HASH = 35;
    static final byte KEY_UP = -1;
    static final byte KEY_DOWN = -2;
    static final byte KEY_LEFT = -3;
    static final byte KEY_RIGHT = -4;
    static final byte KEY_FIRE = -5;
    static final byte KEY_SOFT_LEFT = -6;
    static final byte KEY_SOFT_RIGHT = -7;

    /**
     * Starts on the logo screen with music on; images and sprites stay null until init runs.
     */
    public MathUtil()
    {
        productCode1 = "555000000";
        productCode2 = "YOUR_PRODUCT_CODE_1";
        productCode3 = "YOUR_PRODUCT_CODE_2";
        productCode4 = "YOUR_PRODUCT_CODE_3";
        cheatMode = 0;
        starHeld = false;
        hashHeld = false;
        cheatCount = 0;
        setFullScreenMode(true);
        timer = null;
        tickTask = null;
        logoImage = null;
        gameOverImage = null;
        menuImage = null;
        cursorImage = null;
        subMenuImage = null;
        titleImage = null;
        titleBackground = null;
        aboutImage = null;
        helpImage = null;
        optionImages = null;
        optionOffsets = new int[6];
        musicOn = 1;
        screen = SCREEN_LOGO;
        prevScreen = SCREEN_LOGO;
        delay = 20;
        selection = 0;
        saveSlot = 0;
        menuScroll = 0;
        pendingFlag = 0;
        loading = false;
        dirty = true;
        confirming = false;
        reservedFlag = false;
        upHeld = false;
        downHeld = false;
        leftHeld = false;
        rightHeld = false;
        fireHeld = false;
        midlet = null;
        hud = null;
        stage = null;
        enemies = null;
        players = null;
        names = new String[8];
        scores = new int[8];
        // Name entry holds at most 5 characters
        nameField = new TextField("Name", null, 5, TextField.ANY);
        okCommand = new Command("OK", Command.OK, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 2);
        // The name entry that a score for the table brings up over the ranking
        nameForm = new Form("Exodus");
        nameForm.append(nameField);
        nameForm.addCommand(okCommand);
        nameForm.addCommand(cancelCommand);
        nameForm.setCommandListener(this);
    }

    public void init(Exodus exodus)
    {
        midlet = exodus;
        // All images share one try block, so a failure on any image skips every image after it,
        // leaves them null and is ignored.
        try {
			logoImage = Image.createImage("/logo.png");
			titleBackground = Image.createImage("/title.png");
			menuImage = Image.createImage("/menu&item.png");
			cursorImage = Image.createImage("/cursor.png");
			subMenuImage = Image.createImage("/subMenu.png");
			titleImage = Image.createImage("/title3.png");
			helpImage = Image.createImage("/help.png");
			aboutImage = Image.createImage("/about.png");
			saveImage = Image.createImage("/save.png");
			onOffImage = Image.createImage("/onoff.png");
			onOffMainImage = Image.createImage("/onoffmain.png");
			Image menuFull = Image.createImage("/option.png");
			optionImages = new Image[6];
					
			// Cut the option strip into six 24-pixel rows
			for (int i = 0; i < 6; i++) {
				// Row i starts at y 24*i, so row 0 starts at 0 and row 5 at 120.
				optionImages[i] = Image.createImage(menuFull, 0, 24 * i, 117, 24, 0);
			}
		}
        catch (Exception exception) { }
        hud = new Hud(1, 1, 5, 5, -30, 89, 22, 16);
        players = new Player[PLAYER_COUNT];
        for(int i = 0; i < players.length; i++){
			players[i] = new Player(0, 80, 5, 5, 171, 89, 10, 10);
		}

        enemies = new Enemy[ENEMY_COUNT];
        for(int i = 0; i < enemies.length; i++){
			// Enemy i starts at y i*30 + 3, giving 3, 33, and so on up to 213 for the eight
			// enemies.
			enemies[i] = new Enemy(15 + i, 1, 4, 4, 166, i * 30 + 3, 22, 16);
		}

        // The stage shares the enemies and players arrays, so its updates and paints act on the
        // same objects that the collision code here changes.
        stage = new Stage(1, "", enemies, players);
    }

    public void onStart()
    {
        // init must already have run, because restart resets the stage, hud, enemies and players
        // that init creates.
        restart();
    }

    public void stopTimers()
    {
		// Before startTimers has run, both fields are null; the exception this raises is caught
		// and ignored, as is any exception from cancelling.
		try {
			tickTask.cancel();
			timer.cancel();
		} catch (Exception error ) {
		}
    }

    /**
     * Sends text as one SMS to recipient and returns true only when opening, sending and closing
     * all succeed.
     */
    public boolean sendSms(String recipient, String text)
    {
        MessageConnection msgConn = null;
        boolean success = true;
        try {
			String address = "sms://" + recipient;
			// Any Throwable while opening, building or sending clears success; a connection that
			// did open is still closed below.
			msgConn = (MessageConnection)Connector.open(address);
			TextMessage message = (TextMessage)msgConn.newMessage("text");
			message.setAddress(address);
			message.setPayloadText(text);
			msgConn.send(message);
		} catch (Throwable throwable) {
			success = false;
		}
        // With no open connection the result is false, and a close that throws also returns false
        // even after a successful send.
        if(msgConn != null)
            try
            {
                msgConn.close();
            }catch(Exception exception1)
            {
                return false;
            }
		else{
			return false;
		}
        return success;		
    }

    public void startTimers()
    {
		// Each call makes a new Timer. stopTimers cancels only the pair held in these fields, so a
		// second call before it leaves the first Timer running.
		timer = new Timer();
		tickTask = new TimerTask() {
			// Advances the game and redraws the screen on every tick
			public void run() {
				if(screen == SCREEN_GAME)
					updateGame();
				// Clearing dirty before repaint lets the current screen be drawn. A key that calls
				// setScreen sets dirty again, so the new screen waits for the next tick.
				dirty = false;
				repaint();
			}
		};
		// Runs at a fixed rate, so a late tick is followed by quicker ones that keep the 70 ms
		// average.
		timer.scheduleAtFixedRate(tickTask, TIMER_PERIOD, TIMER_PERIOD);
    }

    public void restart()
    {
        // Back at the title no game music plays on, whichever key left the game
        if(gameMusic != null)
        {
            gameMusic.close();
            gameMusic = null;
        }
        screen = SCREEN_LOGO;
        prevScreen = SCREEN_LOGO;
        delay = 50;
        dirty = true;
        loading = false;
        confirming = false;
        menuScroll = 0;
        saveSlot = 0;
        selection = 0;
        upHeld = false;
        downHeld = false;
        leftHeld = false;
        rightHeld = false;
        fireHeld = false;
        // Stage 1 is reloaded and every sprite reset, so the next game started from the menu
        // begins fresh.
        stage.loadStage(1);
        hud.reset();
        for(int i = 0; i < enemies.length; i++){
			enemies[i].reset();
		}

        for(int i = 0; i < players.length; i++){
			players[i].reset();
		}

        // prevScreen was just set to SCREEN_LOGO, so unpausing here leaves the screen on the logo
        // and only clears delay.
        setPaused(false);
    }

    public boolean isPaused()
    {
        return screen == SCREEN_PAUSE;
    }

    public void setPaused(boolean paused)
    {
		// Pausing stores the current screen in prevScreen and moves to the pause screen; a second
		// pause call is ignored so prevScreen keeps the game screen.
		if(paused && !isPaused()) {
            // -1 marks the paused state in delay; setDelay(0) clears it on resume.
            delay = -1;
            prevScreen = screen;
            screen = SCREEN_PAUSE;
            selection = 0;
        } else
		if(!paused){
			setDelay(0);
			// Back to the screen that was paused
			screen = prevScreen;
		}
    }

    public void setDelay(int value)
    {
        // A negative value is stored as its size, so -1 becomes 1.
        delay = Math.abs(value);
    }

    public void setScreen(int newScreen)
    {
        prevScreen = screen;
        screen = newScreen;
        dirty = true;
    }

    public int getPrevScreen(){
        return prevScreen;
    }

    public void updateGame()
    {
        // Held keys are applied before the collision checks, so those checks see the new hud
        // position.
        if(upHeld)
            hud.moveUp();
        if(downHeld)
            hud.moveDown();
        if(leftHeld)
            hud.moveLeft();
        if(rightHeld)
            hud.moveRight();
        if(fireHeld)
            hud.fire();
        updateEnemies();
        hud.update();
        // Enemies and the stage steer toward the hud's center; for example, x 10 with width 22
        // gives targetX 21.
        int targetX = hud.getX() + hud.getWidth() / 2;
        int targetY = hud.getY() + hud.getHeight() / 2;
        for(int i = 0; i < enemies.length; i++){
			enemies[i].update(targetX, targetY);
		}

        stage.update(targetX, targetY);
        // The last ship lost or stage 3 cleared ends the game; another cleared stage raises delay
        // above 5, which shows the save dialog.
        if(hud.isDead() && hud.getLives() <= 0 || stage.isFinished() && stage.getStageId() >= 3)
            endGame();
        else
        if(stage.isFinished())
            delay = 6;
    }

    /**
     * Leaves the menu for the start screen, whose image is loaded here; fire there starts play.
     */
    public void startPlay()
    {
        // menuMusic is set here because the logo keys create it before the menu shows. Dropping
        // the reference makes the next logo key build a new player, and System.gc frees the old
        // one before the map image loads.
        menuMusic.close();
        menuMusic = null;
        System.gc();
        // An existing game player is reused rather than rebuilt, and it starts only when music is
        // on.
        if(gameMusic == null){
            gameMusic = new MidiPlayer("/bg0.mid");
        }

        if(musicOn == 1){
            gameMusic.play();
        }

        try
        {
            // The map image is shown only on the start screen; fire there sets it back to null.
            backgroundImage = Image.createImage("/map.png");
        }
        catch (Exception exception) { }
        setScreen(SCREEN_START);
    }

    /**
     * A score above the lowest in the table asks for a name over the ranking, with the game music
     * closed as the game-over screen's keys do; any other score shows the game-over screen.
     */
    public void endGame()
    {
        // Refreshes the table from storage so the comparison below uses the stored scores.
        loadScores();
        // Takes the lowest of the eight entries. With the default table this is 1000, so a score
        // of 1001 or more asks for a name.
        int lowest = scores[0];
        for(int i = 1; i < scores.length; i++)
            lowest = Math.min(lowest, scores[i]);
        if(hud.getScore() > lowest)
        {
            gameMusic.close();
            gameMusic = null;
            confirming = true;
            setScreen(SCREEN_RANKING);
            // The form replaces the canvas on the display. commandAction shows the canvas again,
            // where the ranking screen set above is then drawn.
            midlet.showCanvas(nameForm);
        } else
        {
            try
            {
                gameOverImage = Image.createImage("/gameover.png");
            }
            catch (Exception exception) { }
            setScreen(SCREEN_OVER);
        }
    }

    /**
     * Runs three passes per tick. First the hud's bullets are checked against enemies, then items
     * and hazards against the hud, and last enemy bodies and bullets against the hud; the last
     * pass stops as soon as the hud dies.
     */
    public void updateEnemies()
    {
        int index = NO_INDEX;
        for(int i = 0; i < enemies.length; i++)
            if(!enemies[i].isDead() && !enemies[i].isRemoved())
            {
                // findHitBullet gives the index of a hud bullet overlapping the enemy, or
                // NO_INDEX, so at most one bullet hits each enemy per tick.
                index = hud.findHitBullet(enemies[i].getBounds());
                if(index != NO_INDEX)
                {
                    // Bullets of type 6 pass through enemies that can take more than 8 damage
                    if(hud.getBulletType(index) != 6)
                    {
                        hud.removeBullet(index);
                    } else
                    if(enemies[i].getHp() > 8)
                    {
                        // A type 6 bullet is spent, dealing 8 extra damage, only on an enemy above
                        // 8 hp; against weaker enemies it stays in flight after hitting.
                        hud.removeBullet(index);
                        enemies[i].takeDamage(8);
                    }
                    // takeDamage returns the remaining hp. At zero or less the enemy's score value
                    // is added once and the enemy is marked dead, which excludes it from this
                    // first pass on later ticks.
                    if(enemies[i].takeDamage(hud.getBulletDamage(index)) <= 0)
                    {
                        hud.addScore(enemies[i].getScoreValue());
                        enemies[i].setDead(true);
                    }
                }
            }

        // The players array holds items and hazards. Type 0 hurts the hud; 7, 8 and 9 add shield,
        // power and a life; any other type is a weapon.
        for(int i = 0; i < players.length; i++)
            if(!players[i].isRemoved())
                if(players[i].getBounds().intersects(hud.getBounds()))
                {
                    if(players[i].getType() == 0)
                    {
                        // Invulnerability only guards against type 0 here. Contact never removes a
                        // type 0 hazard, so it can hit again once invulnerability ends.
                        if(!hud.isInvulnerable())
                            hud.setDead(true);
                    } else
                    if(players[i].getType() == 8)
                    {
                        hud.setPower(hud.power + 2);
                        players[i].setRemoved(true);
                    } else
                    if(players[i].getType() == 9)
                    {
                        hud.setLives(hud.getLives() + 1);
                        players[i].setRemoved(true);
                    } else
                    if(players[i].getType() == 7)
                    {
                        hud.setShield(hud.getShield() + 3);
                        players[i].setRemoved(true);
                    } else
                    {
                        // Picking up the same weapon again raises its level
                        int level = hud.getWeaponLevel();
                        // Picking up the weapon already held raises its level, for example from 2
                        // to 3; a different weapon starts at level 0.
                        if(hud.getWeapon() == players[i].getType())
                            level++;
                        else
                            level = 0;
                        hud.setWeapon(players[i].getType(), level);
                        players[i].setRemoved(true);
                    }
                } else
                if(players[i].getType() == 0)
                {
                    // A type 0 hazard that the hud is not touching absorbs one hud bullet per
                    // tick.
                    index = hud.findHitBullet(players[i].getBounds());
                    if(index != NO_INDEX)
                        hud.removeBullet(index);
                }

        // While invulnerable, the hud ignores both enemy bodies and enemy bullets.
        if(!hud.isInvulnerable())
        {
            for(int i = 0; i < enemies.length; i++)
            {
                if(!enemies[i].isDead() && enemies[i].getBounds().intersects(hud.getBounds()))
                {
                    if(hud.getShield() > 0)
                    {
                        // Ramming with a shield deals the shield's value as damage and uses it all
                        // up; for example, shield 3 against an enemy with 2 hp kills that enemy.
                        if(enemies[i].takeDamage(hud.getShield()) <= 0)
                        {
                            hud.addScore(enemies[i].getScoreValue());
                            enemies[i].setDead(true);
                        }
                        hud.setShield(0);
                    } else
                    {
                        hud.setDead(true);
                    }
                    if(hud.isDead())
                        return;
                }

                // This bullet check also runs for dead enemies, so their bullets still in flight
                // can hit the hud.
                int index2 = enemies[i].findHitBullet(hud.getBounds());
                if(index2 != NO_INDEX)
                {
                    // The shield takes the whole bullet even when it is smaller than the damage;
                    // hp is hit only once the shield is 0 or less.
                    if(hud.getShield() > 0)
                        hud.setShield(hud.getShield() - enemies[i].getBulletDamage(index2));
                    else
                    if(hud.takeDamage(enemies[i].getBulletDamage(index2)) <= 0)
                        hud.setDead(true);
                    enemies[i].removeBullet(index2);
                    // Returning here skips the remaining enemies once the hud has died this tick.
                    if(hud.isDead())
                        return;
                }
            }

        }
    }

    protected void showNotify()
    {
        // Coming back to the foreground during play always lands on the pause screen.
        if(screen == SCREEN_GAME)
            setPaused(true);
        if(menuMusic != null && musicOn == 1)
            menuMusic.play();
    }

    protected void hideNotify()
    {
        // Only the menu music is stopped here; the game music is left as it is.
        if(menuMusic != null && musicOn == 1)
            menuMusic.stop();
    }

    /**
     * range must be positive, since 0 throws ArithmeticException.
     */
    public static int random(int range)
    {
        // The remainder has the sign of nextInt and runs from -(range-1) to range-1. Negating a
        // negative one gives 0 to range-1; for example, -7 % 5 = -2 becomes 2.
        int value = random.nextInt() % range;
        if(value >= 0)
            return value;
        else
            return -value;
    }

    public void commandAction(Command command, Displayable displayable)
    {
        if(command == okCommand) {
			if(hud.getScore() >= 0) {
				// Inserts the typed name, at most five characters, and rewrites the stored table;
				// the canvas then returns on the ranking screen.
				addScore(nameField.getString(), hud.getScore());
				midlet.showCanvas(this);

				if (confirming) {
					confirming = false;
				}
			}
		} else
		if(command == cancelCommand) {
			// Cancel leaves the table unchanged and still returns to the ranking screen.
			midlet.showCanvas(this);
			if(confirming) {
				confirming = false;
			}
		}
    }

    protected void keyPressed(int k)
    {
        if(k == KEY_STAR)
            starHeld = true;
        if(k == KEY_HASH)
            hashHeld = true;
        // On the upgrade offer * sends its SMS and, once sent, grants it; # declines. Either way
        // the game shows again.
        if(cheatMode == 3 && (starHeld || hashHeld))
        {
            if(starHeld && sendSms(productCode1, productCode3))
            {
                hud.setWeapon(hud.getWeapon(), hud.getWeaponLevel() + 1);
                hud.setShield(hud.getShield() + 3);
            }
            // cheatMode goes back to 0 whichever of * or # was held, so the next tick paints the
            // regular screen. The switch below has no case for * or #.
            cheatMode = 0;
        }
        // On the help and about screens any key returns to the menu and the switch below is
        // skipped.
        if(screen == SCREEN_HELP || screen == SCREEN_ABOUT)
            setScreen(SCREEN_MENU);
        else
			switch (k) {
			// On the menu, key 1 relaunches every enemy and reloads stage 1. On any screen it then
			// holds up and left, which moves the hud only during play.
			case KEY_1: {
				if(screen == SCREEN_MENU) {
					for(int i = 0; i < enemies.length; i++){
						// Respawn y is random(168) + 20, from 20 to 187.
						enemies[i].launch(13 + i, 166, random(168) + 20);
					}

					stage.loadStage(1);
				}
				setInput(true, false, true, false, false);
				break;
			}
			case KEY_2:
			case KEY_UP: {
				if(screen == SCREEN_MENU) {
					// Wraps from the first entry, 0, to the last, 5.
					if(--selection < 0)
						selection = 5;
					delay = 120;
				} else {
					if(screen == SCREEN_LOGO) {
						// Only the first press builds the menu player, which starts if music is
						// on; later presses reuse it without calling play.
						if(menuMusic == null){
							menuMusic = new MidiPlayer("/mainMenu.mid");
							if(musicOn == 1){
								menuMusic.play();
							}
						}

						setScreen(SCREEN_MENU);
					} else
					if(screen == SCREEN_GAME) {
						// While the save dialog is up, this key selects slot 0 instead of moving.
						if(stage.isFinished() && delay > 5)
							saveSlot = 0;
						else
							setInput(true, false, false, false, false);
					} else
					if(screen == SCREEN_PAUSE && !stage.isFinished())
						if(--selection < 0)
							selection = 2;
				}
				break;
			}						
			// Works like key 1, but loads stage 3 with enemies launched from 16 upward, then holds
			// up and right.
			case KEY_3: {
				if(screen == SCREEN_MENU) {
					for(int i = 0; i < enemies.length; i++){
						enemies[i].launch(16 + i, 166, random(168) + 20);
					}

					stage.loadStage(3);
				}
				setInput(true, false, false, true, false);
				break;
			}
			case KEY_4:
			case KEY_LEFT: {
				// Left does nothing outside the game screen; in the save dialog it selects slot 0.
				if(screen != SCREEN_GAME){
					break;
				}

				if(stage.isFinished() && delay > 5)
					saveSlot = 0;
				else
					setInput(false, false, true, false, false);
				break;
			}
			case KEY_5:
			case KEY_SOFT_LEFT:
			case KEY_FIRE: {
				if(screen == SCREEN_LOGO) {
					if(menuMusic == null){
						menuMusic = new MidiPlayer("/mainMenu.mid");
					}

					if(musicOn == 1){
						menuMusic.play();
					}

					setScreen(SCREEN_MENU);
				} else
				if(screen == SCREEN_MENU) {
					// Menu rows in order: 0 start, 1 continue, 2 help, 3 about, 4 music, 5 exit.
					switch (selection) {
						case 0: {
							startPlay();
							break;
						}

						case 1: {
							// The continue screen is set first, so that with no save it stays up
							// and shows its no-data label.
							setScreen(SCREEN_CONTINUE);
							// A saved game goes on from its stage and ship as Start does
							loading = loadGame();
							if(loading)
								startPlay();
							break;
						}

						case 2: {
							setScreen(SCREEN_HELP);
							break;
						}

						case 3: {
							setScreen(SCREEN_ABOUT);
							break;
						}

						case 4: {
							// Toggling music on the menu only touches the menu player; musicOn
							// also decides whether startPlay starts the game music.
							if(musicOn == 0) {
								menuMusic.play();
								musicOn = 1;
							} else {
								menuMusic.stop();
								musicOn = 0;
							}
							break;
						}

						case 5: {
							midlet.exitGame();
							break;
						}
					}
				} else
				if(screen == SCREEN_START) {
					// The map image is dropped and collected before play begins.
					backgroundImage = null;
					System.gc();
					setScreen(SCREEN_GAME);
				} else
				if(screen == SCREEN_GAME) {
					if(stage.isFinished() && delay > 5) {
						menuScroll = saveSlot;
						// Either slot goes on to the next stage with the ship as it is; slot 0 saves
						// there first.
						stage.loadStage(stage.getStageId() + 1);
						// delay 0 removes the dialog. loadStage runs first, so a slot 0 save
						// records the new stage id; for example, clearing stage 1 saves stage 2.
						delay = 0;
						if(menuScroll == 0)
							saveGame();
					} else
						setPaused(true);
				} else
				if(screen == SCREEN_PAUSE) {
					if(selection == 0)
						setPaused(false);
					else
					if(selection == 1){
						if(musicOn == 0) {
							gameMusic.play();
							musicOn = 1;
						} else {
							gameMusic.stop();
							musicOn = 0;
						}
					} else
					{
						// Selection 2 closes the game music and returns to the logo through
						// restart.
						gameMusic.close();
						gameMusic = null;
						restart();
					}
				} else
				if(screen == SCREEN_OVER) {
					gameMusic.close();
					gameMusic = null;
					restart();
				} else
				if(screen == SCREEN_RANKING){
					// restart then sets the screen back to the logo, so the logo is the screen
					// drawn next.
					setScreen(SCREEN_MENU);
					restart();
				}
				break;
			}
			case KEY_6:
			case KEY_RIGHT: {
				if(screen != SCREEN_GAME){
					break;
				}

				// Right selects slot 1 while the save dialog is up, and otherwise holds right.
				if(stage.isFinished() && delay > 5)
					saveSlot = 1;
				else
					setInput(false, false, false, true, false);
				break;
			}
			case KEY_7: {
				// Keys 7 and 9 hold the lower diagonals on any screen, as keys 1 and 3 hold the
				// upper ones.
				setInput(false, true, true, false, false);
				break;
			}
			case KEY_0: {
				// Every second press with a mid-level weapon opens the upgrade offer
				cheatCount++;
				// Only weapons 3, 4 and 5 qualify. The press that makes cheatCount odd opens the
				// offer and resets the count to 0, so the next qualifying press, which makes the
				// count 1, opens it again.
				if(hud.getWeapon() > 2 && cheatCount % 2 == 1 && hud.getWeapon() < 6){
					cheatMode = 3;
					cheatCount = 0;
				}
				System.out.println("743973954395473937933475934753498=" + hud.getWeapon());
				break;
			}
			case KEY_8:
			case KEY_DOWN: {
				if(screen == SCREEN_MENU) {
					// Wraps from the last entry, 5, back to 0.
					if(++selection > 5)
						selection = 0;
					delay = 120;
				} else
				if(screen == SCREEN_LOGO) {
					if(menuMusic == null){
						menuMusic = new MidiPlayer("/mainMenu.mid");
					}

					if(musicOn == 1){
						menuMusic.play();
					}

					setScreen(SCREEN_MENU);
				} else
				if(screen == SCREEN_GAME) {
					if(stage.isFinished() && delay > 5)
						saveSlot = 1;
					else
						setInput(false, true, false, false, false);
				} else
				if(screen == SCREEN_PAUSE && !stage.isFinished() && ++selection > 2)
					selection = 0;
				break;
			}
			case KEY_9: {
				setInput(false, true, false, true, false);
				break;
			}
			// Right soft key on the pause menu: 0 resumes, 1 returns to the title, 2 exits.
			case KEY_SOFT_RIGHT: {
				if(screen == SCREEN_MENU)
					midlet.exitGame();
				else
				if(screen == SCREEN_GAME) {
					if(!stage.isFinished())
						setPaused(true);
				} else
				if(screen == SCREEN_PAUSE){
					if(selection == 0) {
						setPaused(false);
					} else if(selection == 1){
						// restart closes the game music itself, so this branch needs no separate
						// close.
						restart();
					} else {
						midlet.exitGame();
						break;
					}
				} else
				if(screen == SCREEN_OVER) {
					gameMusic.close();
					gameMusic = null;
					restart();
				} else
				if(screen == SCREEN_RANKING){
					setScreen(SCREEN_MENU);
					restart();
				} else{
					// Any other screen, such as continue or start, goes back to the logo.
					restart();
				}
				break;
			}
		}
    }

    protected void keyReleased(int keyCode)
    {
        if(keyCode == KEY_STAR)
            starHeld = false;
        if(keyCode == KEY_HASH)
            hashHeld = false;
        // Releasing any key during play stops all movement, even if another direction key is still
        // held.
        if(screen == SCREEN_GAME)
            setInput(false, false, false, false, false);
    }

    protected void keyRepeated(int keyCode)
    {
    }

    protected void pointerDragged(int x, int y){
    }

    protected void pointerPressed(int x, int y) {
    }

    protected void pointerReleased(int x, int y){
    }

    public void setInput(boolean up, boolean down, boolean left, boolean right, boolean fire)
    {
        upHeld = up;
        downHeld = down;
        leftHeld = left;
        rightHeld = right;
        fireHeld = fire;
    }

    public void paint(Graphics g)
    {
        // cheatMode 0 draws the normal screens; 1, 3 and 4 draw the SMS offers
        switch(cheatMode){
			case 0:{
				int offsetX = 0;
				int offsetY = 0;
				int frame = 0;
				switch(screen){
					case SCREEN_MENU:{
						if(dirty){
							return;
						}

						g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
						g.setColor(0xa6caf0);
						g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
						g.drawImage(titleBackground, 0, 0, 0);
						g.drawImage(titleImage, 13, 10, 0);    
						int y = 14, 
							x = 25, 
							h = 133;
						
						for(int i = 0; i < 6; i++){
							// The selected row slides fully into view.
							optionOffsets[i] = i == selection ? 30 : 0;
							// Row i sits at y 59 + 25i, from 59 to 184. Unselected rows start at x
							// -30, so their left 30 pixels are cut off.
							g.drawImage(optionImages[i], -30 + optionOffsets[i], 59 + 25 * i, 0);
						}

						// The 13x13 clip shows half of the on/off image. musicOn 1 draws the image
						// at the clip's x, showing its left half; musicOn 0 draws it 13 pixels
						// further left, showing its right half.
						g.setClip(58 + optionOffsets[4], 166, 13, 13);
						g.drawImage(onOffMainImage, 58 + optionOffsets[4] - 13 + 13 * musicOn, 166, 0);
						break;
					}
					case SCREEN_START:{
						if(dirty){
							return;
						}

						g.setColor(0x000000);
						g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
						g.drawImage(backgroundImage, 0, 0, 0);
						break;
					}
					case SCREEN_GAME: {
						if(dirty){
							return;
						}

						g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
						g.setColor(0x000000);
						g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
						stage.paint(g);
						hud.paint(g);
						for(int i = 0; i < players.length; i++){
							if(!players[i].isRemoved()) {
								int spriteX = players[i].getX();
								int spriteY = players[i].getY();
								drawSprite(g, players[i].getType(), spriteX, spriteY, players[i].getWidth(), players[i].getHeight());
							}
						}

						for(int i = 0; i < enemies.length; i++){
							enemies[i].paint(g);
						}

						int panelTop = PANEL_Y + 3;
						// The panel clip starts at y 193 and is 30 tall. The panel image's top is
						// at 179, so its upper 14 rows fall outside the clip.
						g.setClip(0, panelTop, 191, 30);
						g.drawImage(menuImage, 0, panelTop - 14, 20);
						int y = 201;
						int scale = 6;
						g.setColor(0xff0000);
						// The hp bar is 6 pixels per point; for example, 5 hp gives a bar 30
						// pixels wide from x 36.
						g.fillRect(36, y, hud.getHp() * scale, 4);
						if(hud.getShield() > 0) {
							scale = 3;
							// 255 is pure blue; the shield bar sits 10 pixels below the hp bar at
							// 3 pixels per point.
							g.setColor(255);
							g.fillRect(36, y + 10, hud.getShield() * scale, 4);
						}

						// 128 is dark blue, 0x000080, and is used for the score and lives.
						g.setColor(128);
						g.drawString(String.valueOf(hud.getScore()), 132, 192, 20);
						g.drawString(String.valueOf(hud.getLives()), 125, 205, 20);
						// No weapon icon or level is drawn for weapon 3.
						if(hud.getWeapon() != 3) {
							int spriteX = 66;
							int spriteY = 201;
							drawSprite(g, hud.getWeapon(), spriteX, spriteY, 12, 14);
							g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
							g.setColor(0xff0000);
							g.drawString(String.valueOf(hud.getWeaponLevel()), spriteX + 15, spriteY + 1, 20);
						}
						// The save dialog is drawn only when another stage follows, meaning the
						// stage id + 1 is at most 3.
						if(stage.isFinished() && delay > 5 && stage.getStageId() + 1 <= 3) {
							int saveX = (SCREEN_WIDTH - saveImage.getWidth()) / 2;
							int saveY = (SCREEN_HEIGHT - saveImage.getHeight()) / 2;
							g.drawImage(saveImage, saveX, saveY, 0);
							// The cursor positions are 40 pixels apart: slot 0 at saveX + 20 and
							// slot 1 at saveX + 60.
							g.drawImage(cursorImage, saveX + 20 + 40 * saveSlot, saveY + 66, 20);
						}
						break;
					}
					case SCREEN_OVER:{
						if(dirty){
							return;
						}

						g.setColor(0x000000);
						g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
						g.setColor(0xffffff);
						// With no lives left the image is centered; otherwise it is drawn from the
						// top-left corner.
						if(hud.getLives() <= 0){
							g.drawImage(gameOverImage, (SCREEN_WIDTH - gameOverImage.getWidth()) / 2, (SCREEN_HEIGHT - gameOverImage.getHeight()) / 2, 20);
						} else{
							g.drawImage(gameOverImage, 0, 0, 20);
						}
						break;
					}
					case SCREEN_PAUSE:{
						if(dirty){
							return;
						}

						g.setColor(0x000000);
						g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
						drawOptionRow(g, selection, 40, 80);
						break;
					}
					case SCREEN_CONTINUE:{
						if(dirty){
							return;
						}

						g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
						g.setColor(0x000000);
						g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
						if(!loading){
							drawCenteredText(g, "没有数据", 150);
						} else{
							drawCenteredText(g, "加载中..", 150);
						}
						break;
					}
					case SCREEN_HELP:{
						if(dirty){
							return;
						}

						menuScroll = 10;
						g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
						g.setColor(0x000000);
						g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
						g.setColor(0xffffff);
						g.drawImage(helpImage, 0, 0, 0);
						break;
					}
					case SCREEN_RANKING:{
						if(dirty){
							return;
						}

						g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
						g.setColor(0x000000);
						g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
						int titleX = 32;
						int scrollY = 10;
						int rowHeight = 18;
						// The header is the top 40 pixels of the sub-menu sheet, 112 wide, drawn
						// at (32, 10).
						g.setClip(titleX, scrollY, 112, rowHeight * 2 + 4);
						g.drawImage(subMenuImage, titleX, scrollY, 20);
						g.setClip(titleX + 13, scrollY + 12, 56, 7);
						// A 56x7 window at (45, 22) shows the sheet's area starting at (59, 77),
						// since the sheet is drawn at (-14, -55).
						g.drawImage(subMenuImage, titleX - 46, scrollY - 65, 20);
						scrollY += rowHeight * 2 + 4;
						g.setColor(0x00ff00);
						for(int i = 0; i < 8; i++) {
							g.setClip(titleX, scrollY, 112, rowHeight);
							// Each 18-pixel row reuses sheet rows 40 to 57 as its background; the
							// rows start at y 50 and step by 18 up to 176.
							g.drawImage(subMenuImage, titleX, scrollY - (rowHeight * 2 + 4), 20);
							g.drawString((i + 1) + ".  " + names[i], titleX + 25, scrollY + 5, 20);
							g.drawString(String.valueOf(scores[i]), titleX + 75, scrollY + 5, 20);
							scrollY += rowHeight;
						}

						g.setClip(titleX, scrollY, 112, 8);
						// The 8-pixel footer at y 194 comes from sheet rows 60 to 67.
						g.drawImage(subMenuImage, titleX, scrollY - 60, 20);
						break;
					}
					case SCREEN_ABOUT:{
						if(dirty){
							return;
						}

						menuScroll = 10;
						g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
						g.setColor(0x000000);
						g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
						g.setColor(0xffffff);
						g.drawImage(aboutImage, 0, 0, 0);
						break;
					}
					default:{
						if(dirty){
							return;
						}

						g.setColor(0xa6caf0);
						g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
						g.drawImage(logoImage, (SCREEN_WIDTH - logoImage.getWidth()) / 2, (SCREEN_HEIGHT - logoImage.getHeight()) / 2, 20);
						break;
					}
				}
				break;
			}
			// Each offer screen draws black text lines on white at y 60, 80 and 100, plus 120 for
			// offer 3.
			case 1:{
				g.setColor(0xFFFFFF);
				g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				g.setColor(0x000000);
				g.drawString("购买生命请发短信", 0, 60, 0);
				g.drawString("资费：1元，?确认？", 0, 80, 0);
				g.drawString("*键确认，#键取消", 0, 100, 0);				
				break;
			}
			case 3:{
				g.setColor(0xFFFFFF);
				g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				g.setColor(0x000000);
				g.drawString("更新你的武器和护甲去", 0, 60, 0);
				g.drawString("战胜邪恶的入侵者吧！", 0, 80, 0);
				g.drawString("资费：1元，?确认？", 0, 100, 0);
				g.drawString("*键确认，#键取消", 0, 120, 0);
				break;
			}
			case 4:{
				g.setColor(0xFFFFFF);
				g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				g.setColor(0x000000);
				g.drawString("积分上传请发短信", 0, 60, 0);
				g.drawString("资费：1元，?确认？", 0, 80, 0);
				g.drawString("*键确认，#键取消", 0, 100, 0);
				break;
			}
			default:
				break;
		}
    }

    public void drawSprite(Graphics g, int imageId, int x, int y, int clipW, int clipH)
    {
        // The clip is left set after drawing, so callers reset it before drawing outside the cell,
        // as the panel code does before the level text.
        g.setClip(x, y, clipW, clipH);
        switch(imageId)
        {
        default:
            break;

        // Each id picks a cell by shifting a sheet left under the clip. Ids 4 to 9 use cells of
        // the panel image at x 0, 12, 24, 36, 53 and 70, and any id not listed draws nothing.
        case 0:
            g.drawImage(Stage.itemSheet, x - 62, y - 22, 20);
            break;

        case 4:
            g.drawImage(menuImage, x, y, 20);
            break;

        case 5:
            g.drawImage(menuImage, x - 12, y, 20);
            break;

        case 6:
            g.drawImage(menuImage, x - 24, y, 20);
            break;

        case 7:
            g.drawImage(menuImage, x - 36, y, 20);
            break;

        case 8:
            g.drawImage(menuImage, x - 53, y, 20);
            break;

        case 9:
            g.drawImage(menuImage, x - 70, y, 20);
            break;
        }
    }

    public void drawCenteredText(Graphics graphics, String text, int y){
        int width = Font.getDefaultFont().stringWidth(text);
        int pad = 7;
        // Centers a box 14 pixels wider than the text; for example, text 48 wide gives x 57 and a
        // box width of 62.
        int x = (SCREEN_WIDTH - width) / 2 - pad;
        // Draws a blue rim, a navy inside and white text.
        drawLabel(graphics, text, x, y, width + pad + pad, 0xff, 128, 0xffffff);
    }

    public void drawLabel(Graphics graphics, String text, int x, int y, int width, int fillColor, int strokeColor, int textColor)
    {
        int fontWidth = Font.getDefaultFont().stringWidth(text);
        int height = 25;
        int arcW = 21;
        int arcH = 20;
        int offset = 3;
        drawRoundBox(graphics, x, y, width, height, arcW, arcH, offset, fillColor, strokeColor);
        graphics.setColor(textColor);
        // The text is centered across the box width and placed 8 pixels down inside the 25-pixel
        // height.
        int textX = x + (width - fontWidth) / 2;
        int textY = y + 8;
        graphics.drawString(text, textX, textY, 20);
    }

    public void drawRoundBox(Graphics graphics, int x, int y, int width, int height, int arcW, int arcH, int offset, int fillColor, int strokeColor)
    {
        graphics.setColor(fillColor);
        // The fill color draws the outer rounded rectangle, and the stroke color fills an inset of
        // offset pixels per side, so the fill color shows only as a rim. For example, a 62x25 box
        // with offset 3 leaves a 56x19 inner box.
        graphics.fillRoundRect(x, y, width, height, arcW, arcW);
        graphics.setColor(strokeColor);
        graphics.fillRoundRect(x + offset, y + offset, width - offset - offset, height - offset - offset, arcH, arcH);
    }

    public void drawEmptyText(Graphics graphics, String text, int x, int y){
    }

    public void drawOptionRow(Graphics g, int selection, int y, int highlightColor)
    {
        // The sub-menu is centered horizontally. Cursor rows are 21 apart, at y 77, 98 and 119
        // when y is 40.
        int x = (SCREEN_WIDTH - subMenuImage.getWidth()) / 2;
        g.drawImage(subMenuImage, x, y, 0);
        g.drawImage(cursorImage, x + 26, y + selection * 21 + 37, 20);
        g.setClip(x + 78, y + 58, 11, 11);
        // Uses the same half-showing offset as the main menu's switch, with 12-pixel halves viewed
        // through an 11-pixel clip.
        g.drawImage(onOffImage, x + 78 - 12 + 12 * musicOn, y + 58, 0);
    }

    public void saveGame()
    {
        // Record layout: stage id, lives, hp, shield, power, weapon, weapon level, score; loadGame
        // reads the values back in the same order.
        int data[] = new int[8];
        data[0] = stage.getStageId();
        data[1] = hud.getLives();
        data[2] = hud.getHp();
        data[3] = hud.getShield();
        data[4] = hud.getPower();
        data[5] = hud.getWeapon();
        data[6] = hud.getWeaponLevel();
        data[7] = hud.getScore();
        String store = "ExodusGameData";
        SaveStore saveStore = new SaveStore();

        // Written as record 1 of the ExodusGameData store.
        saveStore.writeInts(store, data, 1);
    }

    public boolean loadGame()
    {
        SaveStore saveStore = new SaveStore();

        String store = "ExodusGameData";
        // No records means no saved game, and the continue screen then keeps showing its no-data
        // label.
        if (saveStore.getRecordCount(store) <= 0){
            return false;
        }

        int data[] = new int[8];
        data = saveStore.readInts(store, data.length, 1);
        stage.loadStage(data[0]);
        hud.setLives(data[1]);
        hud.setHp(data[2]);
        hud.setShield(data[3]);
        hud.setPower(data[4]);
        // Weapon and level are set together, from slots 5 and 6.
        hud.setWeapon(data[5], data[6]);
        hud.setScore(data[7]);
        return true;
    }

    public void loadScores()
    {
        SaveStore stores = new SaveStore();
        for(int i = 0; i < 8; i++)
            try
            {
                // Name i is kept at record i + 1. Any failure gives that slot the defaults ACE0,
                // ACE1 ... with scores 1700 - 100*i, highest first.
                names[i] = stores.readString("Exodus_Name", i + 1).trim();
            }
            catch(Exception exception)
            {
                names[i] = "ACE" + i;
                // scores[i] is set here but replaced below whenever the score record reads
                // successfully.
                scores[i] = 1700 - i * 100;
            }

        try
        {
            // The scores come from record 1 as one array that replaces the field. A failure resets
            // all eight names and scores to the defaults, including names that did read.
            scores = stores.readInts("Exodus_Score", scores.length, 1);
        }
        catch(Exception exception)
        {
            for(int i = 0; i < 8; i++)
            {
                names[i] = "ACE" + i;
                scores[i] = 1700 - i * 100;
            }
        }
    }

    public void addScore(String name, int score)
    {
        SaveStore stores = new SaveStore();
        // Reloads the table first so the insert works on stored data.
        loadScores();
        boolean scoreAdded = false;
        // Insert the score at its rank and shift the lower entries down
        for(int i = 0; i < 8; i++)
            if(score > scores[i])
            {
                // For example, with a table from 1700 down to 1000 and a score of 1250, the first
                // lower entry is 1200 at index 5. Entries 5 and 6 move to 6 and 7, and 1000 drops
                // off. An equal score is placed below the existing one.
                for(int i2 = 7; i2 > i; i2--)
                {
                    names[i2] = names[i2 - 1];
                    scores[i2] = scores[i2 - 1];
                }
                names[i] = name;
                scores[i] = score;
                scoreAdded = true;
                break;
            }
            else
            if(scoreAdded)
                break;

        // Both stores are deleted and rewritten in full, even when the score did not place: names
        // as records 1 to 8 and scores as one record.
        stores.deleteStore("Exodus_Name");
        stores.deleteStore("Exodus_Score");
        for(int i = 0; i < 8; i++)
            stores.writeString("Exodus_Name", names[i].trim(), i + 1);

        stores.writeInts("Exodus_Score", scores, 1);
    }
}
