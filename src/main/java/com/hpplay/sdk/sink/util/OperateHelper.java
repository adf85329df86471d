package com.hpplay.sdk.sink.util;

import com.hpplay.sdk.sink.protocol.OutParameters;

import java.util.Set;

/**
 * Whether a cast is the first one of its sender the user has operated on.
 */
public class OperateHelper {

    /**
     * record holds the uids of senders already operated on.
     */
    public static boolean isFirstOperate(Object record, OutParameters parameters) {
        if (!(record instanceof Set) || parameters == null || parameters.sourceUid == null) {
            return false;
        }
        return !((Set<?>) record).contains(parameters.sourceUid);
    }
}
