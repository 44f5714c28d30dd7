import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game once in MicroEmulator's Headless phone with memory RMS, as the phone starts the
 * MIDlet, then hands each test the canvas back at its title with no saved data. The timer is
 * stopped so that a test runs the ticks itself.
 */
class Phone
{
    static Exodus midlet;
    static MathUtil game;

    static MathUtil start() throws Exception
    {
        if(game == null)
        {
            Headless.main(new String[] {"--appclassloader", "system", "Exodus"});
            for(int i = 0; i < 200 && !(current() instanceof MathUtil); i++)
                Thread.sleep(50);
            midlet = (Exodus) MIDletBridge.getCurrentMIDlet();
            game = (MathUtil) current();
        }
        game.stopTimers();
        SaveStore stores = new SaveStore();
        stores.deleteStore("ExodusGameData");
        stores.deleteStore("Exodus_Name");
        stores.deleteStore("Exodus_Score");
        game.cheatMode = 0;
        game.restart();
        return game;
    }

    static Displayable current()
    {
        javax.microedition.midlet.MIDlet running = MIDletBridge.getCurrentMIDlet();
        return running == null ? null : Display.getDisplay(running).getCurrent();
    }

    /**
     * A key pressed and let go, as the phone sends it.
     */
    static void press(int key)
    {
        game.keyPressed(key);
        game.keyReleased(key);
    }

    /**
     * A key held down for the given ticks.
     */
    static void hold(int key, int ticks)
    {
        game.keyPressed(key);
        tick(ticks);
        game.keyReleased(key);
    }

    /**
     * What the timer does each tick, less the repaint.
     */
    static void tick(int ticks)
    {
        for(int i = 0; i < ticks; i++)
            if(game.screen == MathUtil.SCREEN_GAME)
                game.updateGame();
    }

    /**
     * From the logo through the menu's Start and the start screen into play.
     */
    static void play()
    {
        press(MathUtil.KEY_FIRE);
        press(MathUtil.KEY_FIRE);
        press(MathUtil.KEY_FIRE);
    }

    /**
     * Plays until the stage is cleared, with lives and power enough to last and to kill anything
     * in one hit.
     */
    static void clearStage()
    {
        game.hud.setLives(99);
        game.hud.setPower(200);
        for(int i = 0; i < 5000 && game.screen == MathUtil.SCREEN_GAME && !game.stage.isFinished(); i++)
            tick(1);
    }

    /**
     * The screen as the phone would show it; any failure to draw throws.
     */
    static Image paint()
    {
        Image image = Image.createImage(176, 220);
        game.dirty = false;
        game.paint(image.getGraphics());
        return image;
    }

    static int pixel(Image image, int x, int y)
    {
        int rgb[] = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }
}
