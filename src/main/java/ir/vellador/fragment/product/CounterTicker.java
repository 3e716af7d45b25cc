/*
 * Steps a count by one on each run, upward or downward as fixed at construction, and reports each
 * new value to a Handler in a message bundle under the key "yo". Each run then posts a fresh
 * ticker holding the updated count to run 50 ms later, so the value is passed along a chain of
 * instances.
 */
package ir.vellador.fragment.product;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class CounterTicker implements Runnable {
    private final Handler handler;
    private final boolean increasing;
    private int count;

    CounterTicker(Handler handler, int count, boolean increasing) {
        this.handler = handler;
        this.increasing = increasing;
        this.count = count;
    }

    @Override
    public void run() {
        if (increasing) {
            count++;
            Message message = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("yo", count);
            message.setData(bundle);
            handler.sendMessage(message);
            handler.postDelayed(new CounterTicker(handler, count, increasing), 50);
        } else {
            count--;
            Message message = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("yo", count);
            message.setData(bundle);
            handler.sendMessage(message);
            handler.postDelayed(new CounterTicker(handler, count, increasing), 50);
        }

    }
}
