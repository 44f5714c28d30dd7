/*
 * Plays the game through whole scenarios. Each test gets the canvas from Phone.start in the
 * @Before method, then sends key presses and ticks. It checks the canvas's screen, ship, stage,
 * saved records and, at times, painted pixels. Scenarios follow the menus from the title through
 * the start image into play. waitFor and okCommand handle the name form, which replaces the canvas
 * while it is shown.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * The game's jobs, played through the canvas's own keys and ticks in the emulated phone.
 */
public class GameTest
{
    MathUtil game;

    @Before
    public void start() throws Exception
    {
        game = Phone.start();
    }

    @Test
    public void logoThenAnyKeyOpensTheMenu()
    {
        assertEquals(MathUtil.SCREEN_LOGO, game.screen);
        Phone.paint();
        Phone.press(MathUtil.KEY_8);
        assertEquals(MathUtil.SCREEN_MENU, game.screen);
        // Only the selected row reaches x 100
        javax.microedition.lcdui.Image menu = Phone.paint();
        // Colour 0x964646 marks the selected row and 0x1e3c78 the others. After KEY_DOWN, the row
        // at y 85 takes the selected colour.
        assertEquals(0x964646, Phone.pixel(menu, 100, 60));
        assertEquals(0x1e3c78, Phone.pixel(menu, 100, 85));
        Phone.press(MathUtil.KEY_DOWN);
        assertEquals(0x964646, Phone.pixel(Phone.paint(), 100, 85));
    }

    @Test
    public void startShowsTheStartImageThenPlay()
    {
        // The first press leaves the logo, and the second picks the first menu row.
        Phone.press(MathUtil.KEY_FIRE);
        Phone.press(MathUtil.KEY_FIRE);
        assertEquals(MathUtil.SCREEN_START, game.screen);
        assertNotNull(game.backgroundImage);
        Phone.paint();
        Phone.press(MathUtil.KEY_FIRE);
        assertEquals(MathUtil.SCREEN_GAME, game.screen);
        assertNull(game.backgroundImage);
        Phone.tick(1);
        Phone.paint();
    }

    @Test
    public void shipFliesInMovesWithTheKeysAndFiresOnItsOwn()
    {
        Phone.play();
        Phone.tick(6);
        // The ship starts left of the screen, and Hud.update adds speedX each tick while x is
        // negative.
        assertEquals(0, game.hud.getX());
        Phone.hold(MathUtil.KEY_UP, 4);
        assertEquals(69, game.hud.getY());
        Phone.hold(MathUtil.KEY_9, 2);
        // KEY_9 moves right and down together: two held steps take x from 0 to 10 and y from 69 to
        // 79, 5 pixels a step each way.
        assertEquals(10, game.hud.getX());
        assertEquals(79, game.hud.getY());
        // The fire key pauses; the ship has fired all along without it
        assertTrue(game.hud.bulletCount > 0);
        // moveLeft clamps at 0, so ten steps from x 10 stop there.
        Phone.hold(MathUtil.KEY_LEFT, 10);
        assertEquals(0, game.hud.getX());
    }

    @Test
    public void bulletsKillTheFirstWaveForScore()
    {
        Phone.play();
        // Stage 1 sends a type 13 in at y 30 on frame 30; the ship waits on its row
        Phone.hold(MathUtil.KEY_UP, 12);
        Phone.tick(40);
        // 100 is the score of type 13 in Enemy.KINDS, and its 1 hp falls to a single bullet.
        assertEquals(100, game.hud.getScore());
    }

    @Test
    public void pickupsTakeEffectOnceAndVanish()
    {
        Phone.play();
        Phone.tick(6);
        // The isRemoved check below relies on launchItem taking entry 0 of the pool.
        Player pickup = game.stage.players[0];
        game.stage.launchItem(7, 4, 90, 0, 0);
        Phone.tick(2);
        // Type 7 is the shield pickup. The next two launches are type 5, a weapon, and leave the
        // shield at 3.
        assertEquals(3, game.hud.getShield());
        assertTrue(pickup.isRemoved());
        game.stage.launchItem(5, 4, 90, 0, 0);
        game.stage.launchItem(5, 4, 90, 0, 0);
        Phone.tick(2);
        assertEquals(3, game.hud.getShield());
        // The same weapon twice raises its level
        assertEquals(5, game.hud.getWeapon());
        assertEquals(1, game.hud.getWeaponLevel());
        Phone.paint();
    }

    @Test
    public void hitsCostHpThenALife()
    {
        Phone.play();
        // Past the invulnerability that the ship comes in with
        Phone.tick(Hud.INVULNERABLE_TICKS);
        // Zero speed keeps the bullet on the ship. Enemy.update moves bullets before it checks
        // removed, so even a free entry's bullet stays in play.
        game.stage.enemies[0].addBullet(game.hud.getX() + 4, game.hud.getY() + 4, 0, 0, 15, 1);
        Phone.tick(1);
        assertEquals(Hud.FULL_HP - 1, game.hud.getHp());
        // Type 0 is the hazard pickup, which kills on contact.
        game.stage.launchItem(0, 4, 85, 0, 0);
        Phone.tick(1);
        assertTrue(game.hud.isDead());
        Phone.tick(Actor.EXPLOSION_TICKS + 1);
        // Hud.update counts the 8 explosion ticks down, then lives go from 3 to 2 and comeBack
        // restores 5 hp and 40 ticks of invulnerability.
        assertEquals(2, game.hud.getLives());
        assertFalse(game.hud.isDead());
        assertEquals(Hud.FULL_HP, game.hud.getHp());
        assertTrue(game.hud.isInvulnerable());
    }

    @Test
    public void stageOneBossFallsAndTheStageIsCleared()
    {
        Phone.play();
        // 99 lives keep the ship's losses from ending the run before the boss comes.
        game.hud.setLives(99);
        Phone.tick(2099);
        assertFalse(game.stage.enemies[7].getType() == 23 && !game.stage.enemies[7].isReady());
        Phone.tick(1);
        // Entry 7 becomes type 23, the stage 1 boss, on tick 2100 and not on the tick before.
        assertEquals(23, game.stage.enemies[7].getType());
        assertFalse(game.stage.enemies[7].isReady());
        Phone.paint();
        Phone.clearStage();
        assertTrue(game.stage.isFinished());
        assertTrue(game.delay > 5);
        // This is at least the 5000 that type 23 scores in Enemy.KINDS.
        assertTrue(game.hud.getScore() >= 5000);
        Phone.paint();
    }

    @Test
    public void clearedStageGoesOnWithOrWithoutSaving()
    {
        SaveStore stores = new SaveStore();
        Phone.play();
        Phone.clearStage();
        int score = game.hud.getScore();
        // KEY_RIGHT then FIRE goes on without saving, so the store holds no record. KEY_LEFT then
        // FIRE further down saves, with the stage id 3 as the first int of record 1.
        Phone.press(MathUtil.KEY_RIGHT);
        Phone.press(MathUtil.KEY_FIRE);
        assertEquals(2, game.stage.getStageId());
        assertEquals(0, game.delay);
        assertEquals(score, game.hud.getScore());
        assertEquals(0, stores.getRecordCount("ExodusGameData"));
        Phone.clearStage();
        Phone.press(MathUtil.KEY_LEFT);
        Phone.press(MathUtil.KEY_FIRE);
        assertEquals(3, game.stage.getStageId());
        assertEquals(3, stores.readInts("ExodusGameData", 8, 1)[0]);
        Phone.paint();
    }

    @Test
    public void continueWithoutASaveSaysSoUntilTheSoftKey()
    {
        Phone.press(MathUtil.KEY_FIRE);
        Phone.press(MathUtil.KEY_DOWN);
        Phone.press(MathUtil.KEY_FIRE);
        assertEquals(MathUtil.SCREEN_CONTINUE, game.screen);
        // With no save, the continue screen only shows its message, and the right soft key goes
        // back to the title.
        assertFalse(game.loading);
        Phone.paint();
        Phone.press(MathUtil.KEY_SOFT_RIGHT);
        assertEquals(MathUtil.SCREEN_LOGO, game.screen);
    }

    @Test
    public void continueWithASaveStartsFromIt()
    {
        game.stage.loadStage(2);
        game.hud.setScore(777);
        game.hud.setWeapon(6, 2);
        // The save holds stage 2, score 777 and weapon 6 at level 2, and continuing after restart
        // must bring all of these back.
        game.saveGame();
        game.restart();
        Phone.press(MathUtil.KEY_FIRE);
        Phone.press(MathUtil.KEY_DOWN);
        Phone.press(MathUtil.KEY_FIRE);
        assertEquals(MathUtil.SCREEN_START, game.screen);
        Phone.press(MathUtil.KEY_FIRE);
        assertEquals(MathUtil.SCREEN_GAME, game.screen);
        assertEquals(2, game.stage.getStageId());
        assertEquals(777, game.hud.getScore());
        assertEquals(6, game.hud.getWeapon());
        assertEquals(2, game.hud.getWeaponLevel());
        // Quit to the title; a new game goes back to stage 1's scenery
        Phone.press(MathUtil.KEY_SOFT_RIGHT);
        Phone.press(MathUtil.KEY_DOWN);
        Phone.press(MathUtil.KEY_DOWN);
        Phone.press(MathUtil.KEY_FIRE);
        Phone.play();
        assertEquals(1, game.stage.getStageId());
        // The pixel at (88, 60) is checked against stage 1's background colour, so a new game
        // reloads the scenery rather than keeping stage 2's.
        assertEquals(0x0a0a28, Phone.pixel(Phone.paint(), 88, 60));
    }

    @Test
    public void losingTheLastShipEndsTheGame()
    {
        Phone.play();
        Phone.tick(Hud.INVULNERABLE_TICKS);
        game.hud.setLives(1);
        game.stage.launchItem(0, 4, 85, 0, 0);
        // EXPLOSION_TICKS + 2 ticks let the explosion run out. With lives at 1 the decrement
        // reaches 0, so comeBack is skipped and the game ends.
        Phone.tick(Actor.EXPLOSION_TICKS + 2);
        assertEquals(MathUtil.SCREEN_OVER, game.screen);
        // A loss shows the game-over image centred, so the corner stays black
        assertEquals(0, Phone.pixel(Phone.paint(), 2, 2));
        Phone.press(MathUtil.KEY_FIRE);
        assertEquals(MathUtil.SCREEN_LOGO, game.screen);
        // Leaving the game-over screen releases the game music.
        assertNull(game.gameMusic);
    }

    @Test
    public void clearingStageThreeWinsTheGame()
    {
        Phone.press(MathUtil.KEY_FIRE);
        // KEY_3 on the menu picks stage 3 as the start, which the stage id check confirms.
        Phone.press(MathUtil.KEY_3);
        Phone.press(MathUtil.KEY_FIRE);
        Phone.press(MathUtil.KEY_FIRE);
        assertEquals(3, game.stage.getStageId());
        // Too low a score for the table: the game-over screen, drawn from the corner on a win
        game.hud.setScore(-100000);
        Phone.clearStage();
        assertEquals(MathUtil.SCREEN_OVER, game.screen);
        assertEquals(0x640000, Phone.pixel(Phone.paint(), 2, 2));
    }

    @Test
    public void aScoreForTheTableAsksANameThenShowsTheRanking() throws Exception
    {
        Phone.play();
        Phone.tick(Hud.INVULNERABLE_TICKS);
        game.hud.setLives(1);
        // With one life left the hazard ends the game, and a score of 1450 leads to the ranking
        // screen with the name form pending.
        game.hud.setScore(1450);
        game.stage.launchItem(0, 4, 85, 0, 0);
        Phone.tick(Actor.EXPLOSION_TICKS + 2);
        assertEquals(MathUtil.SCREEN_RANKING, game.screen);
        assertTrue(game.confirming);
        assertNull(game.gameMusic);
        // The form replaces the canvas, so waitFor(false) waits until the current screen is no
        // longer the canvas. Item 0 of the form is the name field.
        javax.microedition.lcdui.Form form = (javax.microedition.lcdui.Form) waitFor(false);
        javax.microedition.lcdui.TextField name = (javax.microedition.lcdui.TextField) form.get(0);
        name.setString("ZED");
        // okCommand is private, so it is fetched by reflection and passed in as the phone would
        // pass it.
        game.commandAction(okCommand(), form);
        assertSame(game, waitFor(true));
        assertFalse(game.confirming);
        // Below the three defaults above it
        assertEquals(1450, game.scores[3]);
        assertEquals(1450, new SaveStore().readInts("Exodus_Score", 8, 1)[3]);
        // Score index 3 pairs with name record 4, since name records are numbered one past the
        // table index.
        assertEquals("ZED", new SaveStore().readString("Exodus_Name", 4));
        Phone.paint();
        Phone.press(MathUtil.KEY_FIRE);
        assertEquals(MathUtil.SCREEN_LOGO, game.screen);
    }

    @Test
    public void upgradeOfferClosesWithStarOrHashAndSellsNothingHere()
    {
        Phone.play();
        Phone.press(MathUtil.KEY_0);
        // KEY_0 in play opens the upgrade offer, shown by cheatMode 3. STAR and HASH both close it
        // without buying anything.
        assertEquals(3, game.cheatMode);
        Phone.paint();
        Phone.press(MathUtil.KEY_STAR);
        assertEquals(0, game.cheatMode);
        assertEquals(0, game.hud.getWeaponLevel());
        assertEquals(0, game.hud.getShield());
        Phone.press(MathUtil.KEY_0);
        Phone.press(MathUtil.KEY_HASH);
        assertEquals(0, game.cheatMode);
        assertEquals(MathUtil.SCREEN_GAME, game.screen);
    }

    @Test
    public void pauseMenuResumesOrLeavesForTheTitle()
    {
        Phone.play();
        Phone.press(MathUtil.KEY_FIRE);
        // FIRE pauses and FIRE again resumes. The right soft key opens the menu, where the third
        // row leaves for the title and clears the music.
        assertEquals(MathUtil.SCREEN_PAUSE, game.screen);
        Phone.paint();
        Phone.press(MathUtil.KEY_FIRE);
        assertEquals(MathUtil.SCREEN_GAME, game.screen);
        Phone.press(MathUtil.KEY_SOFT_RIGHT);
        Phone.press(MathUtil.KEY_DOWN);
        Phone.press(MathUtil.KEY_DOWN);
        Phone.press(MathUtil.KEY_FIRE);
        assertEquals(MathUtil.SCREEN_LOGO, game.screen);
        assertNull(game.gameMusic);
    }

    static Object waitFor(boolean canvas) throws InterruptedException
    {
        // This polls every 20 ms, at most 100 times or about 2 seconds, until the current screen
        // is the canvas exactly when canvas is true. A timeout does not fail here; the caller's
        // casts and asserts catch it.
        for(int i = 0; i < 100 && (Phone.current() == Phone.game) != canvas; i++)
            Thread.sleep(20);
        // The phone sends showNotify and hideNotify just after
        Thread.sleep(100);
        return Phone.current();
    }

    static javax.microedition.lcdui.Command okCommand() throws Exception
    {
        java.lang.reflect.Field field = MathUtil.class.getDeclaredField("okCommand");
        // setAccessible lets the test read the private field of the running canvas.
        field.setAccessible(true);
        return (javax.microedition.lcdui.Command) field.get(Phone.game);
    }
}
