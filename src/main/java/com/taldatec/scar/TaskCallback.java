/*
 * Single-method callback that a task invokes once its work is complete.
 */
package com.taldatec.scar;

public interface TaskCallback {
    void	onComplete();
}
