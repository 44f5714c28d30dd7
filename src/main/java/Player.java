/**
 * An entry of Stage's pickup pool: type 0 is a hazard that kills on contact, 4 to 6 weapons, 7 a
 * shield, 8 power and 9 a life. MathUtil draws it and applies it to the ship.
 */
public class Player extends Actor
{
    public int mode;
    // Free for Stage to launch
    private boolean available;

    public Player(int type, int mode, int speedX, int speedY, int x, int y, int width, int height)
    {
        super(type, mode, speedX, speedY, x, y, width, height);
        this.mode = mode;
    }

    /**
     * Launches it into play from (x, y), moving by its speed each tick.
     */
    public void launch(int type, int mode, int speedX, int speedY, int x, int y, int width, int height)
    {
        place(type, mode, speedX, speedY, x, y, width, height);
    }

    public boolean isAvailable()
    {
        return available;
    }

    public void setAvailable(boolean available)
    {
        this.available = available;
    }

    public void move()
    {
        x += speedX;
        y += speedY;
    }

    /**
     * Free and out of play: neither drawn nor touched.
     */
    public void reset()
    {
        available = true;
        removed = true;
    }
}
