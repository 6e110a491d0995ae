/*
 * Serves a WebActivity as tab listener, config listener and result listener. A tab click posts
 * either a URL load or an activity task to the UI thread, chosen by mode. A config callback shows
 * an error alert for a null or failed config. For a good config it first runs the one-time plugin
 * startup, guarded by a lock on PluginManager and its initialized flag, when the user has agreed
 * or no agreement class loads. It then applies the config and opens its URL. A dispatched result
 * refreshes the page unless a conditional false vetoes it.
 */
package com.lt.app;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.lt.app.views.LTTabView;
import com.lt.plugin.IAgreement;
import com.lt.plugin.IBdMtj;
import com.lt.plugin.IGdtAction;
import com.lt.plugin.IMtaStat;
import com.lt.plugin.IPluginApplicationInit;
import com.lt.plugin.IPluginInit;
import com.lt.plugin.ITTStat;
import com.lt.plugin.PluginInitializer;
import com.lt.plugin.PluginManager;

import java.util.ArrayList;

import site.gfjhjf.admins.R;

public final class WebActivityCallback implements LTTabView.OnTabListener, App.ConfigListener, callbacks.ResultDispatcher.Listener {
    /**
     * Selects the tab-click behavior only; onConfig and onResult act the same for every mode.
     */
    public final int mode;
    public final WebActivity activity;

    public WebActivityCallback(WebActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onTabClick(String url) {
        switch (this.mode) {
            case 0:
                // Mode 0 posts a LoadUrlTask for the clicked URL; the 1 passed here takes the same
                // loadUrl call as any other LoadUrlTask mode.
                activity.runOnUiThread(new LoadUrlTask(activity, url, 1));
                return;
            default:
                // Any other mode hands the URL to tasks.ActivityTask with code 2 instead of
                // loading it directly.
                activity.runOnUiThread(new tasks.ActivityTask(activity, 2, url));
                return;
        }
    }

    @Override
    public void onConfig(appconfig.AppConfig config) {
        if (config == null) {
            // A null config is treated as a network failure: the alert shows the network_error
            // string, a DismissAction with code 1 handles its dismissal, and no URL is opened.
            DialogUtil.showAlert(activity, activity.getString(R.string.network_error), new dialogs.DismissAction(1, activity));
        } else if (!config.isOk) {
            // A config that arrived but is not ok shows its own msg and closes the activity once
            // the alert is dismissed, so nothing is loaded.
            DialogUtil.showAlert(activity, config.msg, new FinishOnDismissListener(activity));
        } else {
            // Each flag check below casts the result of get to Boolean and unboxes it, so a null
            // value would throw NullPointerException and a non-Boolean one ClassCastException.
            features.FeatureFlags flags = new features.FeatureFlags(6);
            // Startup runs when the user has agreed, or when no agreement class can be loaded so
            // there is nothing to agree to. Otherwise it is skipped, but the config is still
            // applied and its URL opened below.
            if (PluginManager.hasAgreed(activity)
                    || (IAgreement) PluginManager.loadClass("com.lt.plugin.agreement.Agreement") == null) {
                // Runs the queued tasks and initializes the enabled plugins only once.
                synchronized (PluginManager.class) {
                    // The flag is read and later set under the same lock, so two configs arriving
                    // together cannot both run startup; once it is set, later configs go straight
                    // to applying the config.
                    if (!PluginManager.initialized) {
                        // Tasks run on this thread in list order while the lock is held; the size
                        // is read once, so a task added to the list during the loop does not run
                        // and is cleared with the rest.
                        ArrayList list = PluginManager.pendingTasks;
                        if (list != null && !list.isEmpty()) {
                            int size = list.size();
                            int index = 0;
                            // If a task throws, the exception leaves onConfig, initialized stays
                            // false and the list is not cleared, so the next good config runs
                            // every task again, including those that already ran.
                            while (index < size) {
                                Object task = list.get(index);
                                index++;
                                ((Runnable) task).run();
                            }
                            PluginManager.pendingTasks.clear();
                            // After this the queue field is null, which the null check above
                            // already allows for.
                            PluginManager.pendingTasks = null;
                        }
                        // Plugin startup runs only when the application context is an Application;
                        // otherwise it is skipped, yet initialized is still set to true below.
                        if (activity.getApplicationContext() instanceof Application) {
                            // Each block tests one numbered feature flag and, when it is on, asks
                            // PluginManager for a plugin by name or by class; blocks run top to
                            // bottom, so this is the order in which plugins are looked up.
                            if (((Boolean) flags.get(61)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("UApp");
                            }
                            if (((Boolean) flags.get(90)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("TTAd");
                            }
                            if (((Boolean) flags.get(176)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("TTGm");
                            }
                            if (((Boolean) flags.get(126)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("Gdt");
                            }
                            // This one is loaded by class name and started directly; a null result
                            // is skipped.
                            if (((Boolean) flags.get(47)).booleanValue()) {
                                IBdMtj iBdMtj = (IBdMtj) PluginManager.loadClass("com.lt.plugin.bdmtj.PBdMtj");
                                if (iBdMtj != null) {
                                    iBdMtj.start();
                                }
                            }
                            if (((Boolean) flags.get(35)).booleanValue()) {
                                try {
                                    // Without GET_META_DATA, metaData would be null.
                                    BaseBundle metaData = activity.getPackageManager()
                                            .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
                                    // String.valueOf of a missing key gives the text "null", which
                                    // passes this check; only a value whose text is empty stops
                                    // the stat start.
                                    if (metaData != null && !TextUtils.isEmpty(String.valueOf(metaData.get("TA_APPKEY")))) {
                                        IMtaStat iMtaStat = (IMtaStat) PluginManager.loadClass("com.lt.plugin.mtastat.PMtaStat");
                                        if (iMtaStat != null) {
                                            iMtaStat.startStat();
                                        }
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            // When the named plugin is a PluginInitializer its setup() is called;
                            // null or any other type fails the instanceof test and is passed over.
                            if (((Boolean) flags.get(152)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("Flyer");
                                if (init instanceof PluginInitializer) {
                                    ((PluginInitializer) init).setup();
                                }
                            }
                            if (((Boolean) flags.get(166)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("Adjust");
                                if (init instanceof PluginInitializer) {
                                    ((PluginInitializer) init).setup();
                                }
                            }
                            if (((Boolean) flags.get(156)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("FbEvent");
                                if (init instanceof PluginInitializer) {
                                    ((PluginInitializer) init).setup();
                                }
                            }
                            if (((Boolean) flags.get(120)).booleanValue()) {
                                IGdtAction action = (IGdtAction) PluginManager.getPlugin("GdtAction");
                            }
                            // Some plugins are wanted when either of two flags is on, as here with
                            // 112 or 146.
                            if (((Boolean) flags.get(112)).booleanValue() || ((Boolean) flags.get(146)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("Bm");
                            }
                            if (((Boolean) flags.get(136)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("Zj");
                            }
                            if (((Boolean) flags.get(225)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("Gad");
                            }
                            if (((Boolean) flags.get(227)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("Tosin");
                            }
                            if (((Boolean) flags.get(228)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("Omni");
                            }
                            if (((Boolean) flags.get(125)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("Game321");
                            }
                            if (((Boolean) flags.get(139)).booleanValue() || ((Boolean) flags.get(147)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("BmNews");
                            }
                            if (((Boolean) flags.get(143)).booleanValue() || ((Boolean) flags.get(148)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("BmVideo");
                            }
                            if (((Boolean) flags.get(144)).booleanValue() || ((Boolean) flags.get(149)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("BmGame");
                            }
                            if (((Boolean) flags.get(145)).booleanValue() || ((Boolean) flags.get(150)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("BmNovel");
                            }
                            if (((Boolean) flags.get(161)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("Qb");
                            }
                            if (((Boolean) flags.get(165)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("Kc");
                            }
                            if (((Boolean) flags.get(173)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("Tz");
                            }
                            if (((Boolean) flags.get(178)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("Fn");
                            }
                            if (((Boolean) flags.get(180)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("Qy");
                            }
                            if (((Boolean) flags.get(190)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("Hy");
                            }
                            if (((Boolean) flags.get(203)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("ToBid");
                            }
                            if (((Boolean) flags.get(204)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("Hj");
                            }
                            if (((Boolean) flags.get(191)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("YxIm");
                            }
                            if (((Boolean) flags.get(194)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("YxRtc");
                            }
                            if (((Boolean) flags.get(95)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("Hx");
                            }
                            // This plugin and the next get their init() called directly, each
                            // after a null check.
                            if (((Boolean) flags.get(89)).booleanValue()) {
                                ITTStat iTTStat = (ITTStat) PluginManager.getPlugin("TTStat");
                                if (iTTStat != null) {
                                    iTTStat.init();
                                }
                            }
                            if (((Boolean) flags.get(92)).booleanValue()) {
                                IPluginInit iPluginInit = (IPluginInit) PluginManager.getPlugin("HyAd");
                                if (iPluginInit != null) {
                                    iPluginInit.init();
                                }
                            }
                            if (((Boolean) flags.get(39)).booleanValue() || ((Boolean) flags.get(49)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("GtPush");
                            }
                            if (((Boolean) flags.get(36)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("JPush");
                            }
                            if (((Boolean) flags.get(152)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("Flyer");
                            }
                            if (((Boolean) flags.get(166)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("Adjust");
                            }
                            if (((Boolean) flags.get(156)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("FbEvent");
                            }
                            if (((Boolean) flags.get(47)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.loadClass("com.lt.plugin.bdmtj.PBdMtj");
                            }
                            if (((Boolean) flags.get(210)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("Freight");
                            }
                            if (((Boolean) flags.get(212)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("FreightLocate");
                            }
                            if (((Boolean) flags.get(215)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("Lefu");
                            }
                            if (((Boolean) flags.get(217)).booleanValue()) {
                                IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("TtAnalysis");
                            }
                            // This last plugin is looked up whenever the application branch runs,
                            // with no flag test.
                            IPluginApplicationInit init = (IPluginApplicationInit) PluginManager.getPlugin("Ht");
                        }
                        // Set even when the application branch was skipped, so this startup block
                        // runs to this point at most once.
                        PluginManager.initialized = true;
                        // The agreement class, if it can be loaded, is told that startup has
                        // finished; this happens only on the pass that set initialized.
                        IAgreement iAgreement = (IAgreement) PluginManager.loadClass("com.lt.plugin.agreement.Agreement");
                        if (iAgreement != null) {
                            iAgreement.afterInit();
                        }
                    }
                }
            }
            // Applying the config and opening its URL happen for every ok config, whether plugin
            // startup ran on this call, ran earlier, or was skipped for lack of agreement.
            ConfigHelper.apply(activity, config, false);
            activity.openUrl(config.url);
        }
    }

    @Override
    public void onResult(Object result, boolean conditional) {
        // A conditional result of false cancels the refresh.
        if (conditional && result instanceof Boolean && !(Boolean) result) {
            return;
        }
        // Any non-conditional result, or a conditional one that is not a Boolean false, refreshes
        // the page.
        activity.refreshPage();
    }
}
