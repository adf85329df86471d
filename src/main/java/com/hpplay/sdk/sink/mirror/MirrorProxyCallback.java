/*
 * Receives events and queries through the ICallback interface on behalf of a MirrorProxy.
 * onCallback turns numbered event codes into calls on the proxy, taking the arguments from the
 * values array by position. onQuery answers numbered requests with host objects: the proxy's
 * Context and class loader, the host API class loader, business IDs, session fields and the device
 * MAC. Unknown event codes are ignored and unknown query codes return null.
 */
package com.hpplay.sdk.sink.mirror;

import com.hpplay.common2.utils.DeviceUtil;
import com.hpplay.sdk.sink.business.BusinessInfoProvider;
import com.hpplay.sdk.sink.store.Session;
import com.hpplay.sdk.sink.util.APIConstants;
import com.hpplay.support.ICallback;
import com.hpplay.support.callback.CallbackParameter;
import com.hpplay.support.callback.QueryParameter;

class MirrorProxyCallback implements ICallback {

    /**
     * Proxy that receives every event and supplies the Context and class loader for queries.
     */
    final MirrorProxy mirrorProxy;

    MirrorProxyCallback(MirrorProxy mirrorProxy) {
        this.mirrorProxy = mirrorProxy;
    }

    @Override
    public void onCallback(CallbackParameter parameter) {
        // Arguments sit by position in values and are cast without checks, so a sender that puts a
        // wrong type or too few entries causes a ClassCastException or
        // ArrayIndexOutOfBoundsException here.
        int callback = parameter.callback;
        Object[] values = parameter.values;
        switch (callback) {
            case 30000:
                mirrorProxy.onError((Integer) values[0]);
                break;
            case 30001:
                mirrorProxy.onVideoStart((String) values[0]);
                break;
            case 30002:
                mirrorProxy.onAudioStart((String) values[0]);
                break;
            case 30003:
                // Video frames carry an id string, the frame bytes and a Long in that order; audio
                // frames carry only the first two.
                mirrorProxy.onReceiveVideoFrame((String) values[0], (byte[]) values[1], (Long) values[2]);
                break;
            case 30004:
                mirrorProxy.onReceiveAudioFrame((String) values[0], (byte[]) values[1]);
                break;
            case 30005:
                mirrorProxy.onVideoStop((String) values[0]);
                break;
            case 30006:
                mirrorProxy.onAudioStop((String) values[0]);
                break;
            case 30007:
                // Server start and stop events read nothing from values.
                mirrorProxy.onServerStart();
                break;
            case 30008:
                mirrorProxy.onServerStop();
                break;
        }
    }

    @Override
    public Object onQuery(QueryParameter parameter) {
        // Stays null for any query code not listed below.
        Object query = null;
        switch (parameter.query) {
            case 40000:
                query = mirrorProxy.mContext;
                break;
            case 40001:
                // 40001 returns the host-wide APIConstants loader, while 40002 returns the loader
                // held by the proxy itself.
                query = APIConstants.sClassLoader;
                break;
            case 40002:
                query = mirrorProxy.mClassLoader;
                break;
            case 40003:
                query = BusinessInfoProvider.getInstance().getHid();
                break;
            case 40004:
                query = BusinessInfoProvider.getInstance().getHouid();
                break;
            case 40005:
                query = Session.getInstance().bduss;
                break;
            case 40006:
                query = Session.getInstance().cloudId;
                break;
            case 40007:
                query = Session.getInstance().ip;
                break;
            case 40008:
                // Lookups that need a Context use the proxy's mContext.
                query = Session.getInstance().getZenlerenKey(mirrorProxy.mContext);
                break;
            case 40009:
                query = Session.getInstance().getMaster();
                break;
            case 40010:
                query = Session.getInstance().getCid(mirrorProxy.mContext);
                break;
            case 40011:
                query = DeviceUtil.getMac(mirrorProxy.mContext);
                break;
        }
        return query;
    }
}
