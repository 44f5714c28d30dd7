import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An entry of Stage's enemy pool. launch takes it into play as one of the types 13 to 29; while
 * in play it moves and fires toward the target that update gives each tick. A free entry is
 * dead and removed; a killed one shows its explosion, defeated, then goes free.
 */
public class Enemy extends Actor
{
    /**
     * The boss of the current stage, set by Stage.loadStage.
     */
    static Image bossImage = null;
    static final int FIRST_TYPE = 13;
    static final int BULLET_SPEED = 4;
    // Movements: straight on, toward the target's row, or into place at the right and up and down
    static final int STRAIGHT = 0;
    static final int FOLLOW = 1;
    static final int HOLD = 2;
    /**
     * One row a type from 13: hp, score, width, height, speedX, speedY, ticks between shots (0 never
     * shoots), movement. 23, 25 and 28 are the bosses, 24, 26, 27 and 29 their parts.
     */
    static final int KINDS[][] = {
        {1, 100, 16, 12, -3, 0, 0, STRAIGHT},
        {2, 150, 16, 12, -3, 1, 45, FOLLOW},
        {2, 150, 22, 16, -4, 0, 40, STRAIGHT},
        {3, 200, 22, 16, -2, 1, 35, FOLLOW},
        {3, 200, 22, 16, -3, 0, 30, STRAIGHT},
        {4, 300, 22, 16, -2, 2, 30, FOLLOW},
        {5, 300, 24, 18, -3, 0, 25, STRAIGHT},
        {3, 250, 16, 16, -1, 3, 30, STRAIGHT},
        {8, 400, 26, 20, -1, 1, 25, FOLLOW},
        {10, 500, 26, 20, -2, 0, 20, STRAIGHT},
        {60, 5000, 48, 64, -2, 2, 12, HOLD},
        {20, 1000, 22, 16, -2, 2, 20, HOLD},
        {80, 8000, 48, 48, -2, 2, 10, HOLD},
        {20, 1000, 22, 16, -2, 2, 20, HOLD},
        {20, 1000, 22, 16, -2, 2, 20, HOLD},
        {100, 10000, 56, 64, -2, 2, 8, HOLD},
        {10, 800, 22, 16, -3, 0, 15, STRAIGHT}
    };
    private int kind[];
    private boolean frozen;
    private int ticks;

    public Enemy(int type, int hp, int speedX, int speedY, int x, int y, int width, int height)
    {
        super(type, hp, speedX, speedY, x, y, width, height);
        kind = KINDS[type - FIRST_TYPE];
    }

    /**
     * Free, with no bullets and not frozen.
     */
    public void reset()
    {
        dead = true;
        removed = true;
        frozen = false;
        bulletCount = 0;
    }

    public boolean isReady()
    {
        return removed;
    }

    public boolean isActive()
    {
        return !frozen;
    }

    public void setFrozen(boolean frozen)
    {
        this.frozen = frozen;
    }

    /**
     * True from the kill until the explosion ends.
     */
    public boolean isDefeated()
    {
        return dead && !removed;
    }

    public int getScoreValue()
    {
        return kind[1];
    }

    public void launch(int type, int x, int y)
    {
        kind = KINDS[type - FIRST_TYPE];
        place(type, kind[0], kind[4], kind[5], x, y, kind[2], kind[3]);
        ticks = 0;
    }

    /**
     * One tick: bullets move, and an entry in play moves and fires toward (targetX, targetY).
     */
    public void update(int targetX, int targetY)
    {
        if(frozen)
            return;
        moveBullets();
        if(removed)
            return;
        if(dead)
        {
            // The explosion over, the entry goes free
            if(--explosion <= 0)
                removed = true;
            return;
        }
        if(kind[7] != HOLD || x > AREA_WIDTH - 2 * width)
            x += speedX;
        if(kind[7] == FOLLOW)
            y += y + height / 2 < targetY ? speedY : -speedY;
        else
        {
            // Held entries turn at the top and bottom of the play area
            if(kind[7] == HOLD && (y <= 0 && speedY < 0 || y >= AREA_HEIGHT - height && speedY > 0))
                speedY = -speedY;
            y += speedY;
        }
        if(kind[6] > 0 && ++ticks % kind[6] == 0)
        {
            int fromY = y + height / 2;
            int distance = Math.max(Math.max(Math.abs(targetX - x), Math.abs(targetY - fromY)), 1);
            addBullet(x, fromY, (targetX - x) * BULLET_SPEED / distance, (targetY - fromY) * BULLET_SPEED / distance, type, 1);
        }
        // Leaving the play area frees the entry
        if(!inArea(x, y, width, height))
        {
            dead = true;
            removed = true;
        }
    }

    public void paint(Graphics g)
    {
        paintBullets(g, 0xff4040);
        if(removed)
            return;
        if(dead)
            paintExplosion(g);
        else
        if(type == 23 || type == 25 || type == 28)
            g.drawImage(bossImage, x, y, 20);
        else
        {
            g.setColor(kind[7] == HOLD ? 0xc060c0 : 0x60c060);
            g.fillRect(x, y, width, height);
        }
    }
}
