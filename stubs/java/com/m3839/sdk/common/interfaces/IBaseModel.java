// Stand-in for the payment module's common library: the type of a presenter's model.
package com.m3839.sdk.common.interfaces;

public interface IBaseModel {
}
