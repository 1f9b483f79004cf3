package com.tp.ads;

/**
 * Base of the module's HTTP download tasks.
 */
public abstract class BaseHttpTask {
}
