package com.hpplay.sdk.sink.business;

/**
 * Knows the play screen that is showing now.
 */
public class BusinessManager {
    private static final BusinessManager sInstance = new BusinessManager();
    private volatile BusinessEntity currentEntity;

    public static BusinessManager getInstance() {
        return sInstance;
    }

    public BusinessEntity getCurrentEntity() {
        return currentEntity;
    }

    void setCurrentEntity(BusinessEntity entity) {
        currentEntity = entity;
    }

    void removeEntity(BusinessEntity entity) {
        if (currentEntity == entity) {
            currentEntity = null;
        }
    }
}
