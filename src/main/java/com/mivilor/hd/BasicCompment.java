package com.mivilor.hd;

/**
 * Base of the popup and panel components. init() builds the views first, then binds the
 * listeners that use them, then loads the data.
 */
public abstract class BasicCompment {

    public void init() {
        initComps();
        initListeners();
        initData();
    }

    protected abstract void initComps();

    protected abstract void initListeners();

    protected abstract void initData();

    /** Cancels the component's running tasks. */
    public abstract void cancel();
}
