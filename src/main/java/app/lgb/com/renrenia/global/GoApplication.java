package app.lgb.com.renrenia.global;

import android.app.Application;
import android.os.StrictMode;

import app.lgb.com.renrenia.export.AppContext;
import app.lgb.com.renrenia.export.ShareHelper;

import com.d.a.c.b_2;
import com.d.a.c.d;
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
		
		// Must come before the init calls: PrefsHelper and AlarmNotifier reach the application
		// through getInstance().
		instance = this;
		AppContext.getInstance().init(instance);
		d.a("LOG_TAG").a(b_2.NONE);

		AlarmNotifier.getInstance().init(instance);
		ShareHelper.getInstance().loadShareTargets(this);
		SdkManager.getInstance().init(this);
		SdkManager.getInstance().setSyncTimeOut(5);

		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();

	}

}
