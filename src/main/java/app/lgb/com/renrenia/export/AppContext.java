/*
 * Keeps one application Context in a static field behind a lazily created singleton. init must run
 * before getContext, which throws NullPointerException otherwise, and later init calls keep the
 * first context.
 */
package app.lgb.com.renrenia.export;

import android.content.Context;

public class AppContext {

    private static Context context;

    public static AppContext getInstance(){
        return InstanceHolder.instance;
    }

    public void init(Context context){
        if (AppContext.context == null){
            AppContext.context = context.getApplicationContext();
        }
    }

    public Context getContext(){
        if (context == null){
            throw new NullPointerException("u should init first");
        }
        return context;
    }

    private static class InstanceHolder{
        private final static AppContext instance = new AppContext();
    }

}
