/*
 * Shows the splash layout for two seconds, then opens DeviceActivity when no bound MAC is stored,
 * or MainActivity when one is, and finishes itself. The timer is created lazily in startCountdown,
 * and onDestroy cancels it so that leaving the splash early does not open the next screen.
 */
package app.lgb.com.renrenia.splash;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import app.lgb.base.LayoutActivity;
import app.lgb.com.renrenia.global.AppSettings;
import app.lgb.com.renrenia.main.MainActivity;

import com.lgb.coating.R;

public class SplashActivity extends LayoutActivity{
    private CountDownTimer countDownTimer;

    /**
     * 开启启动倒计时
     * @param time，单位：s
     */
    private void startCountdown(int time) {
        if (countDownTimer==null) {
            // The total is time times 1000 ms with 1000 ms ticks, so startCountdown(2) fires
            // onFinish after 2000 ms; onTick does nothing.
            countDownTimer = new CountDownTimer(time*1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    //根据本地缓存判断是跳转到DeviceActivity，还是MainActivity
                    String boundMac = AppSettings.getBoundMac();
                    // TextUtils.isEmpty is true for null as well as an empty string, so a MAC that
                    // was never saved also leads to the device list.
                    if (TextUtils.isEmpty(boundMac)){
                        startActivity(new Intent(SplashActivity.this, DeviceActivity.class));
                    }else{
                        startActivity(new Intent(SplashActivity.this,MainActivity.class));
                    }
                    // Finishing the splash keeps Back from returning to it.
                    finish();
                }
            };
        }
        countDownTimer.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initViews() {
        startCountdown(2);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
