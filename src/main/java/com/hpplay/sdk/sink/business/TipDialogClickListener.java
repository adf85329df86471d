/*
 * A click handler that closes and forgets the entity's common dialog, if there is one, and then
 * finishes the entity's activity.
 */
package com.hpplay.sdk.sink.business;

import android.view.View;

import com.hpplay.sdk.sink.business.dialog.DialogClickListener;

class TipDialogClickListener implements DialogClickListener {

    final TipActivityEntity entity;

    TipDialogClickListener(TipActivityEntity entity) {
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        if (entity.mCommonDialog != null) {
			entity.mCommonDialog.close();
			// Clearing the reference keeps a second click from closing the same dialog again.
			entity.mCommonDialog = null;
        }
        entity.mActivity.finish();
    }
}
