/*
 * Turns looper messages into game callbacks: message 1 advances and reports a tick count, message
 * 2 reports a shake for the stair index in msg.obj and queues message 3 for the same index after
 * spikeDelayMs, and message 3 reports the spike. It never re-sends message 1 itself, so the owner
 * must re-arm it to keep ticking.
 */
package app.downstairs;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class TimerHandler extends Handler
{
    private TimerListener listener;
    private int tickCount;

    TimerHandler(Looper looper, TimerHandler.TimerListener listener)
    {
        super(looper);
        this.listener = listener;
        tickCount = 0;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // Pre-increment makes the first reported tick 1, not 0.
            case 1:
                // 计时
                if (listener != null)
                    listener.onTick(++tickCount);
                break;
            case 2:
                // 等待攻击
                int i = (Integer) msg.obj;
                if (listener != null)
                    listener.onShake(i);
                sendMessageDelayed(obtainMessage(3, i), GameConstants.spikeDelayMs);
                break;
            case 3:
                // 攻击
                int j = (Integer) msg.obj;
                if (listener != null)
                    listener.onSpike(j);
                break;
        }
    }

    public interface TimerListener
    {
        void onSpike(int stair);

        void onTick(int tick);

        void onShake(int stair);
    }
}
