/*
 * Singleton that owns one FragmentSwitcher for three tabs, in the order data, group, settings,
 * hosted in ly_fragment_content. init builds the switcher only while navigator is null, so a later
 * init with another activity keeps the old switcher unless release ran first. resetTabs passes the
 * same three entries back to the switcher and needs init to have run, or navigator is null.
 */
package app.lgb.com.renrenia.export;

import app.lgb.com.renrenia.main.DataFragment;
import app.lgb.com.renrenia.main.GroupFragment;
import app.lgb.com.renrenia.main.SettingsFragment;

import com.common.library.base.BaseActivity;
import com.common.library.util.FragmentSwitcher;

import com.lgb.coating.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentNavigator {

    /**
     * The entries are created once per instance and reused by both init and resetTabs, so the tags
     * stay the same across resets.
     */
    FragmentSwitcher.TabEntry dataTab = new FragmentSwitcher.TabEntry(DataFragment.class, "FRAGMENT_DATA");
    FragmentSwitcher.TabEntry groupTab = new FragmentSwitcher.TabEntry(GroupFragment.class, "FRAGMENT_GROUP");
    FragmentSwitcher.TabEntry settingsTab = new FragmentSwitcher.TabEntry(SettingsFragment.class, "FRAGMENT_SETTINGS");
    public FragmentSwitcher navigator;

    public static FragmentNavigator getInstance() {
        return InstanceHolder.instance;
    }

    public void init(BaseActivity act) {
        if (navigator == null) {
            List<FragmentSwitcher.TabEntry> tabs = new ArrayList<>();
            tabs.add(dataTab);
            tabs.add(groupTab);
            tabs.add(settingsTab);
            navigator = new FragmentSwitcher(act.getSupportFragmentManager(), R.id.ly_fragment_content, tabs);
        }
    }

    public void resetTabs(){
        List<FragmentSwitcher.TabEntry> tabs = new ArrayList<>();
        tabs.add(dataTab);
        tabs.add(groupTab);
        tabs.add(settingsTab);
        navigator.updateEntries(tabs);
    }

    public void release(){
        navigator = null;
    }

    public static class InstanceHolder {
        private final static FragmentNavigator instance = new FragmentNavigator();
    }

}
