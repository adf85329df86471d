/*
 * Routes clicks from the six buttons of PreemptConnectDialog, matched by identity. The allow and
 * reject buttons either open their submenu or report a one-time action directly, and each submenu
 * button reports its own action through the dialog's callback. A null callback turns every report
 * into a no-op.
 */
package com.hpplay.sdk.sink.business.view;

import android.view.View;

import com.hpplay.sdk.sink.store.ConfigStore;

/*
弹窗按钮的点击事件
 */
class DialogClickListener implements View.OnClickListener {
    final PreemptConnectDialog dialog;

    DialogClickListener(PreemptConnectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The config value is read on every click, so a change takes effect without rebuilding the
        // dialog; values 3 and 4 stop both submenus from opening.
        int rejectType = ConfigStore.getInt(101);
        if (v == dialog.allowButton) {
            //有有效ID、连接类型不为100且拒绝类型不为3/4时展开二级菜单，否则直接允许
            if (dialog.validId && dialog.connectType != 100 && rejectType != 3 && rejectType != 4) {
                dialog.showAllowPanel();
            } else if (dialog.callback != null) {
                dialog.callback.onAction(PreemptCallback.ACTION_ALLOW_ONCE);
            }

        } else if (v == dialog.allowOnceButton) {
            if (dialog.callback != null) {
                dialog.callback.onAction(PreemptCallback.ACTION_ALLOW_ONCE);
            }

        } else if (v == dialog.allowWhiteButton) {
            if (dialog.callback != null) {
                dialog.callback.onAction(PreemptCallback.ACTION_ALLOW_WHITE);
            }

        } else if (v == dialog.rejectButton) {
            // Unlike allow, opening the reject submenu does not depend on connectType.
            if (dialog.validId && rejectType != 3 && rejectType != 4) {
                dialog.showRejectPanel();
            } else if (dialog.callback != null) {
                dialog.callback.onAction(PreemptCallback.ACTION_REJECT_ONCE);
            }

        } else if (v == dialog.rejectOnceButton) {
            if (dialog.callback != null) {
                dialog.callback.onAction(PreemptCallback.ACTION_REJECT_ONCE);
            }

        } else if (v == dialog.blackRejectButton) {
            if (dialog.callback != null) {
                dialog.callback.onAction(PreemptCallback.ACTION_REJECT_BLACK);
            }
        }
    }
}
