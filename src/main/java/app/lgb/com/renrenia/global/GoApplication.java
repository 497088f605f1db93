/*
 * Process-wide Application that stores itself as a static instance and then initializes locale,
 * logging, alarms, share targets and the SDK.
 */
package app.lgb.com.renrenia.global;

import android.app.Application;
import android.os.StrictMode;

import app.lgb.com.renrenia.export.AppContext;
import app.lgb.com.renrenia.export.LocaleUtils;
import app.lgb.com.renrenia.export.ShareHelper;

import com.common.library.log.LogLevel;
import com.common.library.log.Logs;
import com.renrenia.sdk.global.SdkManager;

public class GoApplication extends Application {
	// 当前程序进程的实例
	private static GoApplication instance;
	
	public static GoApplication getInstance() {
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Must come first, because PrefsHelper and AlarmNotifier get their context through
		// getInstance.
		instance = this;
		AppContext.getInstance().init(instance);
		// Log level NONE turns off this library's log output under that tag.
		Logs.createSettings("LOG_TAG").setLogLevel(LogLevel.NONE);
		LocaleUtils.applySavedLocale();

		AlarmNotifier.getInstance().init(instance);
		ShareHelper.getInstance().loadShareTargets(this);
		SdkManager.getInstance().init(this);
		SdkManager.getInstance().setSyncTimeOut(5);

		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();

	}

}
