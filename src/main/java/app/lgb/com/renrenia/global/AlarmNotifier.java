/*
 * Singleton that turns a measurement result into feedback: a tone, a vibration, or a notification.
 * Foreground and background are told apart by the tracker registered in init, which GoApplication
 * calls at startup. In the foreground, playMeasureRing, vibrateMeasure and alertIfOutOfRange play
 * sound or vibration. In the background only notifyLastData posts a notification, whose title is
 * read through the context given to setContext. The switches live in the SP_RENRENIA_SET
 * preferences file, while the limits and settings come from SP_RENRENIA. One MediaPlayer is shared
 * by both tones, and release frees it together with the vibrator and the notifications.
 */
package app.lgb.com.renrenia.global;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;

import app.lgb.com.renrenia.main.MainActivity;

import com.common.library.util.AppStateTracker;
import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.bean.SyncSetBean;
import com.renrenia.sdk.util.ParserUtils;
import com.lgb.coating.R;

import java.io.IOException;

public class AlarmNotifier {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static AlarmNotifier instance;
	/**
	 * Written only by the tracker callbacks, and read by every feedback method to choose between
	 * sound, vibration or a notification.
	 */
	private boolean inBackground = false;
	
	private Context context;
	private Vibrator vibrator;
	/**
	 * Shared by the measure tone and the alarm tone. It is created and prepared once, and each
	 * later start replays the same sound.
	 */
	private MediaPlayer player;
	private NotificationManager notificationManager;
	
	private AlarmNotifier() {}
	
	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized AlarmNotifier getInstance() {
		if (instance == null) {
			instance = new AlarmNotifier();
		}
		return instance;
	}
	
	/**
	 * onBackground() marks the app as in the background and onForeground() as in the foreground.
	 * Until either fires, the instance acts as foreground.
	 */
	public void init(Application app) {
		AppStateTracker.track(app, new AppStateTracker.AppStateListener() {
			@Override
			public void onBackground() {
				inBackground = true;
			}
			@Override
			public void onForeground() {
				inBackground = false;
			}
		});
	}
	
	/** 播放：测量提示音 */
	public void playMeasureRing() {
		// Plays only in the foreground and only when the measure ring switch is on.
		if (!inBackground && isMeasureRing()) {
			// A null player after release, or on first use, is rebuilt with the default
			// notification sound. If prepare throws, the method returns without playing.
			if (player == null) {
				player = new MediaPlayer();
				try {
					player.setDataSource(GoApplication.getInstance(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
					player.prepare();
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
			}
			player.start();
		}
	}

	/** 播放：测量提示震动 */
	public void vibrateMeasure() {
		if (!inBackground && isMeasureVibrator()) {
			vibrator = (Vibrator) GoApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
			// With the Android vibration pattern, this waits 50 ms and then vibrates for 50 ms. A
			// repeat index of -1 plays the pattern once.
			long[] pattern = {50, 50};
			vibrator.vibrate(pattern, -1);
		}
	}

	/** 播放：报警提醒音 */
	public void alertIfOutOfRange(float value) {
		if (!inBackground) {
			// An alarm needs the saved settings with the alarm switch on and saved data that holds
			// the limits. If any of these is missing, nothing happens.
			SyncSetBean syncSetBean = PrefsHelper.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_SET", SyncSetBean.class);
			if (syncSetBean != null) {
				if (syncSetBean.isAlarm()) {
					SyncDataBean mData = PrefsHelper.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_DATA", SyncDataBean.class);
					if (mData != null) {
						float loLimit = mData.getLoLimit();
						float hiLimit = mData.getHiLimit();
						// A limit of -1 is unset and bounds nothing. Only values strictly inside the
						// set limits stay silent. A value equal to a set limit alerts.
						if ((loLimit == -1 || loLimit < value) && (hiLimit == -1 || value < hiLimit)) {
							return;
						}
						
						// Reached only for out-of-range values. For example, with limits 10 and
						// 50, the values 5, 10 and 60 get here, while 30 returned above.
						if (isWarningVibrator()) {
							vibrator = (Vibrator) GoApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
							// Waits 50 ms, vibrates 300 ms, pauses 300 ms and vibrates 300 ms
							// again. This is longer than the measure pattern.
							long[] pattern = {50, 300, 300, 300};
							vibrator.vibrate(pattern, -1);
						}

						// When the measure ring switch is on, the alarm tone is not played here.
						if (isWarningRing() && !isMeasureRing()) {
							if (player == null) {
								player = new MediaPlayer();
								try {
									player.setDataSource(GoApplication.getInstance(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
									player.prepare();
								} catch (IOException e) {
									e.printStackTrace();
									return;
								}
							}
							player.start();
						}
					}
				}
			}
		}
	}
	
	/** 通知：收到测量结果数据 */
	public void notifyLastData(float value) {
		// Posts only in the background. In the foreground the sound and vibration methods cover
		// the result.
		if (inBackground) {
			// Unit 0 is used when no settings are saved.
			int unitId = 0;
			SyncSetBean setBean = PrefsHelper.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_SET", SyncSetBean.class);
			if (setBean != null) {
				unitId = setBean.getUnit();
			}
			
			// Builds the value converted to the unit, a space and the unit label. This text is
			// appended to the title string.
			String unitValue = ParserUtils.buildValue(value, unitId) + " " + ParserUtils.buildUnit(unitId);
			
			if (notificationManager == null) {
				notificationManager = (NotificationManager) GoApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
			}

			Notification notification;
			Notification.Builder builder = new Notification.Builder(GoApplication.getInstance())
			     .setContentTitle(this.context.getString(R.string.dialog_last_data) + unitValue)
			     .setSmallIcon(R.drawable.ic_app_logo)
			     .setContentIntent(this.buildContentIntent());


			// Notification.Builder.build exists from API 16. Older versions use getNotification.
			if(Build.VERSION.SDK_INT >= 16){
				notification = builder.build();
			}else{
				notification = builder.getNotification();
			}
			
			// Auto-cancel removes the notification when it is tapped. Plain assignment replaces
			// any flags the builder set.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// The fixed id 100 makes each new result replace the previous notification instead of
			// adding another.
			notificationManager.notify(100, notification);
		}
	}
	
	/** 停止：提示音、震动和通知 */
	public void release() {
		// After release, the next tone call creates a fresh player.
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		if (vibrator != null) {
			vibrator.cancel();
			vibrator = null;
		}
		if (notificationManager != null) {
			// cancelAll removes every notification of this app, not only id 100.
			notificationManager.cancelAll();
			notificationManager = null;
		}
	}
	
	public void setContext(Context context) {
		this.context = context;
	}

	/** 编辑：测量提示音 */
	public void setMeasureRing(boolean boolValue) {
		// Each setter writes one switch that the matching is* method below reads back.
		PrefsHelper.getInstance().putBoolean("SP_RENRENIA_SET", "KEY_MEASURE_RING", boolValue);
	}
	
	/** 编辑：测量提示震动 */
	public void setMeasureVibrator(boolean boolValue) {
		PrefsHelper.getInstance().putBoolean("SP_RENRENIA_SET", "KEY_MEASURE_VIBRATOR", boolValue);
	}
	
	/** 编辑：报警提醒音 */
	public void setWarningRing(boolean boolValue) {
		PrefsHelper.getInstance().putBoolean("SP_RENRENIA_SET", "KEY_WARNING_RING", boolValue);
	}

	/** 编辑：报警提醒震动 */
	public void setWarningVibrator(boolean boolValue) {
		PrefsHelper.getInstance().putBoolean("SP_RENRENIA_SET", "KEY_WARNING_VIBRATOR", boolValue);
	}

	/** 构建通知点击意图 **/
	private PendingIntent buildContentIntent() {
		final Intent launcher = new Intent(GoApplication.getInstance(), MainActivity.class);
		// Tapping the notification opens MainActivity, using request code 0 and no flags.
		return PendingIntent.getActivity(GoApplication.getInstance(), 0, launcher, 0);
	}

	/** 读取：测量提示音 */
	public boolean isMeasureRing() {
		// Unset switches read as false. These live in SP_RENRENIA_SET, so clearing SP_RENRENIA leaves
		// them intact.
		return PrefsHelper.getInstance().getBoolean("SP_RENRENIA_SET", "KEY_MEASURE_RING");
	}
	
	/** 读取：测量提示震动 */
	public boolean isMeasureVibrator() {
		return PrefsHelper.getInstance().getBoolean("SP_RENRENIA_SET", "KEY_MEASURE_VIBRATOR");
	}
	
	/** 读取：报警提醒音 */
	public boolean isWarningRing() {
		return PrefsHelper.getInstance().getBoolean("SP_RENRENIA_SET", "KEY_WARNING_RING");
	}
	
	/** 读取：报警提醒震动 */
	public boolean isWarningVibrator() {
		return PrefsHelper.getInstance().getBoolean("SP_RENRENIA_SET", "KEY_WARNING_VIBRATOR");
	}
	
	
}
