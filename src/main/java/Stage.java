/*
 * Runs one level of a side-scrolling game: it loads the level's images, counts frames, launches
 * enemies and items on a fixed per-frame timeline from pools the caller owns, watches the boss and
 * draws the scrolling backdrop. The constructor loads the shared ground and item images, then
 * calls loadStage, which resets both pools and picks the boss and background images for the stage
 * id. Each call to update advances the counters, runs the stage branch's periodic launches,
 * timeline and boss checks, then moves items in flight. paint draws the layers from the offsets
 * that update keeps. The image fields are static and shared with Enemy.bossImage, so they hold
 * whatever the last load put there.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds no pools of its own. enemies and players are the caller's arrays, and every launch reuses
 * an entry already in them; nothing here creates an Enemy or a Player. The three image fields are
 * static, so constructing a second Stage or calling loadStage replaces the pictures every instance
 * draws.
 */
public class Stage {
    /**
     * Ground strip, replaced by each constructor. Stages 2 and 3 draw three copies 84 pixels
     * apart, shifted left by groundOffset. The default stage draws one copy through a 62 x 37
     * window that widens as groundOffset grows.
     */
    static Image groundImage = null;
    /**
     * Loaded with groundImage; MathUtil.drawSprite cuts the hazard's 22x26 frame from 62,22.
     */
    static Image itemSheet = null;
    /**
     * Chosen by loadStage from the stage id and drawn twice side by side in paint. If a load
     * throws, the field keeps the image of the previous stage, or null if no background load has
     * succeeded yet.
     */
    static Image backgroundImage = null;
    /**
     * Selects the branch taken in loadStage, spawnBoss, update and paint. Only 2 and 3 have
     * branches of their own; 1 and every other value take the default branch in all four methods.
     */
    private int stageId;
    /**
     * Advanced at the top of each update before the schedule is read, so the first update after
     * loadStage sees 1 and case 30 runs on the thirtieth call. Only loadStage and reset put it
     * back to 0, and nothing else lowers it, so every schedule case runs at most once per run.
     */
    private int frameCounter;
    /**
     * Horizontal shift of the ground, in pixels. In stages 2 and 3 it cycles 0, 3, 6 ... 78 and
     * wraps. In the default stage it climbs by 1 every 30 frames and stops at 62. paint subtracts
     * it from the ground's x positions.
     */
    private int groundOffset = 0;
    /**
     * Always 0 or negative: update lowers it by 10 per frame and resets it to 0 once it falls
     * below -176, so paint sees values from 0 to -170 only.
     */
    private int backgroundOffset;
    /**
     * Index into enemies of the boss part whose state ends the stage. It stays -1 until spawnBoss
     * runs, and update skips every boss check while it is -1, which also keeps enemies[-1] from
     * being read.
     */
    private int targetIndex;
    /**
     * Set only by spawnBoss in stage 3, to 6, and read only by the stage 3 branch of update to
     * relaunch that entry. It stays -1 in the other stages.
     */
    private int shooterIndex;
    /**
     * Frame countdown for the stage 3 relaunch. spawnBoss sets the first delay to 250 and each
     * relaunch restores 200. The 200 written by the constructor, loadStage and reset is
     * overwritten by spawnBoss before update first reads it.
     */
    private int shootCooldown;
    /**
     * Gate checked first by launchItem, launchEnemy and spawnBoss. update sets it false on the
     * frame the target boss part reports isDefeated; only loadStage and reset set it back to true.
     */
    private boolean active;
    /**
     * Set in update when the target boss part reports isReady on a frame where it does not report
     * isDefeated. update returns early only when this is true and active is false, so finished on
     * its own does not stop the frame work.
     */
    private boolean finished;
    /**
     * This and hitCount are set to zero only by the constructor. loadStage and reset leave both as
     * they are, so their values carry across stages of the same Stage object.
     */
    protected int killCount;
    protected int hitCount;
    /**
     * Twelve star positions, starX paired with starY by index. paintStars moves the x values in
     * place and wraps them, so these arrays are live state; loadStage and reset do not restore
     * them.
     */
    private int[] starX;
    private int[] starY;
    /**
     * Every element must be non-null. loadStage calls reset on each, launchEnemy calls isReady and
     * isActive on each, and update calls setFrozen on each when the boss falls. Entries are shared
     * with the caller, who sees every launch here.
     */
    public Enemy[] enemies;
    /**
     * Entries launched by launchItem. update moves those in flight and frees them when they
     * leave the play area.
     */
    public Player[] players;
    /**
     * Picks the next typed item. Every 160th frame launches type 4 + spawnSlot, then advances it
     * and wraps past 5, so over six launches the types run 4, 5, 6, 7, 8, 9 and then start again
     * at 4. loadStage and reset put it back to 0.
     */
    private int spawnSlot;

    /**
     * Sets every field before touching images, so the fields hold their start values even when
     * loading fails. When either image load throws, the constructor returns at once and loadStage
     * is skipped: the pools are not reset and no boss or background image is loaded for stageId.
     */
    public Stage(int stageId, String stageName, Enemy[] enemies, Player[] player) {
        // Only construction sets these start positions; after that the stars keep moving from
        // wherever paintStars left them.
        starX = new int[]{5, 59, 32, 155, 80, 169, 54, 37, 83, 100, 131, 9};
        starY = new int[]{106, 120, 40, 9, 22, 125, 155, 66, 82, 164, 3, 94};
        this.frameCounter = 0;
        this.groundOffset = 0;
        this.backgroundOffset = 0;
        // -1 marks that no boss part has been launched yet; update tests for it before indexing
        // enemies.
        this.targetIndex = -1;
        this.shooterIndex = -1;
        this.shootCooldown = 200;
        this.active = true;
        this.finished = false;
        this.killCount = 0;
        this.hitCount = 0;
        this.spawnSlot = 0;
        this.stageId = stageId;
        this.enemies = enemies;
        this.players = player;
        // item.png is loaded only when bgStage.png loaded first, since the first throw jumps
        // straight to the catch. Both targets are static, so this replaces them for any other
        // Stage as well.
        try {
            groundImage = Image.createImage("/bgStage.png");
            itemSheet = Image.createImage("/item.png");
        } catch (Exception e) {
            return;
        }
        // Reached only after both shared images loaded. It repeats most of the field setup above,
        // resets both pools and loads the stage-specific images.
        loadStage(stageId);
    }

    /**
     * Prepares a fresh run of the given stage. It clears the timeline, the boss indices, the
     * cooldown and both flags, resets every enemy and item entry, then loads the boss sheet and
     * background for stageId. killCount, hitCount and the stars are left as they are. Calling it
     * in the middle of a run restarts the schedule from frame 0 and clears anything in flight.
     */
    public void loadStage(int stageId) {
        this.stageId = stageId;
        this.frameCounter = 0;
        this.spawnSlot = 0;
        this.targetIndex = -1;
        this.shooterIndex = -1;
        this.shootCooldown = 200;
        this.active = true;
        this.finished = false;
        // Resetting both pools before the stage starts means no entry launched during an earlier
        // stage is still in flight when the new schedule begins.
        for (int i = 0; i < enemies.length; i++) {
            enemies[i].reset();
        }
        for (int i = 0; i < players.length; i++) {
            players[i].reset();
        }
        // Each branch zeroes both scroll offsets and loads a boss sheet and a background. Ids
        // other than 2 and 3 fall to the default branch and get the stage 1 pictures.
        switch (stageId) {
            case 2:
                this.groundOffset = 0;
                this.backgroundOffset = 0;
                // The boss sheet is loaded before the background. If the boss load throws,
                // backgroundImage is not replaced and keeps the previous stage's picture; if only
                // the background load throws, the new boss sheet is already in place. Either way
                // the method returns quietly with no sign of the failure.
                try {
                    Enemy.bossImage = Image.createImage("/boss-S2.png");
                    Stage.backgroundImage = Image.createImage("/stageBG2.png");
                    return;
                } catch (Exception e) {
                    return;
                }
            case 3:
                this.groundOffset = 0;
                this.backgroundOffset = 0;
                // Same load order and the same quiet failure as the stage 2 branch.
                try {
                    Enemy.bossImage = Image.createImage("/boss-S3.png");
                    Stage.backgroundImage = Image.createImage("/stageBG3.png");
                    return;
                } catch (Exception e2) {
                    return;
                }
            default:
                this.groundOffset = 0;
                this.backgroundOffset = 0;
                // Same load order and the same quiet failure as the stage 2 branch.
                try {
                    Enemy.bossImage = Image.createImage("/boss-S1.png");
                    Stage.backgroundImage = Image.createImage("/stageBG1.png");
                    return;
                } catch (Exception e3) {
                    return;
                }
        }
    }

    /**
     * Launches the first available entry of players with a type-dependent setup. It then marks the
     * entry with setAvailable(false). The loop at the end of update sets it back once it leaves the
     * 176 x 178 area. Returns false while the stage is inactive or when no entry is available.
     */
    public boolean launchItem(int itemType, int startX, int startY, int velocityX, int velocityY) {
        // Checked first, so once the boss has fallen no entry is touched and the caller just gets
        // false.
        if (!active) {
            return false;
        }
        // Scans from index 0, so the lowest free entry is always used. A full pool falls through
        // to return false with nothing changed.
        for (int i = 0; i < players.length; i++) {
            if (players[i].isAvailable()) {
                // The caller passes (type, x, y, vx, vy), but launch takes the velocities before
                // the positions, so keep that mapping when editing these calls. Types 4 to 6 get a
                // 12 x 14 size and types 7 to 9 a 17 x 14 size; both groups pass 1 as the second
                // argument and set mode to 1.
                switch (itemType) {
                    case 4:
                    case 5:
                    case 6:
                        players[i].launch(itemType, 1, velocityX, velocityY, startX, startY, 12, 14);
                        players[i].mode = 1;
                        break;
                    case 7:
                    case 8:
                    case 9:
                        players[i].launch(itemType, 1, velocityX, velocityY, startX, startY, 17, 14);
                        players[i].mode = 1;
                        break;
                    // Any other type, including the 0 that update passes, is launched as type 0
                    // with 80 as the second argument, mode 80 and a 22 x 26 size, which is the
                    // hazard frame size given in the itemSheet comment.
                    default:
                        players[i].launch(0, 80, velocityX, velocityY, startX, startY, 22, 26);
                        players[i].mode = 80;
                        break;
                }
                // Marking the entry busy is what stops the next call from choosing it again. The
                // item loop at the end of update clears the mark once the entry leaves the area.
                players[i].setAvailable(false);
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the first ready, active enemy with enemyType at (startX, startY). Returns false
     * while the stage is inactive or when no enemy qualifies. Nothing is queued for a later frame.
     */
    public boolean launchEnemy(int enemyType, int startX, int startY) {
        if (!active) {
            return false;
        }
        for (int i = 0; i < enemies.length; i++) {
            // Both checks must hold. An entry that is ready but not active, or active but not
            // ready, is passed over and the scan moves on to the next index.
            if (enemies[i].isReady() && enemies[i].isActive()) {
                enemies[i].launch(enemyType, startX, startY);
                return true;
            }
        }
        return false;
    }

    /**
     * Uses fixed indices up to 7, so enemies needs at least eight entries. Unlike launchEnemy,
     * it calls launch on those entries without checking isReady or isActive. Any stage id other
     * than 2 or 3 gets the stage 1 setup.
     */
    public boolean spawnBoss() {
        if (!active) {
            return false;
        }
        // Each stage launches its boss parts near the right edge, at x 167 to 176. update watches
        // only targetIndex: in stage 2 that is entry 6, and entries 7 and 5, launched beside it,
        // are not checked. Stage 3 also names entry 6 as shooterIndex and sets the first relaunch
        // delay to 250 ready frames.
        switch (stageId) {
            case 2:
                this.targetIndex = 6;
                enemies[this.targetIndex].launch(25, 174, 128);
                enemies[7].launch(26, 176, 78);
                enemies[5].launch(27, 176, 176);
                break;
            case 3:
                this.targetIndex = 7;
                this.shooterIndex = 6;
                this.shootCooldown = 250;
                enemies[this.targetIndex].launch(28, 176, 56);
                enemies[this.shooterIndex].launch(29, 167, 89);
                break;
            default:
                this.targetIndex = 7;
                enemies[this.targetIndex].launch(23, 176, 15);
                enemies[6].launch(24, 167, 89);
                break;
        }
        // Returns true whenever the stage is active, whatever state the addressed entries were in
        // before.
        return true;
    }

    /**
     * Returns the counters, offsets and flags to the stage 1 start. Unlike loadStage, it leaves
     * the enemy and item entries and the images alone, so Enemy.bossImage and backgroundImage keep
     * whatever the last loadStage loaded. Call loadStage afterwards to make them match stage 1.
     */
    public void reset() {
        this.stageId = 1;
        this.frameCounter = 0;
        this.spawnSlot = 0;
        this.groundOffset = 0;
        this.backgroundOffset = 0;
        this.targetIndex = -1;
        this.shooterIndex = -1;
        this.shootCooldown = 200;
        this.active = true;
        this.finished = false;
    }

    /**
     * Read by the caller; it turns true only in the boss checks of update.
     */
    public boolean isFinished() {
        return this.finished;
    }

    /**
     * Advances the stage by one frame in a fixed order: frame count, background scroll, the
     * stageId branch (ground scroll, periodic launches, timeline, boss checks), then moving and
     * releasing items. Because the branch runs before the item loop, an item launched this frame
     * moves once before its first bounds test.
     */
    public void update(int playerX, int playerY) {
        // Returns early only when both flags are set. After the boss is beaten, active is false
        // but finished stays false, so update keeps running: frames keep counting, backgrounds
        // keep scrolling and items in flight keep moving. Only new launches stop, because
        // launchItem and launchEnemy refuse while the stage is inactive.
        if (!active && finished) {
            return;
        }
        // The 176 x 178 area that the release test below uses; paint has the same numbers as
        // literals. Change them together.
        int areaWidth = 176;
        int areaHeight = 178;
        frameCounter++;
        // Steps of 10 reach -170; the next step gives -180, which fails the test, and the offset
        // jumps back to 0. paint therefore sees 0, -10, ... -170, and with the second copy drawn
        // at 176 + offset the two copies always cover the 176-wide area.
        backgroundOffset -= 10;
        if (backgroundOffset < -176) {
            backgroundOffset = 0;
        }
        switch (stageId) {
            case 2:
                // The offset runs 0, 3, 6 ... 78; the step to 81 resets it, so one cycle takes 27
                // frames. paint shifts three copies spaced 84 apart by this amount.
                groundOffset += 3;
                if (groundOffset >= 81) {
                    groundOffset = 0;
                }
                // Type 0 is outside 4 to 9, so launchItem takes its default branch. This runs
                // at frames 100, 200, 300 and so on. Start y is MathUtil.random(138) + 20, with
                // 138 = 178 - 40, and the vertical speed is MathUtil.random(6) - 3.
                if (frameCounter % 100 == 0) {
                    launchItem(0, areaWidth - 3, MathUtil.random(areaHeight - 40) + 20, -4, MathUtil.random(6) - 3);
                }
                // Runs on frames 160, 320, 480 and so on. Frames 800 and 1600 are also multiples
                // of 100, so two items launch on those frames, the type 0 one first and therefore
                // at the lower free index.
                if (frameCounter % 160 == 0) {
                    launchItem(4 + spawnSlot, areaWidth - 3, MathUtil.random(areaHeight - 40) + 20, -4, 0);
                    // spawnSlot advances even when launchItem returned false, so a full item pool
                    // skips that item type for this cycle instead of holding it back.
                    spawnSlot++;
                    if (spawnSlot > 5) {
                        spawnSlot = 0;
                    }
                }
                // spawn schedule, keyed by frame number
                switch (frameCounter) {
                    // Each case runs on exactly one frame. frameCounter is reset only by loadStage
                    // and reset, so the schedule plays once per stage. Start x is areaWidth - 3
                    // = 173. Some type 20 entries start at areaWidth / 2 = 88 instead. A call is
                    // dropped when no enemy is free, so in a crowded case the later calls are the
                    // ones lost.
                    case 30:
                        launchEnemy(15, areaWidth - 3, 30);
                        break;
                    case 40:
                        launchEnemy(16, areaWidth - 3, 50);
                        break;
                    case 50:
                        launchEnemy(17, areaWidth - 3, 70);
                        break;
                    case 60:
                        launchEnemy(14, areaWidth - 3, 90);
                        break;
                    case 70:
                        // Three type 17 enemies at y 70, 90 and 110, one call after another on the
                        // same frame; each takes the next ready, active entry.
                        launchEnemy(17, areaWidth - 3, 70);
                        launchEnemy(17, areaWidth - 3, 90);
                        launchEnemy(17, areaWidth - 3, 110);
                        break;
                    // Frame 100 also launches a type 0 item through the rule above, but items come
                    // from players, so these five launches compete only with each other for enemy
                    // entries.
                    case 100:
                        launchEnemy(14, areaWidth - 3, 20);
                        launchEnemy(14, areaWidth - 3, 40);
                        launchEnemy(15, areaWidth - 3, 60);
                        launchEnemy(15, areaWidth - 3, 80);
                        launchEnemy(15, areaWidth - 3, 100);
                        break;
                    case 150:
                        launchEnemy(16, areaWidth - 3, 50);
                        launchEnemy(17, areaWidth - 3, 80);
                        launchEnemy(16, areaWidth - 3, 110);
                        launchEnemy(17, areaWidth - 3, 130);
                        break;
                    case 200:
                        launchEnemy(18, areaWidth - 3, 20);
                        launchEnemy(18, areaWidth - 3, 60);
                        launchEnemy(18, areaWidth - 3, 100);
                        launchEnemy(18, areaWidth - 3, 140);
                        break;
                    // Six launches on one frame, the most any case in this stage makes. Each takes
                    // the lowest ready, active entry, so six must be free now or the last calls,
                    // the type 18 at y 130 first, are dropped.
                    case 250:
                        launchEnemy(18, areaWidth - 3, 30);
                        launchEnemy(17, areaWidth - 3, 50);
                        launchEnemy(16, areaWidth - 3, 70);
                        launchEnemy(16, areaWidth - 3, 90);
                        launchEnemy(17, areaWidth - 3, 110);
                        launchEnemy(18, areaWidth - 3, 130);
                        break;
                    // Cases 300 to 325 launch one enemy every five frames instead of a group, so
                    // each needs only a single free entry.
                    case 300:
                        launchEnemy(13, areaWidth - 3, 30);
                        break;
                    case 305:
                        launchEnemy(14, areaWidth - 3, 50);
                        break;
                    case 310:
                        launchEnemy(15, areaWidth - 3, 80);
                        break;
                    case 315:
                        launchEnemy(13, areaWidth - 3, 100);
                        break;
                    case 320:
                        launchEnemy(14, areaWidth - 3, 60);
                        break;
                    case 325:
                        launchEnemy(15, areaWidth - 3, 40);
                        break;
                    case 380:
                        launchEnemy(16, areaWidth - 3, 50);
                        launchEnemy(17, areaWidth - 3, 80);
                        launchEnemy(18, areaWidth - 3, 110);
                        launchEnemy(17, areaWidth - 3, 140);
                        launchEnemy(16, areaWidth - 3, 20);
                        break;
                    case 400:
                        launchEnemy(15, areaWidth - 3, 80);
                        launchEnemy(15, areaWidth - 3, 20);
                        break;
                    case 410:
                        launchEnemy(14, areaWidth - 3, 90);
                        launchEnemy(14, areaWidth - 3, 70);
                        break;
                    case 420:
                        launchEnemy(17, areaWidth - 3, 100);
                        launchEnemy(17, areaWidth - 3, 60);
                        break;
                    case 430:
                        launchEnemy(18, areaWidth - 3, 80);
                        break;
                    case 440:
                        launchEnemy(16, areaWidth - 3, 50);
                        break;
                    case 450:
                        launchEnemy(13, areaWidth - 3, 70);
                        break;
                    case 460:
                        launchEnemy(15, areaWidth - 3, 120);
                        break;
                    case 470:
                        launchEnemy(14, areaWidth - 3, 30);
                        break;
                    case 500:
                        launchEnemy(13, areaWidth - 3, 40);
                        launchEnemy(14, areaWidth - 3, 60);
                        launchEnemy(15, areaWidth - 3, 80);
                        launchEnemy(15, areaWidth - 3, 100);
                        launchEnemy(14, areaWidth - 3, 120);
                        launchEnemy(13, areaWidth - 3, 140);
                        break;
                    case 520:
                        // First type 19 in this stage; earlier cases use types 13 to 18.
                        launchEnemy(19, areaWidth - 3, 40);
                        launchEnemy(18, areaWidth - 3, 90);
                        launchEnemy(17, areaWidth - 3, 130);
                        break;
                    case 550:
                        launchEnemy(16, areaWidth - 3, 40);
                        launchEnemy(18, areaWidth - 3, 80);
                        launchEnemy(19, areaWidth - 3, 140);
                        break;
                    case 580:
                        launchEnemy(19, areaWidth - 3, 30);
                        launchEnemy(19, areaWidth - 3, 80);
                        launchEnemy(19, areaWidth - 3, 110);
                        break;
                    case 600:
                        launchEnemy(15, areaWidth - 3, 50);
                        launchEnemy(14, areaWidth - 3, 120);
                        launchEnemy(13, areaWidth - 3, 150);
                        break;
                    case 620:
                        launchEnemy(16, areaWidth - 3, 30);
                        launchEnemy(17, areaWidth - 3, 80);
                        launchEnemy(14, areaWidth - 3, 100);
                        launchEnemy(18, areaWidth - 3, 120);
                        break;
                    case 640:
                        launchEnemy(16, areaWidth - 3, 90);
                        launchEnemy(17, areaWidth - 3, 120);
                        launchEnemy(18, areaWidth - 3, 150);
                        launchEnemy(14, areaWidth - 3, 50);
                        break;
                    case 670:
                        launchEnemy(19, areaWidth - 3, 40);
                        launchEnemy(18, areaWidth - 3, 60);
                        launchEnemy(17, areaWidth - 3, 80);
                        launchEnemy(16, areaWidth - 3, 110);
                        break;
                    case 700:
                        launchEnemy(13, areaWidth - 3, 20);
                        launchEnemy(14, areaWidth - 3, 40);
                        launchEnemy(18, areaWidth - 3, 60);
                        break;
                    case 720:
                        launchEnemy(19, areaWidth - 3, 50);
                        launchEnemy(18, areaWidth - 3, 80);
                        launchEnemy(19, areaWidth - 3, 110);
                        break;
                    case 750:
                        launchEnemy(15, areaWidth - 3, 20);
                        launchEnemy(17, areaWidth - 3, 90);
                        launchEnemy(16, areaWidth - 3, 130);
                        break;
                    case 780:
                        launchEnemy(16, areaWidth - 3, 20);
                        launchEnemy(17, areaWidth - 3, 100);
                        launchEnemy(18, areaWidth - 3, 140);
                        launchEnemy(19, areaWidth - 3, 50);
                        break;
                    case 800:
                        launchEnemy(13, areaWidth - 3, 30);
                        launchEnemy(15, areaWidth - 3, 120);
                        launchEnemy(16, areaWidth - 3, 140);
                        launchEnemy(17, areaWidth - 3, 80);
                        launchEnemy(18, areaWidth - 3, 50);
                        break;
                    case 850:
                        launchEnemy(13, areaWidth - 3, 20);
                        launchEnemy(14, areaWidth - 3, 50);
                        launchEnemy(15, areaWidth - 3, 80);
                        launchEnemy(16, areaWidth - 3, 110);
                        launchEnemy(17, areaWidth - 3, 140);
                        launchEnemy(18, areaWidth - 3, 160);
                        break;
                    case 900:
                        launchEnemy(16, areaWidth - 3, 20);
                        launchEnemy(17, areaWidth - 3, 40);
                        launchEnemy(16, areaWidth - 3, 60);
                        launchEnemy(17, areaWidth - 3, 80);
                        launchEnemy(18, areaWidth - 3, 130);
                        break;
                    case 950:
                        launchEnemy(17, areaWidth - 3, 30);
                        launchEnemy(18, areaWidth - 3, 60);
                        launchEnemy(17, areaWidth - 3, 90);
                        launchEnemy(18, areaWidth - 3, 120);
                        break;
                    case 970:
                        launchEnemy(18, areaWidth - 3, 20);
                        launchEnemy(19, areaWidth - 3, 50);
                        launchEnemy(18, areaWidth - 3, 80);
                        launchEnemy(19, areaWidth - 3, 110);
                        break;
                    case 1000:
                        launchEnemy(13, areaWidth - 3, 20);
                        launchEnemy(13, areaWidth - 3, 40);
                        launchEnemy(17, areaWidth - 3, 100);
                        launchEnemy(17, areaWidth - 3, 120);
                        break;
                    case 1020:
                        launchEnemy(14, areaWidth - 3, 60);
                        launchEnemy(16, areaWidth - 3, 80);
                        launchEnemy(15, areaWidth - 3, 110);
                        break;
                    case 1040:
                        launchEnemy(15, areaWidth - 3, 80);
                        launchEnemy(18, areaWidth - 3, 100);
                        break;
                    case 1060:
                        launchEnemy(19, areaWidth - 3, 110);
                        launchEnemy(17, areaWidth - 3, 130);
                        launchEnemy(15, areaWidth - 3, 70);
                        break;
                    case 1100:
                        launchEnemy(13, areaWidth - 3, 30);
                        launchEnemy(14, areaWidth - 3, 60);
                        launchEnemy(16, areaWidth - 3, 90);
                        launchEnemy(18, areaWidth - 3, 120);
                        break;
                    case 1150:
                        launchEnemy(19, areaWidth - 3, 50);
                        launchEnemy(17, areaWidth - 3, 70);
                        launchEnemy(17, areaWidth - 3, 90);
                        break;
                    case 1180:
                        // First type 20 in this stage. It starts at y 1, and the third call on
                        // this frame starts another type 20 at x 88 instead of 173.
                        launchEnemy(20, areaWidth - 3, 1);
                        launchEnemy(19, areaWidth - 3, 50);
                        launchEnemy(20, areaWidth / 2, 1);
                        launchEnemy(15, areaWidth - 3, 90);
                        break;
                    case 1200:
                        launchEnemy(18, areaWidth - 3, 20);
                        launchEnemy(19, areaWidth - 3, 40);
                        launchEnemy(20, areaWidth - 3, 80);
                        break;
                    case 1220:
                        launchEnemy(17, areaWidth - 3, 20);
                        launchEnemy(18, areaWidth - 3, 80);
                        launchEnemy(19, areaWidth - 3, 165);
                        break;
                    case 1240:
                        launchEnemy(13, areaWidth - 3, 70);
                        launchEnemy(14, areaWidth - 3, 90);
                        launchEnemy(17, areaWidth - 3, 110);
                        break;
                    case 1260:
                        launchEnemy(17, areaWidth - 3, 40);
                        launchEnemy(19, areaWidth - 3, 70);
                        launchEnemy(20, areaWidth / 2, 1);
                        break;
                    case 1280:
                        launchEnemy(18, areaWidth - 3, 80);
                        launchEnemy(19, areaWidth - 3, 50);
                        break;
                    case 1290:
                        launchEnemy(19, areaWidth - 3, 30);
                        launchEnemy(20, areaWidth - 3, 1);
                        break;
                    case 1300:
                        launchEnemy(17, areaWidth - 3, 40);
                        launchEnemy(18, areaWidth - 3, 120);
                        launchEnemy(17, areaWidth - 3, 80);
                        break;
                    case 1310:
                        launchEnemy(16, areaWidth - 3, 110);
                        break;
                    case 1320:
                        launchEnemy(15, areaWidth - 3, 60);
                        launchEnemy(17, areaWidth - 3, 90);
                        break;
                    case 1350:
                        launchEnemy(16, areaWidth - 3, 80);
                        launchEnemy(13, areaWidth - 3, 90);
                        launchEnemy(14, areaWidth - 3, 100);
                        launchEnemy(15, areaWidth - 3, 110);
                        launchEnemy(15, areaWidth - 3, 30);
                        break;
                    case 1400:
                        launchEnemy(15, areaWidth - 3, 20);
                        launchEnemy(16, areaWidth - 3, 40);
                        launchEnemy(17, areaWidth - 3, 60);
                        launchEnemy(18, areaWidth - 3, 80);
                        launchEnemy(19, areaWidth - 3, 130);
                        break;
                    case 1450:
                        launchEnemy(20, areaWidth - 3, 10);
                        launchEnemy(13, areaWidth - 3, 60);
                        launchEnemy(19, areaWidth - 3, 90);
                        launchEnemy(16, areaWidth - 3, 120);
                        break;
                    case 1500:
                        launchEnemy(13, areaWidth - 3, 30);
                        launchEnemy(14, areaWidth - 3, 60);
                        launchEnemy(15, areaWidth - 3, 90);
                        launchEnemy(16, areaWidth - 3, 120);
                        launchEnemy(17, areaWidth - 3, 150);
                        break;
                    case 1550:
                        launchEnemy(19, areaWidth - 3, 70);
                        launchEnemy(17, areaWidth - 3, 20);
                        launchEnemy(15, areaWidth - 3, 100);
                        break;
                    case 1560:
                        launchEnemy(18, areaWidth - 3, 80);
                        launchEnemy(20, areaWidth - 3, 1);
                        break;
                    case 1570:
                        launchEnemy(14, areaWidth - 3, 90);
                        launchEnemy(13, areaWidth - 3, 50);
                        launchEnemy(17, areaWidth - 3, 70);
                        break;
                    case 1580:
                        launchEnemy(15, areaWidth - 3, 100);
                        launchEnemy(17, areaWidth - 3, 40);
                        break;
                    case 1640:
                        launchEnemy(14, areaWidth - 3, 120);
                        launchEnemy(15, areaWidth - 3, 140);
                        launchEnemy(16, areaWidth - 3, 150);
                        launchEnemy(17, areaWidth - 3, 100);
                        launchEnemy(18, areaWidth - 3, 80);
                        break;
                    case 1670:
                        // Five launches: two type 20 at the top, one at x 173 and one at x 88 and
                        // y 10, plus three more at x 173.
                        launchEnemy(20, areaWidth - 3, 1);
                        launchEnemy(19, areaWidth - 3, 140);
                        launchEnemy(20, areaWidth / 2, 10);
                        launchEnemy(19, areaWidth - 3, 100);
                        launchEnemy(18, areaWidth - 3, 80);
                        break;
                    case 1700:
                        launchEnemy(17, areaWidth - 3, 20);
                        launchEnemy(18, areaWidth - 3, 40);
                        launchEnemy(17, areaWidth - 3, 60);
                        launchEnemy(18, areaWidth - 3, 80);
                        launchEnemy(13, areaWidth - 3, 120);
                        break;
                    case 1750:
                        launchEnemy(20, areaWidth - 3, 1);
                        launchEnemy(19, areaWidth - 3, 60);
                        launchEnemy(15, areaWidth - 3, 80);
                        launchEnemy(16, areaWidth - 3, 100);
                        launchEnemy(17, areaWidth - 3, 120);
                        launchEnemy(17, areaWidth - 3, 140);
                        break;
                    case 1800:
                        launchEnemy(17, areaWidth - 3, 20);
                        launchEnemy(17, areaWidth - 3, 40);
                        launchEnemy(18, areaWidth - 3, 120);
                        break;
                    case 1820:
                        launchEnemy(16, areaWidth - 3, 60);
                        launchEnemy(16, areaWidth - 3, 80);
                        launchEnemy(19, areaWidth - 3, 100);
                        break;
                    case 1840:
                        launchEnemy(15, areaWidth - 3, 100);
                        launchEnemy(15, areaWidth - 3, 120);
                        launchEnemy(20, areaWidth / 2, 1);
                        break;
                    case 1860:
                        launchEnemy(14, areaWidth - 3, 140);
                        launchEnemy(14, areaWidth - 3, 160);
                        launchEnemy(17, areaWidth - 3, 120);
                        break;
                    case 1880:
                        launchEnemy(13, areaWidth - 3, 50);
                        launchEnemy(13, areaWidth - 3, 60);
                        launchEnemy(18, areaWidth - 3, 100);
                        launchEnemy(15, areaWidth - 3, 120);
                        launchEnemy(15, areaWidth - 3, 140);
                        break;
                    case 1930:
                        launchEnemy(16, areaWidth - 3, 40);
                        launchEnemy(16, areaWidth - 3, 140);
                        launchEnemy(20, areaWidth - 3, 1);
                        break;
                    case 1950:
                        launchEnemy(16, areaWidth - 3, 50);
                        launchEnemy(18, areaWidth - 3, 130);
                        launchEnemy(20, areaWidth / 2, 1);
                        break;
                    case 1970:
                        launchEnemy(19, areaWidth - 3, 60);
                        launchEnemy(19, areaWidth - 3, 120);
                        launchEnemy(15, areaWidth - 3, 90);
                        break;
                    case 1990:
                        launchEnemy(13, areaWidth - 3, 40);
                        launchEnemy(14, areaWidth - 3, 60);
                        launchEnemy(15, areaWidth - 3, 80);
                        launchEnemy(16, areaWidth - 3, 100);
                        launchEnemy(17, areaWidth - 3, 120);
                        break;
                    // Last wave of this stage; 105 frames pass before spawnBoss at 2100.
                    case 1995:
                        launchEnemy(18, areaWidth - 3, 60);
                        launchEnemy(19, areaWidth - 3, 80);
                        launchEnemy(20, areaWidth / 2, 1);
                        launchEnemy(20, areaWidth - 3, 1);
                        break;
                    // frameCounter passes 2100 only once per run, so the boss parts launch once.
                    // Later frames match no case, and only the periodic item launches continue.
                    case 2100:
                        spawnBoss();
                        break;
                }
                // Still -1 means spawnBoss has not run, so there is no boss part to check yet.
                if (this.targetIndex == -1) {
                    break;
                }
                // The target's defeat freezes every other enemy, then stops further launches. The
                // target entry itself is not frozen, and items in flight are not enemies, so they
                // keep moving in the loop below.
                if (enemies[this.targetIndex].isDefeated()) {
                    for (int i = 0; i < enemies.length; i++) {
                        if (i != this.targetIndex) {
                            enemies[i].setFrozen(true);
                        }
                    }
                    active = false;
                    // This break leaves the switch on stageId, not the method, so the item
                    // loop below still runs on the frame the boss falls.
                    break;
                }
                // Reached only when the target is not defeated. A target that reports ready marks
                // the stage finished; active stays true, so later updates still run in full.
                if (enemies[this.targetIndex].isReady()) {
                    this.finished = true;
                }
                break;
            case 3:
                // Same ground scroll as stage 2: 0 to 78 in steps of 3, wrapping every 27 frames.
                groundOffset += 3;
                if (groundOffset >= 81) {
                    groundOffset = 0;
                }
                // Fires on frames 20, 100, 180, 260 and so on, since the remainder test shifts the
                // 80-frame period by 20. Frame 100 and every 400th frame after it (500, 900, 1300
                // ...) also match the type 22 enemy rule below, though that one uses a different
                // pool.
                if (frameCounter % 80 == 20) {
                    launchItem(0, areaWidth - 3, MathUtil.random(areaHeight - 40) + 20, -4, MathUtil.random(6) - 3);
                }
                if (frameCounter % 100 == 0) {
                    // Type 22 goes through launchEnemy, so it uses the enemy pool, not the
                    // item pool, and is dropped when no enemy is both ready and active.
                    launchEnemy(22, areaWidth - 3, MathUtil.random(areaHeight - 40) + 20);
                }
                // Same typed-item cycle as stage 2, sharing spawnSlot and its wrap.
                if (frameCounter % 160 == 0) {
                    launchItem(4 + spawnSlot, areaWidth - 3, MathUtil.random(areaHeight - 40) + 20, -4, 0);
                    spawnSlot++;
                    if (spawnSlot > 5) {
                        spawnSlot = 0;
                    }
                }
                // spawn schedule, keyed by frame number
                switch (frameCounter) {
                    // The first five cases launch pairs, then a triple, every 10 frames, stepping
                    // the type down from 19 to 13.
                    case 30:
                        launchEnemy(19, areaWidth - 3, 30);
                        launchEnemy(19, areaWidth - 3, 100);
                        break;
                    case 40:
                        launchEnemy(18, areaWidth - 3, 50);
                        launchEnemy(18, areaWidth - 3, 120);
                        break;
                    case 50:
                        launchEnemy(17, areaWidth - 3, 80);
                        launchEnemy(17, areaWidth - 3, 150);
                        break;
                    case 60:
                        launchEnemy(16, areaWidth - 3, 20);
                        launchEnemy(16, areaWidth - 3, 100);
                        break;
                    case 70:
                        launchEnemy(15, areaWidth - 3, 70);
                        launchEnemy(14, areaWidth - 3, 90);
                        launchEnemy(13, areaWidth - 3, 110);
                        break;
                    case 105:
                        launchEnemy(15, areaWidth - 3, 20);
                        launchEnemy(16, areaWidth - 3, 50);
                        launchEnemy(17, areaWidth - 3, 80);
                        launchEnemy(18, areaWidth - 3, 110);
                        launchEnemy(19, areaWidth - 3, 140);
                        break;
                    case 150:
                        // First type 20 in this stage, started at x 88 and y 1 rather than at the
                        // right edge.
                        launchEnemy(20, areaWidth / 2, 1);
                        launchEnemy(19, areaWidth - 3, 80);
                        launchEnemy(18, areaWidth - 3, 10);
                        launchEnemy(19, areaWidth - 3, 130);
                        break;
                    case 200:
                        launchEnemy(17, areaWidth - 3, 20);
                        launchEnemy(18, areaWidth - 3, 60);
                        launchEnemy(17, areaWidth - 3, 100);
                        launchEnemy(18, areaWidth - 3, 140);
                        break;
                    case 250:
                        launchEnemy(18, areaWidth - 3, 30);
                        launchEnemy(17, areaWidth - 3, 50);
                        launchEnemy(20, areaWidth / 2, 1);
                        launchEnemy(16, areaWidth - 3, 90);
                        launchEnemy(17, areaWidth - 3, 110);
                        launchEnemy(18, areaWidth - 3, 130);
                        break;
                    case 300:
                        launchEnemy(19, areaWidth - 3, 30);
                        break;
                    case 305:
                        launchEnemy(18, areaWidth - 3, 50);
                        break;
                    case 310:
                        launchEnemy(15, areaWidth - 3, 70);
                        break;
                    case 315:
                        launchEnemy(13, areaWidth - 3, 90);
                        break;
                    case 320:
                        launchEnemy(14, areaWidth - 3, 110);
                        break;
                    case 325:
                        launchEnemy(17, areaWidth - 3, 130);
                        break;
                    case 380:
                        launchEnemy(16, areaWidth - 3, 50);
                        launchEnemy(17, areaWidth - 3, 80);
                        launchEnemy(18, areaWidth - 3, 110);
                        launchEnemy(19, areaWidth - 3, 140);
                        launchEnemy(20, areaWidth - 3, 1);
                        break;
                    case 400:
                        launchEnemy(15, areaWidth - 3, 80);
                        launchEnemy(18, areaWidth - 3, 110);
                        break;
                    case 410:
                        launchEnemy(18, areaWidth - 3, 90);
                        launchEnemy(19, areaWidth - 3, 70);
                        break;
                    case 420:
                        launchEnemy(17, areaWidth - 3, 100);
                        launchEnemy(17, areaWidth - 3, 60);
                        break;
                    case 430:
                        launchEnemy(18, areaWidth - 3, 80);
                        break;
                    case 440:
                        launchEnemy(16, areaWidth - 3, 50);
                        break;
                    case 450:
                        launchEnemy(13, areaWidth - 3, 70);
                        break;
                    case 460:
                        launchEnemy(15, areaWidth - 3, 120);
                        break;
                    case 470:
                        launchEnemy(14, areaWidth - 3, 30);
                        break;
                    // Frame 500 is a multiple of 100, so the type 22 rule above has already taken
                    // one entry before these six calls. That makes seven enemy launches on this
                    // frame, the most in this stage.
                    case 500:
                        launchEnemy(20, areaWidth / 2, 1);
                        launchEnemy(19, areaWidth - 3, 60);
                        launchEnemy(18, areaWidth - 3, 90);
                        launchEnemy(18, areaWidth - 3, 120);
                        launchEnemy(19, areaWidth - 3, 150);
                        launchEnemy(20, areaWidth - 3, 1);
                        break;
                    case 520:
                        launchEnemy(19, areaWidth - 3, 40);
                        launchEnemy(18, areaWidth - 3, 90);
                        launchEnemy(17, areaWidth - 3, 150);
                        break;
                    case 550:
                        launchEnemy(16, areaWidth - 3, 40);
                        launchEnemy(20, areaWidth - 3, 1);
                        launchEnemy(19, areaWidth - 3, 140);
                        break;
                    case 580:
                        launchEnemy(19, areaWidth - 3, 30);
                        launchEnemy(18, areaWidth - 3, 80);
                        launchEnemy(19, areaWidth - 3, 110);
                        break;
                    case 600:
                        launchEnemy(15, areaWidth - 3, 50);
                        launchEnemy(18, areaWidth - 3, 120);
                        launchEnemy(13, areaWidth - 3, 150);
                        break;
                    case 620:
                        launchEnemy(16, areaWidth - 3, 30);
                        launchEnemy(17, areaWidth - 3, 80);
                        launchEnemy(14, areaWidth - 3, 100);
                        launchEnemy(18, areaWidth - 3, 120);
                        break;
                    case 640:
                        launchEnemy(16, areaWidth - 3, 90);
                        launchEnemy(17, areaWidth - 3, 120);
                        launchEnemy(18, areaWidth - 3, 150);
                        launchEnemy(20, areaWidth / 2, 1);
                        break;
                    case 670:
                        launchEnemy(19, areaWidth - 3, 40);
                        launchEnemy(18, areaWidth - 3, 60);
                        launchEnemy(17, areaWidth - 3, 80);
                        launchEnemy(16, areaWidth - 3, 110);
                        break;
                    case 700:
                        launchEnemy(13, areaWidth - 3, 20);
                        launchEnemy(14, areaWidth - 3, 40);
                        launchEnemy(18, areaWidth - 3, 60);
                        break;
                    case 720:
                        launchEnemy(20, areaWidth - 3, 1);
                        launchEnemy(18, areaWidth - 3, 80);
                        launchEnemy(19, areaWidth - 3, 110);
                        break;
                    case 750:
                        launchEnemy(15, areaWidth - 3, 20);
                        launchEnemy(17, areaWidth - 3, 90);
                        launchEnemy(16, areaWidth - 3, 130);
                        break;
                    case 780:
                        launchEnemy(16, areaWidth - 3, 90);
                        launchEnemy(17, areaWidth - 3, 120);
                        launchEnemy(18, areaWidth - 3, 150);
                        launchEnemy(19, areaWidth - 3, 40);
                        break;
                    case 800:
                        launchEnemy(20, areaWidth / 2, 1);
                        launchEnemy(15, areaWidth - 3, 120);
                        launchEnemy(16, areaWidth - 3, 150);
                        launchEnemy(17, areaWidth - 3, 160);
                        launchEnemy(18, areaWidth - 3, 50);
                        break;
                    case 850:
                        launchEnemy(13, areaWidth - 3, 20);
                        launchEnemy(14, areaWidth - 3, 50);
                        launchEnemy(15, areaWidth - 3, 80);
                        launchEnemy(19, areaWidth - 3, 110);
                        launchEnemy(17, areaWidth - 3, 140);
                        launchEnemy(18, areaWidth - 3, 160);
                        break;
                    case 900:
                        launchEnemy(20, areaWidth - 3, 1);
                        launchEnemy(17, areaWidth - 3, 40);
                        launchEnemy(16, areaWidth - 3, 60);
                        break;
                    case 950:
                        launchEnemy(17, areaWidth - 3, 30);
                        launchEnemy(18, areaWidth - 3, 60);
                        launchEnemy(16, areaWidth - 3, 90);
                        launchEnemy(15, areaWidth - 3, 120);
                        break;
                    case 970:
                        launchEnemy(20, areaWidth / 2, 1);
                        launchEnemy(19, areaWidth - 3, 50);
                        launchEnemy(18, areaWidth - 3, 80);
                        launchEnemy(19, areaWidth - 3, 110);
                        break;
                    case 1000:
                        launchEnemy(15, areaWidth - 3, 20);
                        launchEnemy(13, areaWidth - 3, 40);
                        launchEnemy(14, areaWidth - 3, 100);
                        launchEnemy(17, areaWidth - 3, 120);
                        break;
                    case 1020:
                        // First time type 21 appears in this stage; two of them launch at y 50 and
                        // y 90.
                        launchEnemy(21, areaWidth - 3, 50);
                        launchEnemy(21, areaWidth - 3, 90);
                        break;
                    case 1040:
                        launchEnemy(15, areaWidth - 3, 90);
                        launchEnemy(18, areaWidth - 3, 100);
                        launchEnemy(15, areaWidth - 3, 130);
                        break;
                    case 1060:
                        launchEnemy(19, areaWidth - 3, 110);
                        launchEnemy(17, areaWidth - 3, 130);
                        launchEnemy(20, areaWidth - 3, 1);
                        break;
                    case 1100:
                        launchEnemy(13, areaWidth - 3, 20);
                        launchEnemy(14, areaWidth - 3, 60);
                        launchEnemy(16, areaWidth - 3, 100);
                        launchEnemy(18, areaWidth - 3, 130);
                        break;
                    case 1150:
                        launchEnemy(19, areaWidth - 3, 50);
                        launchEnemy(17, areaWidth - 3, 70);
                        launchEnemy(21, areaWidth - 3, 90);
                        break;
                    case 1180:
                        launchEnemy(20, areaWidth - 3, 1);
                        launchEnemy(21, areaWidth - 3, 130);
                        launchEnemy(17, areaWidth - 3, 150);
                        break;
                    case 1200:
                        launchEnemy(18, areaWidth - 3, 20);
                        launchEnemy(19, areaWidth - 3, 60);
                        launchEnemy(20, areaWidth / 2, 1);
                        break;
                    case 1220:
                        launchEnemy(17, areaWidth - 3, 20);
                        launchEnemy(18, areaWidth - 3, 80);
                        launchEnemy(19, areaWidth - 3, 165);
                        break;
                    case 1240:
                        launchEnemy(19, areaWidth - 3, 60);
                        launchEnemy(14, areaWidth - 3, 90);
                        launchEnemy(17, areaWidth - 3, 120);
                        break;
                    case 1260:
                        launchEnemy(17, areaWidth - 3, 40);
                        launchEnemy(18, areaWidth - 3, 70);
                        launchEnemy(20, areaWidth - 3, 1);
                        break;
                    case 1280:
                        launchEnemy(18, areaWidth - 3, 80);
                        launchEnemy(19, areaWidth - 3, 50);
                        break;
                    case 1290:
                        launchEnemy(19, areaWidth - 3, 30);
                        launchEnemy(20, areaWidth - 3, 1);
                        break;
                    case 1300:
                        launchEnemy(14, areaWidth - 3, 40);
                        launchEnemy(18, areaWidth - 3, 120);
                        launchEnemy(17, areaWidth - 3, 80);
                        break;
                    case 1310:
                        launchEnemy(16, areaWidth - 3, 110);
                        launchEnemy(15, areaWidth - 3, 30);
                        break;
                    case 1320:
                        launchEnemy(21, areaWidth - 3, 60);
                        launchEnemy(17, areaWidth - 3, 90);
                        break;
                    case 1350:
                        launchEnemy(16, areaWidth - 3, 50);
                        launchEnemy(13, areaWidth - 3, 80);
                        launchEnemy(14, areaWidth - 3, 140);
                        launchEnemy(15, areaWidth - 3, 120);
                        launchEnemy(20, areaWidth / 2, 10);
                        launchEnemy(19, areaWidth - 3, 30);
                        break;
                    case 1400:
                        launchEnemy(21, areaWidth - 3, 20);
                        launchEnemy(20, areaWidth - 3, 10);
                        launchEnemy(17, areaWidth - 3, 60);
                        launchEnemy(18, areaWidth - 3, 80);
                        launchEnemy(19, areaWidth - 3, 130);
                        break;
                    case 1450:
                        launchEnemy(20, areaWidth - 3, 1);
                        launchEnemy(13, areaWidth - 3, 60);
                        launchEnemy(21, areaWidth - 3, 90);
                        launchEnemy(16, areaWidth - 3, 120);
                        break;
                    case 1500:
                        // First type 22 in the schedule itself. The periodic rule has been
                        // launching type 22 every 100 frames since frame 100, and it adds one more
                        // at a random y on this frame, so six enemies launch here in all.
                        launchEnemy(22, areaWidth - 3, 30);
                        launchEnemy(14, areaWidth - 3, 60);
                        launchEnemy(15, areaWidth - 3, 90);
                        launchEnemy(16, areaWidth - 3, 120);
                        launchEnemy(17, areaWidth - 3, 150);
                        break;
                    case 1550:
                        launchEnemy(22, areaWidth - 3, 70);
                        launchEnemy(17, areaWidth - 3, 30);
                        launchEnemy(22, areaWidth - 3, 120);
                        break;
                    case 1560:
                        launchEnemy(18, areaWidth - 3, 80);
                        launchEnemy(20, areaWidth / 2, 10);
                        launchEnemy(15, areaWidth - 3, 20);
                        break;
                    case 1570:
                        launchEnemy(16, areaWidth - 3, 110);
                        launchEnemy(18, areaWidth - 3, 50);
                        launchEnemy(21, areaWidth - 3, 70);
                        break;
                    case 1580:
                        launchEnemy(20, areaWidth - 3, 1);
                        launchEnemy(21, areaWidth - 3, 40);
                        launchEnemy(22, areaWidth - 3, 80);
                        break;
                    case 1640:
                        launchEnemy(14, areaWidth - 3, 20);
                        launchEnemy(15, areaWidth - 3, 130);
                        launchEnemy(16, areaWidth - 3, 150);
                        launchEnemy(17, areaWidth - 3, 90);
                        launchEnemy(18, areaWidth - 3, 60);
                        break;
                    case 1670:
                        launchEnemy(20, areaWidth / 2, 1);
                        launchEnemy(19, areaWidth - 3, 140);
                        launchEnemy(22, areaWidth - 3, 160);
                        launchEnemy(19, areaWidth - 3, 70);
                        launchEnemy(20, areaWidth - 3, 20);
                        break;
                    case 1700:
                        launchEnemy(21, areaWidth - 3, 20);
                        launchEnemy(18, areaWidth - 3, 40);
                        launchEnemy(22, areaWidth - 3, 60);
                        launchEnemy(18, areaWidth - 3, 80);
                        launchEnemy(13, areaWidth - 3, 120);
                        break;
                    case 1750:
                        launchEnemy(20, areaWidth - 3, 10);
                        launchEnemy(19, areaWidth - 3, 60);
                        launchEnemy(18, areaWidth - 3, 80);
                        launchEnemy(17, areaWidth - 3, 100);
                        launchEnemy(16, areaWidth - 3, 120);
                        launchEnemy(21, areaWidth - 3, 140);
                        break;
                    case 1800:
                        launchEnemy(22, areaWidth - 3, 20);
                        launchEnemy(21, areaWidth - 3, 40);
                        launchEnemy(20, areaWidth - 3, 1);
                        break;
                    case 1820:
                        launchEnemy(19, areaWidth - 3, 60);
                        launchEnemy(18, areaWidth - 3, 80);
                        launchEnemy(17, areaWidth - 3, 100);
                        break;
                    case 1840:
                        launchEnemy(20, areaWidth - 3, 1);
                        launchEnemy(15, areaWidth - 3, 120);
                        launchEnemy(20, areaWidth - 3, 20);
                        break;
                    case 1860:
                        launchEnemy(22, areaWidth - 3, 140);
                        launchEnemy(14, areaWidth - 3, 160);
                        launchEnemy(17, areaWidth - 3, 120);
                        break;
                    case 1880:
                        launchEnemy(22, areaWidth - 3, 50);
                        launchEnemy(20, areaWidth / 2, 10);
                        launchEnemy(18, areaWidth - 3, 70);
                        launchEnemy(21, areaWidth - 3, 90);
                        launchEnemy(19, areaWidth - 3, 120);
                        break;
                    case 1930:
                        launchEnemy(16, areaWidth - 3, 40);
                        launchEnemy(13, areaWidth - 3, 140);
                        launchEnemy(20, areaWidth - 3, 1);
                        launchEnemy(22, areaWidth - 3, 110);
                        break;
                    case 1950:
                        launchEnemy(22, areaWidth - 3, 40);
                        launchEnemy(18, areaWidth - 3, 130);
                        launchEnemy(20, areaWidth / 2, 1);
                        break;
                    case 1970:
                        launchEnemy(21, areaWidth - 3, 60);
                        launchEnemy(20, areaWidth - 3, 1);
                        launchEnemy(22, areaWidth - 3, 90);
                        break;
                    case 1990:
                        launchEnemy(21, areaWidth - 3, 40);
                        launchEnemy(20, areaWidth / 2, 1);
                        launchEnemy(19, areaWidth - 3, 80);
                        launchEnemy(18, areaWidth - 3, 100);
                        launchEnemy(17, areaWidth - 3, 120);
                        break;
                    case 1995:
                        launchEnemy(22, areaWidth - 3, 60);
                        launchEnemy(21, areaWidth - 3, 90);
                        launchEnemy(20, areaWidth / 2, 1);
                        launchEnemy(16, areaWidth - 3, 120);
                        break;
                    case 2100:
                        // Frame 2100 is also a multiple of 100, so the periodic type 22 launch
                        // above has already run on this frame before spawnBoss is called.
                        spawnBoss();
                        break;
                }
                // No boss check until spawnBoss has set targetIndex.
                if (this.targetIndex == -1) {
                    break;
                }
                if (enemies[this.targetIndex].isDefeated()) {
                    for (int i = 0; i < enemies.length; i++) {
                        if (i != this.targetIndex) {
                            enemies[i].setFrozen(true);
                        }
                    }
                    active = false;
                    // Leaves the stageId switch only; the item loop still runs.
                    break;
                }
                // When finished is set here, the break also skips the shooter relaunch below for
                // this frame.
                if (enemies[this.targetIndex].isReady()) {
                    this.finished = true;
                    break;
                }
                // the second boss part fires periodically while free
                if (enemies[this.shooterIndex].isReady() && active && --this.shootCooldown <= 0) {
                    this.shootCooldown = 200;
                    // areaWidth - 9 = 167 and areaHeight / 2 = 89, the same point spawnBoss used
                    // for this part. The call goes straight to the entry, not through launchEnemy,
                    // so the isActive check there does not apply.
                    enemies[this.shooterIndex].launch(29, areaWidth - 9, areaHeight / 2);
                }
                break;
            default:
                // For positive frames, % 30 < 1 holds only on multiples of 30, so the offset grows
                // by 1 every 30 frames and stops at 62, reached on frame 1860 (62 x 30). paint
                // uses it to slide a 62-wide ground piece in from the right edge.
                if (groundOffset < 62 && frameCounter % 30 < 1) {
                    groundOffset++;
                }
                // This stage has no type 0 items and no periodic enemies; only the typed-item
                // cycle runs besides the timeline.
                if (frameCounter % 160 == 0) {
                    launchItem(4 + spawnSlot, areaWidth - 3, MathUtil.random(areaHeight - 40) + 20, -4, 0);
                    spawnSlot++;
                    if (spawnSlot > 5) {
                        spawnSlot = 0;
                    }
                }
                // spawn schedule, keyed by frame number
                switch (frameCounter) {
                    // Cases 30 to 70 each launch one type 13, moving the start y down by 20 per
                    // case, from 30 to 110.
                    case 30:
                        launchEnemy(13, areaWidth - 3, 30);
                        break;
                    case 40:
                        launchEnemy(13, areaWidth - 3, 50);
                        break;
                    case 50:
                        launchEnemy(13, areaWidth - 3, 70);
                        break;
                    case 60:
                        launchEnemy(13, areaWidth - 3, 90);
                        break;
                    case 70:
                        launchEnemy(13, areaWidth - 3, 110);
                        break;
                    case 105:
                        launchEnemy(13, areaWidth - 3, 20);
                        launchEnemy(14, areaWidth - 3, 60);
                        launchEnemy(13, areaWidth - 3, 100);
                        launchEnemy(14, areaWidth - 3, 140);
                        break;
                    case 150:
                        launchEnemy(14, areaWidth - 3, 50);
                        launchEnemy(14, areaWidth - 3, 80);
                        launchEnemy(15, areaWidth - 3, 110);
                        launchEnemy(14, areaWidth - 3, 140);
                        break;
                    case 200:
                        launchEnemy(15, areaWidth - 3, 20);
                        launchEnemy(14, areaWidth - 3, 60);
                        launchEnemy(13, areaWidth - 3, 100);
                        launchEnemy(15, areaWidth - 3, 140);
                        break;
                    // Six launches on one frame. With fewer than six ready, active entries, the
                    // later calls, the type 15 at y 130 first, are the ones lost.
                    case 250:
                        launchEnemy(13, areaWidth - 3, 30);
                        launchEnemy(13, areaWidth - 3, 50);
                        launchEnemy(14, areaWidth - 3, 70);
                        launchEnemy(14, areaWidth - 3, 90);
                        launchEnemy(15, areaWidth - 3, 110);
                        launchEnemy(15, areaWidth - 3, 130);
                        break;
                    case 300:
                        launchEnemy(13, areaWidth - 3, 30);
                        launchEnemy(14, areaWidth - 3, 120);
                        break;
                    case 305:
                        launchEnemy(14, areaWidth - 3, 50);
                        launchEnemy(15, areaWidth - 3, 130);
                        break;
                    case 310:
                        launchEnemy(15, areaWidth - 3, 80);
                        break;
                    case 315:
                        launchEnemy(13, areaWidth - 3, 100);
                        break;
                    case 320:
                        launchEnemy(14, areaWidth - 3, 50);
                        launchEnemy(15, areaWidth - 3, 120);
                        break;
                    case 325:
                        launchEnemy(15, areaWidth - 3, 40);
                        launchEnemy(13, areaWidth - 3, 100);
                        break;
                    case 380:
                        launchEnemy(13, areaWidth - 3, 50);
                        launchEnemy(15, areaWidth - 3, 80);
                        launchEnemy(15, areaWidth - 3, 110);
                        launchEnemy(14, areaWidth - 3, 140);
                        launchEnemy(13, areaWidth - 3, 170);
                        break;
                    case 400:
                        launchEnemy(15, areaWidth - 3, 30);
                        break;
                    case 410:
                        launchEnemy(14, areaWidth - 3, 50);
                        break;
                    case 420:
                        launchEnemy(13, areaWidth - 3, 80);
                        break;
                    case 430:
                        launchEnemy(15, areaWidth - 3, 100);
                        break;
                    case 440:
                        launchEnemy(14, areaWidth - 3, 50);
                        break;
                    case 450:
                        launchEnemy(13, areaWidth - 3, 70);
                        break;
                    case 460:
                        launchEnemy(15, areaWidth - 3, 120);
                        break;
                    case 470:
                        launchEnemy(14, areaWidth - 3, 80);
                        break;
                    case 500:
                        launchEnemy(15, areaWidth - 3, 40);
                        launchEnemy(15, areaWidth - 3, 60);
                        launchEnemy(15, areaWidth - 3, 80);
                        launchEnemy(14, areaWidth - 3, 100);
                        launchEnemy(13, areaWidth - 3, 130);
                        break;
                    case 520:
                        launchEnemy(13, areaWidth - 3, 40);
                        launchEnemy(14, areaWidth - 3, 90);
                        launchEnemy(15, areaWidth - 3, 150);
                        break;
                    case 550:
                        launchEnemy(14, areaWidth - 3, 40);
                        launchEnemy(14, areaWidth - 3, 80);
                        launchEnemy(15, areaWidth - 3, 140);
                        break;
                    case 580:
                        launchEnemy(15, areaWidth - 3, 30);
                        launchEnemy(14, areaWidth - 3, 80);
                        launchEnemy(13, areaWidth - 3, 100);
                        break;
                    case 600:
                        launchEnemy(15, areaWidth - 3, 50);
                        launchEnemy(14, areaWidth - 3, 120);
                        launchEnemy(13, areaWidth - 3, 150);
                        break;
                    case 620:
                        launchEnemy(15, areaWidth - 3, 30);
                        launchEnemy(15, areaWidth - 3, 80);
                        launchEnemy(15, areaWidth - 3, 100);
                        break;
                    case 640:
                        launchEnemy(14, areaWidth - 3, 90);
                        launchEnemy(13, areaWidth - 3, 120);
                        launchEnemy(15, areaWidth - 3, 150);
                        break;
                    case 700:
                        launchEnemy(14, areaWidth - 3, 20);
                        launchEnemy(14, areaWidth - 3, 40);
                        launchEnemy(14, areaWidth - 3, 60);
                        break;
                    case 720:
                        launchEnemy(13, areaWidth - 3, 50);
                        launchEnemy(13, areaWidth - 3, 80);
                        launchEnemy(13, areaWidth - 3, 110);
                        break;
                    case 750:
                        launchEnemy(13, areaWidth - 3, 20);
                        launchEnemy(14, areaWidth - 3, 90);
                        launchEnemy(15, areaWidth - 3, 170);
                        break;
                    case 800:
                        launchEnemy(13, areaWidth - 3, 90);
                        launchEnemy(14, areaWidth - 3, 120);
                        launchEnemy(13, areaWidth - 3, 150);
                        launchEnemy(14, areaWidth - 3, 170);
                        launchEnemy(15, areaWidth - 3, 50);
                        break;
                    case 850:
                        launchEnemy(13, areaWidth - 3, 20);
                        launchEnemy(14, areaWidth - 3, 50);
                        launchEnemy(15, areaWidth - 3, 80);
                        launchEnemy(15, areaWidth - 3, 110);
                        launchEnemy(14, areaWidth - 3, 140);
                        launchEnemy(13, areaWidth - 3, 170);
                        break;
                    case 900:
                        launchEnemy(13, areaWidth - 3, 20);
                        launchEnemy(14, areaWidth - 3, 40);
                        launchEnemy(15, areaWidth - 3, 90);
                        launchEnemy(14, areaWidth - 3, 110);
                        launchEnemy(13, areaWidth - 3, 130);
                        break;
                    case 950:
                        launchEnemy(15, areaWidth - 3, 30);
                        launchEnemy(14, areaWidth - 3, 90);
                        launchEnemy(13, areaWidth - 3, 140);
                        break;
                    case 970:
                        launchEnemy(13, areaWidth - 3, 20);
                        launchEnemy(14, areaWidth - 3, 40);
                        launchEnemy(15, areaWidth - 3, 60);
                        break;
                    case 1000:
                        launchEnemy(13, areaWidth - 3, 20);
                        launchEnemy(13, areaWidth - 3, 40);
                        break;
                    case 1020:
                        launchEnemy(14, areaWidth - 3, 60);
                        launchEnemy(14, areaWidth - 3, 80);
                        break;
                    case 1040:
                        launchEnemy(15, areaWidth - 3, 80);
                        launchEnemy(15, areaWidth - 3, 100);
                        break;
                    // First type 16 in this stage; every earlier case uses only types 13 to 15.
                    case 1060:
                        launchEnemy(16, areaWidth - 3, 110);
                        launchEnemy(16, areaWidth - 3, 130);
                        break;
                    case 1100:
                        launchEnemy(13, areaWidth - 3, 20);
                        launchEnemy(14, areaWidth - 3, 60);
                        launchEnemy(15, areaWidth - 3, 100);
                        launchEnemy(16, areaWidth - 3, 140);
                        launchEnemy(16, areaWidth - 3, 80);
                        break;
                    case 1150:
                        launchEnemy(16, areaWidth - 3, 50);
                        launchEnemy(16, areaWidth - 3, 70);
                        launchEnemy(14, areaWidth - 3, 100);
                        break;
                    case 1180:
                        launchEnemy(13, areaWidth - 3, 100);
                        launchEnemy(14, areaWidth - 3, 130);
                        launchEnemy(16, areaWidth - 3, 160);
                        launchEnemy(15, areaWidth - 3, 40);
                        break;
                    case 1200:
                        launchEnemy(13, areaWidth - 3, 20);
                        launchEnemy(14, areaWidth - 3, 40);
                        launchEnemy(15, areaWidth - 3, 80);
                        launchEnemy(16, areaWidth - 3, 130);
                        break;
                    case 1220:
                        launchEnemy(16, areaWidth - 3, 20);
                        launchEnemy(15, areaWidth - 3, 80);
                        launchEnemy(14, areaWidth - 3, 140);
                        break;
                    case 1240:
                        launchEnemy(14, areaWidth - 3, 60);
                        launchEnemy(14, areaWidth - 3, 90);
                        break;
                    case 1260:
                        launchEnemy(15, areaWidth - 3, 80);
                        launchEnemy(15, areaWidth - 3, 120);
                        launchEnemy(15, areaWidth - 3, 140);
                        break;
                    case 1280:
                        launchEnemy(16, areaWidth - 3, 80);
                        launchEnemy(13, areaWidth - 3, 40);
                        break;
                    case 1290:
                        launchEnemy(16, areaWidth - 3, 60);
                        launchEnemy(16, areaWidth - 3, 100);
                        break;
                    case 1300:
                        launchEnemy(16, areaWidth - 3, 40);
                        launchEnemy(16, areaWidth - 3, 120);
                        launchEnemy(13, areaWidth - 3, 80);
                        break;
                    case 1310:
                        launchEnemy(14, areaWidth - 3, 110);
                        launchEnemy(14, areaWidth - 3, 40);
                        break;
                    case 1320:
                        launchEnemy(15, areaWidth - 3, 130);
                        launchEnemy(15, areaWidth - 3, 30);
                        break;
                    case 1350:
                        launchEnemy(16, areaWidth - 3, 60);
                        launchEnemy(13, areaWidth - 3, 80);
                        launchEnemy(14, areaWidth - 3, 100);
                        launchEnemy(15, areaWidth - 3, 130);
                        launchEnemy(13, areaWidth - 3, 20);
                        break;
                    case 1400:
                        launchEnemy(14, areaWidth - 3, 20);
                        launchEnemy(14, areaWidth - 3, 40);
                        launchEnemy(15, areaWidth - 3, 60);
                        launchEnemy(15, areaWidth - 3, 80);
                        launchEnemy(13, areaWidth - 3, 140);
                        break;
                    case 1450:
                        launchEnemy(13, areaWidth - 3, 30);
                        launchEnemy(13, areaWidth - 3, 60);
                        launchEnemy(16, areaWidth - 3, 90);
                        launchEnemy(16, areaWidth - 3, 120);
                        break;
                    case 1500:
                        // First type 17 in this stage. From 1550 to 1580 four cases launch only
                        // type 17, spreading outward from y 70 to y 20 and y 120.
                        launchEnemy(13, areaWidth - 3, 30);
                        launchEnemy(14, areaWidth - 3, 60);
                        launchEnemy(15, areaWidth - 3, 90);
                        launchEnemy(16, areaWidth - 3, 120);
                        launchEnemy(17, areaWidth - 3, 150);
                        break;
                    case 1550:
                        launchEnemy(17, areaWidth - 3, 70);
                        break;
                    case 1560:
                        launchEnemy(17, areaWidth - 3, 40);
                        launchEnemy(17, areaWidth - 3, 100);
                        break;
                    case 1570:
                        launchEnemy(17, areaWidth - 3, 30);
                        launchEnemy(17, areaWidth - 3, 110);
                        break;
                    case 1580:
                        launchEnemy(17, areaWidth - 3, 20);
                        launchEnemy(17, areaWidth - 3, 120);
                        break;
                    case 1640:
                        launchEnemy(14, areaWidth - 3, 120);
                        launchEnemy(15, areaWidth - 3, 140);
                        launchEnemy(16, areaWidth - 3, 100);
                        launchEnemy(17, areaWidth - 3, 40);
                        launchEnemy(13, areaWidth - 3, 60);
                        break;
                    case 1700:
                        launchEnemy(13, areaWidth - 3, 20);
                        launchEnemy(14, areaWidth - 3, 50);
                        launchEnemy(15, areaWidth - 3, 80);
                        launchEnemy(16, areaWidth - 3, 110);
                        break;
                    case 1750:
                        launchEnemy(13, areaWidth - 3, 40);
                        launchEnemy(14, areaWidth - 3, 60);
                        launchEnemy(15, areaWidth - 3, 80);
                        launchEnemy(16, areaWidth - 3, 100);
                        launchEnemy(17, areaWidth - 3, 120);
                        break;
                    case 1800:
                        launchEnemy(17, areaWidth - 3, 20);
                        launchEnemy(16, areaWidth - 3, 50);
                        launchEnemy(17, areaWidth - 3, 100);
                        break;
                    case 1820:
                        launchEnemy(16, areaWidth - 3, 60);
                        launchEnemy(16, areaWidth - 3, 80);
                        launchEnemy(17, areaWidth - 3, 130);
                        break;
                    case 1840:
                        launchEnemy(15, areaWidth - 3, 100);
                        launchEnemy(15, areaWidth - 3, 120);
                        launchEnemy(17, areaWidth - 3, 30);
                        break;
                    case 1860:
                        launchEnemy(14, areaWidth - 3, 140);
                        launchEnemy(14, areaWidth - 3, 160);
                        launchEnemy(17, areaWidth - 3, 40);
                        break;
                    case 1880:
                        launchEnemy(13, areaWidth - 3, 40);
                        launchEnemy(13, areaWidth - 3, 60);
                        launchEnemy(14, areaWidth - 3, 120);
                        launchEnemy(17, areaWidth - 3, 100);
                        break;
                    case 1930:
                        launchEnemy(16, areaWidth - 3, 40);
                        launchEnemy(16, areaWidth - 3, 140);
                        break;
                    case 1950:
                        launchEnemy(17, areaWidth - 3, 50);
                        launchEnemy(17, areaWidth - 3, 130);
                        break;
                    case 1970:
                        launchEnemy(15, areaWidth - 3, 60);
                        launchEnemy(13, areaWidth - 3, 120);
                        break;
                    case 1990:
                        launchEnemy(13, areaWidth - 3, 40);
                        launchEnemy(14, areaWidth - 3, 60);
                        launchEnemy(15, areaWidth - 3, 80);
                        launchEnemy(16, areaWidth - 3, 100);
                        launchEnemy(17, areaWidth - 3, 120);
                        break;
                    case 1995:
                        launchEnemy(17, areaWidth - 3, 80);
                        launchEnemy(17, areaWidth - 3, 90);
                        launchEnemy(17, areaWidth - 3, 100);
                        break;
                    // As in the other stages, this is the single call that sets targetIndex for
                    // the checks below.
                    case 2100:
                        spawnBoss();
                        break;
                }
                // Same boss checks as the other two stages, written as a nested if instead of an
                // early break.
                if (this.targetIndex != -1) {
                    if (enemies[this.targetIndex].isDefeated()) {
                        for (int i = 0; i < enemies.length; i++) {
                            if (i != this.targetIndex) {
                                enemies[i].setFrozen(true);
                            }
                        }
                        active = false;
                        // Leaves the stageId switch only; the item loop still runs.
                        break;
                    }
                    if (enemies[this.targetIndex].isReady()) {
                        this.finished = true;
                    }
                }
                break;
        }
        // move items and release those that left the play area
        for (int i = 0; i < players.length; i++) {
            // Only entries in flight are moved; free entries are skipped, so each launched entry
            // moves once per update, including after the stage has gone inactive.
            if (!players[i].isAvailable()) {
                players[i].move();
                // An entry stays in flight while it overlaps the 176-wide range: a 22-wide hazard
                // at x = -22 has x + width = 0 and stays, but at x = -23 it is freed. Launches at
                // x 173 pass the x <= 176 test on their first check.
                if (players[i].getX() + players[i].getWidth() >= 0 && players[i].getX() <= areaWidth) {
                    // Inside the horizontal range, the entry is freed only when it lies wholly
                    // above y 0 or wholly below y 178.
                    if (players[i].getY() + players[i].getHeight() < 0 || players[i].getY() > areaHeight) {
                        players[i].setAvailable(true);
                    }
                } else {
                    players[i].setAvailable(true);
                }
            }
        }
    }

    public int getStageId() {
        return this.stageId;
    }

    /**
     * Switches the branch that update, spawnBoss and paint take without loading images or
     * restarting the timeline; loadStage does both.
     */
    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    /**
     * Draws the background, then the stage's ground and stars. It only reads the offsets, though
     * paintStars moves the stars. Anchor 20 is Graphics.TOP | LEFT (16 + 4), so x and y give each
     * image's top-left corner. The last setClip stays in force: stages 2 and 3 leave a 17-row
     * clip, the default stage the full 176 x 178 area.
     */
    public void paint(Graphics g) {
        g.setClip(0, 0, 176, 178);
        // With backgroundOffset = -100 the copies sit at x -100 and x 76, meeting at x 76, so no
        // gap shows across the 176 columns.
        g.drawImage(backgroundImage, backgroundOffset, 0, 20);
        g.drawImage(backgroundImage, 176 + backgroundOffset, 0, 20);
        switch (stageId) {
            case 2: {
                // Stars are drawn before the ground here, so the ground covers any star in its
                // rows.
                paintStars(g);
                int tileWidth = 84;
                int groundY = 176;
                // setClip replaces the earlier clip rather than narrowing it, so this strip covers
                // y 176 to 192, below the 178 rows the background was clipped to.
                g.setClip(0, groundY, 176, 17);
                // The copies start at -groundOffset, 84 - groundOffset and 168 - groundOffset;
                // with an offset of 78 that is x -78, 6 and 90.
                g.drawImage(groundImage, -groundOffset, groundY, 20);
                g.drawImage(groundImage, tileWidth - groundOffset, groundY, 20);
                g.drawImage(groundImage, tileWidth + tileWidth - groundOffset, groundY, 20);
                break;
            }
            case 3: {
                int tileWidth = 84;
                int groundY = 176;
                g.setClip(0, groundY, 176, 17);
                g.drawImage(groundImage, -groundOffset, groundY, 20);
                g.drawImage(groundImage, tileWidth - groundOffset, groundY, 20);
                g.drawImage(groundImage, tileWidth + tileWidth - groundOffset, groundY, 20);
                // The same three copies again, drawn 18 pixels above the top edge and clipped to
                // rows 0 to 16, so only their lower part shows along the top of the area.
                g.setClip(0, 0, 176, 17);
                g.drawImage(groundImage, -groundOffset, -18, 20);
                g.drawImage(groundImage, tileWidth - groundOffset, -18, 20);
                g.drawImage(groundImage, tileWidth + tileWidth - groundOffset, -18, 20);
                break;
            }
            default: {
                int groundX = 176;
                int groundY = 156;
                // The window starts at x 176 - groundOffset and is 62 wide. At offset 0 it lies
                // wholly right of the area; at 62, reached on frame 1860, it spans x 114 to 175.
                // Vertically it covers y 156 to 192.
                g.setClip(groundX - groundOffset, groundY, 62, 37);
                // Drawn 38 pixels above the window, so the window shows the image from its row 38
                // downward.
                g.drawImage(groundImage, groundX - groundOffset, groundY - 38, 20);
                // Drawn after the ground in this stage, so stars pass over it. paintStars widens
                // the clip to the full area first, so the stars are not cut to the ground window.
                paintStars(g);
                break;
            }
        }
    }

    /**
     * Draws each star as a two-pixel horizontal line in white and moves it
     * left. The movement happens here, not in update, so stars advance once per paint call.
     */
    public void paintStars(Graphics g) {
        // Needed because paint calls this after narrowing the clip in the default stage; without
        // the reset the stars would only show inside the ground window.
        g.setClip(0, 0, 176, 178);
        g.setColor(0xFFFFFF);
        for (int i = 0; i < starX.length; i++) {
            // Draws at the position from before this paint's move; a line from x to x + 1 on one
            // row lights two pixels.
            g.drawLine(starX[i], starY[i], starX[i] + 1, starY[i]);
            // three layers of stars scroll at different speeds
            if (i < 4) {
                // Indices 0 to 3 move 1 pixel per paint, 4 to 7 move 3 and 8 to 11 move 5.
                // Changing the array length changes which stars fall in each layer.
                starX[i]--;
            } else if (i < 8) {
                starX[i] -= 3;
            } else {
                starX[i] -= 5;
            }
            // A speed-3 star at x 2 goes to -1 and is reset to 176, one past the last visible
            // column. The next paint draws it at 176, outside the clip, and only the paint after
            // that shows it, at 175, 173 or 171 depending on its speed.
            if (starX[i] < 0) {
                starX[i] = 176;
            }
        }
    }
}
