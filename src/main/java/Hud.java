import javax.microedition.lcdui.Graphics;

/**
 * The player's ship: it flies in from its start left of the screen, fires on its own, and keeps
 * the lives, hp, shield, power, weapon and score that the panel shows.
 */
public class Hud extends Actor
{
    static final int FULL_HP = 5;
    static final int START_LIVES = 3;
    static final int FIRE_PERIOD = 4;
    static final int INVULNERABLE_TICKS = 40;
    static final int BULLET_SPEED = 8;
    // Read and raised directly by MathUtil when a power pickup is taken
    int power;
    private int lives;
    private int shield;
    private int weapon;
    private int weaponLevel;
    private int score;
    private int invulnerable;
    private int ticks;
    private int startX;
    private int startY;

    public Hud(int type, int hp, int speedX, int speedY, int x, int y, int width, int height)
    {
        super(type, hp, speedX, speedY, x, y, width, height);
        startX = x;
        startY = y;
    }

    /**
     * A new game: lives and hp full, no shield or power, weapon 3 at level 0, score 0.
     */
    public void reset()
    {
        lives = START_LIVES;
        shield = 0;
        power = 0;
        setWeapon(3, 0);
        score = 0;
        bulletCount = 0;
        comeBack();
    }

    /**
     * Back at the start with full hp, flying in and briefly invulnerable.
     */
    private void comeBack()
    {
        x = startX;
        y = startY;
        hp = FULL_HP;
        dead = false;
        invulnerable = INVULNERABLE_TICKS;
    }

    public void moveUp()
    {
        y = Math.max(0, y - speedY);
    }

    public void moveDown()
    {
        y = Math.min(AREA_HEIGHT - height, y + speedY);
    }

    public void moveLeft()
    {
        x = Math.max(0, x - speedX);
    }

    public void moveRight()
    {
        x = Math.min(AREA_WIDTH - width, x + speedX);
    }

    public void update()
    {
        moveBullets();
        if(dead)
        {
            if(explosion > 0)
            {
                explosion--;
                // The explosion over, a life is lost; the ship comes back while lives remain
                if(explosion == 0 && --lives > 0)
                    comeBack();
            }
            return;
        }
        // Still flying in from the start position
        if(x < 0)
            x += speedX;
        if(invulnerable > 0)
            invulnerable--;
        if(++ticks % FIRE_PERIOD == 0)
            fire();
    }

    /**
     * One volley of the weapon: 3 a single shot, 4 two side by side, 5 a spread of three, 6 a fast
     * shot that pierces. Damage grows with the weapon level and the power.
     */
    public void fire()
    {
        int damage = 1 + weaponLevel + power / 2;
        int fromX = x + width;
        int fromY = y + (height - BULLET_HEIGHT) / 2;
        switch(weapon)
        {
        case 4:
            addBullet(fromX, fromY - 4, BULLET_SPEED, 0, weapon, damage);
            addBullet(fromX, fromY + 4, BULLET_SPEED, 0, weapon, damage);
            break;

        case 5:
            addBullet(fromX, fromY, BULLET_SPEED, -2, weapon, damage);
            addBullet(fromX, fromY, BULLET_SPEED, 0, weapon, damage);
            addBullet(fromX, fromY, BULLET_SPEED, 2, weapon, damage);
            break;

        case 6:
            addBullet(fromX, fromY, BULLET_SPEED + 4, 0, weapon, damage);
            break;

        default:
            addBullet(fromX, fromY, BULLET_SPEED, 0, weapon, damage);
            break;
        }
    }

    public boolean isInvulnerable()
    {
        return dead || invulnerable > 0;
    }

    public int getBulletType(int index)
    {
        return bulletType[index];
    }

    public void addScore(int points)
    {
        score += points;
    }

    public int getScore()
    {
        return score;
    }

    public void setScore(int score)
    {
        this.score = score;
    }

    public int getLives()
    {
        return lives;
    }

    public void setLives(int lives)
    {
        this.lives = lives;
    }

    public void setHp(int hp)
    {
        this.hp = hp;
    }

    public int getShield()
    {
        return shield;
    }

    public void setShield(int shield)
    {
        this.shield = shield;
    }

    public int getPower()
    {
        return power;
    }

    public void setPower(int power)
    {
        this.power = power;
    }

    public int getWeapon()
    {
        return weapon;
    }

    public int getWeaponLevel()
    {
        return weaponLevel;
    }

    public void setWeapon(int weapon, int level)
    {
        this.weapon = weapon;
        weaponLevel = level;
    }

    public void paint(Graphics g)
    {
        paintBullets(g, 0xffff00);
        if(dead)
        {
            if(explosion > 0)
                paintExplosion(g);
        } else
        // Blinks while invulnerable: shown two ticks of every four
        if(invulnerable % 4 < 2)
        {
            g.setColor(0x00c0ff);
            g.fillTriangle(x, y, x + width, y + height / 2, x, y + height);
        }
    }
}
