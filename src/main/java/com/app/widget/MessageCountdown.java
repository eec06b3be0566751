/*
 * Counts a message's recall time down once per second. Each remaining value is written to the
 * message and the database before it is passed to the callback.
 */
package com.app.widget;

import android.os.CountDownTimer;

import com.app.db.MessageDbManager;
import com.app.model.Message;

/**
 * 撤回消息的倒计时：每秒报告剩余秒数并记在消息上（也存入数据库），结束时报告 0
 */
public class MessageCountdown extends CountDownTimer {
    private final Message message;
    private final CountdownCallback callback;

    public MessageCountdown(Message message, CountdownCallback callback) {
        // Recall time is in seconds, so 30 gives a 30000 ms timer with 1000 ms ticks.
        super(message.getRecallTime() * 1000, 1000);
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up, so a tick with 29400 ms left reports (29400 + 999) / 1000 = 30 rather than
        // 29.
        message.setRecallTime((millisUntilFinished + 999) / 1000);
        MessageDbManager.getInstance().updateRecallTime(message.getId(), message.getRecallTime());
        callback.onCallBack(message.getRecallTime());
    }

    @Override
    public void onFinish() {
        message.setRecallTime(0);
        MessageDbManager.getInstance().updateRecallTime(message.getId(), 0);
        callback.onCallBack(0);
    }
}
