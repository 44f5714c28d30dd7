/*
 * JUnit tests for the rules the game rests on. Some build an Enemy or Hud directly and step it by
 * hand. Others take the one running game from Phone.start(), which first empties the three stores
 * and restarts the game at its title. They then drive that game through updateEnemies, key presses
 * or the save and score calls, and check the ship, enemies, bullets and stores afterward.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The rules the jobs rest on: how enemies, the ship and its shield, bullets and the stores behave.
 */
public class RulesTest
{

    @Test
    public void enemiesGoFreeOnLeavingOrAfterTheirExplosionWhileABossHolds()
    {
        Enemy enemy = new Enemy(15, 1, 4, 4, 166, 3, 22, 16);
        // Eight updates are enough for type 13 to leave from near the left edge, and once gone it
        // reports ready, dead and removed together.
        enemy.launch(13, 5, 50);
        for(int i = 0; i < 8; i++)
            enemy.update(20, 50);
        assertTrue(enemy.isReady());
        assertTrue(enemy.isDead());
        assertTrue(enemy.isRemoved());
        enemy.launch(17, 100, 50);
        // Killing an enemy starts its explosion; it stays defeated for exactly EXPLOSION_TICKS
        // updates and only then is ready for reuse.
        enemy.setDead(true);
        assertTrue(enemy.isDefeated());
        for(int i = 0; i < Actor.EXPLOSION_TICKS; i++)
            enemy.update(20, 50);
        assertFalse(enemy.isDefeated());
        assertTrue(enemy.isReady());
        Enemy boss = new Enemy(15, 1, 4, 4, 166, 3, 22, 16);
        // Type 23 stays inside the area through 2000 updates and never becomes ready, so its slot
        // is held the whole time.
        boss.launch(23, 176, 15);
        for(int i = 0; i < 2000; i++)
        {
            boss.update(20, 50);
            assertTrue(Actor.inArea(boss.getX(), boss.getY(), boss.getWidth(), boss.getHeight()));
        }
        assertFalse(boss.isReady());
    }

    @Test
    public void enemiesShootAtTheTargetUntilFrozen()
    {
        Enemy enemy = new Enemy(15, 1, 4, 4, 166, 3, 22, 16);
        // Type 17 flies straight and shoots every 30 ticks, here from 80,88 toward 20,148
        enemy.launch(17, 170, 80);
        // Thirty updates give exactly one shot.
        for(int i = 0; i < 30; i++)
            enemy.update(20, 148);
        assertEquals(1, enemy.bulletCount);
        // The target is 60 left and 60 down, so each axis takes the full BULLET_SPEED with its
        // sign.
        assertEquals(-Enemy.BULLET_SPEED, enemy.bulletSpeedX[0]);
        assertEquals(Enemy.BULLET_SPEED, enemy.bulletSpeedY[0]);
        // A frozen enemy neither moves nor fires for 50 updates; reset makes it active again.
        enemy.setFrozen(true);
        assertFalse(enemy.isActive());
        int x = enemy.getX();
        int y = enemy.getY();
        for(int i = 0; i < 50; i++)
            enemy.update(20, 100);
        assertEquals(x, enemy.getX());
        assertEquals(y, enemy.getY());
        assertEquals(1, enemy.bulletCount);
        enemy.reset();
        assertTrue(enemy.isActive());
    }

    @Test
    public void shipStaysInThePlayArea()
    {
        Hud ship = new Hud(1, 1, 5, 5, -30, 89, 22, 16);
        ship.reset();
        for(int i = 0; i < 50; i++)
        {
            ship.moveUp();
            ship.moveRight();
        }
        // After 50 moves each way the ship sits on its limits: x from 0 to 176 - 22 = 154, y from
        // 0 to 178 - 16 = 162.
        assertEquals(0, ship.getY());
        assertEquals(176 - 22, ship.getX());
        for(int i = 0; i < 50; i++)
        {
            ship.moveDown();
            ship.moveLeft();
        }
        assertEquals(178 - 16, ship.getY());
        assertEquals(0, ship.getX());
    }

    @Test
    public void aShieldTakesBulletsThenOneCollision() throws Exception
    {
        MathUtil game = Phone.start();
        Phone.play();
        // Runs out the invulnerability after play begins, so hits count.
        Phone.tick(Hud.INVULNERABLE_TICKS);
        Hud ship = game.hud;
        // Clears the ship's own bullets so none of them hits the enemy before the checks.
        ship.bulletCount = 0;
        ship.setShield(3);
        Enemy enemy = game.stage.enemies[0];
        // A still bullet inside the ship costs one shield point and leaves the hp full.
        enemy.addBullet(ship.getX() + 4, ship.getY() + 4, 0, 0, 15, 1);
        game.updateEnemies();
        assertEquals(2, ship.getShield());
        assertEquals(Hud.FULL_HP, ship.getHp());
        // Launching type 22 on the ship makes a collision, which takes the two remaining shield
        // points at once and leaves the enemy at 8 hp.
        enemy.launch(22, ship.getX(), ship.getY());
        game.updateEnemies();
        assertEquals(0, ship.getShield());
        assertEquals(8, enemy.getHp());
        assertFalse(ship.isDead());
        // With no shield left, the next collision kills the ship.
        game.updateEnemies();
        assertTrue(ship.isDead());
    }

    @Test
    public void freeEnemiesNeverHurtTheShip() throws Exception
    {
        MathUtil game = Phone.start();
        // Phone.tick does nothing away from the game screen, and start leaves the title up, so the
        // ship's own update runs out its invulnerability.
        for(int i = 0; i < Hud.INVULNERABLE_TICKS; i++)
            game.hud.update();
        // An entry freed where it flew keeps its place there
        Enemy enemy = game.stage.enemies[3];
        enemy.launch(17, game.hud.getX(), game.hud.getY());
        enemy.reset();
        assertTrue(enemy.getBounds().intersects(game.hud.getBounds()));
        // The freed enemy still overlaps the ship, yet the update does not kill it.
        game.updateEnemies();
        assertFalse(game.hud.isDead());
    }

    @Test
    public void piercingShotsPassEnemiesOfEightHpOrLess() throws Exception
    {
        MathUtil game = Phone.start();
        Enemy weak = game.stage.enemies[0];
        weak.launch(19, 100, 40);
        game.hud.setWeapon(6, 0);
        // A bullet from weapon 6 placed inside the type 19 enemy takes it to 4 hp and carries on.
        game.hud.addBullet(100, 45, 0, 0, 6, 1);
        game.updateEnemies();
        assertEquals(1, game.hud.bulletCount);
        assertEquals(4, weak.getHp());
        Enemy strong = game.stage.enemies[1];
        strong.launch(22, 100, 40);
        // Freeing the weak enemy leaves only the strong one to hit; it stops the bullet and keeps
        // 1 hp.
        weak.reset();
        game.updateEnemies();
        assertEquals(0, game.hud.bulletCount);
        assertEquals(1, strong.getHp());
    }

    @Test
    public void storesWriteSetOrAddAndMissingRecordsThrow() throws Exception
    {
        Phone.start();
        SaveStore stores = new SaveStore();
        // Phone.start deleted the store, so it is empty and reading record 1 throws.
        assertEquals(0, stores.getRecordCount("ExodusGameData"));
        try
        {
            stores.readInts("ExodusGameData", 8, 1);
            fail();
        }
        catch(RuntimeException expected) { }
        stores.writeString("Exodus_Name", "ONE", 1);
        stores.writeString("Exodus_Name", "TWO", 2);
        // Writing record 1 again overwrites it, and record 2 is added, so the count stays at two.
        stores.writeString("Exodus_Name", "UNO", 1);
        assertEquals(2, stores.getRecordCount("Exodus_Name"));
        assertEquals("UNO", stores.readString("Exodus_Name", 1));
        try
        {
            stores.readString("Exodus_Name", 3);
            fail();
        }
        catch(RuntimeException expected) { }
        stores.deleteStore("Exodus_Name");
        assertEquals(0, stores.getRecordCount("Exodus_Name"));
    }

    @Test
    public void saveThenLoadGivesBackTheGame() throws Exception
    {
        MathUtil game = Phone.start();
        // Nothing has been saved since start, so there is nothing to load.
        assertFalse(game.loadGame());
        game.stage.loadStage(2);
        game.hud.setLives(4);
        game.hud.setHp(3);
        game.hud.setShield(5);
        game.hud.setPower(6);
        game.hud.setWeapon(5, 2);
        game.hud.setScore(9876);
        game.saveGame();
        // Restarting between the save and the load shows that the eight values come back from the
        // store.
        game.restart();
        assertTrue(game.loadGame());
        Hud ship = game.hud;
        assertArrayEquals(new int[] {2, 4, 3, 5, 6, 5, 2, 9876}, new int[] {game.stage.getStageId(), ship.getLives(), ship.getHp(), ship.getShield(), ship.getPower(), ship.getWeapon(), ship.getWeaponLevel(), ship.getScore()});
    }

    @Test
    public void theRankingStartsWithDefaultsAndKeepsNewScores() throws Exception
    {
        MathUtil game = Phone.start();
        game.loadScores();
        assertEquals(1700, game.scores[0]);
        assertEquals(1000, game.scores[7]);
        // From the defaults 1700 down to 1000, 1250 goes in above 1200 and 1000 drops; 1800 then
        // goes first and 1100 drops.
        game.addScore("NEW", 1250);
        game.addScore("TOP", 1800);
        game.loadScores();
        // A score goes in above the first lower one, and the last drops out
        assertArrayEquals(new int[] {1800, 1700, 1600, 1500, 1400, 1300, 1250, 1200}, game.scores);
        // Seventh place takes name record 7.
        assertEquals("NEW", new SaveStore().readString("Exodus_Name", 7));
    }

    @Test
    public void aPaidUpgradeRaisesWeaponAndShield() throws Exception
    {
        Phone.start();
        final String sent[] = new String[1];
        // Catches the message instead of sending it, and reports it as sent.
        MathUtil game = new MathUtil()
        {
            public boolean sendSms(String recipient, String text)
            {
                sent[0] = recipient + " " + text;
                return true;
            }
        };
        game.init(Phone.midlet);
        game.onStart();
        // With cheatMode 3, a star press sends productCode3 to productCode1, sets cheatMode back
        // to 0 and gives weapon level 1 and shield 3.
        game.cheatMode = 3;
        game.keyPressed(MathUtil.KEY_STAR);
        assertEquals(game.productCode1 + " " + game.productCode3, sent[0]);
        assertEquals(0, game.cheatMode);
        assertEquals(1, game.hud.getWeaponLevel());
        assertEquals(3, game.hud.getShield());
    }
}
