/*
 * Runs one game session on a background looper. A tick every stairDelayMs raises the current
 * stair, and when a tick number matches a level key in the config the level switches: the pool of
 * stair indices is refilled and, if the level sets a delay, a repeating task restarts that draws
 * one index per delay and schedules a shake and then a spike for it. Lives drop on type 3 stairs
 * or through loseLife; reaching zero plays the end sound, notifies the listener and clears all
 * pending messages. Level setup runs on the caller's thread at start and on the looper afterwards,
 * and the stair pool is accessed under a lock.
 */
package app.downstairs;

import android.content.Context;
import android.os.HandlerThread;
import android.util.Log;

import config.LevelConfig;
import config.StairSetting;
import render.SoundPlayer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

class DownStairsGame
{
    private final String tag = DownStairsGame.class.getSimpleName();
    private Context context;
    private DownStairsGame.DownStairsListener listener;
    private final Object lock = new Object();
    private WeightedStairPicker stairChooser;
    private Map levelMap;
    private TimerHandler timerHandler;
    private int lives;
    private int currentStair;
    private long stairDelay;
    private LinkedList stairPool;
    private LevelConfig config;
    private Runnable stairTask;

    DownStairsGame(Context c, LevelConfig config, DownStairsGame.DownStairsListener listener)
    {
        this.context = c;
        this.config = config;
        this.levelMap = config.getLevels();
        // Logs the level map before validation and startGame.
        logLevels(this.levelMap);
        this.lives = config.getStartLives();
        config.validate();
        this.stairDelay = GameConstants.initialDelayMs;
        this.listener = listener;
        // startGame calls selectLevel(0) on this thread, so if the config has a level "0" its role
        // reaches the listener before the constructor returns.
        startGame();
    }

    private void onGameOver()
    {
        SoundPlayer.playAsset(context, "downstairs/game_over.mp3");
        if (listener != null)
        {
            listener.onEnd();
        }
        if (timerHandler != null)
            timerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Looks the level up by its decimal string key, so tick 12 reads key "12"; ticks with no entry
     * change nothing.
     */
    private void selectLevel(int level)
    {
        if (levelMap == null || levelMap.get(String.valueOf(level)) == null)
        {
            return;
        }
        StairSetting setting = (StairSetting) levelMap.get(String.valueOf(level));
        setting.prepare();
        stairChooser.attach(null);

        // Drops shakes still waiting from the old level; spikes already queued as message 3 are
        // not removed and still fire.
        timerHandler.removeMessages(2);
        // Refills the pool with indices 0 to stairCount-1, so each of the six stairs can shake
        // once again under the new level.
        resetStairs();

        // With a zero delay no new chain starts, and any running chain keeps its old delay while
        // drawing from the refilled pool.
        if (setting.getStairDelaySeconds() != 0)
        {
            // Seconds to milliseconds; a setting of 2 gives 2000 ms between draws.
            stairDelay = (long) (setting.getStairDelaySeconds() * 1000);
            // Each level change starts a new self-repeating scheduleStair chain; the previous
            // chain is removed first.
            if (stairTask != null)
                timerHandler.removeCallbacks(stairTask);
            scheduleStair();
        }
        if (listener != null)
        {
            listener.onRoleChanged(setting.getRole());
            // Level 0 comes only from startGame, because ticks start at 1, so it gets the role
            // change without the level-up sound.
            if (level != 0)
            {
                SoundPlayer.playAsset(context, "downstairs/level_up.mp3");
                listener.onLevelUp();
            }
        }
    }

    /**
     * 输出关卡配置日志
     */
    private void logLevels(Map levelMap)
    {
        if (levelMap == null)
            return;
        Iterator<String> stringIterator = levelMap.keySet().iterator();
        // Only the first key the iterator yields is logged, and prepare is called on that setting
        // before the constructor validates the config.
        if (stringIterator.hasNext())
        {
            String key = stringIterator.next();
            Log.d(tag, "key:" + key);
            StairSetting setting = (StairSetting) levelMap.get(key);
            Log.d(tag, "role:" + setting.getRole() + ", attack:" + setting.getStairDelaySeconds());
            new StringBuilder()
                    .append("normal:");
            setting.prepare();
        }
    }

    /**
     * Removes and returns a random remaining index, so each index is drawn at most once per
     * refill; -1 means the pool is empty.
     */
    private synchronized int pollRandomStair()
    {
        synchronized (lock)
        {
            // remove(int) removes by position, not by value, and returns the Integer stored there.
            if (stairPool.size() > 0)
                return (Integer) stairPool.remove(new Random().nextInt(stairPool.size()));
            else
                return -1;
        }
    }

    /**
     * Receives the already-decremented life count; the game ends only when that count is exactly
     * zero.
     */
    private void onHurt(int i)
    {
        SoundPlayer.playAsset(context, "downstairs/hurt.mp3");
        if (listener != null)
            listener.onHurtSound();
        notifyDamage(i);
        if (lives == 0)
        {
            onGameOver();
        }
    }

    void loseLife()
    {
        onHurt(--lives);
    }

    /**
     * Clearing the handler stops both the tick and the stair chains, and quitting the looper ends
     * the HandlerThread. The null checks in onTick and scheduleStair depend on timerHandler being
     * null after this.
     */
    void release()
    {
        if (timerHandler != null)
        {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler.getLooper().quit();
            timerHandler = null;
        }
        context = null;
        config = null;
        listener = null;
    }

    private void notifyDamage(int i)
    {
        if (listener != null)
            listener.onDamage(i);
    }

    private void startGame()
    {
        HandlerThread handlerThread = new HandlerThread("DownStairsGame");
        handlerThread.start();
        // These callbacks run on the HandlerThread, not on the thread that built the game.
        timerHandler = new TimerHandler(handlerThread.getLooper(), new TimerHandler.TimerListener()
        {
            @Override
            public void onTick(int level)
            {
                // The tick count serves as both the stair number and the level key tried by
                // selectLevel.
                currentStair = level;
                selectLevel(level);
                if (listener != null)
                    listener.onStairChanged(currentStair);
                // Re-arming message 1 here keeps ticks coming every stairDelayMs, because
                // TimerHandler does not repeat it.
                if (timerHandler != null)
                    timerHandler.sendEmptyMessageDelayed(1, GameConstants.stairDelayMs);
            }

            @Override
            public void onShake(int stair)
            {
                // The shake and spike sounds play only while a listener is set.
                if (listener != null)
                {
                    listener.onSpikeShake(stair);
                    SoundPlayer.playAsset(context, "downstairs/spike_shake.mp3");
                }
            }

            @Override
            public void onSpike(int stair)
            {
                if (listener != null)
                {
                    listener.onSpikeAttack(stair);
                    SoundPlayer.playAsset(context, "downstairs/spike_attack.mp3");
                }
            }
        });
        timerHandler.sendEmptyMessageDelayed(1, GameConstants.stairDelayMs);
        // Must be created before selectLevel(0), which calls attach on it.
        stairChooser = new WeightedStairPicker();
        resetStairs();
        selectLevel(0);
    }

    /**
     * Creates the pool on first use and refills it in place, under the same lock that
     * pollRandomStair takes.
     */
    private void resetStairs()
    {
        synchronized (lock)
        {
            if (stairPool == null)
                stairPool = new LinkedList();
            stairPool.clear();
            for (int i = 0; i < GameConstants.stairCount; i++)
            {
                stairPool.add(i);
            }
        }
    }

    /**
     * Appends an index for later draws; duplicates are accepted, so an index added twice can shake
     * twice.
     */
    public void addStair(int k)
    {
        synchronized (stairPool)
        {
            stairPool.add(k);
        }
    }

    /**
     * Ends the game regardless of the remaining lives: the listener sees a damage count of 0
     * before onEnd.
     */
    void endGame()
    {
        lives = 0;
        notifyDamage(0);
        onGameOver();
    }

    /**
     * Type 3 costs a life and may end the game; types 1 and 2 and any other value only play a
     * sound.
     */
    void onStairStepped(int stairType)
    {
        switch (stairType)
        {
            case 3:
                onHurt(--lives);
                return;
            case 1:
                SoundPlayer.playAsset(context, "downstairs/disappear_stair.mp3");
                return;
            case 2:
                SoundPlayer.playAsset(context, "downstairs/spring_stair.mp3");
                return;
            default:
                SoundPlayer.playAsset(context, "downstairs/normal_stair.mp3");
                return;
        }

    }

    int getCurrentStair()
    {
        return this.currentStair;
    }

    int getLives()
    {
        return lives;
    }

    public float getSpeed()
    {
        return 0;
    }

    public float getFallSpeed()
    {
        return 0;
    }

    /**
     * Each run draws one index, queues its shake after stairDelay and re-posts itself with the
     * same delay. With 2000 ms and six indices, shakes come at 2, 4, … 12 s, each followed by a
     * spike spikeDelayMs later; after that the task keeps re-posting without shaking until a level
     * change refills the pool.
     */
    private void scheduleStair()
    {
        final int stair = pollRandomStair();
        if (timerHandler != null)
        {
            if (stair >= 0)
                timerHandler.sendMessageDelayed(timerHandler.obtainMessage(2, stair), stairDelay);
            // stairTask always holds the newest pending runnable, which is what selectLevel
            // cancels.
            stairTask = new Runnable()
            {
                @Override
                public void run()
                {
                    scheduleStair();
                }
            };
            timerHandler.postDelayed(stairTask, stairDelay);
        }

    }

    /**
     * onDamage receives the remaining lives; onRoleChanged receives the role from the level's
     * setting.
     */
    public static interface DownStairsListener
    {
        void onEnd();

        void onDamage(int lives);

        void onLevelUp();

        void onRoleChanged(int level);

        void onHurtSound();

        void onSpikeAttack(int stair);

        void onStairChanged(int stair);

        void onSpikeShake(int stair);

    }

    public WeightedStairPicker getStairChooser()
    {
        return stairChooser;
    }
}
