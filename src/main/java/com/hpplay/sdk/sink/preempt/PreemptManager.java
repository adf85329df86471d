package com.hpplay.sdk.sink.preempt;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hpplay.sdk.sink.api.IAPI;
import com.hpplay.sdk.sink.business.BusinessEntity;
import com.hpplay.sdk.sink.business.BusinessManager;
import com.hpplay.sdk.sink.business.TipActivity;
import com.hpplay.sdk.sink.business.TipActivityEntity;
import com.hpplay.sdk.sink.business.TipDialog;
import com.hpplay.sdk.sink.business.controller.HarassController;
import com.hpplay.sdk.sink.business.view.PreemptCallback;
import com.hpplay.sdk.sink.preempt.bean.PreemptBean;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

/**
 * Decides whether a sender's cast may play, by the preempt mode of the network it came over
 * (IAPI.PREEMPT_CLOUD / PREEMPT_LOCAL), and holds a cast that waits on the user's answer on the
 * anti-harass or preempt prompt; the answer (PreemptProcessor) lets it play or refuses it.
 * One cast waits at a time.
 */
public class PreemptManager {
    private static final String TAG = "PreemptManager";
    private static final PreemptManager sInstance = new PreemptManager();
    /**
     * showtype of HarassController: the allow/reject card with its code, or the blocked notice.
     */
    private static final int SHOW_PROMPT = 100;
    private static final int SHOW_BLOCKED = 2;
    private static final int LIST_WHITE = IAPI.LIST_TYPE_WHITE;
    private static final int LIST_BLACK = IAPI.LIST_TYPE_BLACK;

    public volatile PreemptBean preemptBean;
    private volatile HarassController harassController;
    private Context context;
    private OutParameters pendingCast;
    private Runnable pendingPlay;
    private int pendingNetType;

    protected PreemptManager() {
    }

    public static PreemptManager getInstance() {
        return sInstance;
    }

    public static PreemptManager getInstance(Context context) {
        return sInstance;
    }

    /**
     * The request the prompt is about; null when none is pending.
     */
    public Object getUserData() {
        return preemptBean;
    }

    public PreemptBean getPreemptBean() {
        return preemptBean;
    }

    /**
     * The prompt now on screen; it answers to the sender of the waiting cast.
     */
    public synchronized void setHarassController(HarassController controller) {
        harassController = controller;
        if (controller != null && pendingCast != null) {
            controller.setSource(pendingCast.sourceIp, 0);
        }
    }

    public void setTipView(HarassController controller) {
        setHarassController(controller);
    }

    /**
     * A cast from a sender before it plays. Mode free (0): it plays. A sender on the network's
     * black list is refused and the blocked notice shows. Restricted (1): while another sender's
     * cast plays, the user is asked whether this one takes over (a white-listed sender takes over
     * without asking). Anti-harass (2) and easy (4): a sender not on the white list waits on the
     * code prompt; force confirm (3): every cast waits on it. play runs when the cast may play.
     * False when the cast is refused at once (blocked, or another cast is waiting).
     */
    public boolean request(Context context, OutParameters cast, int netType, int mode, Runnable play) {
        this.context = context.getApplicationContext();
        if (mode == IAPI.PREEMPT_MODE_FREE) {
            play.run();
            return true;
        }
        PreemptBean bean = new PreemptBean();
        bean.uid = cast.sourceUid;
        bean.name = cast.sourceDeviceName;
        bean.deviceType = cast.sourceDeviceType;
        int list = PreemptSaver.getInstance(context).getListType(netType, bean);
        boolean ask;
        if (mode == IAPI.PREEMPT_MODE_RESTRICTED) {
            OutParameters playing = BusinessManager.getInstance().getPlayParameters();
            bean.connectType = IAPI.PREEMPT_LOCAL;
            ask = list != LIST_WHITE && playing != null && !TextUtils.equals(sender(playing), sender(cast));
        } else {
            bean.connectType = IAPI.PREEMPT_CLOUD;
            ask = mode == IAPI.PREEMPT_MODE_FORCE_CONFIRM || list != LIST_WHITE;
        }
        synchronized (this) {
            if (list == LIST_BLACK) {
                SinkLog.i(TAG, "request refused, black list: " + bean);
                if (pendingCast == null) {
                    preemptBean = bean;
                    show(SHOW_BLOCKED, netType, cast);
                }
                return false;
            }
            if (!ask) {
                play.run();
                return true;
            }
            if (pendingCast != null) {
                SinkLog.i(TAG, "request refused, another cast waits: " + bean);
                return false;
            }
            SinkLog.i(TAG, "request waits on the prompt: " + bean);
            pendingCast = cast;
            pendingPlay = play;
            pendingNetType = netType;
            preemptBean = bean;
        }
        show(SHOW_PROMPT, netType, cast);
        return true;
    }

    /**
     * The user's answer for the waiting cast (PreemptCallback's actions; 4 also for back, 5 when
     * the prompt went away unanswered): white list and allow, allow once, black list and refuse,
     * or refuse.
     */
    public void onResult(int code) {
        OutParameters cast;
        Runnable play;
        PreemptBean bean;
        int netType;
        synchronized (this) {
            cast = pendingCast;
            play = pendingPlay;
            bean = preemptBean;
            netType = pendingNetType;
            pendingCast = null;
            pendingPlay = null;
            preemptBean = null;
            harassController = null;
        }
        if (cast == null) {
            return;
        }
        SinkLog.i(TAG, "onResult " + code + " for " + bean);
        if (code == PreemptCallback.ACTION_ALLOW_WHITE || code == PreemptCallback.ACTION_REJECT_BLACK) {
            PreemptSaver.getInstance(context).save(netType, bean, bean.name,
                    code == PreemptCallback.ACTION_ALLOW_WHITE ? LIST_WHITE : LIST_BLACK);
        }
        if (code == PreemptCallback.ACTION_ALLOW_WHITE || code == PreemptCallback.ACTION_ALLOW_ONCE) {
            play.run();
        }
    }

    /**
     * The code the sender of the waiting cast typed on the phone: the code the prompt shows
     * allows the cast once. False when no prompt waits or the code is not the one it shows.
     */
    public boolean matchCode(final String code) {
        final HarassController controller = harassController;
        if (controller == null || code == null || !code.equalsIgnoreCase(controller.getCode())) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                controller.matchCode(code);
            }
        });
        return true;
    }

    private static String sender(OutParameters cast) {
        return TextUtils.isEmpty(cast.sourceUid) ? cast.sourceIp + "/" + cast.sourceDeviceName : cast.sourceUid;
    }

    /**
     * Over the play screen when one shows (a dialog, so the cast under it goes on), else on the
     * tip screen.
     */
    private void show(final int showType, final int netType, final OutParameters cast) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BusinessEntity entity = BusinessManager.getInstance().getCurrentEntity();
                if (entity != null) {
                    new TipDialog(entity.getRootView().getContext(), showType, netType, null, 0, cast).show();
                    return;
                }
                Intent intent = new Intent(context, TipActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type", TipActivityEntity.TYPE_HARASS);
                intent.putExtra("showtype", showType);
                intent.putExtra("nettype", netType);
                intent.putExtra("id", cast.sourceUid);
                intent.putExtra("playInfo", cast.toBundle());
                context.startActivity(intent);
            }
        });
    }
}
