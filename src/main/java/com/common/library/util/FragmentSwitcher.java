/*
 * Shows one fragment at a time in a container, keyed by string tags. Each TabEntry pairs a tag
 * with a fragment class and may map child tags to further classes. switchTo reuses a fragment the
 * manager already holds under that tag. Otherwise it builds one from the entries, matching tags
 * ignoring case. Every switch hides all known fragments in one transaction, then shows or adds the
 * target in a second one.
 */
package com.common.library.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * fragment管理类: 增删改查判断 嵌套fragment
 */
public class FragmentSwitcher {

    private FragmentManager fragmentManager;
    /**
     * Filled by copying the constructor's list, so later changes to the caller's list are not seen
     * here; the TabEntry objects themselves are shared.
     */
    private List<TabEntry> fragmentEntries = new ArrayList<>();
    private int containerId;

    public FragmentSwitcher(FragmentManager fragmentManager, int containerId, List<TabEntry> entries) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        fragmentEntries.addAll(entries);
    }
    //外界通过switchTo("tab_one")  通过抽象标识来操作Fragment

    private void hideAll() {
        // Hides, in one transaction, every fragment the manager holds under an entry tag or a
        // child tag; tags with no fragment are skipped.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment;
        Map<String, Class> childClass;
        for (TabEntry entry : fragmentEntries) {

            //tabclass
            fragment = fragmentManager.findFragmentByTag(entry.getTag());
            if (fragment != null) {
                transaction.hide(fragment);
            }
            //childclasses
            childClass = entry.getChildClasses();

            if(childClass != null){
                Set<String> keys = childClass.keySet();

                for (String key : keys){
                    fragment = fragmentManager.findFragmentByTag(key);
                    if(fragment != null){
                        transaction.hide(fragment);
                    }
                }
            }


        }

        // commitAllowingStateLoss lets the hide go through even after the host's state was saved,
        // where commit would throw.
        transaction.commitAllowingStateLoss();
    }

    private void showFragment(Fragment fragment) {
        // Hiding everything first leaves the target as the only visible fragment once both
        // transactions have run.
        hideAll();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment != null) {
            transaction.show(fragment);
            // This step uses commit, so it needs the host's state not yet to be saved.
            transaction.commit();
        }
    }

    private void addFragment(Fragment fragment, String tag) {
        // A null manager or a null fragment, as when switchTo matched no class, adds nothing.
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragment != null) {
                transaction.add(containerId, fragment, tag);
                transaction.commitAllowingStateLoss();
            }
        }
    }


    /**
     * 重建主fragment
     *
     * @param entries entries
     */
    public void updateEntries(List<TabEntry> entries) {
        // An old entry goes when a new one has its tag, matched ignoring case as switchTo matches,
        // so switchTo builds the new entry's class.
        for (TabEntry entry : entries) {
            for (Iterator<TabEntry> old = fragmentEntries.iterator(); old.hasNext(); ) {
                if (old.next().getTag().equalsIgnoreCase(entry.getTag())) {
                    old.remove();
                }
            }
            // The fragment lookup uses the exact tag, unlike the case-insensitive match above. A
            // fragment added earlier under a differently cased tag is therefore left in place.
            removeFragment(entry.getTag());
        }
        // New entries go after the surviving old ones. Order matters because switchTo scans the
        // list from the start.
        fragmentEntries.addAll(entries);
    }
    /**
     * 切换到标识对应的fragment
     *
     * @param tag 标识
     * @return 已存在并直接显示返回true，新建返回false
     */
    public boolean switchTo(String tag) {//switchTo("tab_one")
        //通过fragmentManager获取fragment标识 if 如果标识存在就显示标识的fragment
        //否则通过重新创建一个新的fragment
        //重新创建的过程就是满足entry的条件之后创建对象
        Fragment fragment = fragmentManager.findFragmentByTag(tag);

        // The lookup uses the exact tag that addFragment used, so a fragment is reused only when
        // the spelling matches the earlier switchTo call.
        if (fragment != null) {

            showFragment(fragment);//fragmentManager中已有此fragment
            return true;

        } else {

            try {
                // Entries are scanned in list order, and each entry's own tag is checked before
                // its child tags.
                for (TabEntry entry : fragmentEntries) {

                    if (tag.equalsIgnoreCase(entry.getTag())) {//匹配成功 addFragment
                        fragment = (Fragment) entry.getFragmentClass().newInstance();//tabentry
                        break;
                    }
                    //在子fragment中查找匹配的标识
                    Map<String ,Class> childClasses = entry.getChildClasses();
                    if(childClasses != null){
                        Set<String> keys = childClasses.keySet();
                        for (String key : keys){
                            if(key.equalsIgnoreCase(tag)){
                                fragment = (Fragment) childClasses.get(key).newInstance();
                                // This break leaves only the child-tag loop, so later entries are
                                // still scanned and a later match replaces this fragment. For
                                // example, with entry A holding child "x" and entry B tagged "x",
                                // switchTo("x") builds A's child, then B's fragment, and adds B's.
                                break;
                            };



                        }
                    }


                }
            } catch (InstantiationException e) {
                // Reached when a class has no accessible no-argument constructor. The fragment
                // keeps any earlier match or stays null.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // When nothing matched, the fragment is null: everything is still hidden, nothing is
            // added, and false is returned.
            hideAll();
            // The fragment is added under the caller's tag, not the entry's, so later exact
            // lookups need that same spelling.
            addFragment(fragment, tag);
            return false;
        }
    }


    /**
     * Looks up the exact tag and does nothing when no fragment is found; it commits with commit,
     * not commitAllowingStateLoss.
     */
    public void removeFragment(String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }

    }

    /**
     * 用来保存fragment的信息
     *
     * @param fragmentClass fragment的class
     * @param tag           tab的标识
     */
    public static class TabEntry {

        /**
         * switchTo creates instances of this class with newInstance and casts them to Fragment.
         * The class therefore needs an accessible no-argument constructor and must extend
         * Fragment.
         */
        private Class fragmentClass;
        private String tag;
        /**
         * Starts empty and is handed out mutable by getChildClasses, which is how child tags are
         * added. switchTo matches keys ignoring case, while hideAll looks them up exactly, so a
         * child added as "X" under key "x" is not hidden.
         */
        private Map<String,Class> childClasses;

        public TabEntry(Class fragmentClass, String tag) {
            this.fragmentClass = fragmentClass;
            this.tag = tag;
            childClasses = new HashMap<>();

        }

        public Class getFragmentClass() {
            return fragmentClass;
        }

        public String getTag() {
            return tag;
        }

        public Map<String, Class> getChildClasses() {
            return childClasses;
        }
    }

}
