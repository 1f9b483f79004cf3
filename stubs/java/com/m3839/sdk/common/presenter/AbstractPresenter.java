// Stand-in for the payment module's common library: a presenter holds its view and the model that
// initModel makes.
package com.m3839.sdk.common.presenter;

import com.m3839.sdk.common.interfaces.IBaseModel;

public abstract class AbstractPresenter {

    protected final Object view;
    protected final IBaseModel model;

    public AbstractPresenter(Object view) {
        this.view = view;
        this.model = initModel();
    }

    public abstract IBaseModel initModel();
}
