import javax.microedition.lcdui.Graphics;

/**
 * What the ship (Hud), the pickups (Player) and the enemies share: type, hp, speed, position and
 * size, the dead and removed flags, the explosion that follows a kill and the bullets in flight.
 */
public class Actor
{
    static final int AREA_WIDTH = 176;
    static final int AREA_HEIGHT = 178;
    static final int EXPLOSION_TICKS = 8;
    static final int MAX_BULLETS = 16;
    static final int BULLET_WIDTH = 6;
    static final int BULLET_HEIGHT = 3;
    int type;
    int hp;
    int speedX;
    int speedY;
    int x;
    int y;
    int width;
    int height;
    boolean dead;
    boolean removed;
    // Ticks left of the explosion that setDead(true) starts
    int explosion;
    // Bullets 0 to bulletCount - 1 are in flight
    int bulletCount;
    int bulletX[] = new int[MAX_BULLETS];
    int bulletY[] = new int[MAX_BULLETS];
    int bulletSpeedX[] = new int[MAX_BULLETS];
    int bulletSpeedY[] = new int[MAX_BULLETS];
    int bulletType[] = new int[MAX_BULLETS];
    int bulletDamage[] = new int[MAX_BULLETS];

    public Actor(int type, int hp, int speedX, int speedY, int x, int y, int width, int height)
    {
        place(type, hp, speedX, speedY, x, y, width, height);
    }

    /**
     * Puts this into play, alive, as the given type at (x, y).
     */
    void place(int type, int hp, int speedX, int speedY, int x, int y, int width, int height)
    {
        this.type = type;
        this.hp = hp;
        this.speedX = speedX;
        this.speedY = speedY;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        dead = false;
        removed = false;
    }

    /**
     * True while some part of the area lies within the 176x178 play area.
     */
    static boolean inArea(int x, int y, int width, int height)
    {
        return x + width >= 0 && x <= AREA_WIDTH && y + height >= 0 && y <= AREA_HEIGHT;
    }

    public int getType()
    {
        return type;
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public Rectangle getBounds()
    {
        return new Rectangle(x, y, width, height);
    }

    public int getHp()
    {
        return hp;
    }

    public int takeDamage(int damage)
    {
        hp -= damage;
        return hp;
    }

    public boolean isDead()
    {
        return dead;
    }

    public void setDead(boolean dead)
    {
        // Only a new death starts the explosion
        if(dead && !this.dead)
            explosion = EXPLOSION_TICKS;
        this.dead = dead;
    }

    public boolean isRemoved()
    {
        return removed;
    }

    public void setRemoved(boolean removed)
    {
        this.removed = removed;
    }

    void addBullet(int fromX, int fromY, int stepX, int stepY, int kind, int damage)
    {
        if(bulletCount == MAX_BULLETS)
            return;
        bulletX[bulletCount] = fromX;
        bulletY[bulletCount] = fromY;
        bulletSpeedX[bulletCount] = stepX;
        bulletSpeedY[bulletCount] = stepY;
        bulletType[bulletCount] = kind;
        bulletDamage[bulletCount] = damage;
        bulletCount++;
    }

    /**
     * Steps every bullet and frees those that left the play area.
     */
    void moveBullets()
    {
        for(int i = bulletCount - 1; i >= 0; i--)
        {
            bulletX[i] += bulletSpeedX[i];
            bulletY[i] += bulletSpeedY[i];
            if(!inArea(bulletX[i], bulletY[i], BULLET_WIDTH, BULLET_HEIGHT))
                removeBullet(i);
        }
    }

    /**
     * Index of a bullet touching the area, or -1.
     */
    public int findHitBullet(Rectangle area)
    {
        for(int i = 0; i < bulletCount; i++)
            if(area.intersects(bulletX[i], bulletY[i], BULLET_WIDTH, BULLET_HEIGHT))
                return i;
        return -1;
    }

    public int getBulletDamage(int index)
    {
        return bulletDamage[index];
    }

    /**
     * The last bullet takes the freed place, so indices past it shift.
     */
    public void removeBullet(int index)
    {
        bulletCount--;
        bulletX[index] = bulletX[bulletCount];
        bulletY[index] = bulletY[bulletCount];
        bulletSpeedX[index] = bulletSpeedX[bulletCount];
        bulletSpeedY[index] = bulletSpeedY[bulletCount];
        bulletType[index] = bulletType[bulletCount];
        bulletDamage[index] = bulletDamage[bulletCount];
    }

    void paintBullets(Graphics g, int color)
    {
        g.setClip(0, 0, AREA_WIDTH, AREA_HEIGHT);
        g.setColor(color);
        for(int i = 0; i < bulletCount; i++)
            g.fillRect(bulletX[i], bulletY[i], BULLET_WIDTH, BULLET_HEIGHT);
    }

    /**
     * A ball of fire over the area that grows as the explosion runs out.
     */
    void paintExplosion(Graphics g)
    {
        int size = Math.max(width, height) * (EXPLOSION_TICKS + 2 - explosion) / EXPLOSION_TICKS;
        g.setColor(0xff8000);
        g.fillArc(x + (width - size) / 2, y + (height - size) / 2, size, size, 0, 360);
    }
}
