/*
 * Declares one no-argument callback that an implementing container runs in response to countdown
 * messages.
 */
package com.zalrador.remind.interfaces;

public interface ContainerWithCountDown {
    /**
     * 翻译List列表中倒计时控制器发来的信息
     */
    void responseForCountDown();
}
