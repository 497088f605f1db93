/*
 * Cancels a CountDownTimer when one is given and ignores null.
 */
package app.lgb.com.renrenia.export;

import android.os.CountDownTimer;

public class TimerUtils {

    public static void cancelTimer(CountDownTimer timer){
        if(timer!=null)
            timer.cancel();
    }
}
